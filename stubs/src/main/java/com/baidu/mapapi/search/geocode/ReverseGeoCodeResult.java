/* Working stand-in for the Baidu geocoder (not served): the address found for a point, its city only; "not found" without one. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String city;
    }

    private final AddressComponent detail;

    public ReverseGeoCodeResult(String city) {
        detail = city == null ? null : new AddressComponent();
        if (detail != null) detail.city = city;
        error = city == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
