/*
 * Retrofit callback base that resends a failed call after a doubling delay until a retry limit is
 * reached, then passes the last failure to onFailedAfterRetry. Subclasses supply onResponse and
 * onFailedAfterRetry. Retries reuse this same object, so retryCount carries across attempts.
 */
package com.norvebex.clan.api;

import android.os.Handler;
import android.util.Log;

import com.norvebex.clan.utils.AppLogger;

import java.util.Objects;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class RetryCallback<T> implements Callback<T> {

    /**
     * The default limit is 3 and the second constructor replaces it; a limit of 0 or less sends
     * the first failure straight to onFailedAfterRetry.
     */
    private int TOTAL_RETRIES = 3;
    private final static String LOGTAG;
    private final static double RETRY_DELAY = 300f;
    private int retryCount = 0;
    private final Call<T> call;

    protected RetryCallback(Call<T> call) {
        this.call = call;
    }

    protected RetryCallback(Call<T> call, int maxRetries) {
        this.call = call;
        TOTAL_RETRIES = maxRetries;
    }


    private void retry() {
        // A Retrofit Call can run only once, so a clone is enqueued, with this as its callback so
        // the count keeps growing.
        call.clone().enqueue(this);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (AppLogger.debugMode) {
            if (t.getLocalizedMessage() != null)
                Log.d(LOGTAG, t.getLocalizedMessage());
            else
                Log.d(LOGTAG, "Invalid Response From Server");
        }
        RequestBody requestBody = call.request().body();
        // requireNonNull throws for a request without a body; every ApiInterface method sends one.
        String requestString = Objects.requireNonNull(requestBody).toString();
        // A cancelled call was dropped by its screen: it goes straight to onFailedAfterRetry,
        // which sees isCanceled(), instead of being sent again.
        if (!call.isCanceled() && retryCount++ < TOTAL_RETRIES) {
            if (AppLogger.debugMode)
                Log.d(LOGTAG, "Retrying...  " + requestString + "(" + retryCount + " out of " + TOTAL_RETRIES + ")");
            // exponential backoff: 300 ms, 600 ms, 1200 ms, ...
            int timeDelay = (int) (Math.pow(2, Math.max(0, retryCount - 1)) * RETRY_DELAY);
            // new Handler() binds to the looper of the thread running onFailure, which for
            // Retrofit on Android is the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry();
                }
            }, timeDelay);
        } else {
            // Reached for a cancelled call or for the failure after the last retry: with a limit
            // of 3, failures one to three are retried and the fourth lands here.
            onFailedAfterRetry(call, t);
        }
    }

    public abstract void onFailedAfterRetry(Call<T> call, Throwable t);

    static {
        LOGTAG = RetryCallback.class.getSimpleName();
    }

}
