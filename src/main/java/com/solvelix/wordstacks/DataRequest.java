/*
 * Tracks one HTTP request and its outcome, finished by a reply or by the countdown in update.
 * onResponse ignores replies for other requests and parses a body starting with "{" as JSON,
 * taking its "e" field as status. It then marks the request done or, when awaitingReply is set,
 * queues it on Team.deferredRequests.
 */
package com.solvelix.wordstacks;

class DataRequest implements ResponseListener {
   static int instanceCount;
   boolean done = false;
   float timer = 0.0F;
   int retryCount = 0;
   JsonObject response = null;
   int status = 0;
   boolean ready = false;
   int errorCode = 0;
   TeamSettings listener = null;
   String label = "";
   String key = "";
   String prefix = "";
   String suffix = "";
   int entryId = 0;
   HttpRequest3 pendingRequest = null;
   boolean awaitingReply = false;
   int offset = 0;
   String message = "";
   int startIndex = 0;
   int endIndex = 0;

   @Override
   public final void onResponse(HttpRequest3 event) {
      if(event == this.pendingRequest) {
         this.pendingRequest = null;
         // Status 1 marks a failed, empty or non-object reply; the body is parsed only while
         // status is still 0.
         if(event.getStatus() == -1 || event.getBody().length() == 0 || Utils.substringRange(event.getBody(), 0, 1).compareTo("{") != 0) {
            this.status = 1;
         }

         if(this.status == 0) {
            JsonObject result = new JsonObject();
            result.parse(event.getBody());
            this.response = result;
            this.status = result.getInt("e", 0);
         }

         if(this.awaitingReply) {
            Team.deferredRequests.add(this);
         } else {
            this.done = true;
         }
      }

   }

   public final boolean update(float delta) {
      // The timer acts as a timeout: once it runs out, the request counts as done even without a
      // reply; a timer of 0 never expires.
      if(!this.done && this.timer > 0.0F) {
         this.timer -= delta;
         if(this.timer <= 0.0F) {
            this.done = true;
         }
      }

      return this.done;
   }

   public final DataRequest self() {
      return this;
   }
}
