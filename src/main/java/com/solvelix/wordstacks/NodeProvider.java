package com.solvelix.wordstacks;

/**
 * A target that can hand a slide-in its layout node when its own getNode gives none
 * (FollowAction.start asks it).
 */
interface NodeProvider {
    boolean hasNode();

    SceneNode2 getNode();
}
