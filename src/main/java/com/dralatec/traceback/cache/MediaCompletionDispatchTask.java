package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

import com.dralatec.traceback.SafeRunnable;

final class MediaCompletionDispatchTask extends SafeRunnable {

    private MediaCompletionBridge owner;
    private MediaPlayer player;

    MediaCompletionDispatchTask(MediaCompletionBridge owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void safeRun() {
        // Calls the listener captured by ReplaceMediaCompletionTask with the same player on the
        // connector thread.
        owner.task.listener.onCompletion(player);
    }

}
