package com.solvelix.wordstacks;

class StringAppender
{
  public final StringAppender append(String a)
  {
    throw null;
  }
}
