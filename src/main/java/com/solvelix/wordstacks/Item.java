/*
 * Pooled forward iterator over a StatRuleList, built like the inventory iterator. The static pool
 * must be set before acquire. obtain binds the list, resets index and schedules the item, and
 * execute clears the list and returns it to the pool.
 */
package com.solvelix.wordstacks;

class Item extends PoolableBase {
    static ItemStack pool;
    StatRuleList list = null;
    int index = 0;

    public static Item acquire() {
        return pool.isEmpty() ? new Item().init() : pool.pop();
    }

    public static Item obtain(StatRuleList statRuleList) {
        Item item = acquire();
        item.list = statRuleList;
        item.index = 0;
        item.schedule();
        return item;
    }

    @Override
    public int execute() {
        this.list = null;
        pool.push(this);
        return 0;
    }

    public final Item init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return this.index < this.list.getCount();
    }

    public StatRule next() {
        this.index++;
        // Post-increment read: the element returned is the one at the old index.
        return this.list.items[this.index-1];
    }
}
