/* Working stand-in for the Baidu POI search (not served): searches the seeded places (core.Places) and answers on the main looper. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** The places of the city whose name, address or kind holds the keyword, up to a page of them. */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : Places.all()) if (Places.inCity(p, option.city) && Places.matches(p, option.keyword)) found.add(p);
        return answer(found, option.pageCapacity);
    }

    /** The places within the radius of the point that match the keyword, nearest first when asked. */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : Places.all())
            if ((option.radius <= 0 || Places.distance(option.location, p.location) <= option.radius) && Places.matches(p, option.keyword)) found.add(p);
        if (option.sortType == PoiSortType.distance_from_near_to_far) Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(Places.distance(option.location, a.location), Places.distance(option.location, b.location));
            }
        });
        return answer(found, option.pageCapacity);
    }

    private boolean answer(List<PoiInfo> found, int pageCapacity) {
        final PoiResult result = new PoiResult(found.isEmpty() ? null : new ArrayList<>(found.subList(0, Math.min(found.size(), pageCapacity))));
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
