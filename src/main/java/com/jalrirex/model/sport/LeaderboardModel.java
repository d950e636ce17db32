package com.jalrirex.model.sport;

import java.io.Serializable;

/**
 * One of the user's own results on the health service's leaderboard: the game it was run in,
 * when (seconds), its rank and score. Passed to RankingDetailActivity as the extra "data".
 */
public class LeaderboardModel implements Serializable {

    private SportGame game;
    private int time;
    private int rank;
    private int score;

    public SportGame getGame() {
        return game;
    }

    public void setGame(SportGame game) {
        this.game = game;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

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
