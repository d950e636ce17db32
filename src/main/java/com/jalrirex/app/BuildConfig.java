package com.jalrirex.app;

/**
 * 构建配置常量
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean TEST_MODE = false;
    public static final String APPLICATION_ID = "com.cditv.wuhou";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "guanfang";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
