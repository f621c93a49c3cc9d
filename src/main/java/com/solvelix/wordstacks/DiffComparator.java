/*
 * Orders ints by difference, so compare(3, 5) gives -2; reuse calls enableChecks and returns this.
 */
package com.solvelix.wordstacks;

class DiffComparator extends TreeMapBase {

    @Override
    public final int compare(int leftElement, int rightElement) {
        return leftElement - rightElement;
    }

    public final DiffComparator reuse() {
        super.enableChecks();
        return this;
    }

}
