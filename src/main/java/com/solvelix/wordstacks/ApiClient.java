/*
 * Builds signed POST requests against a configured base URL and feeds finished responses into
 * shared static caches. init stores the base URL, query string and token parameter name and
 * creates the shared listener, and post reads those fields, so init must run first. onResponse
 * checks the finished request against the single pending entry, then pendingRequests, then
 * failedRequests. Bodies are parsed into cacheStore, and 3 for success or 4 for failure is
 * recorded in statusStore, successStore or mode before the entry's callback runs.
 */
package com.solvelix.wordstacks;

class ApiClient implements ResponseListener {
   public static int init(String baseUrl, String params, String tokenParam)
   {
      ApiClient.baseUrl = baseUrl;
      // The '?' is added here so post can append its params straight after the query; query is
      // left unchanged when params is empty.
      if (params.length() != 0) {
         ApiClient.query = "?" + params;
      }

      ApiClient.paramName = tokenParam;
      // getInstance returns the new object itself, so instance is the ApiClient that handles
      // responses for post calls made without a callback.
      ApiClient.instance = new ApiClient().getInstance();
      return 0;
   }

   public static HttpRequest3 post(String path, String params, String data, String seed, ResponseListener callback, boolean useData)
   {
      // An empty body becomes "x", so data is never empty past this point and the "x" also goes
      // into the hash when useData is set.
      if (data.length() == 0) {
         data = "x";
      }

      // append a hash of the query, parameters (and optionally the body) plus the seed
      if (seed.length() != 0) {
         // substringFrom(query, 1) takes the query from its second character, skipping the leading
         // '?'; for query "?v=1", params "&a=b", seed "s" and useData false, plain is "v=1&a=bs".
         String plain = useData ? Utils.substringFrom(ApiClient.query, 1) + params + data + seed : Utils.substringFrom(ApiClient.query, 1) + params + seed;
         String hashed = PlatformHelper.sha1Hex(plain);
         params = params + "&" + ApiClient.paramName + "=" + hashed;
      }

      String url = ApiClient.baseUrl + path + ApiClient.query + params;
      // With a null callback the shared instance receives the response and routes it through
      // onResponse.
      ResponseListener listener = (callback == null ? ApiClient.instance : callback);
      HttpRequest3 request = new HttpRequest3().openChained("POST", url, listener);
      if (data.length() != 0) {
         request.sendBody(data, "text/plain;charset=UTF-8", "utf8");
      } else {
         request.send();
      }

      return request;
   }

   public static String joinPath(String path, String key)
   {
      return path.length() != 0 ? path + "/" + key : key;
   }

   static String baseUrl;
   static String query;
   static String paramName;
   static ApiClient instance;
   static PendingRequest pending;
   static SortedStringPool cacheStore;
   static SortedStringCounter statusStore;
   static int mode;
   static SortedStringRecord pendingRequests;
   static SortedStringCounter successStore;
   static SortedStringRecord failedRequests;

   ApiClient()
   {
   }

