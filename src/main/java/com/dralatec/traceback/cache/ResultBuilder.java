package com.dralatec.traceback.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The event session settings that ConfigLoader2 reads from the configuration payload, set one by
 * one; build() marks whether the app was in the background when they were read.
 */
public final class ResultBuilder {
    private int timeout;
    private int poolSize;
    private int port;
    private long startTime;
    private long endTime;
    private long duration;
    private List<String> values = new ArrayList<String>();
    private List<String> names = new ArrayList<String>();
    private List<String> tags = new ArrayList<String>();
    private String host;
    private String name;
    private boolean inBackground;

    public final ResultBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public final ResultBuilder setPoolSize(int poolSize) {
        this.poolSize = poolSize;
        return this;
    }

    public final ResultBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public final ResultBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public final ResultBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public final ResultBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public final ResultBuilder setValues(List<String> values) {
        this.values = values;
        return this;
    }

    public final ResultBuilder setNames(List<String> names) {
        this.names = names;
        return this;
    }

    public final ResultBuilder setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public final ResultBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public final ResultBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public final ResultBuilder build(boolean inBackground) {
        this.inBackground = inBackground;
        return this;
    }
}
