/*
 * Detail response for one car park, built like the filling-station detail: result fields, one
 * ContentsBean and a ShareBean. The bean inherits every field of StopPlaceListModel.ContentsBean
 * and adds address, the two comment permissions, zanFlag and zanTotal, and day and night prices.
 */
package com.dralezo.model;


/**
 * 停车场详情
 */
public class StopPlaceDetialModel extends SuccessModel {

    /**
     * A single object, not a list; null until set.
     */
    private ContentsBean contents;
    /**
     * Null until set; the same kind of field sits in FillingStationDetialModel.
     */
    private ShareBean share;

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

    /** A park as the list reads it, with what only the detail carries. */
    public static class ContentsBean extends StopPlaceListModel.ContentsBean {
        /**
         * Up to the prices, these added fields repeat those of
         * FillingStationDetialModel.ContentsBean, but the two beans extend different parents, so a
         * change must be made in both.
         */
        private String address = "";
        private String allow_audio_comment = "";
        private String allow_video_comment = "";
        private String zanFlag = "";
        private String zanTotal = "";
        /**
         * Prices as raw text; the inherited priceType sits beside them, and nothing here links the
         * two.
         */
        private String dayPrice = "";
        private String nightPrice = "";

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
    }
}
