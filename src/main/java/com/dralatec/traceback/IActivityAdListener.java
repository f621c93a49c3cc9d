package com.dralatec.traceback;

/**
 * Listener of an ad shown in an activity: the relays cast the ad's web view and the activity
 * as they pass them on.
 */
public interface IActivityAdListener extends IAdListener<Object, Object> {
}
