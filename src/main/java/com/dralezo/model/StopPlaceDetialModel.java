package com.dralezo.model;

import java.io.Serializable;

/**
 * 停车场详情
 */
public class StopPlaceDetialModel implements Serializable {

    private String resultcode = "";
    private String resultmsg = "";
    private ContentsBean contents;
    private ShareBean share;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public static class ContentsBean implements Serializable {
        private String parkId = "";
        private String parkname = "";
        private String address = "";
        private String allow_audio_comment = "";
        private String allow_video_comment = "";
        private String latitudeBaidu = "";
        private String longitudeBaidu = "";
        private String zanFlag = "";
        private String zanTotal = "";
        private String dayPrice = "";
        private String nightPrice = "";
        private String distance = "";
        private String emptyNum = "";
        private String totalNum = "";
        private String priceType = "";
        private String statuscode = "";
        private String typecode = "";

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAllow_audio_comment() {
            return allow_audio_comment;
        }

        public void setAllow_audio_comment(String allow_audio_comment) {
            this.allow_audio_comment = allow_audio_comment;
        }

        public String getAllow_video_comment() {
            return allow_video_comment;
        }

        public void setAllow_video_comment(String allow_video_comment) {
            this.allow_video_comment = allow_video_comment;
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

        public String getZanFlag() {
            return zanFlag;
        }

        public void setZanFlag(String zanFlag) {
            this.zanFlag = zanFlag;
        }

        public String getZanTotal() {
            return zanTotal;
        }

        public void setZanTotal(String zanTotal) {
            this.zanTotal = zanTotal;
        }

        public String getDayPrice() {
            return dayPrice;
        }

        public void setDayPrice(String dayPrice) {
            this.dayPrice = dayPrice;
        }

        public String getNightPrice() {
            return nightPrice;
        }

        public void setNightPrice(String nightPrice) {
            this.nightPrice = nightPrice;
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
    }
}
