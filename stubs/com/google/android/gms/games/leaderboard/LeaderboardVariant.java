package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' LeaderboardVariant constants, which no registry serves.
 */
public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
}
