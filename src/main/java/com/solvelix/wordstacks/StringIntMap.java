/*
 * A StringTreeMap3 ordered by String.compareTo, which compares UTF-16 code units; init turns on
 * pooling through withPooling.
 */
package com.solvelix.wordstacks;

class StringIntMap extends StringTreeMap3 {
  @Override
  public final int compareKeys(String a, String b) {
    return a.compareTo(b);
  }

  StringIntMap() {
  }

  public final StringIntMap init() {
    super.withPooling();
    return this;
  }
}
