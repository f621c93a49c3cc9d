package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

final class MediaCompletionBridge implements MediaPlayer.OnCompletionListener {

    final ReplaceMediaCompletionTask task;

    MediaCompletionBridge(ReplaceMediaCompletionTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Defers the original completion listener to the connector thread.
        task.owner.postOnConnectorThread(new MediaCompletionDispatchTask(this, mediaPlayer));
    }

}
