package com.solvelix.wordstacks;

/**
 * Tree node holding a ParticleList under a String label, with left and right links only.
 */
class StringParticleListNode {
    String label;
    StringParticleListNode left;
    StringParticleListNode right;
    ParticleList value;
}
