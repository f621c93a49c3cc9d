/*
 * Fluent builder that collects a name and a set of key-value settings into one JsonObject, then
 * hands itself to ServiceHub.submitRequest on commit. Every put method writes into that same
 * object and returns the builder for chaining. getData returns the live object, not a snapshot.
 */
package com.solvelix.wordstacks;

class ConfigBuilder {

    public final ConfigBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public final String getName() {
        return this.name;
    }

    public final ConfigBuilder putInt(String key, int val) {
        data.putInt(key, val);
        return this;
    }

    public final ConfigBuilder putBool(String key, boolean val) {
        data.putBoolean(key, val);
        return this;
    }

    public final ConfigBuilder putString(String key, String val) {
        data.putString(key, val);
        return this;
    }

    public final ConfigBuilder putObject(String key, JsonObject val) {
        data.put(key, val);
        return this;
    }

    public final ConfigBuilder putValue(String key, TextWritable val) {
        data.put(key, val);
        return this;
    }

    public final JsonObject getData() {
        return this.data;
    }


    /**
     * Submits the whole builder, name included, and always returns 0.
     */
    public final int commit() {
        ServiceHub.submitRequest(this);
        return 0;
    }

    /**
     * Starts with an empty name and a freshly reset JsonObject, so puts can be made straight after
     * construction.
     */
    ConfigBuilder()
    {

        JsonObject data = new JsonObject();
        data.reset();
        ConfigBuilder.this.data = data;
    }

    String name = "";
    JsonObject data;
}
