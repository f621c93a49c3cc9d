/*
 * Declares what can be read from a playing animation (speed, track, duration, completion, names,
 * looping) and how to change its looping.
 */
package com.solvelix.wordstacks;

interface AnimationHandle {
    public int      setLoop(boolean loop);
    public float    getSpeed();
    public int      getTrackIndex();
    public int      getDuration();
    public boolean  isComplete();
    public String   getAnimationName();
    public String   getSkinName();
    public boolean  isLooping();
}
