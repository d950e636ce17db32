/*
 * Pairs a marker image with the record it stands for: either a drawable resource id with a
 * FillStationListModel entry or a Bitmap with a StopPlaceListModel entry. Each constructor fills
 * one pair and leaves the other at its default of 0 or null, so readers must check which record is
 * present.
 */
package com.dralezo.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 定位Icon item 使用的实体
 */

public class TestOverPositionModel implements Serializable {
    /**
     * Stays 0 when the object is built with the Bitmap constructor.
     */
    public int imgres;

    public FillStationListModel.ContentsBean getContentsBean() {
        return contentsBean;
    }

    public void setContentsBean(FillStationListModel.ContentsBean contentsBean) {
        this.contentsBean = contentsBean;
    }

    public FillStationListModel.ContentsBean contentsBean;

    public int getImgres() {
        return imgres;
    }

    public void setImgres(int imgres) {
        this.imgres = imgres;
    }

    public StopPlaceListModel.ContentsBean getContentsBeanStop() {
        return contentsBeanStop;
    }

    public void setContentsBeanStop(StopPlaceListModel.ContentsBean contentsBeanStop) {
        this.contentsBeanStop = contentsBeanStop;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Stays null when the object is built from a resource id.
     */
    public Bitmap bitmap;
    public StopPlaceListModel.ContentsBean contentsBeanStop;



    public TestOverPositionModel(int imgres, FillStationListModel.ContentsBean contentsBean) {
        this.imgres = imgres;
        this.contentsBean = contentsBean;
    }
    public TestOverPositionModel(Bitmap bitmap, StopPlaceListModel.ContentsBean contentsBeanStop) {
        this.bitmap = bitmap;
        this.contentsBeanStop = contentsBeanStop;
    }
}
