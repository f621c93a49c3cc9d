package com.solvelix.wordstacks;

/**
 * The file loader that skeleton readers and atlas loaders are configured with. DEFAULT is the one
 * the start assigns; the readers and AttachmentLoaderFactory only pass it along.
 */
class LoaderOptions {
    static AnimationHandleFactory DEFAULT;
}
