/* Working stand-in for the Baidu search SDK (not served): POI and geocoder searches look in the seeded places (core.Places). */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
