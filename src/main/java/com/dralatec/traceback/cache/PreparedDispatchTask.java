package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class PreparedDispatchTask extends SafeRunnable {

    private PreparedListenerBridge owner;
    private MediaPlayer player;

    PreparedDispatchTask(PreparedListenerBridge owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void safeRun() {
        // Calls the captured prepared listener with the same player on the connector thread.
        owner.task.listener.onPrepared(player);
    }

}
