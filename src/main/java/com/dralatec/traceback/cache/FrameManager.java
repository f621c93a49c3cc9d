package com.dralatec.traceback.cache;

import com.dralatec.traceback.FrameListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the frame listeners that the agent sets up (IAgent.setupFrameListener) until they are
 * removed.
 */
final class FrameManager {

    private static final FrameManager instance = new FrameManager();

    private final List<FrameListener> listeners = new CopyOnWriteArrayList<FrameListener>();

    static FrameManager getInstance() {
        return instance;
    }

    final void addListener(FrameListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    final void removeListener(FrameListener listener) {
        listeners.remove(listener);
    }
}
