package com.dralatec.traceback.cache;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ReplaceTouchListenerTask extends SafeRunnable {

    final AdConnector owner;
    final View.OnTouchListener listener;
    private View view;

    ReplaceTouchListenerTask(AdConnector owner, View view, View.OnTouchListener listener) {
        this.owner = owner;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void safeRun() {
        // The bridge keeps this task, so the original touch listener stays reachable after the
        // swap.
        owner.getAgent().replaceOnTouchListener(view, new TouchListenerBridge(this));
    }

}
