package com.solvelix.wordstacks;

/**
 * Receives the platform callbacks that CallbackForwarder passes on.
 */
interface PlatformListener {
    void onSuccess(String s);

    void onCancel();

    void onError(String s);

    void onMessage(String s);

    void onData(String s);
}
