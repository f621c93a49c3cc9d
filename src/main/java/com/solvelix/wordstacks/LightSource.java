/*
 * Base for positioned, coloured effects that act on a point through apply, with a factory that
 * builds the concrete kind from JSON configuration.
 */
package com.solvelix.wordstacks;

abstract class LightSource {
    int layer = 0;
    boolean enabled = true;
    float red = 0.0f;
    float green = 0.0f;
    float blue = 0.0f;
    float x = 0.0f;
    float y = 0.0f;
    float z = 0.0f;

    public abstract void apply(float px, float py, float pz);

    /**
     * The config's type field selects the subclass: constant, point or angular. Any other or
     * missing type yields null, so callers must handle a null result.
     */
    public static LightSource createFromConfig(JsonObject config) {

        String type = config.getString("type", "");
        LightSource result;

        if (type.compareTo("constant") == 0) {
            result = (new DriftMover()).loadFrom(config);
        } else if (type.compareTo("point") == 0) {
            result = (new AttractionParticle()).readFrom(config);
        } else if (type.compareTo("angular") == 0) {
            result = (LightSource) (new AngleSprite()).load(config);
        } else {
            result = (LightSource) null;
        }

        return result;
    }

    public final LightSource self() {
        return this;
    }
}
