/*
 * One serializable row of a points ranking. It only holds values and does no sorting or formatting
 * of its own.
 */
package com.jalrirex.point.model;

import com.jalrirex.model.UserInfo;

import java.io.Serializable;

/**
 * One row of a points ranking: the rank, the user, the points and their unit.
 */
public class PointRankBean implements Serializable {
    /**
     * Rank and total are ints, unlike ScoreRanking's text score, so each stays 0 if never set.
     */
    private int week_rank;
    /**
     * Stored and returned as the same UserInfo object.
     */
    private UserInfo user;
    private int week_total;
    /**
     * The unit is kept apart from the number, so a display joins the two, for example 120 followed
     * by the unit text.
     */
    private String unit;

    public int getWeek_rank() {
        return week_rank;
    }

    public void setWeek_rank(int week_rank) {
        this.week_rank = week_rank;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getWeek_total() {
        return week_total;
    }

    public void setWeek_total(int week_total) {
        this.week_total = week_total;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
