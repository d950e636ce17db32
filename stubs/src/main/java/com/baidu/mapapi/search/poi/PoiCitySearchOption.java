/* Working stand-in for the Baidu search SDK (not served): POI and geocoder searches look in the seeded places (core.Places). */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    public String city, keyword;
    public int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
