/*
 * Orders strings lexicographically with String.compareTo, and init returns itself after getSelf.
 */
package com.solvelix.wordstacks;

class NameComparator extends ComparatorBase<PurchaseInfo> {
    @Override
    public final int compare(String a, String b) {
        return a.compareTo(b);
    }

    public final NameComparator init() {
        super.getSelf();
        return this;
    }
}
