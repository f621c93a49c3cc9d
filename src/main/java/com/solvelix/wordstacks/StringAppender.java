package com.solvelix.wordstacks;

class StringAppender
{
  public final StringAppender append(String a)
  {
    throw null;
  }

  public final StringAppender reportError(String path)
  {
    throw null;
  }
}
