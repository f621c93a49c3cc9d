package com.dralatec.traceback;

/**
 * Listener of an ad shown in a window's view: the relays cast the web view and the window view
 * as they pass them on.
 */
public interface IWindowViewAdListener extends IAdListener<Object, Object> {
}
