package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' LeaderboardScore, which no registry serves.
 */
public interface LeaderboardScore {
    String getDisplayScore();

    String getScoreHolderDisplayName();

    String getScoreHolderHiResImageUrl();
}
