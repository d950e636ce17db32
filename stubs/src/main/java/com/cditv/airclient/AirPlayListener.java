/* Plain stand-in for the casting library's listener (not served). */
package com.cditv.airclient;

import java.io.File;

import javax.jmdns.ServiceInfo;

public interface AirPlayListener {
    void onServiceSelected(ServiceInfo serviceInfo);

    void onFolderSelected(File folder);
}
