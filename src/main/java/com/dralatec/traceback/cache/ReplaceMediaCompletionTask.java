package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class ReplaceMediaCompletionTask extends SafeRunnable {

    final AdConnector owner;
    final MediaPlayer.OnCompletionListener listener;
    private MediaPlayer player;

    ReplaceMediaCompletionTask(AdConnector owner, MediaPlayer player, MediaPlayer.OnCompletionListener listener) {
        this.owner = owner;
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void safeRun() {
        // Targets a MediaPlayer directly, unlike ReplaceCompletionListenerTask, which targets a
        // view; the bridge keeps this task so the listener stays reachable.
        owner.getAgent().replaceOnMediaCompletionListener(player, new MediaCompletionBridge(this));
    }

}
