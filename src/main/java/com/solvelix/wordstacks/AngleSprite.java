package com.solvelix.wordstacks;

class AngleSprite extends LightSource {
    float angle = 0f;

    public final AngleSprite load(JsonObject data) {
        super.self();
        angle = data.getFloat("ang", 0f);
        // Always drawn on layer 3, regardless of the data.
        layer = 3;
        return this;
    }

    // Keeps the current speed but aims the motion along the line from the target point, turned by angle.
    @Override
    public final void apply(float time, float offsetX, float offsetY) {
        // red/green hold the particle's position and blue/x its velocity; y/z hold the point.
        if ((blue != 0f) || (x != 0f)) {
            // Speed is the length of (blue, x): 3 and 4 give 5.
            float speed = (float) Math.sqrt((double) ((blue * blue) + (x * x)));
            // At the target the heading is undefined, so the velocity is left unchanged.
            if ((red != y) || (green != z)) {
                // atan2 takes x first, so 0 degrees points along +y. For example, dx 0, dy 1 and
                // angle 90 give blue = speed and x = 0.
                double heading = Math.atan2(red - y, green - z);
                heading *= (double) (Utils.RAD_TO_DEG);
                float degrees = (float) heading;
                degrees += angle;
                blue = ((float) Math.sin(Utils.DEG_TO_RAD * degrees)) * speed;
                x = ((float) Math.cos(degrees * Utils.DEG_TO_RAD)) * speed;
            }
        }
    }

}
