package com.jalrirex.model.response;

import com.jalrirex.model.Category;

import java.io.Serializable;
import java.util.List;

/**
 * The chosen-video page (electVideo): its columns, each with its videos.
 */
public class CDTV5VideoPageListResponse implements Serializable {

    private List<Category> category;

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }
}
