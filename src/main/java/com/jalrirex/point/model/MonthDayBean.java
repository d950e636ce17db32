package com.jalrirex.point.model;

import java.io.Serializable;

/**
 * One cell of the check-in calendar: the day of month as text (empty before day 1) and its type, "1" for a day checked in.
 */
public class MonthDayBean implements Serializable {
    private String day;
    private String type;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
