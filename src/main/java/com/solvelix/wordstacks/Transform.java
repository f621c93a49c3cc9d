/*
 * Holds a rotation, a WidgetList and negX, which setNegX stores negated.
 */
package com.solvelix.wordstacks;

class Transform
{
  float negX = 0.0f;

  WidgetList matrix = new WidgetList().init();

  float rotation = 0.0f;

  public final Transform setNegX(float s)
  {
    negX = -s;
    return this;
  }
}
