/* Working stand-in for the Baidu geocoder (not served): a point's address is that of the nearest seeded place (core.Places) within 50 km. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
    static final double REACH = 50000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper with the city of the nearest place, or "not found" when none is within reach. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PoiInfo nearest = null;
        double nearestDistance = 0;
        for (PoiInfo p : Places.all()) {
            double d = Places.distance(option.location, p.location);
            if (d <= REACH && (nearest == null || d < nearestDistance)) {
                nearest = p;
                nearestDistance = d;
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest == null ? null : nearest.city);
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
