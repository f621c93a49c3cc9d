package com.dralatec.traceback.cache;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ReplaceClickListenerTask extends SafeRunnable {

    final AdConnector owner;
    final View.OnClickListener listener;
    private View view;

    ReplaceClickListenerTask(AdConnector owner, View view, View.OnClickListener listener) {
        this.owner = owner;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void safeRun() {
        // The bridge holds this task, so the original listener stays reachable after the agent
        // swaps it out.
        owner.getAgent().replaceOnClickListener(view, new ClickListenerBridge(this));
    }

}
