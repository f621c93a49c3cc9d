/*
 * Models one timed season event: an id, a type, start and end times on the clock of
 * AccountState.getElapsedTime, a point total and four flags. load and toJson share the short keys,
 * while loadLegacy reads the longer field names. The setters call ServiceHolder.instance.markDirty
 * only when a value really changes. adjustPoints also reports the new total together with its
 * tier. Display text comes from static string lists indexed by type, and a type outside a list
 * gives an empty string.
 */
package com.solvelix.wordstacks;

class SeasonEvent {

    /**
     * Static lists indexed by type. Each getter returns an empty string for an index outside its
     * list.
     */
    static ReusableView titleStrings;
    static ReusableView subtitleStrings;
    static ReusableView shortLabelStrings;
    static ReusableView fallbackStrings;
    static ReusableView descriptionStrings;
    static ReusableView placeholderStrings;

    int startTime;
    int endTime;
    /**
     * Points held before the last adjustPoints call. It is -1 after construction or resetIndex.
     */
    int cachedIndex;
    int points;
    String eventId;
    int type;
    boolean autoStart;
    boolean autoEnd;
    boolean showRewards;
    boolean isDaily;

    SeasonEvent() {
        startTime = 0;
        endTime = 0;
        cachedIndex = -1;
        points = 0;
        eventId = "";
        type = 0;
        autoStart = false;
        autoEnd = false;
        showRewards = false;
        isDaily = false;
    }

    /**
     * Counts the types strictly between a and b, going forward through four types and wrapping.
     * For example, a=1 and b=3 gives 1, a=3 and b=1 gives (4-3)+1-1 = 1, and equal types give 3. A
     * null argument gives 0.
     */
    public static int cyclicDistance(SeasonEvent a, SeasonEvent b) {
        if (a == null || b == null) return 0;
        if (b.getType() == a.getType()) return 3;
        if (b.getType() > a.getType()) return b.getType() - a.getType() - 1;
        return (4 - a.getType()) + b.getType() - 1;
    }

    public final boolean isShowRewards() {
        return showRewards;
    }

    public final int setShowRewards(boolean value) {
        // Marks dirty only on a real change. setAutoEnd and setAutoStart follow the same pattern.
        if (value != showRewards) {
            showRewards = value;
            ServiceHolder.instance.markDirty();
        }
        return 0;
    }

    public final int getStartTime() {
        return startTime;
    }

    /**
     * Checks only the start. The end is handled by isExpired.
     */
    public final boolean isInWindow() {
        return AccountState.getElapsedTime() >= startTime;
    }

    public final int getPointsLabel() {
        return ServiceHolder.instance.tierForScore(points);
    }

    public final int load(JsonObject json) {
        if (json != null) {
            // A missing key falls back to its default: id "0", numbers 0 and flags false. A null
            // json leaves every field as it was.
            eventId = json.optString("id", "0");
            type = json.readInt("ty", 0);
            startTime = json.readInt("st", 0);
            endTime = json.readInt("et", 0);
            points = json.readInt("pt", 0);
            autoStart = json.readBoolean("as", false);
            autoEnd = json.readBoolean("ae", false);
            showRewards = json.readBoolean("sr", false);
            isDaily = json.readBoolean("tm", false);
        }
        return 0;
    }

    public final int loadLegacy(JsonObject json) {
        if (json != null) {
            // The legacy form sets only the times, the type and the daily flag. The id, points and
            // other flags keep their current values.
            startTime = json.readInt("start_time", 0);
            endTime = json.readInt("end_time", 0);
            type = json.readInt("season_type", 0);
            // isDaily is true only when release_type is exactly "d".
            isDaily = json.optString("release_type", "").compareTo("d") == 0;
        }
        return 0;
    }

