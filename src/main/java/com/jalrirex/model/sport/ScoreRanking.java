/*
 * One serializable row of a game's score ranking. It can be built empty and filled through the
 * setters, or filled all at once through the five-argument constructor.
 */
package com.jalrirex.model.sport;

import java.io.Serializable;

/** One row of a game's ranking: the user's avatar, rank, score, id and name. */
public class ScoreRanking implements Serializable {

    private String avatar;
    private int rank;
    /**
     * The score is kept as text while rank and userid are ints, so anything that compares or sorts
     * rows by score must parse it first.
     */
    private String score;
    private int userid;
    private String username;

    public ScoreRanking() {
    }

    /**
     * The arguments are stored as given, with no checks, so a null avatar, score or username stays
     * null.
     */
    public ScoreRanking(String avatar, int rank, String score, int userid, String username) {
        this.avatar = avatar;
        this.rank = rank;
        this.score = score;
        this.userid = userid;
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
