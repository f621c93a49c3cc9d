package com.dralatec.traceback.cache;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ReplaceCompletionListenerTask extends SafeRunnable {

    final AdConnector owner;
    final MediaPlayer.OnCompletionListener listener;
    private View view;

    ReplaceCompletionListenerTask(AdConnector owner, View view, MediaPlayer.OnCompletionListener listener) {
        this.owner = owner;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void safeRun() {
        // Targets a view, unlike ReplaceMediaCompletionTask, which targets a MediaPlayer. The
        // bridge keeps this task so the original listener stays reachable.
        owner.getAgent().replaceOnMediaCompletionListener(view, new CompletionListenerBridge(this));
    }

}
