/*
 * Serializable name and value pair, both strings starting empty.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * 参与签名排序的一个键值对
 */
public class PaiXuModel implements Serializable {

    public PaiXuModel() {
    }

    /**
     * Field initializers run before this body, so passing null here replaces the empty default
     * with null.
     */
    public PaiXuModel(String name, String values) {
        this.name = name;
        this.values = values;
    }

    private String name = "";
    private String values = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
