package com.solvelix.wordstacks;

/**
 * One SkeletonResource per skeleton name, loaded on the first request for that name.
 */
class SkeletonCache {
    static java.util.HashMap<String, SkeletonResource> resources = new java.util.HashMap<String, SkeletonResource>();

    /**
     * premultiplied takes effect only on the first call for that name.
     */
    public static SkeletonResource load(String name, boolean premultiplied) {
        SkeletonResource resource = resources.get(name);
        if (resource == null) {
            resource = new SkeletonResource().loadSkeleton(name, premultiplied);
            resources.put(name, resource);
        }
        return resource;
    }
}
