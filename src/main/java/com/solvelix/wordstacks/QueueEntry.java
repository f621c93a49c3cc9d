package com.solvelix.wordstacks;

/**
 * A queue entry as QueueEntryStack holds it; nothing reads a member of one.
 */
class QueueEntry
{
}
