/*
 * Response carrying one tip object rather than a list, alongside the shared result fields; its
 * ContentsBean holds a vehicle list, type code, plate number, special flag and area name.
 */
package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页的第一条限行信息
 */
public class HomeTravelTipsModel extends SuccessModel {

    /**
     * A single bean, null until set; TravelTipsModel carries these same fields, among others, as a
     * list.
     */
    private ContentsBean contents;

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public static class ContentsBean implements Serializable {
        /**
         * The only list field, and the only one that stays null when absent; each string field
         * starts empty.
         */
        private List<String> vehicleList;
        private String typecode = "";
        private String plateno = "";
        private String specialFlag = "";
        private String areaname = "";

        public List<String> getVehicleList() {
            return vehicleList;
        }

        public void setVehicleList(List<String> vehicleList) {
            this.vehicleList = vehicleList;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public String getPlateno() {
            return plateno;
        }

        public void setPlateno(String plateno) {
            this.plateno = plateno;
        }

        public String getSpecialFlag() {
            return specialFlag;
        }

        public void setSpecialFlag(String specialFlag) {
            this.specialFlag = specialFlag;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
