/*
 * Unlike the real Leaderboards interface, this one declares only loadTopScores and submitScore.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for Google Play Games' Leaderboards API, which no registry serves.
 */
public interface Leaderboards {

    PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
                                                  int span, int leaderboardCollection, int maxResults);

    void submitScore(GoogleApiClient apiClient, String leaderboardId, long score);

    interface LoadScoresResult {
        Leaderboard getLeaderboard();

        LeaderboardScoreBuffer getScores();
    }
}
