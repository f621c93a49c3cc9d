package com.solvelix.wordstacks;

/** The value of a FloatWeightedItemNode, which only holds it; no caller reads a member of it. */
class WeightedItem {
}