    /**
     * Sets the fields directly without marking dirty.
     */
    public final SeasonEvent configure(String eventId, int type, int startTime, int endTime) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        return this;
    }

    public final SeasonEvent withData(JsonObject json) {
        load(json);
        return this;
    }

    public final boolean isAvailable() {
        if (!ServiceHolder.instance.isAvailable()) return false;
        if (!isInWindow()) return false;
        return !isExpired();
    }

    public final int adjustPoints(int delta) {
        // If the event is unavailable or delta is zero, nothing happens: there is no dirty mark
        // and no report.
        if (!isAvailable() || delta == 0) return 0;

        int current = points;
        // The previous total is saved before delta is applied, so getIndexPoints can give the old
        // tier.
        cachedIndex = current;
        points = current + delta;
        // Clamped at zero. With points 5 and delta -8 the total becomes 0, and cachedIndex keeps
        // 5.
        if (points < 0) {
            points = 0;
        }

        ServiceHolder.instance.markDirty();
        ServiceHolder.instance.reportPoints(eventId, points, getPointsLabel());
        return 0;
    }

    public final boolean isAutoEnd() {
        return autoEnd;
    }

    public final int setAutoEnd(boolean value) {
        if (value != autoEnd) {
            autoEnd = value;
            ServiceHolder.instance.markDirty();
        }
        return 0;
    }

    public final boolean isAutoStart() {
        return autoStart;
    }

    public final int setAutoStart(boolean value) {
        if (value != autoStart) {
            autoStart = value;
            ServiceHolder.instance.markDirty();
        }
        return 0;
    }

    public final String getShortLabel() {
        if (type < 0 || type >= shortLabelStrings.size()) return "";
        return shortLabelStrings.get(type);
    }

    public final String getSubtitle() {
        if (type < 0 || type >= subtitleStrings.size()) return "";
        return subtitleStrings.get(type);
    }

    public final int resetIndex() {
        cachedIndex = -1;
        ServiceHolder.instance.markDirty();
        return 0;
    }

    public final int clearIndex() {
        resetIndex();
        return 0;
    }

    public final String getRewardText() {
        return ServiceHolder.instance.getCrownName(getPointsLabel(), this);
    }

    public final String getDateRange() {
        String start = formatDate(startTime);
        String end = formatDate(endTime);

        // When start and end format the same, a single date is returned. Otherwise the result is
        // "start to end".
        if (start.compareTo(end) == 0) {
            return start;
        }
        return start + " to " + end;
    }

    public final String formatDate(int unixTime) {
        // Field 1 is used as a month from 1 to 12, since one is subtracted to index monthNames,
        // and field 2 as the day.
        int[] dt = Browser.toDateFields(unixTime);

        String[] monthNames = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
        };

        String day = Utils.substringFrom(String.valueOf(dt[2]), -2);
        return monthNames[dt[1] - 1] + " " + day;
    }

    public final int getEndTime() {
        return endTime;
    }

    public final boolean isExpired() {
        if (AccountState.getElapsedTime() < endTime) return false;
        // Even after the end time, the event counts as live while SharedRefs.first has a session
        // that started at or before endTime and a status from 3 to 7.
        if (AccountState.getElapsedTime() >= endTime
                && SharedRefs.first.getSession() != null
                && SharedRefs.first.getSession().getStartTime() <= endTime
                && SharedRefs.first.getStatus() > 2
                && SharedRefs.first.getStatus() <= 7) {
            return false;
        }
        return AccountState.getElapsedTime() >= endTime;
    }

    public final JsonObject toJson() {
        JsonObject json = new JsonObject();
        // Writes the same nine keys that load() reads, so a round trip keeps every field.
        json.reset();
        json.putString("id", eventId);
        json.putInt("ty", type);
        json.putInt("st", startTime);
        json.putInt("et", endTime);
        json.putInt("pt", points);
        json.putBoolean("as", autoStart);
        json.putBoolean("ae", autoEnd);
        json.putBoolean("sr", showRewards);
        json.putBoolean("tm", isDaily);
        return json;
    }

    public final int getIndex() {
        return cachedIndex;
    }

    public final int getIndexPoints() {
        // Tier of the points held before the last change.
        return ServiceHolder.instance.tierForScore(cachedIndex);
    }

    public final String getDescription() {
        if (type < 0 || type >= descriptionStrings.size()) return "";
        return descriptionStrings.get(type);
    }

    public final int getPoints() {
        return points;
    }

    public final String getId() {
        return eventId;
    }

    public final String getTitle() {
        if (type < 0 || type >= titleStrings.size()) return "";
        return titleStrings.get(type);
    }

    public final int getType() {
        return type;
    }
}
