package com.solvelix.wordstacks;

/**
 * A team's settings as the server keeps them ("se" in a team's data): name, description, whether
 * the team is closed, the level a player needs to join, and the team's picture (details, the
 * JSON that the tournament screens show as the team's profile).
 */
class TeamSettings
{
    String name;
    String description;
    boolean closed;
    int minLevel;
    JsonObject details;
    
    public final TeamSettings reset() {
        this.name = "";
        this.description = "";
        this.closed = false;
        this.minLevel = 0;
        (this.details = new JsonObject()).reset();
        return this;
    }
    
    /**
     * A null picture keeps the empty one.
     */
    public final TeamSettings init(final String name, final String description, final boolean closed, final int minLevel, final JsonObject details) {
        this.reset();
        this.name = name;
        this.description = description;
        this.closed = closed;
        this.minLevel = minLevel;
        if (details != null) {
            this.details = details;
        }
        return this;
    }
    
    public final TeamSettings load(final JsonObject jsonObject) {
        this.reset();
        this.update(jsonObject);
        return this;
    }
    
    /**
     * Takes the keys that are present; true when any value changed.
     */
    public final boolean update(final JsonObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        boolean changed = false;
        if (jsonObject.containsKey("nm")) {
            final String s = jsonObject.getString("nm", "");
            if (this.name.compareTo(s) != 0) {
                this.name = s;
                changed = true;
            }
        }
        if (jsonObject.containsKey("de")) {
            final String s = jsonObject.getString("de", "");
            if (this.description.compareTo(s) != 0) {
                this.description = s;
                changed = true;
            }
        }
        if (jsonObject.containsKey("cl")) {
            final boolean b = jsonObject.getBoolean("cl", false);
            if (this.closed != b) {
                this.closed = b;
                changed = true;
            }
        }
        if (jsonObject.containsKey("ml")) {
            final int n = jsonObject.getInt("ml", 0);
            if (this.minLevel != n) {
                this.minLevel = n;
                changed = true;
            }
        }
        final JsonObject pic = jsonObject.getObject("pic");
        if (pic != null && this.details.toText().compareTo(pic.toText()) != 0) {
            this.details = pic;
            changed = true;
        }
        return changed;
    }
    
    public final JsonObject toJson() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.reset();
        jsonObject.putString("nm", this.name);
        jsonObject.putString("de", this.description);
        jsonObject.putBoolean("cl", this.closed);
        jsonObject.putInt("ml", this.minLevel);
        jsonObject.put("pic", this.details);
        return jsonObject;
    }
    
    public final String serialize() {
        return this.toJson().toText();
    }
}
