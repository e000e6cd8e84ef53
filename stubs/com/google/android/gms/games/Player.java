package com.google.android.gms.games;

/**
 * Stand-in for Google Play Games' Player, which no registry serves.
 */
public interface Player {
    String getDisplayName();

    String getHiResImageUrl();
}
