/*
 * Serializable holder of an int limit and a list of LeaderboardModel entries. The list is stored
 * and returned by reference, and it stays null until setList runs, which toString prints as null.
 */
package com.jalrirex.model.sport;

import java.io.Serializable;
import java.util.List;

public class MyLeaderboardBean implements Serializable {

    private int limit;
    private List<LeaderboardModel> list;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<LeaderboardModel> getList() {
        return list;
    }

    public void setList(List<LeaderboardModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MyLeaderboardBean{" +
                "limit=" + limit +
                ", list=" + list +
                '}';
    }
}
