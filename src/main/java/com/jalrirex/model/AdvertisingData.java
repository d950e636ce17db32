/*
 * Pairs an ad image URL with the link it opens and an alt text; these are the entries of
 * AdImageStruct's setting list. Every getter passes its field through StringTool.getNoNullString,
 * while toString prints the raw fields, so a null there shows as "null". No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and changing the fields changes it.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 广告链接 对应图片
 */
public class AdvertisingData implements Serializable {

    private String alt;
    private String imageurl;
    private String linkurl;

    public String getAlt() {
    	return StringTool.getNoNullString(alt);
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getImageurl() {
    	return StringTool.getNoNullString(imageurl);
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLinkurl() {
    	return StringTool.getNoNullString(linkurl);
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    @Override
    public String toString() {
        return "AdvertisingData{" +
                "alt='" + alt + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", linkurl='" + linkurl + '\'' +
                '}';
    }
}
