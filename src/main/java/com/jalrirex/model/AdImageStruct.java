/*
 * Describes one ad slot: an id, a name, a space id and the list of AdvertisingData entries that
 * supply its images and links. String getters pass fields through StringTool.getNoNullString.
 * getSetting hands back the stored list itself, so callers share it and can change it.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc 广告条单项类
 */
public class AdImageStruct implements Serializable {

    private static final long serialVersionUID = 2664111223505470251L;
    private String id ;
    public String name;
    public String spaceid;

    public ArrayList<AdvertisingData> setting;

    public String getName() {
    	return StringTool.getNoNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpaceid() {
    	return StringTool.getNoNullString(spaceid);
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getId() {
    	return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the field as is, so it is null until something assigns it, and callers must check
     * before iterating.
     */
    public ArrayList<AdvertisingData> getSetting() {
        return setting;
    }

    public void setSetting(ArrayList<AdvertisingData> setting) {
        this.setting = setting;
    }

	@Override
	public String toString() {
		return "AdImageStruct{" +
				"id='" + id + '\'' +
				", serialVersionUID=" + serialVersionUID +
				", name='" + name + '\'' +
				", spaceid='" + spaceid + '\'' +
				", setting=" + setting +
				'}';
	}
}
