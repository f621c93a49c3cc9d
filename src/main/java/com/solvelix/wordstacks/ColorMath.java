/*
 * Converts colours between a packed 0xRRGGBB int and a float[3] of 0–255 channels, and blends or
 * multiplies them per channel; lerpRgb unpacks both ends, interpolates, then repacks.
 */
package com.solvelix.wordstacks;

class ColorMath {
    public static int packRgb(float[] rgb)
    {
        // The casts truncate toward zero, so a channel of 127.9 packs as 127.
        return (int)rgb[0] << 16 | (int)rgb[1] << 8 | (int)rgb[2];
    }

    public static float[] unpackRgb(int rgb)
    {
        return new float[]{redOf(rgb), greenOf(rgb), blueOf(rgb)};
    }

    public static float[] lerpVectors(float[] from, float[] to, float t)
    {
        // t is clamped to [0, 1], so a blend never overshoots either end; for example t = 0.5 from
        // 0 to 200 gives 100.
        if (t < 0.0f)
            t = 0.0f;

        if (t > 1.0f)
            t = 1.0f;

        float dx = to[0] - from[0];
        float dy = to[1] - from[1];
        float dz = to[2] - from[2];
        return new float[]{from[0] + dx * t, from[1] + dy * t, from[2] + dz * t};
    }

    public static int lerpRgb(int from, int to, float t)
    {
        if (from == to)
            return from;

        return packRgb(lerpVectors(unpackRgb(from), unpackRgb(to), t));
    }

    public static float[] multiplyRgb(float[] a, float[] b)
    {
        // Dividing by 255 keeps each product in 0–255: 255 * 128 / 255 = 128.
        return new float[]{a[0] * b[0] / 255.0f, a[1] * b[1] / 255.0f, a[2] * b[2] / 255.0f};
    }

    public static float blueOf(int rgb)
    {
        return (rgb & 0xFF);
    }

    public static int packRgbFloats(float r, float g, float b)
    {
        return (int)r << 16 | (int)g << 8 | (int)b;
    }

    public static float greenOf(int rgb)
    {
        return (rgb >> 8) & 0xFF;
    }

    public static float redOf(int rgb)
    {
        return (rgb >> 16) & 0xFF;
    }
}
