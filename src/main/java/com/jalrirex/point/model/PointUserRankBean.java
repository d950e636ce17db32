/*
 * Plain data for drawing the user's ranking card. Every size and offset is an int and every colour
 * a string. The code that draws the card must convert dp to pixels and parse the colours itself,
 * because nothing here checks or converts them.
 */
package com.jalrirex.point.model;

import java.io.Serializable;

/**
 * The signed-in user's own ranking card: its background picture and size (dp), where the points sit on it, its colours, the title, points and rank (negative when logged out).
 */
public class PointUserRankBean implements Serializable {
    private String img_url;
    /**
     * If the picture is stretched to a width W, its shape holds with height W * img_height /
     * img_width. For example, 1080 * 100 / 300 = 360. An img_width of 0 would throw
     * ArithmeticException in int division.
     */
    private int img_width;
    private int img_height;
    /**
     * Stays 0 when the answer does not set it.
     */
    private int img_v_offset;
    /**
     * Both colours are unparsed text. Android's Color.parseColor throws IllegalArgumentException
     * on a string it does not recognise, so reading code must guard it.
     */
    private String title_color;
    private String num_color;
    private String title;
    private int num;
    /**
     * Any negative value means the user is not signed in, so check rank < 0 before showing it as a
     * place.
     */
    private int rank;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getImg_width() {
        return img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public int getImg_v_offset() {
        return img_v_offset;
    }

    public void setImg_v_offset(int img_v_offset) {
        this.img_v_offset = img_v_offset;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getNum_color() {
        return num_color;
    }

    public void setNum_color(String num_color) {
        this.num_color = num_color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

}
