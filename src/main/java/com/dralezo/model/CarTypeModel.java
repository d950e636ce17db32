/*
 * Response listing car brands on top of the result code and message from SuccessModel; each entry
 * carries a brand id, brandname and firstChar.
 */
package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 汽车品牌列表
 */
public class CarTypeModel extends SuccessModel {

    /**
     * Null until set; callers must check before iterating.
     */
    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean implements Serializable {
        /**
         * String fields start as empty strings, so a missing value reads as "" rather than null.
         */
        private String brandId = "";
        private String brandname = "";
        private String firstChar = "";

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

        public String getFirstChar() {
            return firstChar;
        }

        public void setFirstChar(String firstChar) {
            this.firstChar = firstChar;
        }
    }
}
