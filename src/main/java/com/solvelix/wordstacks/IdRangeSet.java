/*
 * Keeps IdRange nodes in an IdRangeTree, ordered by IdRange.compareTo, to hand out and take back
 * integer ids. allocateId takes the start of the first node's range and removes that node once the
 * range is empty. releaseId locates a point range for the id and merges the resulting node with
 * its successor and predecessor.
 */
package com.solvelix.wordstacks;

class IdRangeSet extends IdRangeTree {
    IdRangeSet() {
    }

    public final IdRangeSet initialize(boolean filled) {
        super.reset();
        this.setAscending(true);
        if (filled) {
            // When filled, a single range covers ids 0 through 32765.
            this.locate(new IdRange().setRange(0, 32765), 0);
        }

        return this;
    }

    public final int releaseId(int id) {
        ActionNode node = this.locate(new IdRange().setPoint(id), 0);
        if (node != null) {
            ActionNode next = node.successor();
            ActionNode previous = node.predecessor();
            // Merge the released id with adjacent ranges
            if (next != null && node.getAction().mergeWith(next.getAction())) {
                this.remove(next);
            }

            // The successor is merged first and the predecessor second, so a released id can join
            // both sides, e.g. releasing 5 between [0,4] and [6,9] leaves one [0,9] node.
            if (previous != null && node.getAction().mergeWith(previous.getAction())) {
                this.remove(previous);
            }
        }

        return 0;
    }

    public final int allocateId() {
        ActionNode node = this.first();
        if (node != null) {
            IdRange range = node.getAction();
            int id = range.next();
            if (range.isEmpty()) {
                this.remove(node);
            }

            return id;
        }

        // 32766 is returned when no range is left, one past the highest id a filled set holds.
        return 32766;
    }

    @Override
    public final int compare(IdRange first, IdRange second) {
        return first.compareTo(second);
    }
}
