/*
 * Loads weighted acknowledgment entries from JSON into a shared static list and keeps a running
 * total of their weights, so pickRandom can draw one in proportion to its weight.
 */
package com.solvelix.wordstacks;

class Acknowledgment {
    static AcknowledgmentList levelStore;
    static int totalWeight;

    String bgImageName = "";
    String text = "";
    int weight = 0;

    public static int reset() {
        levelStore.clear();
        totalWeight = 0;
        return 0;
    }

    // Weighted random pick over all loaded acknowledgments.
    public static Acknowledgment pickRandom() {
        // Worked example: with weights 1, 3 and 2 the total is 6 and the running sums are 1, 4 and
        // 6, so n = 2 returns the second entry; if no sum exceeds n, as with an empty list, the
        // result is null.
        int n = (int) RandomUtil.randomUpTo(totalWeight);
        AcknowledgmentIterator it = levelStore.createView();
        int sum = 0;

        while (it.hasNext()) {
            Acknowledgment entry = it.next();
            sum += entry.weight;
            if (sum > n) return entry;
        }
        return null;
    }

    public final Acknowledgment loadFrom(JsonObject json) {
        if (json != null) {
            text = json.getString("text", "");
            bgImageName = json.getString("bgImageName", "set_banner");
            weight = json.getInt("weight", 1);
            // The total only grows here, so reset must run before a reload or old weights stay
            // counted.
            totalWeight += weight;
            levelStore.push(this);
        }
        return this;
    }
}
