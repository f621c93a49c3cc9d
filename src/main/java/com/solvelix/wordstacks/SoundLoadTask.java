/*
 * A loading task that creates a fresh sound id tracker in launch before handing off to the
 * superclass, and in download loads the sound at path into it through loader, storing the result
 * in ready. loader and path must be set before download runs.
 */
package com.solvelix.wordstacks;

class SoundLoadTask extends IdentityStringHelper {
    AudioPlayer loader = null;
    String path = "";
    SoundIdTracker soundIds = null;
    boolean ready = false;

    public final SoundLoadTask start() {
        super.self();
        return this;
    }

    @Override
    public void launch() {
        SoundIdTracker soundIds = new SoundIdTracker();
        this.soundIds = soundIds;
        super.launch();
    }

    @Override
    public final void download() {
        AudioPlayer loader = this.loader;
        SoundIdTracker soundIds = this.soundIds;
        String path = this.path;
        IdentityStringHelper.identity(path);
        // ready reflects the result of loadInto.
        this.ready = loader.loadInto(soundIds, path);
    }
}
