package com.applovin.sdk;

import android.app.Activity;

/**
 * Stand-in for AppLovinUserService of the AppLovin ads SDK, which no package registry serves: only
 * the members that the project calls. No consent dialog is shown; the listener hears at once that
 * it was dismissed.
 */
public class AppLovinUserService {
    public interface OnConsentDialogDismissListener {
        void onDismiss();
    }

    public void showConsentDialog(Activity activity, OnConsentDialogDismissListener listener) {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
