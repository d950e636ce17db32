package com.jalrirex.model.sport;

import java.io.Serializable;

/** The logged-in user's place in one game's ranking (my_rank of ScoreRankingBean). */
public class MyRank implements Serializable {

    private int rank;
    private int score;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
