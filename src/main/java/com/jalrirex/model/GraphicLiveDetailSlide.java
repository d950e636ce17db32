/*
 * Holds one slide's image, title, link and image size as strings; each getter passes its field
 * through StringTool.getNoNullString and each setter stores the value unchanged.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 包装图文直播详情幻灯片实体类
 */
public class GraphicLiveDetailSlide implements Serializable {
    private String img;
    private String title;
    private String url;
    /**
     * Width and height arrive as strings, so callers must parse them before doing any size
     * arithmetic.
     */
    private String img_w;
    private String img_h;

    public String getImg() {
        return StringTool.getNoNullString(img);
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_h() {
        return StringTool.getNoNullString(img_h);
    }

    public void setImg_h(String img_h) {
        this.img_h = img_h;
    }

    public String getImg_w() {
        return StringTool.getNoNullString(img_w);
    }

    public void setImg_w(String img_w) {
        this.img_w = img_w;
    }

    public String getTitle() {
        return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return StringTool.getNoNullString(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }



    /**
     * Unlike the getters, this concatenates the raw fields, so an unset field shows as null in the
     * output.
     */
    @Override
    public String toString() {
        return "GraphicLiveDetailSlide{" +
                "img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", img_w='" + img_w + '\'' +
                ", img_h='" + img_h + '\'' +
                '}';
    }
}
