package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Google Play Games services, which no registry serves. The signed-in player is one
 * local player with no picture. Leaderboards keep the scores submitted in this process, by board
 * id, rank them lowest (best time) first and show each as a time from its milliseconds; a board's
 * display name is its id.
 */
public final class Games {

    private static final Player LOCAL_PLAYER = new Player() {
        @Override
        public String getDisplayName() {
            return "Local player";
        }

        @Override
        public String getHiResImageUrl() {
            return null;
        }
    };

    public static final Players Players = new Players() {
        @Override
        public Player getCurrentPlayer(GoogleApiClient apiClient) {
            return LOCAL_PLAYER;
        }
    };

    public static final Leaderboards Leaderboards = new Leaderboards() {
        private final Map<String, List<Long>> mScores = new HashMap<>();

        @Override
        public synchronized void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            List<Long> scores = mScores.get(leaderboardId);
            if (scores == null) {
                scores = new ArrayList<>();
                mScores.put(leaderboardId, scores);
            }
            scores.add(score);
            Collections.sort(scores);
        }

        // Ignores span and leaderboardCollection, which in Play Games pick the time window and the
        // public or social scores.
        @Override
        public synchronized PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, final String leaderboardId,
                                                                          int span, int leaderboardCollection, int maxResults) {
            final List<LeaderboardScore> top = new ArrayList<>();
            List<Long> scores = mScores.containsKey(leaderboardId) ? mScores.get(leaderboardId) : new ArrayList<Long>();
            for (final long score : scores.subList(0, Math.min(maxResults, scores.size()))) {
                top.add(new LeaderboardScore() {
                    @Override
                    public String getDisplayScore() {
                        // Formats the score here, unlike Play Games, where the board's own
                        // settings do it; for example, 83456 ms gives 1:23.456.
                        return String.format(Locale.US, "%d:%02d.%03d", score / 60000, score / 1000 % 60, score % 1000);
                    }

                    @Override
                    public String getScoreHolderDisplayName() {
                        return LOCAL_PLAYER.getDisplayName();
                    }

                    @Override
                    public String getScoreHolderHiResImageUrl() {
                        return LOCAL_PLAYER.getHiResImageUrl();
                    }
                });
            }
            return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
                @Override
                public Leaderboard getLeaderboard() {
                    return new Leaderboard() {
                        @Override
                        public String getDisplayName() {
                            return leaderboardId;
                        }

                        @Override
                        public String getIconImageUrl() {
                            return null;
                        }
                    };
                }

                @Override
                public LeaderboardScoreBuffer getScores() {
                    return new LeaderboardScoreBuffer(top);
                }
            });
        }
    };
}
