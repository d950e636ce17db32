package com.jalrirex.government.model;

/** A government-affairs category (guide or document column): its id, name and banner image. */
public class GovAffairCategoryBean extends GovBaseBean {

    private String catid;
    private String catname;
    private String mob_image;
    /** Whether the category holds articles (a list opens) rather than more categories. */
    private boolean is_last_level;

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getMob_image() {
        return mob_image;
    }

    public void setMob_image(String mob_image) {
        this.mob_image = mob_image;
    }

    public boolean is_last_level() {
        return is_last_level;
    }

    public void setIs_last_level(boolean is_last_level) {
        this.is_last_level = is_last_level;
    }

}
