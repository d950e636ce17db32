/*
 * Base for list items, carrying an int that tells which item layout a row uses; it is 0 until set.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * @desc 列表项基类
 */
public class BaseBean implements Serializable{
    // item布局
    private int itemLayoutType ;

    public int getItemLayoutType() {
        return itemLayoutType;
    }

    public void setItemLayoutType(int itemLayoutType) {
        this.itemLayoutType = itemLayoutType;
    }
}
