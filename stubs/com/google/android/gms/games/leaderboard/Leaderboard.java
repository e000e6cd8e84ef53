package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for Google Play Games' Leaderboard, which no registry serves.
 */
public interface Leaderboard {
    String getDisplayName();

    String getIconImageUrl();
}
