package com.solvelix.wordstacks;

/**
 * A rule as RuleList holds it: the list keeps rules and compares them by reference only, and
 * nothing reads a member of one.
 */
class Rule
{
}
