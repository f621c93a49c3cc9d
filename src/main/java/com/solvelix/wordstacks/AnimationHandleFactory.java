/*
 * Builds an AnimationHandle from a DataBuffer of animation data.
 */
package com.solvelix.wordstacks;

interface AnimationHandleFactory {
    public AnimationHandle  createHandle(DataBuffer animData);
}
