/*
 * Response listing saved addresses with the shared result fields. Each ContentsBean holds an id, a
 * type code, complete and detailed text, a county id, the province, city and county names, and
 * coordinates. Every bean field is a string that starts empty, so an address missing a part shows
 * that part as "" rather than null.
 */
package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 家和公司地址列表（typecode 1001 家，1002 公司）
 */
public class QueryAddressModel extends SuccessModel {

    /**
     * Null until set; nothing here stops two entries from having the same typecode.
     */
    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean implements Serializable {
        private String addressId = "";
        /**
         * Held as a string, so compare it with "1001" or "1002" using equals, not as a number.
         */
        private String typecode = "";
        /**
         * Two text forms kept side by side; nothing here derives one from the other.
         */
        private String complete = "";
        private String detailed = "";
        /**
         * Only the county has an id here; province and city come as names alone.
         */
        private String countyId = "";
        private String provinceName = "";
        private String cityName = "";
        private String countyName = "";
        /**
         * Parse both coordinates before use; Double.parseDouble on the empty default throws
         * NumberFormatException.
         */
        private String latitudeBaidu = "";
        private String longitudeBaidu = "";

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }

        public String getDetailed() {
            return detailed;
        }

        public void setDetailed(String detailed) {
            this.detailed = detailed;
        }

        public String getCountyId() {
            return countyId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getLatitudeBaidu() {
            return latitudeBaidu;
        }

        public void setLatitudeBaidu(String latitudeBaidu) {
            this.latitudeBaidu = latitudeBaidu;
        }

        public String getLongitudeBaidu() {
            return longitudeBaidu;
        }

        public void setLongitudeBaidu(String longitudeBaidu) {
            this.longitudeBaidu = longitudeBaidu;
        }
    }
}
