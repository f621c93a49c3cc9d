package com.dralatec.traceback.cache;

import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ClickDispatchTask extends SafeRunnable {

    private ClickListenerBridge owner;
    private View view;

    ClickDispatchTask(ClickListenerBridge owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void safeRun() {
        // Calls the listener captured by the replace task, on the connector thread.
        owner.task.listener.onClick(view);
    }

}
