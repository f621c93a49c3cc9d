package com.solvelix.wordstacks;

/**
 * Shared free lists of the engine's nodes. linkNodes holds recycled LinkNodes; while it is null,
 * LinkNode allocates and drops its nodes.
 */
class Pools {
    static LinkNodeStack linkNodes;
}
