/*
 * Loads one named file, first looking for a local copy in the internal or cache location and
 * otherwise sending a GET request for ResourceManager.basePath plus the name, whose answer comes
 * back through accept. When a copy is available, finishLoad marks the loader loaded and runs at
 * most one deferred follow-up, chosen by the needsLoad, pendingStart, pendingLoad and needsRefresh
 * flags in that priority. resolvedPath decides which location later readers use, so fromCache must
 * be settled before finishLoad runs. The requesting and loaded flags stop startRequest from
 * starting a second request while one is in flight or after success.
 */
package com.solvelix.wordstacks;

class RemoteFileLoader implements Callback, Listener2, LoadListener, WordCallback {
   boolean loaded = false;
   boolean useRawPath = false;
   String fileName = "";
   boolean fromCache = false;
   boolean queued = false;
   boolean requesting = false;
   ImageLoadHandler failListener = null;
   boolean pendingLoad = false;
   Listener2List callbacks = null;
   boolean pendingStart = false;
   int startX = 0;
   int startY = 0;
   boolean failed = false;
   LoadCompleteHandler successHook = null;
   boolean needsLoad = false;
   TextLoadHandler errorHook = null;
   boolean needsRefresh = false;
   DataRequest2 request = null;
   DataLoadHandler fallback = null;

   @Override
   public final void accept(DataRequest2 response) {
      this.request = null;
      this.requesting = false;
      if (response.getStatus() == 200) {
         this.fromCache = response.isExternal();
         ResourceManager.unload(this);
         this.finishLoad();
      } else {
         ResourceManager.addPending(this);
         this.failed = true;
      }
   }

   @Override
   public final void onResult(FieldSetter data, String path) {
      if (this.fallback != null) {
         this.fallback.invoke();
         throw null;
      }
   }

   @Override
   public final void onEvent(SpriteSheet spriteSheet, String path, Callback3 callback) {
      // Hands the sheet to each queued listener, skipping null entries and passing this loader's
      // fileName instead of the incoming path, then drops the list so each listener is notified
      // only once.
      if (this.callbacks != null) {
         int count = this.callbacks.count();

         for (int index = 0; index < count; index++) {
            Listener2 listener = this.callbacks.get(index);
            if (listener != null) {
               listener.onEvent(spriteSheet, this.fileName, null);
            }
         }

         this.callbacks = null;
      }
   }

   @Override
   public final void onLoaded(ResourceLoader image, String path) {
      if (this.failListener != null) {
         this.failListener.invoke();
         throw null;
      }
   }

   /**
    * Returns this so it can be chained; it must come before startRequest, because every URL and
    * lookup is built from fileName.
    */
   public final RemoteFileLoader setFileName(String name) {
      this.fileName = name;
      return this;
   }

   /**
    * Returns true only when a network request was actually submitted. False means a request is
    * already running, the file is already loaded, or a local copy was found and finishLoad has
    * already run.
    */
   public final boolean startRequest() {
      if (this.requesting || this.loaded) {
         return false;
      } else {
         this.failed = false;
         this.queued = false;
         // Use a local copy when one exists; the cached copy is checked first when external storage is preferred.
         if (ResourceManager.fromCache && ResourceManager.usesExternal) {
            if (Browser.fileExists(ResourceManager.cacheUrl(this.fileName))) {
               this.fromCache = true;
               this.finishLoad();
               return false;
            }

            if (Browser.fileExists(ResourceManager.internalUrl(this.fileName))) {
               this.finishLoad();
               return false;
            }
         } else {
            if (Browser.fileExists(ResourceManager.internalUrl(this.fileName))) {
               this.finishLoad();
               return false;
            }

            // The internal copy is missing but a cached one exists, so usesExternal is switched on
            // in ResourceManager and later startRequest calls take the cache-first branch.
            if (ResourceManager.fromCache && Browser.fileExists(ResourceManager.cacheUrl(this.fileName))) {
               ResourceManager.usesExternal = true;
               this.fromCache = true;
               this.finishLoad();
               return false;
            }
         }

         // Set before submit so callers see the request as in flight, and so a completion
         // delivered during submit can clear it again in accept.
         this.requesting = true;
         String url = ResourceManager.basePath + this.fileName;
         DataRequest2 newRequest = new DataRequest2();
         newRequest.open("GET", url, this.fileName, ResourceManager.usesExternal, this);
         this.request = newRequest;
         this.request.submit();
         return true;
      }
   }

   public final SpriteSheet createSheet(int margin, int padding) {
      return this.loaded ? RenderState.loadFont(this.resolvedPath(), margin, padding) : null;
   }

   /**
    * If loading has not started, the listener goes to ResourceManager.queueLoad and nothing else
    * happens. Otherwise it joins callbacks, and the task starts now if loaded, or later from
    * finishLoad with the stored coordinates; only the latest x and y are kept for a pending start.
    * The result is always 0.
    */
   public final int fetchSized(int x, int y, Listener2 listener) {
      if (!this.loaded && !this.queued && !this.requesting) {
         ResourceManager.queueLoad(this, null, listener);
         return 0;
      }

      if (this.callbacks == null) {
         Listener2List list = new Listener2List();
         list.self();
         this.callbacks = list;
      }

      this.callbacks.add(listener);
      if (this.loaded) {
         TaskLauncher.startTask(this.resolvedPath(), x, y, this);
      } else {
         this.pendingStart = true;
         this.startX = x;
         this.startY = y;
      }

      return 0;
   }

   /**
    * useRawPath overrides everything; otherwise fromCache picks between the cache URL and the
    * internal URL for the same fileName.
    */
   public final String resolvedPath() {
      if (this.useRawPath) {
         return this.fileName;
      } else {
         return this.fromCache ? ResourceManager.cacheUrl(this.fileName) : ResourceManager.internalUrl(this.fileName);
      }
   }

   public final ResourceLoader getHandle() {
      return this.loaded ? AudioFacade.loadConfig(this.resolvedPath()) : null;
   }

   /**
    * Only the first set flag in the order needsLoad, pendingStart, pendingLoad, needsRefresh is
    * handled and cleared per call; any other set flags stay set.
    */
   public final int finishLoad() {
      if (this.successHook != null) {
         this.successHook.invoke();
         throw null;
      }

      this.loaded = true;
      if (this.needsLoad) {
         this.needsLoad = false;
         this.notifyLoaded(SessionState.getEncodedText(this.resolvedPath()), this.resolvedPath());
      } else if (this.pendingStart) {
         this.pendingStart = false;
         TaskLauncher.startTask(this.resolvedPath(), this.startX, this.startY, this);
      } else if (this.pendingLoad) {
         this.pendingLoad = false;
         new ResourceLoader().loadWithCallback(this.resolvedPath(), this);
      } else if (this.needsRefresh) {
         this.needsRefresh = false;
         Forwarder.loadDataAsync(this.resolvedPath(), this);
      }

      return 0;
   }

   public final void notifyLoaded(String content, String targetPath) {
      if (this.errorHook != null) {
         this.errorHook.invoke();
         throw null;
      }
   }
}
