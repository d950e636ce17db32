/* Plain stand-in for the Baidu navigation SDK (not served): no Baidu map app is installed, so navigation reports it is not supported. */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    /** The last navigation asked for. */
    public static NaviParaOption lastOption;

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        lastOption = option;
        throw new BaiduMapAppNotSupportNaviException();
    }
}
