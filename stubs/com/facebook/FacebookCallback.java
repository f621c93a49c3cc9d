package com.facebook;

/**
 * Stand-in for FacebookCallback of the Facebook SDK, which no package registry serves: only the
 * members that the project calls.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
