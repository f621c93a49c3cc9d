/*
 * Holds one scaled, offset draw rectangle and recycles it through a shared static stack. create
 * takes a pooled or new item and overwrites all eight fields, drawTo passes them to
 * Texture.drawRegionScaled with zero rotation, and release pushes the item back.
 */
package com.solvelix.wordstacks;

class RectPoolItem
{
  float positionX = 0.0F;
  float positionY = 0.0F;
  float scaleX = 0.0F;
  float scaleY = 0.0F;
  float width = 0.0F;
  float height = 0.0F;
  float offsetX = 0.0F;
  float offsetY = 0.0F;
  static RectPoolItemStack pool;

  public final int release()
  {
    // Fields are not cleared here; a later create overwrites all of them, but obtain alone returns
    // the old values.
    pool.add(this);

    return 0;
  }

  public static RectPoolItem obtain()
  {
    boolean isEmpty = pool.isEmpty();
    if (isEmpty)
    {
      RectPoolItem RectPoolItem3 = new RectPoolItem();
      return RectPoolItem3.self();
    }

    return pool.pop();
  }

  public final int drawTo(Texture batch)
  {
    Texture sb = batch;
    RectPoolItem r = this;
    float x = r.positionX;
    float y = r.positionY;
    // Width, height and offsets are truncated toward zero, so 12.9 becomes 12 and -0.7 becomes 0,
    // while position and scale stay float.
    int w = (int) r.width;
    int h = (int) r.height;

    int ox = (int) r.offsetX;
    int oy = (int) r.offsetY;

    float rotation = 0.0F;
    float sx = r.scaleX;
    float sy = r.scaleY;

    sb.drawRegionScaled(x, y, w, h, ox, oy, rotation, sx, sy);

    return 0;
  }

  public final int set(float x, float y, float sx, float sy, float w, float h, float ox, float oy)
  {
    RectPoolItem r = this;
    float a = x;
    r.positionX = a;

    float b = y;
    r.positionY = b;

    float c = sx;
    r.scaleX = c;

    float d = sy;
    r.scaleY = d;

    float e = w;
    r.width = e;

    float f = h;
    r.height = f;

    float g = ox;
    r.offsetX = g;

    float i = oy;
    r.offsetY = i;

    return 0;
  }

  public final RectPoolItem self()
  {
    return this;
  }

  public static RectPoolItem create(float x, float y, float sx, float sy, float w, float h, float ox, float oy)
  {
    RectPoolItem RectPoolItem = obtain();
    RectPoolItem obj = RectPoolItem;
    float a = x;
    float b = y;
    float c = sx;
    float d = sy;
    float e = w;
    float f = h;
    float g = ox;
    float i = oy;
    obj.set(a, b, c, d, e, f, g, i);
    return RectPoolItem;
  }
}
