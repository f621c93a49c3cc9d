package com.dralatec.traceback.cache;

import android.media.MediaPlayer;
import android.view.View;

import com.dralatec.traceback.SafeRunnable;

final class ReplacePreparedListenerTask extends SafeRunnable {

    final AdConnector owner;
    final MediaPlayer.OnPreparedListener listener;
    private View view;

    ReplacePreparedListenerTask(AdConnector owner, View view, MediaPlayer.OnPreparedListener listener) {
        this.owner = owner;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void safeRun() {
        // Targets a view; the bridge keeps this task so the original prepared listener stays
        // reachable after replacement.
        owner.getAgent().replaceOnMediaPreparedListener(view, new PreparedListenerBridge(this));
    }

}
