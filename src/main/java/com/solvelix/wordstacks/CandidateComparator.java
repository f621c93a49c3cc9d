/*
 * Orders SeasonEvent objects by ascending end time, then by ascending start time when end times
 * match; if either argument is null the pair compares as equal (0), so nulls keep no defined
 * position.
 */
package com.solvelix.wordstacks;

class CandidateComparator extends SortableList {
    @Override
    public final int compare(SeasonEvent a, SeasonEvent b) {
        if (a == null || b == null) {
            return 0;
        }
        if (a.getEndTime() < b.getEndTime()) {
            return - 1;
        }
        if (a.getEndTime() != b.getEndTime()) {
            return b.getEndTime() < a.getEndTime() ? 1 : 0;
        }
        if (a.getStartTime() < b.getStartTime()) {
            return - 1;
        }
        return b.getStartTime() < a.getStartTime() ? 1 : 0;
    }

    public final CandidateComparator reset() {
        super.self();
        return this;
    }
}
