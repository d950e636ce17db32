/*
 * Response listing travel tips with the shared result fields. Each ContentsBean holds week day,
 * area, hour and date frames and somearea text, lists of comments and image paths, a type code, a
 * vehicle list and plate number, and a centre point with a point set. Its typecode, vehicleList,
 * plateno and areaname share names with HomeTravelTipsModel.ContentsBean, but the two are separate
 * classes, so values must be copied across field by field.
 */
package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 限行信息列表
 */
public class TravelTipsModel extends SuccessModel {

    /**
     * Null until set; each entry is one tip.
     */
    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean implements Serializable {
        private String weekDay = "";
        private String areaname = "";
        /**
         * Hour and date frames are text as received; nothing here parses them.
         */
        private String hourFrame = "";
        private String dateFrame = "";
        private String somearea = "";
        /**
         * The four list fields (comments, imagePath, vehicleList, pointset) stay null when absent,
         * unlike the string fields.
         */
        private List<String> comments;
        private List<String> imagePath;
        private String typecode = "";
        private List<String> vehicleList;
        private String plateno = "";
        /**
         * The centre comes as one string and the set of points as a list of strings; neither
         * format is checked here.
         */
        private String pointCenter = "";
        private List<String> pointset;

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public String getHourFrame() {
            return hourFrame;
        }

        public void setHourFrame(String hourFrame) {
            this.hourFrame = hourFrame;
        }

        public String getDateFrame() {
            return dateFrame;
        }

        public void setDateFrame(String dateFrame) {
            this.dateFrame = dateFrame;
        }

        public String getSomearea() {
            return somearea;
        }

        public void setSomearea(String somearea) {
            this.somearea = somearea;
        }

        public List<String> getComments() {
            return comments;
        }

        public void setComments(List<String> comments) {
            this.comments = comments;
        }

        public List<String> getImagePath() {
            return imagePath;
        }

        public void setImagePath(List<String> imagePath) {
            this.imagePath = imagePath;
        }

        public String getTypecode() {
            return typecode;
        }

        public void setTypecode(String typecode) {
            this.typecode = typecode;
        }

        public List<String> getVehicleList() {
            return vehicleList;
        }

        public void setVehicleList(List<String> vehicleList) {
            this.vehicleList = vehicleList;
        }

        public String getPlateno() {
            return plateno;
        }

        public void setPlateno(String plateno) {
            this.plateno = plateno;
        }

        public String getPointCenter() {
            return pointCenter;
        }

        public void setPointCenter(String pointCenter) {
            this.pointCenter = pointCenter;
        }

        public List<String> getPointset() {
            return pointset;
        }

        public void setPointset(List<String> pointset) {
            this.pointset = pointset;
        }
    }
}
