/*
 * Declares a callback taking ticket, transaction, signature, result and error code, and returning
 * an int.
 */
package com.solvelix.wordstacks;

interface Callback2 {
    int handle(String ticketId, String transactionId, String signature, int result, int errorCode);
}
