/*
 * Hands out widget ids from freeRanges and maps each id to its Widget in objectsById, while
 * released ids collect in spareRanges. The two sets swap places once freeRanges is empty. The
 * static methods go through instance, which starts as null, so it has to be assigned before they
 * are called.
 */
package com.solvelix.wordstacks;

class IdRegistry {
    static IdRegistry instance;
    IdObjectMap objectsById;
    IdRangeSet spareRanges;
    IdRangeSet freeRanges;

    static {
        IdRegistry.instance = null;
    }

    IdRegistry() {
        objectsById = new IdObjectMap().reuse();
        spareRanges = new IdRangeSet().initialize(false);
        freeRanges = new IdRangeSet().initialize(true);
    }

    public static int unregister(int id) {
        // Only ids found in objectsById are passed to spareRanges.
        if (IdRegistry.instance.objectsById.get(id) != null) {
            IdRegistry.instance.spareRanges.releaseId(id);
        }

        return 0;
    }

    public final int register(Widget node) {
        int id = this.freeRanges.allocateId();
        // 32766 means no id was available, so nothing is stored for it.
        if (id < 32766) {
            objectsById.put(id, node);
        }

        // Once the free ranges run out, continue with the released ones
        if (this.freeRanges.isEmpty()) {
            IdRangeSet exhausted = this.freeRanges;
            // After the swap, allocations draw on the ids released so far, and the emptied set
            // collects later releases.
            this.freeRanges = this.spareRanges;
            this.spareRanges = exhausted;
        }

        return id;
    }

    public static int registerGlobal(Widget node) {
        return IdRegistry.instance.register(node);
    }

    public final IdRegistry self() {
        return this;
    }
}
