package com.dralatec.traceback.cache;

import android.view.View;

// Forwards clicks to the original listener on the connector thread.
final class ClickListenerBridge implements View.OnClickListener {

    final ReplaceClickListenerTask task;

    ClickListenerBridge(ReplaceClickListenerTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // The original listener runs later on the connector thread, not inside this click
        // callback.
        task.owner.postOnConnectorThread(new ClickDispatchTask(this, view));
    }

}
