/*
 * Callback given a database id, scope, key, page count and current page.
 */
package com.solvelix.wordstacks;

interface RecordListener {
   int onRecord(String dbId, String scope, String key, int pages, int current);
}
