/*
 * Callback with three hooks: an index, a full record with value, type and offset lists and a tag
 * mask, and a code.
 */
package com.solvelix.wordstacks;

interface IndexRecordListener {
   int onIndex(int start);

   int onRecord(String key, String bodyText, int entityId, int encoding, IntList2 valueList, IntList2 typeList, IntList2 valueOffsetList, String tagMask);

   int onCode(int index);
}
