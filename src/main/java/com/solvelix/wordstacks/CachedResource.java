/*
 * Represents one named resource that is either found on disk or fetched over HTTP, then serves
 * bitmaps, images and text from its resolved path. Callers that ask before it is loaded are parked
 * in per-kind callback lists or pending flags. onLoaded releases one pending action. Each listener
 * method relays results under this resource's name and then drops its list, so each callback fires
 * once. Groups waiting on the resource are told through onResourceDone.
 */
package com.solvelix.wordstacks;

class CachedResource implements ResultListener, SelectionListener, LoadListener, ValueListener, RequestSender {
    boolean loaded = false;
    boolean hasLocalPath = false;
    String name = "";
    boolean hasCachedData = false;
    boolean failed = false;
    boolean requesting = false;
    LoadListenerArray loadCallbacks = null;
    boolean queued = false;
    RequestSenderList drawCallbacks = null;
    boolean pendingSized = false;
    int pendingWidth = 0;
    int pendingHeight = 0;
    boolean hasError = false;
    ResourceGroupList groupCallbacks = null;
    boolean pendingValue = false;
    ValueListenerList valueCallbacks = null;
    boolean pendingSelection = false;
    DataRequest request = null;
    SelectionListenerList textCallbacks = null;

    public final CachedResource setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Returns true only when an HTTP request was started. A file found locally marks the resource
     * loaded at once and returns false, as does a call made while already requesting or loaded.
     */
    public final boolean startRequest() {
        if (!requesting && !loaded) {
            hasError = false;
            failed = false;
            boolean canRead = true;
            // With external use on in debug mode, the cache copy wins over the bundled one.
            // Otherwise the bundled copy wins, and finding a cache copy instead turns
            // ResourceManager.useExternal on for later lookups.
            if (ResourceManager.debugMode && ResourceManager.useExternal) {
                if (Browser.fileExists(ResourceManager.cachePath(name))) {
                    hasCachedData = canRead;
                    onLoaded();
                    return false;
                } else if (Browser.fileExists(ResourceManager.internalPath(name))) {
                    onLoaded();
                    return false;
                }
            } else {
                if (Browser.fileExists(ResourceManager.internalPath(name))) {
                    onLoaded();
                    return false;
                } else if (ResourceManager.debugMode && Browser.fileExists(ResourceManager.cachePath(name))) {
                    ResourceManager.useExternal = canRead;
                    hasCachedData = canRead;
                    onLoaded();
                    return false;
                }
            }
            requesting = canRead;
            String url = ResourceManager.baseUrl + name;
            request = new DataRequest().openChained("GET", url, name, ResourceManager.useExternal, this);
            request.send();
            return canRead;
        }
        return false;
    }

    @Override
    public final void onResult(DataRequest result) {
        // Clearing requesting lets startRequest try again after a failed status, since loaded
        // stays false.
        request = null;
        requesting = false;
        if (result.getStatus() == 200) {
            hasCachedData = result.isReady();
            ResourceManager.removeActive(this);
            onLoaded();
        } else {
            // Any status other than 200 marks the resource as errored, which
            // ResourceGroup.isLoaded(true) counts as finished.
            ResourceManager.markDirty(this);
            hasError = true;
        }
    }

    public final String getPath() {
        // A local path takes precedence, then the cache copy, then the bundled one.
        if (hasLocalPath) {
            return name;
        } else if (hasCachedData) {
            return ResourceManager.cachePath(name);
        } else {
            return ResourceManager.internalPath(name);
        }
    }

    public final ResourceLoader getBitmap() {
        String path = getPath();
        // Both getters return null until loaded is set.
        if (loaded) {
            return Loaders.get(path);
        }
        return null;
    }

    // Delivers the sized image now if loaded, otherwise once the resource has been fetched.
    public final int loadSized(int width, int height, RequestSender callback) {
        // An idle resource is handed to ResourceManager.enqueue, and the callback is not kept
        // here.
        if (!loaded && !failed && !requesting) {
            ResourceManager.enqueue(this, null, callback);
            return 0;
        }
        if (drawCallbacks == null) {
            drawCallbacks = new RequestSenderList().self();
        }
        drawCallbacks.add(callback);
        if (loaded) {
            TaskStarter.startTask(getPath(), width, height, this);
        } else {
            // Only one pending size is held: a later call overwrites width and height, and send
            // passes the single resulting image to every queued callback.
            pendingSized = true;
            pendingWidth = width;
            pendingHeight = height;
        }
        return 0;
    }

    public final SpriteSheet getImage(int width, int height) {
        String path = getPath();
        SpriteSheet result;
        if (loaded) {
            result = RenderState.loadFont(path, width, height);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public final void onValue(String text, String path) {
        if (valueCallbacks != null) {
            int n = valueCallbacks.size();
            for (int i = 0; i < n; i++) {
                ValueListener cb2 = valueCallbacks.get(i);
                if (cb2 != null) {
                    cb2.onValue(text, name);
                }
            }
            valueCallbacks = null;
        }
    }

    @Override
    public final void send(SpriteSheet image, String path, Pollable2 callback) {
        if (drawCallbacks != null) {
            int n = drawCallbacks.size();
            for (int i = 0; i < n; i++) {
                RequestSender cb = drawCallbacks.get(i);
                if (cb != null) {
                    // Callbacks receive this resource's name rather than the path the loader
                    // reported.
                    cb.send(image, name, null);
                }
            }
            drawCallbacks = null;
        }
    }

    @Override
    public final void onLoaded(ResourceLoader bitmap, String data) {
        if (loadCallbacks != null) {
            int n = loadCallbacks.size();
            for (int i = 0; i < n; i++) {
                LoadListener cb2 = loadCallbacks.get(i);
                if (cb2 != null) {
                    cb2.onLoaded(bitmap, name);
                }
            }
            loadCallbacks = null;
        }
    }

    @Override
    public final void onSelected(ActionChain text, String data) {
        if (textCallbacks != null) {
            int n = textCallbacks.size();
            for (int i = 0; i < n; i++) {
                SelectionListener cb2 = textCallbacks.get(i);
                if (cb2 != null) {
                    cb2.onSelected(text, name);
                }
            }
            textCallbacks = null;
        }
    }

    public final int onLoaded() {
        // Groups are notified before loaded is set, and each one decrements its pendingCount.
        if (groupCallbacks != null) {
            int n = groupCallbacks.size();
            for (int i = 0; i < n; i++) {
                groupCallbacks.get(i).onResourceDone(this);
            }
            groupCallbacks = null;
        }
        loaded = true;
        String path = getPath();
        // At most one pending action runs per call, in the order value, sized, queued, selection;
        // flags further down stay set.
        if (pendingValue) {
            pendingValue = false;
            String localized = SessionState.getEncodedText(path);
            onValue(localized, path);
        } else if (pendingSized) {
            pendingSized = false;
            TaskStarter.startTask(path, pendingWidth, pendingHeight, this);
        } else if (queued) {
            queued = false;
            Loaders.load(path, this);
        } else if (pendingSelection) {
            pendingSelection = false;
            Loaders.select(path, this);
        }
        return 0;
    }
}
