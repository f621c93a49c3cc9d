/*
 * Loads the game configuration, either by listening to the database node app/gameData/ or by
 * parsing the bundled data/game_data.json text. Both paths end in parseGameData: on the server
 * path handleEvent receives the snapshot and parses it, while the local path parses at once inside
 * load. Parsing raises the highest known level id, rebuilds the acknowledgment and level theme
 * lists, and hands the daily puzzle and store variant sections to their loaders. dataLoaded
 * becomes true after a parse, even when the JSON was null.
 */
package com.solvelix.wordstacks;

class GameData implements EventSource {
    static GameData instance;
    static boolean dataLoaded;
    static int maxLevelId;
    static boolean fromServer;

    public static int ensureInstance(boolean f) {
        // Only the first call creates and loads the instance; later calls ignore f.
        if (instance == null) instance = new GameData().load(f);
        return 0;
    }

    public final int parseGameData(JsonObject json) {
        if (json != null) {
            int id = json.getInt("nextLevelId", 0);
            // maxLevelId only ever grows, so a lower nextLevelId from a later load leaves it
            // unchanged.
            if (maxLevelId < id) maxLevelId = id;

            JsonObject ackData = json.getObject("acknowledgments");
            if (ackData != null) {
                // Clears the old entries and weight total first, so each acknowledgments section
                // replaces the previous set instead of adding to it.
                Acknowledgment.reset();
                StringNodeCursor kit = ackData.keys().iterator();
                while (kit.hasNext()) {
                    String k = kit.next();
                    Acknowledgment a = new Acknowledgment();
                    a.loadFrom(ackData.getObject(k));
                }
            }

            JsonObject themeData = json.getObject("themes");
            if (themeData != null) {
                LevelTheme.clearAll();
                StringNodeCursor kit = themeData.keys().iterator();
                while (kit.hasNext()) {
                    String k = kit.next();
                    LevelTheme t = new LevelTheme();
                    t.parseFrom(themeData.getObject(k));
                }
            }
            // Runs even when the data has no themes section.
            LevelTheme.applyPreferred();

            JsonObject imgData = json.getObject("daily_puzzles");
            if (imgData != null) ImageEntry.loadAll(imgData);

            JsonObject settings = json.getObject("storeVariants");
            if (settings != null) RemoteConfig.applySettings(settings);
        }

        dataLoaded = true;
        return 0;
    }

    @Override
    public final int handleEvent(EventQuery query, int i, String str, EventNode node) {
        DataSnapshot snapshot = node.getEntry(-1);
        if (snapshot != null) parseGameData(snapshot.getJson());
        return 0;
    }

    public final GameData load(boolean f) {
        fromServer = f;
        if (f) {
            // Registers this object as the "value" listener, so parsing and dataLoaded happen only
            // once handleEvent is called.
            Sound.getDbRef().child("app/gameData/").query().createNode("value", this, null, 0);
        } else {
            JsonObject data = new JsonObject().parse(SessionState.getEncodedText("data/game_data.json"));
            parseGameData(data);
        }
        return this;
    }
}
