package com.solvelix.wordstacks;

class StringKeyTree extends StringTreeMap3 {
  @Override
  public final int compareKeys(String a, String b) {
    // Natural String ordering, which is case-sensitive and compares UTF-16 code units.
    return a.compareTo(b);
  }

  StringKeyTree() {
  }

  public final StringKeyTree enablePooling() {
    super.withPooling();
    return this;
  }
}
