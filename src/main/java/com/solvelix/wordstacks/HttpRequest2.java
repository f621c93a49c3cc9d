/*
 * Runs one reusable HTTP request and turns its reply into an integer result code. configure sets
 * the method, URL, expected response type, signing secret and encoding flag. send signs and
 * encodes the query string, opens an HttpRequest3 with this object as its ResponseListener, and
 * clears idle. onResponse, matched to the current connection, sets idle again, records the status,
 * parses the body by response type and stores the outcome in result. Callers poll isIdle and
 * getResult; send itself always returns 0.
 */
package com.solvelix.wordstacks;

class HttpRequest2 implements ResponseListener {
  int method;
  String secret;
  String url;
  int responseType;
  /**
   * When true, the query string is sent as is rather than passed through Browser.encodeUrl.
   */
  boolean preEncoded;
  /**
   * False from send until the matching response arrives; while false, further send calls do
   * nothing.
   */
  boolean idle;
  /**
   * -1 before completion and for non-200 replies, and -6 when a cancelled request completes. For
   * type 0 it holds the JSON "e" field; for a non-empty reply other than "OK" on types 0 to 2 it
   * is 0, and on a type outside 0 to 2 and other than 4 it is -7.
   */
  int result;
  String responseBody;
  JsonObject jsonData;
  JsonArray2 arrayData;
  String postBody;
  HttpRequest3 request;
  /**
   * 2 sends the body as application/json; any other value sends it as text/plain.
   */
  int contentType;
  int httpCode;
  /**
   * When set, onResponse skips parsing, so result stays -6.
   */
  boolean cancelled;

  public HttpRequest2() {
    this.method = 0;
    this.secret = "";
    this.url = "";
    this.responseType = 0;
    this.preEncoded = false;
    this.idle = true;
    this.result = -1;
    this.responseBody = "";
    this.jsonData = null;
    this.arrayData = null;
    this.postBody = "";
    this.request = null;
    this.contentType = 1;
    this.httpCode = 0;
    this.cancelled = false;
  }

  /**
   * Does not touch postBody or contentType, which keep their previous values. It also does not
   * check idle.
   */
  public final HttpRequest2 configure(int method, String url, int responseType, String key, boolean preEncoded) {
    this.method = method;
    this.secret = key;
    this.url = url;
    this.responseType = responseType;
    this.preEncoded = preEncoded;
    return this;
  }

  @Override
  public final void onResponse(HttpRequest3 connection) {
    // Responses from any connection other than the current one are ignored, so a superseded
    // request cannot overwrite the state.
    if (connection == this.request) {
      this.idle = true;
      this.httpCode = connection.getStatus();
      this.result = -6;
      NoOpUtil.noOp(" Http complete (" + this.url + "):");
      if (!this.cancelled) {
        if (this.httpCode == 200) {
          // Type 4 keeps the raw body, including an empty one, and skips the "OK" check.
          if (this.responseType == 4) {
            this.responseBody = this.request.getBody();
            this.result = 0;
          } else {
            String body = this.request.getBody();
            // An empty body or exactly "OK" counts as success (0) without parsing. -7 is the
            // interim value and stays only when the type is not 0, 1 or 2.
            if (body.length() != 0 && body.compareTo("OK") != 0) {
              this.result = -7;
              if (this.responseType == 0) {
                JsonObject json = new JsonObject();
                json.parse(body);
                this.jsonData = json;
                // The result comes from the integer "e" in the parsed JSON, with 0 passed as the
                // default.
                this.result = this.readJsonInt("e");
              } else if (this.responseType == 1) {
                JsonArray2 array = new JsonArray2();
                array.parse(body);
                this.arrayData = array;
                this.result = 0;
              } else if (this.responseType == 2) {
                this.result = 0;
              }
            } else {
              this.result = 0;
            }
          }
        } else {
          this.result = -1;
        }
      }

      // Cleared on every matched response, cancelled or not, so a later send starts a fresh
      // connection.
      this.request = null;
    }

  }

  public final boolean isIdle() {
    return this.idle;
  }

  /**
   * Returns 0 when no JSON object has been parsed.
   */
  public final int readJsonInt(String key) {
    return this.jsonData != null ? this.jsonData.readInt(key, 0) : 0;
  }

  public final JsonArray2 getArrayData() {
    return this.arrayData;
  }

  public final int getResult() {
    return this.result;
  }

  public final int send() {
    // Ignored while a request is in flight; results are read later through isIdle and getResult.
    if (!this.idle) {
      return 0;
    } else {
      this.idle = false;
      NoOpUtil.noOp(" Http send (" + this.url + "):");
      this.result = -1;
      this.responseBody = "";
      this.jsonData = null;
      this.arrayData = null;
      // With an empty URL nothing is sent, idle is restored and result stays -1.
      if (this.url.length() == 0) {
        this.idle = true;
        return 0;
      } else {
        String sendUrl = this.url;
        int qIndex = sendUrl.indexOf("?", 0);
        if (qIndex > 0) {
          String query = Utils.substringFrom(sendUrl, qIndex + 1);
          if (query.length() != 0) {
            // checksum over the query, the body and the secret
            if (this.secret.length() != 0) {
              query = query + "&ch=" + PlatformHelper.sha1Hex(query + this.postBody + this.secret);
            }

            String encoded = query;
            if (!this.preEncoded) {
              // Encoding happens after signing, so the checksum covers the unencoded query and
              // body.
              encoded = Browser.encodeUrl(query, true);
            }

            // Rebuilds the URL from everything up to and including '?', followed by the processed
            // query.
            sendUrl = Utils.substringRange(sendUrl, 0, qIndex + 1) + encoded;
          }
        }

        boolean isPost = this.method == 1;
        HttpRequest3 connection = new HttpRequest3();
        // Method 1 is POST; any other value is GET.
        connection.open(isPost ? "POST" : "GET", sendUrl, this);
        this.request = connection;
        // A non-empty postBody is sent with the content type selected by contentType; otherwise
        // the request goes without a body.
        if (this.postBody.length() != 0) {
          if (this.contentType == 2) {
            this.request.sendBody(this.postBody, "application/json", "utf8");
          } else {
            this.request.sendBody(this.postBody, "text/plain;charset=UTF-8", "utf8");
          }
        } else {
          this.request.send();
        }

        Browser.noOp();
        return 0;
      }
    }
  }
}
