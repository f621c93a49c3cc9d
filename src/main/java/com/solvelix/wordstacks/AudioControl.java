/*
 * Audio operations: stop all, mute, pause, resume, and clip lookup by id.
 */
package com.solvelix.wordstacks;

interface AudioControl {
    void stopAll();

    void setMuted(boolean shouldBeMuted);

    void pause();

    void resume();

    AtlasRegion getClip(String id);
}
