package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class CompletionDispatchTask extends SafeRunnable {

    private CompletionListenerBridge owner;
    private MediaPlayer player;

    CompletionDispatchTask(CompletionListenerBridge owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void safeRun() {
        // Calls the listener captured by the replace task, with the same player, on the connector
        // thread.
        owner.task.listener.onCompletion(player);
    }

}
