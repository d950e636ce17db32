package com.jalrirex.readilyshoot.img.callback;

/**
 * 选择图片界面回调
 *
 */
public interface ResultCallback {
    
    /**
     * @param isSuccess true：选择成功，且不会有警告，false：选择失败
     * @param message   错误信息
     * @param result    回调结果
     */
    public void onResult(boolean isSuccess, String message, Object result);
    
}
