/*
 * Holds a login reply: a result code, a result message and a nested ContentsBean with account ids,
 * a token code, a check time, saved locations and a vehicle flag. Both classes only store values
 * through getters and setters and are Serializable, so the whole result can be passed between
 * components.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * @desc 登录返回的实体
 */
public class LoginModel extends Object implements Serializable {

    /**
     * Kept as a string, so callers compare it as text rather than as a number.
     */
    private String resultcode;
    private String resultmsg;
    /**
     * Has no initializer, so getContents returns null until it is set or filled in.
     */
    private ContentsBean contents;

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

    public static class ContentsBean implements  Serializable{
        /**
         * Each field starts as an empty string, so a bean created with new returns "" rather than
         * null for any field not yet set.
         */
        private String userId = "";
        private String kanduId = "";
        private String tokencode = "";
        private String checkTime = "";
        /**
         * The three location fields are plain strings, and no format is enforced on them here.
         */
        private String familyLocation = "";
        private String companyLocation = "";
        private String currentLocation = "";
        private String vehicleFlag = "";

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getKanduId() {
            return kanduId;
        }

        public void setKanduId(String kanduId) {
            this.kanduId = kanduId;
        }

        public String getTokencode() {
            return tokencode;
        }

        public void setTokencode(String tokencode) {
            this.tokencode = tokencode;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getFamilyLocation() {
            return familyLocation;
        }

        public void setFamilyLocation(String familyLocation) {
            this.familyLocation = familyLocation;
        }

        public String getCompanyLocation() {
            return companyLocation;
        }

        public void setCompanyLocation(String companyLocation) {
            this.companyLocation = companyLocation;
        }

        public String getCurrentLocation() {
            return currentLocation;
        }

        public void setCurrentLocation(String currentLocation) {
            this.currentLocation = currentLocation;
        }

        public String getVehicleFlag() {
            return vehicleFlag;
        }

        public void setVehicleFlag(String vehicleFlag) {
            this.vehicleFlag = vehicleFlag;
        }
    }
}
