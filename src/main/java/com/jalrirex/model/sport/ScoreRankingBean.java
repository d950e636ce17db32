/*
 * Serializable page of a score ranking: a limit, a start offset, the caller's own MyRank entry and
 * the ranked ScoreRanking list. Objects are reference fields that stay null until their setters
 * run. Only limit is a String and is filtered through StringTool on read.
 */
package com.jalrirex.model.sport;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class ScoreRankingBean implements Serializable {

    /**
     * Kept as a String, unlike the int start; getLimit routes it through
     * StringTool.getNoNullString, but toString prints the stored value.
     */
    private String limit;
    private int start;
    /**
     * Reference to a separate MyRank object, returned as stored with no null handling.
     */
    private MyRank my_rank;
    private List<ScoreRanking> list;

    public String getLimit() {
        return StringTool.getNoNullString(limit);
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public List<ScoreRanking> getList() {
        return list;
    }

    public void setList(List<ScoreRanking> list) {
        this.list = list;
    }

    public MyRank getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(MyRank my_rank) {
        this.my_rank = my_rank;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "ScoreRankingBean{" +
                "limit='" + limit + '\'' +
                ", start=" + start +
                ", my_rank=" + my_rank +
                ", list=" + list +
                '}';
    }
}
