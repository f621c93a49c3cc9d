/*
 * Keeps one shared Ably realtime client, its channels and a queue of JSON status strings that
 * callers drain by polling. configure stores the connection settings and then reuses, reopens or
 * replaces the client, and connect builds the client with listeners that queue connection state.
 * The channel methods look up an AblyChannel by name and forward to it. Listener threads and the
 * polling consumer share pendingMessages only through the lock monitor, and pollMessage hands
 * messages out in arrival order.
 */
package com.solvelix.wordstacks;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.ConnectionEvent;
import io.ably.lib.realtime.ConnectionStateListener;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.ClientOptions;

import java.util.ArrayList;
import java.util.HashMap;

class AblyManager {
    static String authUrl = "";
    static String clientId = "";
    static String environment = "";
    /**
     * Monitor for every access to pendingMessages; the other static fields are read and written
     * without it.
     */
    static Boolean lock = new Boolean(true);
    static boolean connected = false;
    /**
     * Filled lazily by subscribe and keyed by channel name; disconnect empties it.
     */
    static HashMap<String, AblyChannel> channels = new HashMap<>();
    static ArrayList<String> pendingMessages = new ArrayList<>();
    static String apiKey = "";
    static String token = "";
    static AblyRealtime realtime = null;
    /**
     * Set by disconnect and cleared by configure; realtime stays non-null while closed, which lets
     * configure reopen the same client.
     */
    static boolean closed = false;

    public static void init() {
    }

    /**
     * Returns the empty string rather than null when nothing is queued, so callers can poll in a
     * loop without a separate emptiness check.
     */
    public static String pollMessage() {
        String message;
        synchronized (lock) {
            if (pendingMessages.size() > 0) {
                message = pendingMessages.get(0);
                pendingMessages.remove(0);
            } else {
                message = "";
            }
        }
        return message;
    }

    public static void queueConnectionState(boolean isConnected) {
        // Field t tags the kind: 1 connection state, 2 channel message, 3 channel value, 4 channel
        // count; queueConnectionState(true) queues {"t":1,"v":true}.
        String message = "{\"t\":1,\"v\":" + (isConnected ? "true" : "false") + "}";
        synchronized (lock) {
            pendingMessages.add(message);
        }
    }

    public static void queueChannelCount(String channelName, int value) {
        String message = "{\"t\":4,\"c\":\"" + channelName + "\",\"v\":" + value + "}";
        synchronized (lock) {
            pendingMessages.add(message);
        }
    }

    public static void queueChannelValue(String channelName, int value) {
        String message = "{\"t\":3,\"c\":\"" + channelName + "\",\"v\":" + value + "}";
        synchronized (lock) {
            pendingMessages.add(message);
        }
    }

    public static void queueChannelMessage(String channelName, String name, String data) {
        String message = "{\"t\":2,\"c\":\"" + channelName + "\",\"n\":\"" + Browser.escape(name) + "\",\"d\":\"" + Browser.escape(data) + "\"}";
        synchronized (lock) {
            pendingMessages.add(message);
        }
    }

    /**
     * Once a client exists there are three outcomes. Any changed setting tears the old client down
     * and builds a new one, identical settings on a closed client reconnect it in place, and
     * identical settings on an open client return at once. With no client, the settings are stored
     * and a client is built.
     */
    public static void configure(String newEnvironment, String newApiKey, String newToken, String newAuthUrl, String newClientId) {
        if (realtime != null) {
            if (!environment.equals(newEnvironment) || !apiKey.equals(newApiKey) || !token.equals(newToken) || !authUrl.equals(newAuthUrl) || !clientId.equals(newClientId)) {
                disconnect();
                // Dropping the reference and resetting closed sends control on to the fresh-client
                // path below.
                realtime = null;
                closed = false;
            } else {
                if (closed) {
                    realtime.connect();
                    closed = false;
                    return;
                }
                return;
            }
        }
        environment = newEnvironment;
        apiKey = newApiKey;
        token = newToken;
        authUrl = newAuthUrl;
        clientId = newClientId;
        connect();
    }

