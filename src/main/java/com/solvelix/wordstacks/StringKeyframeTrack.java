package com.solvelix.wordstacks;

/**
 * Keyframe track that sets the binding of one text renderer to the string of
 * the latest key reached, holding it until the next key.
 */
class StringKeyframeTrack implements KeyframeTrack {
    /** Time of each key. */
    float[] keys;
    /** String of each key. */
    String[] values;
    /** Index of the text renderer this track controls. */
    int trackIndex;

    StringKeyframeTrack() {
        this.keys = Utils.EMPTY_FLOATS;
        this.values = Utils.EMPTY_STRINGS;
        this.trackIndex = 0;
    }

    @Override
    public final void paint(Skeleton context, float sampleTime, DrawState state) {
        // Not used by string tracks.
    }

    /** Applies the string of the latest key at or before pos. */
    @Override
    public final void paintBounds(Skeleton context, float sampleTime, float pos, float scale, DrawState state, boolean includeInput) {
        // At least one key must exist. Before the first key's time, the binding is left untouched.
        if (pos < this.keys[0]) {
            return;
        }
        // When includeInput is true, the binding is never changed.
        if (includeInput) {
            return;
        }

        int keyStart = 0;
        // At or past the last key, keyStart equals the key count, so the last value applies. With
        // keys 0, 1, 2 and pos 5, index 2 is used.
        if (pos >= this.keys[Utils.arrayLength(this.keys) - 1]) {
            keyStart = Utils.arrayLength(this.keys);
        } else {
            keyStart = SearchUtil.binarySearch(this.keys, pos, 1);
        }
        // Subtracting one selects the key at or before pos, so key times must be ascending.
        int keyIndex = keyStart - 1;

        // Hold: apply the value at or before pos without interpolating.
        String value = this.values[keyIndex];

        // An empty value clears the renderer's binding.
        final TextRenderer[] array = context.textRenderers;
        final int index = this.trackIndex;
        if (value.length() == 0) {
            array[index].setBinding(null);
        } else {
            array[index].setBinding(context.resolveBinding(index, value));
        }
    }

    @Override
    public final void release(final DrawState drawState) {
    }

    /** Allocates storage for the given number of keys. */
    public final StringKeyframeTrack allocate(int numKeys) {
        // Keys start at time 0 and values start empty. setKey must fill them in ascending time
        // order for the search to work.
        this.keys = new float[numKeys];
        this.values = Utils.newEmptyStrings(numKeys);
        return this;
    }

    /** Returns the number of keys. */
    public final int length() {
        return Utils.arrayLength(this.keys);
    }

    /** Sets the time and string of one key. */
    public final void setKey(int index, float time, String value) {
        this.keys[index] = time;
        this.values[index] = value;
    }
}
