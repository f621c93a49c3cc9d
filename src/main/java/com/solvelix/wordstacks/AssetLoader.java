/*
 * Loads and caches single textures and sprite-sheet atlases, and limits how many image loads run
 * at once. Single images are cached in regionCache by normalized path, and sheets are cached in
 * frameCache by pack root plus sheet prefix. Loads waiting for a slot sit in one of two queues,
 * chosen by the texture's remote flag. onLoadStart and onLoadEnd keep the counters that
 * isLoadAllowed and tryAcquire read, and flushAll starts queued loads while those checks allow it.
 * initialize must run before any other call, because every cache, queue and pool starts as null.
 */
package com.solvelix.wordstacks;

class AssetLoader {
    /**
     * Looked up by path after prefix stripping and .png defaulting; within this class, entries are
     * added only by cacheRegion.
     */
    static TextureMap regionCache = null;
    static TextureMap frameCache = null;
    static ObjectRingBuffer plainQueue = null;
    static ObjectRingBuffer flaggedQueue = null;
    static ObjectPool3 texturePool = null;
    /**
     * Remote loads in flight, compared against maxActive, a slot cap that tryAcquire raises and
     * onLoadEnd lowers.
     */
    static int activeCount = 0;
    static int maxActive = 0;
    /**
     * Holds the Browser.getCount() value from when the latest remote load started, or 0 when none
     * is pending; tryAcquire only raises the cap while this is nonzero.
     */
    static int lastTime = 0;
    /**
     * Counts local (non-remote) loads in flight; isLoadAllowed caps it with idleLimit.
     */
    static int idleCount = 0;
    static int idleLimit = 0;
    /**
     * Must be set through setPathPrefix before any load or exists call, since a null prefix
     * throws on length().
     */
    static String pathPrefix;
    /**
     * When true, flushAll releases and empties every pooled texture.
     */
    static boolean disposePool;

    /**
     * Stores the key exactly as given, with no prefix stripping and no .png suffix, so it has to
     * match the normalized key that load and exists look up.
     */
    public static int cacheRegion(String path, Texture texture) {
        regionCache.put(path, texture);
        return 0;
    }

    public static Texture loadSheet(String packRoot, String sheetPrefix, String atlasFile,
                                       boolean reload, boolean flipY) {
        // The whole sheet is cached under this key; for example, packRoot "packs/" and sheetPrefix
        // "letters" give "packs/letters".
        String cacheKey = packRoot + sheetPrefix;
        // atlasFile is stripped of pathPrefix the same way load strips paths, and the stripped
        // name is passed to every frame's PageRegion.
        if (pathPrefix.length() != 0 && atlasFile.startsWith(pathPrefix)) {
            atlasFile = Utils.substringFrom(atlasFile, pathPrefix.length());
        }

        // A cache hit returns at once, so reload has no effect on a sheet that is already cached.
        Texture cached = frameCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        // An empty string means no atlas JSON exists for the key; the method then returns null and
        // caches nothing, so a later call tries again.
        String jsonText = SessionState.getEncodedText(cacheKey);
        String imageOverride = "";
        Texture sheet = null;
        if (jsonText.compareTo("") != 0) {
            JsonObject root = new JsonObject();
            root.parse(jsonText);
            JsonObject meta = root.getObject("meta");
            // scale stays 0 when the JSON has no meta object, but it defaults to 1.0 when meta
            // exists without a scale entry.
            float scale = 0.0f;
            if (meta != null) {
                scale = Float.parseFloat(meta.getString("scale", "1.0").trim());
                imageOverride = meta.getString("image", "");
            }

            sheet = new Texture();
            // The image path is packRoot followed by meta.image; with no image entry, it is
            // packRoot alone.
            sheet.load(packRoot + imageOverride, reload, Utils.pick(flipY, 1, 0), true);

            JsonArray2 frames = root.getArray("frames");
            if (frames != null) {
                int count = frames.size();
                // Null frame entries are skipped; each other entry becomes a PageRegion built
                // against this sheet, this scale and the stripped atlasFile.
                for (int i = 0; i < count; i++) {
                    JsonObject node = frames.getNumber(i);
                    if (node != null) {
                        new PageRegion().loadFromJson(node, sheet, scale, atlasFile);
                    }
                }
            }
        }

        if (sheet != null) {
            frameCache.put(cacheKey, sheet);
        }
        return sheet;
    }

    // Grants an extra slot once the last pooled load has been pending for 500 ms.
    public static int tryAcquire() {
        if (activeCount < maxActive) {
            return 1;
        }
        // With the cap reached, the cap grows only while a remote load is pending (lastTime
        // nonzero), and each grant raises maxActive by one, for example from 2 to 3.
        if (lastTime != 0) {
            if (Browser.getCount() - lastTime >= 500) {
                maxActive++;
                return 1;
            }
            return 0;
        }
        return 0;
    }

    public static int queueRelease(Texture texture) {
        if (texture.remote) {
            flaggedQueue.push(texture);
        } else {
            plainQueue.push(texture);
        }
        return 0;
    }

