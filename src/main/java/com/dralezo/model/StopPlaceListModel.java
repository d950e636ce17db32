/*
 * Page of car parks with the shared result fields, a page size and a centre point. Each entry is a
 * ContentsBean with id, name, distance, emptyNum and totalNum, price type, status and type codes,
 * and coordinates. The top level matches FillStationListModel field for field, and
 * StopPlaceDetialModel.ContentsBean extends this entry type.
 */
package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场列表（pagesize 为每页条数，centerPoint 为地图中心 经度,纬度）
 */
public class StopPlaceListModel extends SuccessModel {

    /**
     * Null when not set; the other two fields start as empty strings.
     */
    private List<ContentsBean> contents;
    /**
     * Text, not a number; parse it before any paging arithmetic.
     */
    private String pagesize = "";
    /**
     * One string for both coordinates, while each entry below keeps them apart; split it before
     * parsing.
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
     * Parent of the detail bean, so each field changed here also changes the detail response.
     */
    public static class ContentsBean implements Serializable {
        private String parkId = "";
        private String parkname = "";
        private String distance = "";
        /**
         * Both counts arrive as strings: "12" and "40" parse to 12 and 40, but Integer.parseInt
         * throws on the empty default.
         */
        private String emptyNum = "";
        private String totalNum = "";
        private String priceType = "";
        /**
         * Status and type codes are plain strings here; nothing in this class maps them to
         * meanings.
         */
        private String statuscode = "";
        private String typecode = "";
        /**
         * Latitude and longitude as separate strings, each needing its own parse.
         */
        private String latitudeBaidu = "";
        private String longitudeBaidu = "";

        public String getParkId() {
            return parkId;
        }

        public void setParkId(String parkId) {
            this.parkId = parkId;
        }

        public String getParkname() {
            return parkname;
        }

        public void setParkname(String parkname) {
            this.parkname = parkname;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getEmptyNum() {
            return emptyNum;
        }

        public void setEmptyNum(String emptyNum) {
            this.emptyNum = emptyNum;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getStatuscode() {
            return statuscode;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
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
