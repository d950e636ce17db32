/* Plain stand-in for the Baidu panorama SDK (not served): a view that draws a placeholder and keeps the position it is given. */
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String key);

    void onDescriptionLoadEnd(String json);
}
