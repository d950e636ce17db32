/*
 * Bundles a CandoLive value, a list of CateEntity links and a list of Category entries; the class
 * adds no logic beyond its accessors and a toString that prints all three.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.CandoLive;
import com.jalrirex.model.CateEntity;
import com.jalrirex.model.Category;

import java.io.Serializable;
import java.util.List;

public class VideoPageListResponse implements Serializable{

    /**
     * All three fields are null until set, and the getters return them without copying or
     * substituting empty values.
     */
    private CandoLive cando_live;
    private List<CateEntity> cat_link;
    private List<Category> category;

    public CandoLive getCando_live() {
        return cando_live;
    }

    public void setCando_live(CandoLive cando_live) {
        this.cando_live = cando_live;
    }

    public List<CateEntity> getCat_link() {
        return cat_link;
    }

    public void setCat_link(List<CateEntity> cat_link) {
        this.cat_link = cat_link;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    /**
     * Relies on each element type's own toString for readable output.
     */
    @Override
    public String toString() {
        return "VideoPageListResponse{" +
                "cando_live=" + cando_live +
                ", cat_link=" + cat_link +
                ", category=" + category +
                '}';
    }
}
