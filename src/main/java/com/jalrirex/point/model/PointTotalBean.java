/*
 * Holds thirteen int point figures: today, yesterday, this and last week, this and last month, the
 * year, the total, and five ranking values. Each field is private with a getter and setter. All
 * read 0 until set, so an unset value cannot be told apart from a real zero.
 */
package com.jalrirex.point.model;

import java.io.Serializable;

public class PointTotalBean implements Serializable{

    private int total;

    private int today;

    private int yesterday;

    private int week;

    /**
     * The period fields use snake_case (last_week, last_month) while the ranking fields use
     * camelCase (lastWeekRanking). Each getter and setter copies its field's spelling, so any code
     * that maps by property name must use these exact forms.
     */
    private int last_week;

    private int month;

    private int last_month;

    private int year;

    /**
     * Like every field here, this is an int. It holds at most 2,147,483,647 and has no null value
     * to mean "no rank".
     */
    private int ranking;

    private int weekRanking;

    private int lastWeekRanking;

    private int monthRanking;

    private int lastMonthRanking;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getYesterday() {
        return yesterday;
    }

    public void setYesterday(int yesterday) {
        this.yesterday = yesterday;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getLast_week() {
        return last_week;
    }

    public void setLast_week(int last_week) {
        this.last_week = last_week;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getLast_month() {
        return last_month;
    }

    public void setLast_month(int last_month) {
        this.last_month = last_month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getWeekRanking() {
        return weekRanking;
    }

    public void setWeekRanking(int weekRanking) {
        this.weekRanking = weekRanking;
    }

    public int getLastWeekRanking() {
        return lastWeekRanking;
    }

    public void setLastWeekRanking(int lastWeekRanking) {
        this.lastWeekRanking = lastWeekRanking;
    }

    public int getMonthRanking() {
        return monthRanking;
    }

    public void setMonthRanking(int monthRanking) {
        this.monthRanking = monthRanking;
    }

    public int getLastMonthRanking() {
        return lastMonthRanking;
    }

    public void setLastMonthRanking(int lastMonthRanking) {
        this.lastMonthRanking = lastMonthRanking;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields unquoted in declaration order, e.g. PointTotalBean{total=0,
        // today=0, ... for a fresh bean.
        return "PointTotalBean{" +
                "total=" + total +
                ", today=" + today +
                ", yesterday=" + yesterday +
                ", week=" + week +
                ", last_week=" + last_week +
                ", month=" + month +
                ", last_month=" + last_month +
                ", year=" + year +
                ", ranking=" + ranking +
                ", weekRanking=" + weekRanking +
                ", lastWeekRanking=" + lastWeekRanking +
                ", monthRanking=" + monthRanking +
                ", lastMonthRanking=" + lastMonthRanking +
                '}';
    }
}