   @Override
   public final void onResponse(HttpRequest3 response)
   {
      // pending is cleared before its callback runs, so a callback that sets a new pending request
      // does not have it overwritten.
      if (ApiClient.pending != null && response == ApiClient.pending.connection) {
         PendingRequest entry = ApiClient.pending;
         ApiClient.pending = null;
         int httpStatus = response.getStatus();
         // A status of -1 or a body exactly equal to "error" counts as failure; any other body is
         // parsed as data.
         boolean failed = httpStatus == -1 || response.getBody().compareTo("error") == 0;
         if (!failed) {
            // body holds "path|key|value" triples
            String[] records = Utils.splitString(response.getBody(), "|");
            int count = Utils.arrayLength(records);
            int i = 0;

            while (i < count) {
               // An incomplete trailing group is skipped: with 5 fields, i=0 stores fields 0..2,
               // then i=3 fails 3+2<5 and the loop ends.
               if (i + 2 < count) {
                  String path = records[i];
                  String key = records[i + 1];
                  String value = records[i + 2];
                  String cacheKey = ApiClient.joinPath(path, key);
                  ApiClient.cacheStore.put(cacheKey, value);
                  ApiClient.statusStore.set(cacheKey, 3);
               }

               i += 3;
            }

            ApiClient.mode = 3;
         } else {
            ApiClient.mode = 4;
         }

         if (entry.callback != null) {
            // The single pending path passes empty id and body strings; results are read from the
            // caches instead.
            entry.callback.onFinished(entry, !failed, "", "");
         }
      } else {
         // The first matching batch entry is removed and handled, and the method returns at once,
         // so the cursor is not advanced after the removal.
         NameNodeCursor batchCursor = ApiClient.pendingRequests.keys().cursor();

         while (batchCursor.hasNext()) {
            String batchKey = batchCursor.next();
            PendingRequest entry = ApiClient.pendingRequests.get(batchKey);
            if (entry.connection == response) {
               ApiClient.pendingRequests.remove(batchKey);
               int batchStatus = response.getStatus();
               boolean isError = batchStatus == -1 || response.getBody().compareTo("error") == 0;
               if (!isError) {
                  String[] records = Utils.splitString(response.getBody(), "|");
                  int count = Utils.arrayLength(records);
                  int i = 0;

                  while (i < count) {
                     if (i + 2 < count) {
                        String path = records[i];
                        String key = records[i + 1];
                        String value = records[i + 2];
                        String cacheKey = ApiClient.joinPath(path, key);
                        ApiClient.cacheStore.put(cacheKey, value);
                        ApiClient.statusStore.set(cacheKey, 3);
                     }

                     i += 3;
                  }

                  // Batch results are recorded under the batch key in successStore, while each
                  // parsed entry also gets status 3 under its own path/key.
                  ApiClient.successStore.set(batchKey, 3);
               } else {
                  ApiClient.successStore.set(batchKey, 4);
               }

               if (entry.callback != null) {
                  entry.callback.onFinished(entry, !isError, batchKey, "");
               }

               return;
            }
         }

         // Entries here are keyed by cache key, and the value in statusStore for that key decides
         // whether the response is read as a load or as a save.
         NameNodeCursor cursor = ApiClient.failedRequests.keys().cursor();

         while (cursor.hasNext()) {
            String failedKey = cursor.next();
            PendingRequest entry = ApiClient.failedRequests.get(failedKey);
            if (entry.connection == response) {
               ApiClient.failedRequests.remove(failedKey);
               int status = ApiClient.statusStore.get(failedKey);
               // status 1: loading a value, status 2: saving a value
               if (status == 1) {
                  int httpStatus = response.getStatus();
                  boolean isError = httpStatus == -1 || response.getBody().compareTo("error") == 0;
                  if (!isError) {
                     String body = response.getBody();
                     ApiClient.cacheStore.put(failedKey, body);
                     ApiClient.statusStore.set(failedKey, 3);
                     if (entry.callback != null) {
                        entry.callback.onFinished(entry, true, failedKey, body);
                     }
                  } else {
                     ApiClient.statusStore.set(failedKey, 4);
                     if (entry.callback != null) {
                        entry.callback.onFinished(entry, false, failedKey, "");
                     }
                  }
               } else if (status == 2) {
                  int httpStatus = response.getStatus();
                  // A save succeeds only when the body is exactly "ok", unlike loads, which fail
                  // only on "error".
                  boolean isError = httpStatus == -1 || response.getBody().compareTo("ok") != 0;
                  if (!isError) {
                     ApiClient.statusStore.set(failedKey, 3);
                  } else {
                     ApiClient.statusStore.set(failedKey, 4);
                  }

                  if (entry.callback != null) {
                     entry.callback.onFinished(entry, !isError, failedKey, "");
                  }
               }

               return;
            }
         }
      }
   }

   public final ApiClient getInstance()
   {
      return this;
   }
}
