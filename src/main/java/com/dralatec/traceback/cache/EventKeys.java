package com.dralatec.traceback.cache;

/**
 * The keys of the layer's event data.
 */
public final class EventKeys {

    private EventKeys() {
    }

    public static final String ACTIVITY_STARTED = "activity_started";
    public static final String CHROME_EVENT = "chrome_event";
    public static final String CHROME_EVENT_DATA = "chrome_event_data";
    public static final String CHROME_EVENT_TYPE = "chrome_event_type";
    public static final String CLICK_SOURCE = "click_source";
    public static final String CLICK_URL = "click_url";
    public static final String CONNECTOR_VERSION = "connector_version";
    public static final String CONTEXT_ID = "context_id";
    public static final String CONTEXT_NAME = "context_name";
    public static final String CURRENT_NAME = "current_name";
    public static final String EVENT_TYPE = "event_type";
    public static final String ID_KEY = "id";
    public static final String INITIAL_NAME = "initial_name";
    public static final String INTERNAL_KEY = "internal";
    public static final String IS_ATTACHED = "is_attached";
    public static final String ORIGINAL_TIMESTAMP = "original_timestamp";
    public static final String ORIGINAL_URL = "original_url";
    public static final String SDK_DATA_KEY = "sdk_data";
    public static final String SDK_EXTRA_KEY = "sdk_extra";
    public static final String SDK_VERSION = "sdk_version";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String adHashKey = "ad_hash";
    public static final String adNameKey = "ad_name";
    public static final String adTypeKey = "ad_type";
    public static final String advertiserIdTypeKey = "advertiser_id_type";
    public static final String advertiserKey = "advertiser";
}
