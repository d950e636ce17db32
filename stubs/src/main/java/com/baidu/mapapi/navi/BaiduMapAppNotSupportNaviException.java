/* Plain stand-in for the Baidu navigation SDK (not served): no Baidu map app is installed, so navigation reports it is not supported. */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException() {
        super("BaiduMap app is not installed");
    }
}
