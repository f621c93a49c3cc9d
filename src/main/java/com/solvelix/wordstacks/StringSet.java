/*
 * String list that uses exact, case-sensitive compareTo equality and is filled from and exported
 * to JsonArray2 in list order.
 */
package com.solvelix.wordstacks;

class StringSet extends StringList2
{
  public final StringSet reset()
  {
    super.self();
    return this;
  }

  public final void addAll(JsonArray2 arr)
  {
    // A null array adds nothing; each element is read with getString and an empty-string default.
    if (arr != null)
    {
      int len = arr.size();
      for (int i = 0; i < len; i++)
      {
        String item = arr.getString(i, "");
        add(item);
      }
    }
  }

  @Override
  public final boolean matches(String a, String b)
  {
    return a.compareTo(b) == 0;
  }

  @Override
  public final JsonArray2 toJsonArray()
  {
    JsonArray2 arr = new JsonArray2().reset();
    int i = 0;
    while (i < this.size)
    {
      String item = this.items[i];
      arr.addString(item);
      i++;
    }
    return arr;
  }
}
