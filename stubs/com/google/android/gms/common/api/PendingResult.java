package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult, which no registry serves: the result is ready
 * when it is made and goes to the callback as soon as one is set.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
