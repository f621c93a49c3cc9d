/*
 * Holds a particle effect's configuration: a list of named emitters, a particle cap and a
 * randomized skip-forward time. load either parses JSON text at once or requests the file, and
 * onDone later parses the returned buffer or marks failure when no buffer arrives. parseConfig
 * creates every emitter first and only then calls resolveEmitters on each one, so that second pass
 * sees the complete list. Callers poll isLoaded and hasFailed, because a load from a path finishes
 * later.
 */
package com.solvelix.wordstacks;

class ParticleEffect implements DoneListener {

    ElementList particles;
    int maxParticles;
    boolean loaded;
    boolean failed;
    /**
     * Together with skipForwardSpread, read only by getSkipForward; both default to 0 when the
     * config omits them.
     */
    float skipForwardBase;
    float skipForwardSpread;

    ParticleEffect() {
        ElementList list = new ElementList();
        list.self();
        this.particles = list;
        this.maxParticles = 0;
        this.skipForwardBase = 0.0f;
        this.skipForwardSpread = 0.0f;
        this.loaded = false;
        this.failed = false;
    }

    @Override
    public final void onDone(DataBuffer buffer, String url) {
        if (buffer != null) {
            this.parseConfig(buffer.readString(0, buffer.capacity(), "utf8"));
        } else {
            this.markFailed();
        }
    }

    public final ParticleEffect load(String path, String jsonText) {
        // Empty text means loading from path. That load completes later through onDone, so
        // isLoaded stays false until then.
        if (jsonText.compareTo("") != 0) {
            this.parseConfig(jsonText);
        } else {
            this.loadData(path);
        }
        return this;
    }

    public final boolean hasFailed() {
        return this.failed;
    }

    /**
     * Linear scan in insertion order. With duplicate names the first emitter wins, and null is
     * returned when nothing matches.
     */
    public final ParticleEmitter findEmitter(String name) {
        ParticleEmitterIterator iterator = this.particles.toList();
        while (iterator.hasNext()) {
            ParticleEmitter emitter = iterator.next();
            if (emitter.getName().compareTo(name) == 0) {
                return emitter;
            }
        }
        return null;
    }

    public final int loadData(String path) {
        // The path is resolved under the data root, and this object receives the result through
        // onDone.
        DataBuffer.writeTo("monkey://data/" + path, this);
        return 0;
    }

    public final int parseConfig(String jsonText) {
        JsonObject json = new JsonObject();
        json.parse(jsonText);
        json.getString("testImage", "");
        // maxParticles defaults to 100 when the config does not set it.
        this.maxParticles = json.getInt("maxParticles", 100);
        this.skipForwardBase = json.getFloat("skipForwardBase", 0.0f);
        this.skipForwardSpread = json.getFloat("skipForwardSpread", 0.0f);
        JsonArray2 emitters = json.getArray("emitters");
        if (emitters != null) {
            int count = emitters.size();
            // Null entries in the emitters array are skipped, so the emitter count can be lower
            // than the array size.
            for (int i = 0; i < count; i++) {
                JsonObject emitter = emitters.getNumber(i);
                if (emitter != null) {
                    ElementList list = this.particles;
                    ParticleEmitter particleemitter = new ParticleEmitter();
                    particleemitter.loadFrom(this, emitter);
                    list.add(particleemitter);
                }
            }
        }
        ParticleEmitterIterator iterator = this.particles.toList();
        while (iterator.hasNext()) {
            iterator.next().resolveEmitters();
        }
        this.loaded = true;
        return 0;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final int getMaxParticles() {
        return this.maxParticles;
    }

    public final int markFailed() {
        // Clears loaded along with setting failed, so the two flags are never both true after a
        // failure.
        this.loaded = false;
        this.failed = true;
        return 0;
    }

    /**
     * Returns the base plus a uniform offset in [-spread/2, spread/2), clamped at 0. With base 1
     * and spread 4, 1 + [0, 4) - 2 gives [-1, 3), which clamps to [0, 3).
     */
    public final float getSkipForward() {
        float skip = this.skipForwardBase;
        if (this.skipForwardSpread > 0.0f) {
            skip += RandomUtil.randomUpTo(this.skipForwardSpread) - this.skipForwardSpread * 0.5f;
        }
        if (skip < 0.0f) {
            skip = 0.0f;
        }
        return skip;
    }

}
