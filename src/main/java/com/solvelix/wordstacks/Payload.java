package com.solvelix.wordstacks;

/**
 * What a PendingRequest is for: start stamps it with the request's tick.
 */
class Payload
{
  int timestamp = 0;
}
