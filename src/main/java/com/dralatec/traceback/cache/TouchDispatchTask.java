package com.dralatec.traceback.cache;

import android.view.MotionEvent;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class TouchDispatchTask extends SafeRunnable {

    private TouchListenerBridge owner;
    private View view;
    private MotionEvent event;

    TouchDispatchTask(TouchListenerBridge owner, View view, MotionEvent event) {
        this.owner = owner;
        this.view = view;
        this.event = event;
    }

    @Override
    public void safeRun() {
        // The listener's boolean result is dropped, because the bridge has already returned.
        owner.task.listener.onTouch(view, event);
    }

}
