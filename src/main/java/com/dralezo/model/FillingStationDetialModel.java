package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站详情
 */
public class FillingStationDetialModel implements Serializable {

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
        private String stationId = "";
        private String stationname = "";
        private String address = "";
        private String allow_audio_comment = "";
        private String allow_video_comment = "";
        private String latitudeBaidu = "";
        private String longitudeBaidu = "";
        private String zanFlag = "";
        private String zanTotal = "";
        private String cashYouhui = "";
        private String distance = "";
        private String fromType = "";
        private String typecode = "";
        private List<String> fuelType1;
        private List<String> fuelType2;
        private List<String> fuelType3;
        private List<String> fuelType4;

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

        public String getCashYouhui() {
            return cashYouhui;
        }

        public void setCashYouhui(String cashYouhui) {
            this.cashYouhui = cashYouhui;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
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

        public List<String> getFuelType4() {
            return fuelType4;
        }

        public void setFuelType4(List<String> fuelType4) {
            this.fuelType4 = fuelType4;
        }
    }
}
