/*
 * Completion callback given the pending request, a success flag, an id and a body.
 */
package com.solvelix.wordstacks;

interface RequestCallback {
   int onFinished(PendingRequest request, boolean succeeded, String id, String body);
}
