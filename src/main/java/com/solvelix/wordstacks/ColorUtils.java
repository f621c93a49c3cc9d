/*
 * Converts between packed 0xRRGGBB integers and float channels in 0..255, then multiplies or
 * linearly blends colours channel by channel.
 */
package com.solvelix.wordstacks;

class ColorUtils {
   public static float getRed(int rgb) {
      return (float)(rgb >> 16 & 255);
   }

   public static float getGreen(int rgb) {
      return (float)(rgb >> 8 & 255);
   }

   public static float getBlue(int rgb) {
      return (float)(rgb & 255);
   }

   public static int fromRgbFloats(float r, float g, float b) {
      // The (int) casts truncate, so channels are expected in 0..255; 127.9 becomes 127.
      return (int)r << 16 | (int)g << 8 | (int)b;
   }

   public static float[] toFloatRgb(int rgb) {
      return new float[] {getRed(rgb), getGreen(rgb), getBlue(rgb)};
   }

   public static int toRgbInt(float[] rgb) {
      return (int)rgb[0] << 16 | (int)rgb[1] << 8 | (int)rgb[2];
   }

   public static float[] multiplyColors(float[] a, float[] b) {
      // 255 acts as 1, so 200 times 255 stays 200 and 255 times 128 gives 128.
      return new float[] {a[0] * b[0] / 255.0F, a[1] * b[1] / 255.0F, a[2] * b[2] / 255.0F};
   }

   public static float[] lerpColors(float[] from, float[] to, float t) {
      // t is clamped to 0..1, so the result never overshoots either colour.
      if(t < 0.0F) {
         t = 0.0F;
      }

      if(t > 1.0F) {
         t = 1.0F;
      }

      float dr = to[0] - from[0];
      float dg = to[1] - from[1];
      float db = to[2] - from[2];
      return new float[] {from[0] + dr * t, from[1] + dg * t, from[2] + db * t};
   }

   public static int blendColors(int startColor, int endColor, float amount) {
      // Equal colours return unchanged, which skips float rounding. Blending black to white at 0.5
      // gives 127.5 per channel, which truncates to 0x7F7F7F.
      if(startColor == endColor) {
         return startColor;
      } else {
         float[] start = toFloatRgb(startColor);
         float[] end = toFloatRgb(endColor);
         float[] result = lerpColors(start, end, amount);
         return toRgbInt(result);
      }
   }
}
