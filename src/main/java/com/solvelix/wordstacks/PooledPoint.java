/*
 * Manages grid points in two static lists. obtain reuses a point from freePool or makes a new one,
 * fills in its cell, selected and locked values, and records it in activePool. releaseAll moves
 * every active point back to freePool and empties activePool. initPools must run before obtain or
 * releaseAll, since both use the lists without null checks.
 */
package com.solvelix.wordstacks;

class PooledPoint {
    static PooledPointList activePool;
    static PooledPointList freePool;
    int cellX = 0;
    int cellY = 0;
    boolean selected = false;
    boolean locked = false;

    public static int initPools() {
        if (activePool == null) {
            activePool = new PooledPointList().self();
        }
        if (freePool == null) {
            freePool = new PooledPointList().self();
        }
        return 0;
    }

    public static PooledPoint obtain(int i, int i2, boolean z, boolean z2) {
        PooledPoint pooledPoint = (freePool == null || !freePool.hasItems()) ? new PooledPoint().reset() : freePool.pop();
        pooledPoint.cellX = i;
        pooledPoint.cellY = i2;
        pooledPoint.selected = z;
        pooledPoint.locked = z2;
        activePool.push(pooledPoint);
        return pooledPoint;
    }

    public static int releaseAll() {
        PointIterator createHandle = activePool.createHandle();
        while (createHandle.hasNext()) {
            freePool.push(createHandle.next());
        }
        activePool.clear();
        return 0;
    }

    public final PooledPoint reset() {
        return this;
    }
}
