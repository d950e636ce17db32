/*
 * Groups the data for one header: the list of shoot categories, read through its accessors, and a
 * public banner ContentStruct.
 */
package com.jalrirex.readilyshoot.model;

import com.jalrirex.model.ContentStruct;

import java.util.List;

public class HeaderBean extends BaseEntity {

    private List<ReadilyShootTypeBean> typeList;
    public ContentStruct bannerData;

    public List<ReadilyShootTypeBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ReadilyShootTypeBean> typeList) {
        this.typeList = typeList;
    }
}
