package com.dralatec.traceback.cache;

import android.view.MotionEvent;
import android.view.View;

final class TouchListenerBridge implements View.OnTouchListener {

    final ReplaceTouchListenerTask task;

    TouchListenerBridge(ReplaceTouchListenerTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The original listener runs later, so its result cannot decide consumption here.
        task.owner.postOnConnectorThread(new TouchDispatchTask(this, view, event));
        // never consumes the touch
        return false;
    }

}
