/*
 * The outer class holds no fields; its nested ContentsBean carries a city's id and cnname, both
 * starting as empty strings.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * 城市列表
 */
public class CityModel implements Serializable {


    /**
     * Static nested, so it can be created and serialized without an outer instance.
     */
    public static class ContentsBean implements Serializable {
        private String id = "";
        private String cnname = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCnname() {
            return cnname;
        }

        public void setCnname(String cnname) {
            this.cnname = cnname;
        }
    }
}
