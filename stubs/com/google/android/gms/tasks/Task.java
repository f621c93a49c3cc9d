package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Task of the Google Play services tasks library, which no package registry serves:
 * only the members that the project calls. A stand-in task is finished when made, as a failure
 * (no server is reached); a completion listener hears of it on the main looper.
 */
public class Task<TResult> {
    private final boolean successful;
    private final TResult result;
    private final Exception exception;

    private Task(boolean successful, TResult result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<TResult>(false, null, exception);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        if (!successful) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Task.this);
                }
            });
        }
        return this;
    }
}
