package com.facebook;

import android.content.Intent;

/**
 * Stand-in for CallbackManager of the Facebook SDK, which no package registry serves: only the
 * members that the project calls. No Facebook activity ever answers, so no result is handled.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
