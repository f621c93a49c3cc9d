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

  /**
   * The level editor's open calls (LevelManager's debug load, PuzzleLevel's startLevel): the editor
   * is not in this build, so they throw as the members above do.
   */
  public final StringAppender load(String path)
  {
    throw null;
  }

  public final StringAppender navigate(String path)
  {
    throw null;
  }
}
