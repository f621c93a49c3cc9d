/*
 * Performs one blocking HTTP request over HttpURLConnection. open creates the connection with
 * 60-second timeouts and sets the response code to -1, or to 0 when the URL or method is rejected;
 * setHeader may then add headers, and sendEmpty or sendBody store the body and call launch.
 * download writes the UTF-8 body, reads the whole response into responseBody and only then stores
 * the HTTP status.
 */
package com.solvelix.wordstacks;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpRequest extends LoadCallback {
   @Override
   void download() {
      // Runs only for a request that opened and has not completed: a 0 from a failed open and a
      // stored status both skip it.
      if(this.responseCode != -1) {
         return;
      }

      try {
         if(this.requestBody != null) {
            byte[] body = this.requestBody.getBytes("UTF-8");
            this.connection.setDoOutput(true);
            // The length is the UTF-8 byte count, not the character count, so "é" sends 2.
            this.connection.setRequestProperty("Content-length", String.valueOf(body.length));
            DataOutputStream output = new DataOutputStream(this.connection.getOutputStream());
            output.write(body);
            output.flush();
            output.close();
         } else {
            this.connection.setRequestProperty("Content-length", "0");
         }

         InputStream input = this.connection.getInputStream();
         byte[] buffer = new byte[4096];
         ByteArrayOutputStream received = new ByteArrayOutputStream(1024);

         while(true) {
            int read = input.read(buffer);
            if(read < 0) {
               input.close();
               this.responseBody = new String(received.toByteArray(), "UTF-8");
               // The status is set only after the body is fully read, so any code other than -1 or
               // 0 means responseBody is complete.
               this.responseCode = this.connection.getResponseCode();
               break;
            }

            received.write(buffer, 0, read);
            this.bytesRead += read;
         }
      } catch (Exception e) {
         // a failed request leaves the response code at -1
      }

      try {
         this.connection.disconnect();
      } catch (Exception e) {
      }
   }

   void open(String method, String url) {
      // Counts every open call across all instances, including ones whose URL fails.
      ++requestCounter;

      try {
         HttpURLConnection created = (HttpURLConnection)(new URL(url)).openConnection();
         this.connection = created;
         created.setReadTimeout(60000);
         this.connection.setConnectTimeout(60000);
         this.connection.setRequestMethod(method);
         this.responseCode = -1;
      } catch (Exception e) {
         this.responseCode = 0;
      }

      this.responseBody = "";
      this.bytesRead = 0;
   }

   String getResponseBody() {
      return this.responseBody;
   }

   void sendEmpty() {
      this.requestBody = null;
      this.launch();
   }

   void sendBody(String body, String contentType) {
      this.requestBody = body;
      this.launch();
   }

   void setHeader(String name, String value) {
      this.connection.setRequestProperty(name, value);
   }

   int getResponseCode() {
      return this.responseCode;
   }

   HttpRequest() {
      this.connection = null;
      this.requestBody = null;
      this.bytesRead = 0;
   }

   static int requestCounter = 1;
   HttpURLConnection connection;
   String requestBody;
   int responseCode;
   String responseBody;
   int bytesRead;
}
