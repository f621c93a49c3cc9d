/*
 * Loads one skeleton and its atlas through a state field: 0 initial, 2 reading the binary file, 3
 * reading the JSON file, 4 loaded, 1 failed. loadSkeleton creates the atlas and enters state 2.
 * onDone receives each file read and falls back from binary to JSON, and loadBinary or loadJson
 * then move to 4 or 1. Sound preload requests made before state 4 are stacked in loadQueue and
 * replayed on reaching it. setDataName sets the static path prefixes and must run before loading.
 */
package com.solvelix.wordstacks;

class SkeletonResource implements DoneListener {
    static String dataName;
    static String dataBase;
    static SkeletonBinary binaryLoader;
    static SkeletonJson jsonLoader;
    String skeletonName;
    boolean premultiplied;
    TextureAtlas atlas;
    int state;
    TextureRequestStack loadQueue;
    SkeletonData skeleton;

    public SkeletonResource() {
        this.skeletonName = "";
        this.premultiplied = false;
        this.atlas = null;
        this.state = 0;
        this.loadQueue = new TextureRequestStack().self();
        this.skeleton = null;
    }

    /**
     * Sets the data name shared by all instances and the base path prefix that setState uses to
     * build skeleton file paths.
     */
    public static int setDataName(String value) {
        dataName = value;
        dataBase = "monkey://data/" + value;
        return 0;
    }

    /**
     * Before state 4 the request is stacked for replay, unless loading already failed (state 1).
     * Once loaded, it collects the skeleton's events against eventCounts. Events named starting
     * with sound are preloaded by their own name, and those starting with charSound get prefix
     * added in front.
     */
    public final int playEventSounds(SortedStringLookup eventCounts, String prefix, boolean loop) {
        if (this.state != 4) {
            if (state != 1) {
                this.loadQueue.push(new TextureRequest().setup(eventCounts, prefix, loop));
            }
            return 0;
        } else if (this.skeleton == null) {
            return 0;
        } else {
            if (this.skeleton.events.length == 0) {
                return 0;
            }
            EventRefList skeletonEvents = new EventRefList().self();
            this.skeleton.collectEvents(skeletonEvents, eventCounts);
            EventRefIterator it = skeletonEvents.snapshot();
            while (it.hasNext()) {
                EventRef event = it.next();
                if (event.event.name.startsWith("sound")) {
                    SoundManager.preloadSound(event.name, event.count, loop);
                } else if (event.event.name.startsWith("charSound")) {
                    SoundManager.preloadSound(prefix + event.name, event.count, loop);
                }
            }
            return 0;
        }
    }

    /**
     * Setting the current state again does nothing, so each transition's side effects run once.
     * Entering 4 replays the queued requests, and entering 2 or 3 requests the binary or JSON file
     * with this as the DoneListener.
     */
    public final int setState(int value) {
        if (this.state == value) {
            return 0;
        }
        this.state = value;
        if (this.state == 4) {
            while (!this.loadQueue.isEmpty()) {
                TextureRequest request = this.loadQueue.pop();
                playEventSounds(request.texture, request.name, request.loaded);
            }
        } else if (this.state == 1) {
            // Failure clears atlas and skeleton, so getAtlas and getSkeletonData return null
            // afterwards.
            this.atlas = null;
            this.skeleton = null;
        } else if (this.state == 2) {
            DataBuffer.writeTo(dataBase + this.skeletonName + "/skeleton.skel", this);
        } else if (this.state == 3) {
            DataBuffer.writeTo(dataBase + this.skeletonName + "/skeleton.json", this);
        }
        return 0;
    }

    /**
     * Loads the sprite sheet and creates the atlas under data name plus skeleton name, then enters
     * state 2 to read the binary file.
     */
    public final SkeletonResource loadSkeleton(String name, boolean premultiplied) {
        this.skeletonName = name;
        this.premultiplied = !premultiplied;
        AssetLoader.loadSheet("spritesheet/", this.skeletonName + ".json", dataName + this.skeletonName + "/", premultiplied, true);
        this.atlas = AttachmentLoaderFactory.instance.createLoader(dataName + this.skeletonName + "/", LoaderOptions.DEFAULT);
        setState(2);
        return this;
    }

    public final boolean isFailed() {
        return this.state == 1 ? true : false;
    }

    /**
     * True for failure (1) as well as success (4), so also check isFailed.
     */
    public final boolean isLoaded() {
        if (this.state == 4 || this.state == 1) {
            return true;
        }
        return false;
    }

    public final TextureAtlas getAtlas() {
        return this.atlas;
    }

    public final SkeletonData getSkeletonData() {
        return this.skeleton;
    }

    public final boolean isLoadingFile() {
        if (this.state == 2 || this.state == 3) {
            return true;
        }
        return false;
    }

    /**
     * The shared binaryLoader is reconfigured with this atlas before each read. A null skeleton
     * sets state 1; otherwise state 4 replays any queued requests.
     */
    public final int loadBinary(DataBuffer data) {
        this.atlas.beginLoad();
        binaryLoader.configure(this.atlas, LoaderOptions.DEFAULT);
        this.skeleton = binaryLoader.read(data, this.skeletonName);
        this.atlas.endLoad();
        if (this.skeleton != null) {
            setState(4);
        } else {
            setState(1);
        }
        return 0;
    }

    /**
     * Same as loadBinary but uses the shared JSON loader. onDone calls it when the binary read
     * returned no data.
     */
    public final int loadJson(DataBuffer data) {
        this.atlas.beginLoad();
        jsonLoader.configure(this.atlas, LoaderOptions.DEFAULT);
        this.skeleton = jsonLoader.read(data, this.skeletonName);
        this.atlas.endLoad();
        if (this.skeleton != null) {
            setState(4);
        } else {
            setState(1);
        }
        return 0;
    }

    // Tries the binary skeleton first and falls back to the JSON one if it could not be loaded.
    @Override
    public final void onDone(DataBuffer buffer, String path) {
        // Reads that arrive in any other state are ignored.
        if (this.state == 2) {
            if (buffer != null) {
                loadBinary(buffer);
            } else {
                setState(3);
            }
        } else if (this.state == 3) {
            if (buffer != null) {
                loadJson(buffer);
            } else {
                setState(1);
            }
        }
    }

}
