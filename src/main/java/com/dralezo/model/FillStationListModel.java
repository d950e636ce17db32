/*
 * Page of filling stations returned with the shared result code and message. The page size and
 * centre point come as strings, and each entry is a ContentsBean with id, name, type codes,
 * distance, fuel lists and coordinates. FillingStationDetialModel.ContentsBean extends this entry
 * type, so any change to its fields also changes what the detail bean carries.
 */
package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站列表（pagesize 为每页条数，centerPoint 为地图中心 经度,纬度）
 */
public class FillStationListModel extends SuccessModel {

    /**
     * Null when not set; every other field in this class starts as an empty string.
     */
    private List<ContentsBean> contents;
    /**
     * Kept as text; parse it before using it for paging arithmetic, and expect "" when it was
     * never set.
     */
    private String pagesize = "";
    /**
     * Split on the comma before use and check that two parts came back, since the default is
     * empty.
     */
    private String centerPoint = "";

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(String centerPoint) {
        this.centerPoint = centerPoint;
    }

    /**
     * Parent of the detail bean, so each field added or renamed here is inherited there.
     */
    public static class ContentsBean implements Serializable {
        private String stationId = "";
        private String stationname = "";
        private String fromType = "";
        private String typecode = "";
        /**
         * Text as received; this class enforces no unit or number format.
         */
        private String distance = "";
        private String fuel98 = "";
        /**
         * The three fuel lists, unlike the string fields, stay null when absent.
         */
        private List<String> fuelType1;
        private List<String> fuelType2;
        private List<String> fuelType3;
        /**
         * Latitude and longitude as separate strings, unlike centerPoint, which packs both into
         * one.
         */
        private String latitudeBaidu = "";
        private String longitudeBaidu = "";

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getStationname() {
            return stationname;
        }

        public void setStationname(String stationname) {
            this.stationname = stationname;
        }

        public String getFromType() {
            return fromType;
        }

        public void setFromType(String fromType) {
            this.fromType = fromType;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getFuel98() {
            return fuel98;
        }

        public void setFuel98(String fuel98) {
            this.fuel98 = fuel98;
        }

        public List<String> getFuelType1() {
            return fuelType1;
        }

        public void setFuelType1(List<String> fuelType1) {
            this.fuelType1 = fuelType1;
        }

        public List<String> getFuelType2() {
            return fuelType2;
        }

        public void setFuelType2(List<String> fuelType2) {
            this.fuelType2 = fuelType2;
        }

        public List<String> getFuelType3() {
            return fuelType3;
        }

        public void setFuelType3(List<String> fuelType3) {
            this.fuelType3 = fuelType3;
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
