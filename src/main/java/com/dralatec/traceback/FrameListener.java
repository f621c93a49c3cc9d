package com.dralatec.traceback;

/**
 * Listens to the agent's frames: added and removed through
 * IAgent.setupFrameListener / removeFrameListener (kept by the agent's FrameManager).
 * No caller in the tree calls a member of it yet.
 */
public interface FrameListener {
}
