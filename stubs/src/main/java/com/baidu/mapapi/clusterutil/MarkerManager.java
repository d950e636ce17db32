/* Plain stand-in for the Baidu map cluster utility (not served): keeps its items; each item is a cluster of its own. */
package com.baidu.mapapi.clusterutil;

import com.baidu.mapapi.map.BaiduMap;

public class MarkerManager {
    public final BaiduMap map;

    public MarkerManager(BaiduMap map) {
        this.map = map;
    }
}
