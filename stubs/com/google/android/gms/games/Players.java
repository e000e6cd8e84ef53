package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games' Players API, which no registry serves.
 */
public interface Players {
    Player getCurrentPlayer(GoogleApiClient apiClient);
}
