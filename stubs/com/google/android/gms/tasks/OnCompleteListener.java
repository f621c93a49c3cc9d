package com.google.android.gms.tasks;

/**
 * Stand-in for OnCompleteListener of the Google Play services tasks library, which no package
 * registry serves: only the members that the project calls.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
