/*
 * Response listing the user's cars with the shared result fields; each ContentsBean carries a
 * vehicle id, brand id and name, fuel type and plate number, all strings that start empty.
 */
package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的爱车列表
 */
public class QueryCarListModel extends SuccessModel {

    /**
     * Null until set; callers must treat a null list and an empty list as separate cases.
     */
    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean implements Serializable {
        private String vehicleId = "";
        /**
         * brandId and brandname share their names with CarTypeModel.ContentsBean fields, so a
         * chosen brand can be copied across field by field.
         */
        private String brandId = "";
        private String brandname = "";
        /**
         * A single string here, while the station beans keep fuel data as lists.
         */
        private String fuelType = "";
        private String plateNum = "";

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public String getFuelType() {
            return fuelType;
        }

        public void setFuelType(String fuelType) {
            this.fuelType = fuelType;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }
    }
}
