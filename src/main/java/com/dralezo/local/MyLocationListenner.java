/*
 * Turns each location fix into MyLocationData and, on the first qualifying fix, a map target at
 * zoom 18, handing both to a LocalImpl. Two optional strings of the form "longitude,latitude" can
 * override the device position: params replaces the shown location, and center replaces it only
 * when params is empty. Center also supplies the first map target. isFirstLoc makes that target go
 * out at most once per listener.
 */
package com.dralezo.local;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class MyLocationListenner implements BDLocationListener {
    /**
     * Both strings are split on commas, with index 0 as longitude and index 1 as latitude:
     * "116.4,39.9" gives latitude 39.9 and longitude 116.4. An empty string means no override.
     */
    String params = "";
    String center = "";
    LocalImpl local;
    public MyLocationListenner(LocalImpl local) {
        this.local = local;
    }

    public MyLocationListenner(LocalImpl local, String params, String center) {
        this.local = local;
        this.params = params;
        this.center = center;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // With no params, the shown location is center when it has at least two parts and the
            // device fix when center is empty; a non-empty center without a comma sets nothing.
            if (params.equals("")){
                if (center.equals("")) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius()).
                                    // 设置定位数据的精度信息，单位：米
                                    direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    // 设置定位数据
                    local.setLocals(locData);
                }else{
                    // Parts that do not parse as numbers make Double.valueOf throw
                    // NumberFormatException inside this callback.
                    String[] spilt=center.split(",");
                    if (spilt.length>1){
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius()).
                                        // 设置定位数据的精度信息，单位：米
                                        direction(100).latitude(Double.valueOf(spilt[1]))
                                .longitude(Double.valueOf(spilt[0])).build();
                        // 设置定位数据
                        local.setLocals(locData);
                    }
                }
                // The first fix sets the map target, taken from the device position when center is
                // empty and from center otherwise. With a comma-less center the flag is still
                // cleared and no target is sent.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    if (center.equals("")){
                        LatLng ll = new LatLng(location.getLatitude(),
                                location.getLongitude());
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(ll).zoom(18.0f);
                        local.setBuilder(builder);
                    }else{
                        String[] spilt=center.split(",");
                        if (spilt.length>1){
                            LatLng ll = new LatLng(Double.valueOf(spilt[1]),Double.valueOf(spilt[0]));
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(ll).zoom(18.0f);
                            local.setBuilder(builder);
                        }
                    }
                }
            }


            else {
                String[] spilt = params.split(",");
                if (spilt.length > 1) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius()).
                                    // 设置定位数据的精度信息，单位：米
                                    direction(100).latitude(Double.valueOf(spilt[1]))
                            .longitude(Double.valueOf(spilt[0])).build();
                    // 设置定位数据
                    local.setLocals(locData);
                    // This is only reached when params has two parts, so the flag stays set until
                    // such a fix arrives. The target then comes from center alone, and an empty
                    // center leaves it unset.
                    if (isFirstLoc) {
                        isFirstLoc = false;
                        spilt=center.split(",");
                        if (spilt.length > 1) {
                            LatLng ll = new LatLng(Double.valueOf(spilt[1]), Double.valueOf(spilt[0]));
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(ll).zoom(18.0f);
                            local.setBuilder(builder);
                        }

                    }
                }
            }

            }
        }

    public void onReceivePoi(BDLocation poiLocation) {
    }

    /**
     * Shared across calls to onReceiveLocation; once false it is never set back, so recentering
     * needs a new listener.
     */
    private boolean isFirstLoc = true; // 是否首次定位

    /**
     * Receives the results: setLocals on each qualifying fix and setBuilder at most once.
     */
    public interface LocalImpl {
        /**
         * 设置myLocationData属性
         */
        void setLocals(MyLocationData locData);
        void setBuilder(MapStatus.Builder builder);
    }
}
