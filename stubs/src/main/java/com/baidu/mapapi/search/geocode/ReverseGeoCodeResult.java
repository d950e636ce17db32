/* Plain stand-in for the Baidu search SDK (not served): every search answers "no result". */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String city;
    }

    public AddressComponent getAddressDetail() {
        return null;
    }
}
