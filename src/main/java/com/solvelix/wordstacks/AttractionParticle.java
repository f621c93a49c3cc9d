package com.solvelix.wordstacks;

class AttractionParticle extends LightSource
{
    public final AttractionParticle readFrom(JsonObject json) {
        super.self();
        // Strength of the pull; it defaults to 0 when the key is absent.
        this.a = json.getFloat("a", 0.0f);
        this.layer = 2;
        return this;
    }
    @Override
    public final void apply(float delta, float scaleX, float scaleY) {
        // At the target there is no direction to pull in, and returning here keeps distance from
        // being zero in the division.
        // red/green hold the particle's position and blue/x its velocity; y/z hold the point.
        if (red == y && green == z) {
            return;
        }
        float dx = red - y;
        float dy = green - z;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float factor = this.a / distance;
        blue += -dx * factor * scaleX * delta;
        x += -dy * factor * scaleY * delta;
    }

    float a = 0.0f;
}
