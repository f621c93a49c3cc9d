/*
 * Builds GET and POST requests from a base URL and query prefix set once by init, and handles the
 * response to a single pending data request. Each URL is baseUrl + path + queryPrefix + params,
 * with params appended directly after the prefix. When a secret is given, a SHA-1 hex signature is
 * appended as one more parameter. It covers the query without its '?', the params, optionally the
 * body, and the secret. onResponse splits a successful body into folder|name|value triples, stores
 * each in userData and localStore, then calls the pending request's callback.
 */
package com.solvelix.wordstacks;

class ServerRequests implements ResponseListener
{
    public static int init(String url, String query, String keyName)
    {
        ServerRequests.baseUrl = url;
        // An empty query leaves queryPrefix as it was, initially empty.
        if(query.length() != 0)
        {
            ServerRequests.queryPrefix = "?" + query;
        }
        
        ServerRequests.signatureKey = keyName;
        // This instance is the listener for requests built without one.
        ServerRequests requests = new ServerRequests();
        requests.self();
        ServerRequests.instance = requests;
        return 0;
    }
    
    public static HttpRequest3 buildGetRequest(String path, String params, String body, String secret, ResponseListener listener, boolean signBody)
    {
        if(secret.length() != 0)
        {
            String signature;
            if(signBody)
            {
                // substringFrom(..., 1) drops the leading '?'; for example, queryPrefix ?v=1,
                // params &a=2 and secret s hash the text v=1&a=2s.
                signature = PlatformHelper.sha1Hex(Utils.substringFrom(ServerRequests.queryPrefix, 1) + params + body + secret);
            }
            else
            {
                signature = PlatformHelper.sha1Hex(Utils.substringFrom(ServerRequests.queryPrefix, 1) + params + secret);
            }
            
            // The signature parameter is added after hashing, so it is not part of the signed
            // text.
            params = params + "&" + ServerRequests.signatureKey + "=" + signature;
        }
        
        String url = ServerRequests.baseUrl + path + ServerRequests.queryPrefix + params;
        ResponseListener target;
        if(listener != null)
        {
            target = listener;
        }
        else
        {
            target = ServerRequests.instance;
        }
        
        HttpRequest3 connection = new HttpRequest3();
        connection.open("GET", url, target);
        // A non-empty body is sent as UTF-8 plain text even on a GET.
        if(body.length() != 0)
        {
            connection.sendBody(body, "text/plain;charset=UTF-8", "utf8");
        }
        else
        {
            connection.send();
        }
        
        return connection;
    }
    
    /**
     * Uses the same signing and URL layout as buildGetRequest, but opens no connection.
     */
    public static String buildUrl(String path, String params, String body, String secret, boolean signBody)
    {
        if(secret.length() != 0)
        {
            String signature;
            if(signBody)
            {
                signature = PlatformHelper.sha1Hex(Utils.substringFrom(ServerRequests.queryPrefix, 1) + params + body + secret);
            }
            else
            {
                signature = PlatformHelper.sha1Hex(Utils.substringFrom(ServerRequests.queryPrefix, 1) + params + secret);
            }
            
            params = params + "&" + ServerRequests.signatureKey + "=" + signature;
        }
        
        return ServerRequests.baseUrl + path + ServerRequests.queryPrefix + params;
    }
    
    public static String joinPath(String folder, String name)
    {
        // An empty folder gives just the name, with no leading slash; for example, folder f and
        // name a give f/a.
        String path = name;
        if(folder.length() != 0)
        {
            path = folder + "/" + name;
        }
        
        return path;
    }
    
    public static HttpRequest3 buildPostRequest(String path, String params, String body, String secret, ResponseListener listener, boolean signBody)
    {
        // An empty body becomes a one-character placeholder before signing, so the POST always
        // hashes and sends a body.
        if(body.length() == 0)
        {
            body = "x";
        }
        
        String url = buildUrl(path, params, body, secret, signBody);
        ResponseListener target;
        if(listener != null)
        {
            target = listener;
        }
        else
        {
            target = ServerRequests.instance;
        }
        
        HttpRequest3 connection = new HttpRequest3();
        connection.open("POST", url, target);
        if(body.length() != 0)
        {
            connection.sendBody(body, "text/plain;charset=UTF-8", "utf8");
        }
        else
        {
            connection.send();
        }
        
        return connection;
    }
    
    @Override
    public final void onResponse(HttpRequest3 connection)
    {
        PendingRequest pending = ServerRequests.pendingRequest;
        // Only the connection of the current pendingRequest is parsed; the field is cleared first,
        // so no request is pending when the callback runs.
        if(pending != null && connection == pending.connection)
        {
            ServerRequests.pendingRequest = null;
            int responseCode = connection.getStatus();
            int index = 0;
            boolean failed;
            // A status of -1, or a body that is exactly the text error, counts as a failure; any
            // other status passes.
            if(responseCode != -1 && connection.getBody().compareTo("error") != 0)
            {
                failed = false;
            }
            else
            {
                failed = true;
            }
            
            if(!failed)
            {
                // Response is a flat list of folder|name|value triples
                String[] parts = Utils.splitString(connection.getBody(), "|");
                int partCount = Utils.arrayLength(parts);
                // Steps by three and ignores a trailing group of one or two parts; for example, 7
                // parts store two entries.
                for(; index < partCount; index += 3)
                {
                    int valueIndex = index + 2;
                    if(valueIndex < partCount)
                    {
                        String folder = parts[index];
                        String name = parts[index + 1];
                        String value = parts[valueIndex];
                        String key = joinPath(folder, name);
                        ServerRequests.userData.put(key, value);
                        // Each stored key is also recorded in localStore with the value 3.
                        ServerRequests.localStore.set(key, 3);
                    }
                }
            }
            
            RequestCallback callback = pending.callback;
            if(callback != null)
            {
                // The callback also runs on failure, with the success flag false and two empty
                // strings.
                callback.onFinished(pending, !failed, "", "");
            }
        }
        else
        {
            // A response for any other connection takes the head of requestQueue.
            ValueHolder holder = ServerRequests.requestQueue.pop().getHolder();
            if(holder.hasHandler())
            {
                holder.getHandler();
                throw null;
            }
            
            ValueHolder fallbackHolder = ServerRequests.fallbackQueue.pop().getHolder();
            if(fallbackHolder.hasHandler())
            {
                fallbackHolder.getHandler();
                throw null;
            }
        }
    }
    
    public final ServerRequests self()
    {
        return this;
    }
    
    static String baseUrl;
    static ImageReplacer userData;
    static SortedStringCounter localStore;
    static RequestQueue requestQueue;
    static ServerRequests instance;
    static RequestQueue fallbackQueue;
    static String queryPrefix = "";
    static String signatureKey;
    static SortedStringCounter cacheStore;
    static PendingRequest pendingRequest;
}
