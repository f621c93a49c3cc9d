package com.solvelix.wordstacks;

/**
 * A queued local notification: its code, the unix time it fires, the four texts (title, text,
 * ticker, image name), its payload and the priority (limit) that a new notification within six
 * hours must reach to displace it.
 */
class Tag
{
    int code = 0;
    int time = 0;
    String first = "";
    String second = "";
    String third = "";
    String fourth = "";
    JsonObject data = null;
    int limit = 0;

    public final Tag init(int code, int time, String first, String second, String third, String fourth, JsonObject data, int limit)
    {
        this.code = code;
        this.time = time;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.data = data;
        this.limit = limit;
        return this;
    }
}
