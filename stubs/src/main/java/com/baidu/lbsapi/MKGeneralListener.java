/* Plain stand-in for the Baidu panorama SDK (not served): the listener that hears whether the key is accepted. */
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int iError);
}
