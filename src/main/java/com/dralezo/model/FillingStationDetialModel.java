/*
 * Detail response for one filling station: the result code and message, a single ContentsBean and
 * a ShareBean. The bean reuses every list-entry field by inheritance and adds address, the two
 * comment permissions, zanFlag and zanTotal, cashYouhui and a fourth fuel list.
 */
package com.dralezo.model;

import java.util.List;

/**
 * 加油站详情
 */
public class FillingStationDetialModel extends SuccessModel {

    /**
     * A single object here, not a list as in the list response; null until set.
     */
    private ContentsBean contents;
    /**
     * Null until set; StopPlaceDetialModel carries the same kind of share field.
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

    /** A station as the list reads it, with what only the detail carries. */
    public static class ContentsBean extends FillStationListModel.ContentsBean {
        /**
         * Serializable comes from the parent, so these added fields are serialized with the
         * inherited ones.
         */
        private String address = "";
        /**
         * Kept as raw strings; this class gives them no boolean meaning.
         */
        private String allow_audio_comment = "";
        private String allow_video_comment = "";
        private String zanFlag = "";
        private String zanTotal = "";
        private String cashYouhui = "";
        /**
         * Null when absent, like fuelType1 to fuelType3 inherited from the list entry.
         */
        private List<String> fuelType4;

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

        public String getCashYouhui() {
            return cashYouhui;
        }

        public void setCashYouhui(String cashYouhui) {
            this.cashYouhui = cashYouhui;
        }

        public List<String> getFuelType4() {
            return fuelType4;
        }

        public void setFuelType4(List<String> fuelType4) {
            this.fuelType4 = fuelType4;
        }
    }
}
