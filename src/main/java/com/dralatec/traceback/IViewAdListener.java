package com.dralatec.traceback;

/**
 * Listener of an ad shown in a view: the relays cast the ad's view and the activity
 * as they pass them on.
 */
public interface IViewAdListener extends IAdListener<Object, Object> {
}