    public static void connect() {
        ClientOptions clientOptions = new ClientOptions();
        // An empty string means unset, and only one credential is applied, in the order key,
        // token, authUrl; given both a key and a token, only the key is used.
        if (environment.length() > 0) {
            clientOptions.environment = environment;
        }
        if (apiKey.length() > 0) {
            clientOptions.key = apiKey;
        } else if (token.length() > 0) {
            clientOptions.token = token;
        } else if (authUrl.length() > 0) {
            clientOptions.authUrl = authUrl;
        }
        if (clientId.length() > 0) {
            clientOptions.clientId = clientId;
        }
        // If construction throws, realtime is not assigned by this call and a failed state message
        // is queued, as the failed listener does.
        try {
            realtime = new AblyRealtime(clientOptions);
            // Both listeners record the state in connected and queue a state message for
            // pollMessage to hand out.
            realtime.connection.on(ConnectionEvent.connected, new ConnectionStateListener(){

                @Override
                public void onConnectionStateChanged(ConnectionStateListener.ConnectionStateChange connectionStateChange) {
                    connected = true;
                    AblyManager.queueConnectionState(true);
                }
            });
            realtime.connection.on(ConnectionEvent.failed, new ConnectionStateListener() {
                @Override
                public void onConnectionStateChanged(ConnectionStateListener.ConnectionStateChange connectionStateChange) {
                    AblyManager.connected = false;
                    AblyManager.queueConnectionState(false);
                }
            });
        } catch (AblyException e) {
            connected = false;
            AblyManager.queueConnectionState(false);
        }
    }

    public static void disconnect() {
        // Acts once per client, so a second call while closed does nothing. Each channel leaves
        // presence with its own clientId and unsubscribes before the map is cleared and the
        // connection closed.
        if (realtime != null && !closed) {
            for (String channelName : channels.keySet()) {
                AblyChannel channel = channels.get(channelName);
                channel.leavePresence(channel.clientId);
                channel.unsubscribe();
            }
            channels.clear();
            realtime.connection.close();
            // Messages queued up to this point are dropped, so they are never polled after the
            // disconnect.
            synchronized (lock) {
                pendingMessages.clear();
            }
            closed = true;
        }
    }

    /**
     * The first call creates and stores the channel, and later calls reuse the same AblyChannel
     * and subscribe it again.
     */
    public static void subscribe(String channelName) {
        AblyChannel channel = channels.get(channelName);
        if (channel == null) {
            channel = new AblyChannel(channelName);
            channels.put(channelName, channel);
        }
        channel.subscribe();
    }

    /**
     * This and the following channel methods do nothing for a name that subscribe has not
     * registered since the last disconnect.
     */
    public static void pause(String channelName) {
        AblyChannel channel = channels.get(channelName);
        if (channel != null) {
            channel.unsubscribe();
        }
    }

    public static void resume(String channelName) {
        AblyChannel channel = channels.get(channelName);
        if (channel != null) {
            channel.refreshUniqueCount();
        }
    }

    public static void close(String channelName) {
        AblyChannel channel = channels.get(channelName);
        if (channel != null) {
            channel.refreshMemberCount();
        }
    }

    public static void deliverMessage(String channelName, String payload) {
        AblyChannel channel = channels.get(channelName);
        if (channel != null) {
            channel.enterPresence(payload);
        }
    }

    public static void deliverEvent(String channelName, String payload, String eventName) {
        AblyChannel channel = channels.get(channelName);
        if (channel != null) {
            channel.publish(payload, eventName);
        }
    }

    public static void deliverStatus(String channelName, String status) {
        AblyChannel channel = channels.get(channelName);
        if (channel != null) {
            channel.leavePresence(status);
        }
    }

}
