/*
 * Gates URL connection calls for the package in BRIDGE_TARGET behind
 * NetworkBridge.isNetworkEnabled and times the calls that reach the network. A permitted call
 * records a start time, runs the real URLConnection or HttpURLConnection call, then passes that
 * time and the URL string to NetworkBridge.monitorRequest. A denied call throws IOException with
 * the message "Network access denied.", except disconnect, which then does nothing. Input and
 * output streams are handed back as CreativeInfoManager.a returns them, not as the connection gave
 * them. urlConnectionGetInputStream stores the connection and its stream in NetworkBridge.b, and
 * httpUrlConnectionDisconnect removes that entry before it disconnects.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.d;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class DeltaDNANetworkBridge {

    private static final String BRIDGE_TARGET = "com.deltadna.android.sdk";

    public static URLConnection urlOpenConnection(URL targetInstance) throws IOException
    {
        Logger.d("DeltaDNANetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DeltaDNANetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");

        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            // Opening a connection is neither timed nor passed to monitorRequest; that happens
            // only in the later calls that do network work.
            return targetInstance.openConnection();
        }

        throw new IOException("Network access denied.");
    }

    public static void urlConnectionConnect(URLConnection targetInstance) throws IOException
    {
        Logger.d("DeltaDNANetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DeltaDNANetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");

        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            long startTime = System.currentTimeMillis();
            targetInstance.connect();
            // monitorRequest is reached only if connect returns normally; an exception from
            // connect propagates without being recorded.
            NetworkBridge.monitorRequest(BRIDGE_TARGET, startTime, targetInstance.getURL().toString());
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static InputStream urlConnectionGetInputStream(URLConnection targetInstance) throws IOException
    {
        Logger.d("DeltaDNANetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DeltaDNANetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        if (!NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            throw new IOException("Network access denied.");
        }

        InputStream inputStream;
        long startTime = System.currentTimeMillis();
        String url = targetInstance.getURL().toString();
        // The header map is read before the stream is requested, and both are passed to
        // CreativeInfoManager.a, whose result replaces the connection's own stream.
        Map<String, List<String>> beforeHeaders = targetInstance.getHeaderFields();

        inputStream = CreativeInfoManager.a(BRIDGE_TARGET, url, targetInstance.getInputStream(), beforeHeaders);

        // The recorded duration is measured from startTime and spans reading the headers, opening
        // the stream and the CreativeInfoManager.a call.
        NetworkBridge.monitorRequest(BRIDGE_TARGET, startTime, url);

        // link the HttpURLConnection to the tracked stream
        if (targetInstance instanceof HttpURLConnection) {
            if (inputStream instanceof d) { //tracked input stream
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + targetInstance + " and stream: " + inputStream);
                // httpUrlConnectionDisconnect removes the entries put here before it disconnects.
                NetworkBridge.b.put((HttpURLConnection) targetInstance, (d) inputStream);
                ((d) inputStream).a((HttpURLConnection) targetInstance);
            }
        }

        return inputStream;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection targetInstance) throws IOException
    {
        Logger.d("DeltaDNANetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DeltaDNANetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");

        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            OutputStream outputStream;
            long startTime = System.currentTimeMillis();

            // reads the connection's "connected" field; the value is not used
            ((Boolean) g.a(targetInstance, "connected")).booleanValue();

            outputStream = targetInstance.getOutputStream();

            String url = targetInstance.getURL().toString();
            // The caller receives the stream returned by CreativeInfoManager.a, not the
            // connection's raw output stream.
            outputStream = CreativeInfoManager.a(BRIDGE_TARGET, url, outputStream);
            NetworkBridge.monitorRequest(BRIDGE_TARGET, startTime, url);

            return outputStream;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection targetInstance) throws IOException
    {
        Logger.d("DeltaDNANetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DeltaDNANetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            long startTime = System.currentTimeMillis();
            int responseCode = targetInstance.getResponseCode();
            String url = targetInstance.getURL().toString();
            NetworkBridge.monitorRequest(BRIDGE_TARGET, startTime, url);

            // CreativeInfoManager.a runs only after getResponseCode succeeds and the request has
            // been passed to monitorRequest.
            CreativeInfoManager.a(BRIDGE_TARGET, url);

            return responseCode;
        } else {
            throw new IOException("Network access denied.");
        }
    }


    public static void httpUrlConnectionDisconnect( HttpURLConnection targetInstance )
    {
        Logger.d("DeltaDNANetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DeltaDNANetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        // When network access is off, the connection is neither disconnected nor removed from
        // NetworkBridge.b.
        if (NetworkBridge.isNetworkEnabled(BRIDGE_TARGET)) {
            // Any Throwable from the map removal, or from the call on the removed value, is
            // swallowed so that the disconnect below still runs.
            try {
                // stop tracking this connection's stream before disconnecting it
                d streamTracker = NetworkBridge.b.remove(targetInstance);
                if (streamTracker != null) {
                    streamTracker.a();
                }

            } catch (Throwable ignore) {
            }
            targetInstance.disconnect();
        }
    }

}
