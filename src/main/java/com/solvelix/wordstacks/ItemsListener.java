/*
 * Callback receiving a request id and the array of StoreItems for it.
 */
package com.solvelix.wordstacks;

interface ItemsListener {
   int onItems(int requestId, StoreItem[] items);
}
