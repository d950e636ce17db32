package com.jalrirex.app;

/**
 * 自定义权限常量
 */
public final class PermissionConstants {
    
    /**
     * 推送相关权限
     */
    public static final class PushPermissions {
        
        /**
         * 小米推送消息接收权限
         */
        public static final String mipushReceive = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
        
        /**
         * 极光推送消息接收权限
         */
        public static final String jpushMessage = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
        
    }
}
