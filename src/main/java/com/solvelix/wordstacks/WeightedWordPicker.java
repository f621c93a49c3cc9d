/*
 * Loads weighted Reward entries from a JSON file and draws one at random, with a chance
 * proportional to its weight.
 */
package com.solvelix.wordstacks;

class WeightedWordPicker {
    RewardList wordBank;

    WeightedWordPicker() {
        this.wordBank = null;
    }

    /**
     * Reads data/<name>.json, replaces any previous wordBank with a new list and keeps only
     * entries whose load set loaded; returns this for chaining.
     */
    public final WeightedWordPicker loadWords(String name) {
        JsonArray2 array = new JsonArray2();
        array.reset();
        array.parseValue(new StringBuilder().append("data/").append(name).append(".json").toString());
        int size = array.size();
        RewardList list = new RewardList();
        list.self();
        this.wordBank = list;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                JsonObject jsonObject = array.getNumber(i);
                Reward reward = new Reward();
                reward.load(jsonObject);
                if (reward.loaded) {
                    this.wordBank.add(reward);
                }
            }
        }
        return this;
    }

    /**
     * Sums the weights of loaded entries, draws a target with RandomUtil.randomUpTo, then walks
     * the list again until the running sum exceeds the target. With weights 1 and 3 the total is
     * 4, and a target of 2.5 passes only at the second entry, so that entry is picked. When no
     * entry passes the target, peek supplies the result.
     */
    public final Reward pickWeighted() {
        CellIterator obtainIterator = this.wordBank.obtainIterator();
        float totalWeight = 0.0f;
        while (true) {
            if (!obtainIterator.hasNext()) {
                break;
            }
            Reward next = obtainIterator.next();
            if (next.loaded) {
                totalWeight += next.weight;
            }
        }
        float target = RandomUtil.randomUpTo(totalWeight);
        float accumulated = 0.0f;
        CellIterator secondIterator = this.wordBank.obtainIterator();
        Reward reward = null;
        while (true) {
            if (!secondIterator.hasNext()) {
                break;
            }
            Reward candidate = secondIterator.next();
            if (candidate.loaded) {
                accumulated += candidate.weight;
                if (accumulated > target) {
                    reward = candidate;
                    break;
                }
            }
        }
        if (reward != null) {
            return reward;
        }
        return this.wordBank.peek();
    }
}
