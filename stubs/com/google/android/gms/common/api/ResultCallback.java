package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback, which no registry serves.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
