/*
 * A named group of Table entries for one font, each keyed by a float size. findOrCreate adds at
 * most one table per exact key, and findNearest picks the closest key, loading that table's font
 * on first use if it was not loaded at creation.
 */
package com.solvelix.wordstacks;

class TableSet {
    TableList entries = (new TableList()).self();
    String name = "";

    /**
     * Linear scan in which only a strictly smaller distance replaces the current pick, so ties
     * keep the earlier table. For example, keys 1.0 and 2.0 with target 1.5 return the 1.0 table.
     * The set needs at least one table.
     */
    public final Table findNearest(float targetKey) {

        TableReader iter = entries.reader();

        Table nearest = null;
        float bestDistance = 0.0f;

        while (iter.hasNext()) {
            Table candidate = iter.next();
            float distance = MathUtil.absFloat(targetKey - candidate.key);

            if (nearest == null || distance < bestDistance) {
                nearest = candidate;
                bestDistance = distance;
            }
        }

        // Loads lazily, so tables created without autoLoad are built on first lookup.
        if (nearest.block == null) {
            nearest.load();
        }

        return nearest;
    }

    public final TableSet setName(String n) {
        name = n;
        return this;
    }

    public final Table findOrCreate(float key, String fileBase, float offsetX,
            float offsetY, boolean autoLoad, float baseScale, float scaleOffset) {

        TableReader iter = entries.reader();
        Table match = null;

        while (iter.hasNext()) {

            Table candidate = iter.next();
            // Keys match by exact float equality, so 1.0 and 1.0000001 count as different tables.
            if (candidate.key == key) {
                match = candidate;
                break;
            }
        }

        if (match == null) {
            match = new Table().getSelf();
            match.key = key;
            match.fileBase = fileBase;
            match.offsetX = offsetX;
            match.offsetY = offsetY;
            // Scales are proportional to the key: baseScale 0.5 with key 2 gives scaleX 1.0.
            match.scaleX = baseScale * key;
            match.scaleY = scaleOffset * key;

            // Without autoLoad, block stays null until findNearest loads it.
            if (autoLoad) {
                match.load();
            }

            entries.add(match);
        }

        return match;
    }

}
