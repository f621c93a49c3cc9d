package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for TJPlacement of the Tapjoy ads SDK, which no package registry serves: only the
 * members that the project calls. It fills no content: every request ends in onRequestFailure (no
 * content), posted on the main looper, and showContent shows nothing.
 */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        final TJPlacementListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onRequestFailure(TJPlacement.this, new TJError(0, "No content available"));
                }
            });
        }
    }

    public boolean isContentAvailable() {
        return false;
    }

    public void showContent() {
    }
}
