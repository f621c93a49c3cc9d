/*
 * Wraps one named Ably realtime channel and keeps its local subscription, presence and member
 * counts in public fields. subscribe is the only method that fetches the Channel from
 * AblyManager.realtime, so every other method does nothing until it has run. Incoming messages and
 * refreshed counts are not handled here but queued to AblyManager, keyed by this wrapper's channel
 * name. The subscribed and present flags stop repeated calls from subscribing twice or leaving
 * twice.
 */
package com.solvelix.wordstacks;

import io.ably.lib.realtime.Channel;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.Message;
import io.ably.lib.types.PresenceMessage;

import java.util.HashMap;

class AblyChannel {
    public String name = "";
    public Channel channel = null;
    public boolean subscribed = false;
    public boolean present = false;
    /**
     * Presence members as last fetched, with repeats of one client id included.
     */
    public int memberCount = 0;
    public int uniqueCount = 0;
    public String clientId = "";

    public AblyChannel(String name) {
        this.name = name;
    }

    public void enterPresence(String clientId) {
        if (this.channel != null) {
            this.clientId = clientId;

            try {
                this.channel.presence.enter(clientId, null);
            } catch (AblyException e) {
            }

            this.present = true;
        }
    }

    public void leavePresence(String clientId) {
        if (this.channel != null) {
            // present is cleared only when leave returns without throwing, so after a failed leave
            // it stays true and a later call tries again.
            if (this.present) {
                this.clientId = clientId;

                try {
                    this.channel.presence.leave(clientId, null);
                    this.present = false;
                } catch (AblyException e) {
                }
            }
        }
    }

    public void publish(String eventName, String data) {
        if (this.channel != null) {
            try {
                this.channel.publish(eventName, data);
            } catch (AblyException e) {
            }
        }
    }

    public void subscribe() {
        if (this.channel == null) {
            // The Channel is fetched once by name and kept, even if the subscribe below fails.
            this.channel = AblyManager.realtime.channels.get(this.name);
        }

        if (!this.subscribed) {
            try {
                this.channel.subscribe(new Channel.MessageListener() {
                    @Override
                    public void onMessage(Message message) {
                        // Null message data is passed on as an empty string, and any other data as
                        // its toString form.
                        AblyManager.queueChannelMessage(AblyChannel.this.name, message.name, message.data != null ? message.data.toString() : "");
                    }
                });
                this.subscribed = true;
            } catch (AblyException e) {
            }
        }

    }

    public void unsubscribe() {
        if (this.channel != null) {
            if (this.subscribed) {
                this.channel.unsubscribe();
                this.subscribed = false;
            }
        }
    }

    // Counts the distinct client ids among the present members.
    public void refreshUniqueCount() {
        if (this.channel != null) {
            try {
                PresenceMessage[] members = this.channel.presence.get();
                this.memberCount = members.length;
                HashMap<String, String> clientIds = new HashMap<>();

                // Example: members with client ids x, x and y give memberCount 3 and uniqueCount
                // 2.
                for(int i = 0; i < this.memberCount; ++i) {
                    clientIds.put(members[i].clientId, "1");
                }

                this.uniqueCount = clientIds.size();
                AblyManager.queueChannelCount(this.name, this.uniqueCount);
            } catch (AblyException e) {
            }
        }
    }

    public void refreshMemberCount() {
        if (this.channel != null) {
            try {
                // Counts every presence entry, repeats of one client id included, and queues the
                // result as a value rather than a count.
                this.memberCount = this.channel.presence.get().length;
                AblyManager.queueChannelValue(this.name, this.memberCount);
            } catch (AblyException e) {
            }
        }
    }
}
