package com.dralatec.traceback.cache;

import android.media.MediaPlayer;

final class PreparedListenerBridge implements MediaPlayer.OnPreparedListener {

    final ReplacePreparedListenerTask task;

    PreparedListenerBridge(ReplacePreparedListenerTask task) {
        this.task = task;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Defers the original prepared listener to the connector thread.
        task.owner.postOnConnectorThread(new PreparedDispatchTask(this, mediaPlayer));
    }

}
