/*
 * A ScriptValue of kind 9 that holds a JsonToken and describes itself as "Non Data".
 */
package com.solvelix.wordstacks;

class NonDataElement extends ScriptValue {
  JsonToken data = null;

  @Override
  public final String describe() {
    return "Non Data";
  }

  public final NonDataElement setData(JsonToken data) {
    super.self();
    this.kind = 9;
    this.data = data;
    return this;
  }
}
