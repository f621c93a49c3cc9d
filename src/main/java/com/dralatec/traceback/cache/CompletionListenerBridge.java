package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

final class CompletionListenerBridge implements MediaPlayer.OnCompletionListener {

    final ReplaceCompletionListenerTask task;

    CompletionListenerBridge(ReplaceCompletionListenerTask task) {
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Defers the original listener to the connector thread instead of calling it inside this
        // callback.
        task.owner.postOnConnectorThread(new CompletionDispatchTask(this, mediaPlayer));
    }

}