    public static int isLoadAllowed(Texture texture) {
        // Remote textures use the growable remote cap, while null or local textures use the fixed
        // idleLimit.
        if (texture != null && texture.remote) {
            return tryAcquire();
        }
        if (idleCount < idleLimit) {
            return 1;
        }
        return 0;
    }

    public static int onLoadStart(Texture texture) {
        if (texture.remote) {
            activeCount++;
            // Stamping the start time lets tryAcquire see how long the remote load has been
            // pending.
            lastTime = Browser.getCount();
        } else {
            idleCount++;
        }
        return 0;
    }

    public static int onLoadEnd(Texture texture) {
        if (texture.remote) {
            int resolved = --activeCount;
            // Clearing lastTime stops tryAcquire from raising the cap until another remote load
            // starts.
            lastTime = 0;
            int max = maxActive;
            // Lowers the cap by one when it is above 1 and at least two slots are free; for
            // example, maxActive 3 with 1 still active gives 3 - 1 = 2 > 1, so maxActive becomes
            // 2.
            if (max > 1 && max - resolved > 1) {
                maxActive = max - 1;
            }
        } else {
            idleCount--;
        }
        return 0;
    }

    public static int initialize() {
        // Runs ResourceManager.flush first, then builds new empty caches, queues and pool.
        ResourceManager.flush();

        TextureMap regions = new TextureMap();
        regions.init();
        regionCache = regions;

        TextureMap frames = new TextureMap();
        frames.init();
        frameCache = frames;

        ObjectRingBuffer plain = new ObjectRingBuffer();
        plain.asQueue();
        plainQueue = plain;

        ObjectRingBuffer flagged = new ObjectRingBuffer();
        flagged.asQueue();
        flaggedQueue = flagged;

        ObjectPool3 pool = new ObjectPool3();
        pool.self();
        texturePool = pool;

        return 0;
    }

    public static int disposeAll() {
        // The null check lets this run before initialize; each cached region texture is released.
        if (regionCache != null) {
            NodeStack2 it = regionCache.iterator();
            while (it.hasItems()) {
                it.pop().getValue().release();
            }
        }
        return 0;
    }

    public static int recycle(Texture texture) {
        texturePool.push(texture);
        return 0;
    }

    public static int getPendingCount() {
        // Counts local work only: queued plain loads plus local loads in flight, leaving out the
        // remote queue and activeCount.
        return plainQueue.size() + idleCount;
    }

    public static Texture load(String path, boolean reload, boolean flipY) {
        // A bare name gets a .png suffix, for example "tile" becomes "tile.png"; names with a dot,
        // http URLs and gp: paths are left as they are.
        if (path.indexOf(".") == -1 && !path.startsWith("http") && !path.startsWith("gp:")) {
            path = path + ".png";
        }

        // With pathPrefix "assets/", "assets/tile.png" becomes "tile.png" before the cache lookup.
        if (pathPrefix.length() != 0 && path.startsWith(pathPrefix)) {
            path = Utils.substringFrom(path, pathPrefix.length());
        }

        Texture cached = regionCache.get(path);
        if (cached != null) {
            return cached;
        }

        // On a cache miss, a new Texture is returned without being added to regionCache here.
        Texture texture = new Texture();
        texture.load(path, flipY, reload ? 1 : 0, false);
        return texture;
    }

    public static String getBasePath() {
        return pathPrefix;
    }

    /**
     * No .png suffix is added here, so pass the same name that load ends up caching.
     */
    public static boolean exists(String path) {
        String key = path;
        // Strips pathPrefix the same way load does before the lookup.
        if (pathPrefix.length() != 0 && path.startsWith(pathPrefix)) {
            key = Utils.substringFrom(path, pathPrefix.length());
        }
        return regionCache.get(key) != null;
    }

    public static boolean isFrameLoaded(String packRoot, String sheetPrefix) {
        Texture tex = frameCache.get(packRoot + sheetPrefix);
        // Returns true only when the sheet is cached and its state field equals 1; a missing sheet
        // gives false.
        return tex != null && tex.state == 1;
    }

    public static int refreshAll() {
        if (regionCache != null) {
            NodeStack2 it = regionCache.iterator();
            while (it.hasItems()) {
                it.pop().getValue().loadImage();
            }
        }
        return 0;
    }

    public static Texture loadImage(String path, boolean reload, boolean flipY) {
        Texture texture = load(path, reload, true);
        if (texture != null && flipY) {
            texture.lock();
        }
        return texture;
    }

    public static int removeFromPool(Texture texture) {
        texturePool.removeAll(texture);
        return 0;
    }

    public static int setPathPrefix(String prefix) {
        pathPrefix = prefix;
        return 0;
    }

    public static int flushAll() {
        // Queued loads start while slots are free. Passing null makes isLoadAllowed apply the local idle limit.
        while (isLoadAllowed(null) != 0 && !plainQueue.isEmpty()) {
            plainQueue.pop().requestLoad();
        }

        // Queued remote loads go through tryAcquire, which may raise maxActive once a remote load has
        // waited 500 ms.
        while (tryAcquire() != 0 && !flaggedQueue.isEmpty()) {
            flaggedQueue.pop().requestLoad();
        }

        if (disposePool) {
            while (!texturePool.isEmpty()) {
                texturePool.pop().release();
            }
        }
        return 0;
    }
}
