/*
 * An inclusive range of integer ids from start to end that next uses up from the low end and
 * mergeWith grows by joining a range that touches it.
 */
package com.solvelix.wordstacks;

class IdRange {
    int start;
    int end;

    IdRange() {
        start = 0;
        end = 0;
    }

    public final IdRange setRange(int start, int end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public final IdRange setPoint(int id) {
        start = id;
        end = id;
        return this;
    }

    public final boolean mergeWith(IdRange other) {
        // Joins only a range ending exactly one below start, e.g. [5,9] with [2,4] becomes [2,9];
        // ranges that overlap are not joined.
        if (start - other.end == 1) {
            start = other.start;
            return true;
        }

        // Same rule on the upper side, e.g. [5,9] with [10,12] becomes [5,12].
        if (end - other.start == -1) {
            end = other.end;
            return true;
        }

        return false;
    }

    public final int next() {
        int id = start;
        ++start;
        return id;
    }

    /**
     * The range is empty once next has moved start past end, e.g. [7,7] after one call.
     */
    public final boolean isEmpty() {
        return start > end;
    }

    /**
     * Any overlap compares as 0, so a point range equals every range that contains it.
     */
    public final int compareTo(IdRange other) {
        if (end < other.start) {
            return -1;
        }

        if (start > other.end) {
            return 1;
        }

        return 0;
    }
}
