/*
 * Keeps a static map of TrackingEvent objects keyed by condition name and moves it to and from the
 * "aute" entry of a JSON object. init must run first, because every other method does nothing
 * while the map is null. applyConfig rebuilds the map from configuration text and keeps each
 * surviving event's completed flag.
 */
package com.solvelix.wordstacks;

class CacheManager {
    static SortedStringStack cache = null;
    static boolean dirty = false;
    static int loadCount = 0;
    static int saveCount = 0;
    static int errorCount = 0;
    static int pendingCount = 0;

    public static int init() {
        if (cache == null) {
            cache = new SortedStringStack().rewind();
        }
        return 0;
    }

    public static int load(JsonObject json) {
        JsonObject obj;
        if (cache != null) {
            // The map is emptied before json is checked, so a null object, or one without "aute",
            // leaves the map empty.
            cache.clear();
            if (json != null) {
                obj = json.getObject("aute");
                if (obj != null) {
                    StringNodeCursor cursor = obj.keys().iterator();
                    while (cursor.hasNext()) {
                        String key = cursor.next();
                        cache.put(key, new TrackingEvent().load(obj.getObject(key)));
                    }
                }
            }
        }
        return 0;
    }

    public static int save(JsonObject json) {
        if (cache != null) {
            JsonObject obj = new JsonObject().clear();
            LinkedTrackingEventStack entries = cache.entries();
            while (entries.hasHead()) {
                TrackingEvent te = entries.pop();
                obj.put(te.conditionName, te.save());
            }
            // json must be non-null once init has run; the whole "aute" entry is replaced by the
            // fresh object.
            json.put("aute", obj);
        }
        return 0;
    }

    public static int reset() {
        if (cache != null) {
            LinkedTrackingEventStack entries = cache.entries();
            while (entries.hasHead()) {
                entries.pop().tryComplete();
            }
        }
        return 0;
    }

    public static int applyConfig(String configText) {
        if (cache != null) {
            SortedStringStack oldCache = cache;
            cache = new SortedStringStack().rewind();
            // Entries are separated by ";". Example: an old map {a, b} with the text "a;c" keeps
            // a's completed flag, adds c as new and leaves b in oldCache, which counts as a
            // change.
            String[] events = Utils.splitString(configText, ";");
            boolean changed = false;
            for (int i = 0; i < Utils.arrayLength(events); i++) {
                String eventStr = events[i];
                TrackingEvent newEvent = new TrackingEvent().withText(eventStr);
                TrackingEvent oldEvent = oldCache.get(newEvent.conditionName);
                if (oldEvent != null) {
                    newEvent.completed = oldEvent.completed;
                    cache.put(newEvent.conditionName, newEvent);
                    // A change is marked only by changed text on a kept event or by a dropped
                    // event; added events alone do not mark one.
                    if (newEvent.rawText.compareTo(oldEvent.rawText) != 0) {
                        changed = true;
                    }
                    // Removing the match means a second entry with the same name is treated as new
                    // and replaces the first in cache.
                    oldCache.remove(oldEvent.conditionName);
                } else {
                    cache.put(newEvent.conditionName, newEvent);
                }
            }
            if (!oldCache.isEmpty()) {
                changed = true;
            }
            if (changed) {
                GameSession.bumpBackoff(false, false);
            }
        }
        return 0;
    }
}
