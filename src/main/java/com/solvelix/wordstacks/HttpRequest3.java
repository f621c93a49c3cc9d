/*
 * Wraps an HttpRequest so that completion is found by polling. send or sendBody registers the
 * object with AsyncRunner, and the first poll that finds the connection no longer busy unregisters
 * it and passes itself to the listener given to open. open must come before send, sendBody,
 * getStatus and getBody, which otherwise raise a runtime error, and open or send is refused while
 * the current connection is busy.
 */
package com.solvelix.wordstacks;

class HttpRequest3 implements Pollable2 {
   HttpRequest connection = null;
   ResponseListener callback = null;

   HttpRequest3()
   {
   }

   public final void open(String method, String url, ResponseListener listener)
   {
      if (this.connection != null && this.connection.isBusy()) {
         Utils.throwRuntime("HttpRequest in progress");
      }

      // Each open creates a fresh HttpRequest, so the status and body of an earlier request are no
      // longer reachable.
      this.connection = new HttpRequest();
      this.callback = listener;
      this.connection.open(method, url);
   }

   public final HttpRequest3 openChained(String method, String url, ResponseListener listener)
   {
      this.open(method, url, listener);
      return this;
   }

   public final void send()
   {
      if (this.connection == null) {
         Utils.throwRuntime("HttpRequest not open");
      }

      if (this.connection.isBusy()) {
         Utils.throwRuntime("HttpRequest in progress");
      }

      AsyncRunner.register(this);
      this.connection.sendEmpty();
   }

   public final void sendBody(String body, String contentType, String encoding)
   {
      if (this.connection == null) {
         Utils.throwRuntime("HttpRequest not open");
      }

      if (this.connection.isBusy()) {
         Utils.throwRuntime("HttpRequest in progress");
      }

      // An empty contentType sends the body with no Content-Type header set.
      if (contentType.length() != 0) {
         this.connection.setHeader("Content-Type", contentType);
      }

      AsyncRunner.register(this);
      this.connection.sendBody(body, encoding);
   }

   @Override
   public final void poll()
   {
      if (this.connection.isBusy()) {
         return;
      }

      // Unregistered before the listener runs, so no later poll repeats the callback for this
      // request.
      AsyncRunner.unregister(this);
      this.callback.onResponse(this);
   }

   public final int getStatus()
   {
      if (this.connection == null) {
         Utils.throwRuntime("HttpRequest not open");
      }

      return this.connection.getResponseCode();
   }

   public final String getBody()
   {
      if (this.connection == null) {
         Utils.throwRuntime("HttpRequest not open");
      }

      return this.connection.getResponseBody();
   }
}
