/*
 * Holds one player's stored record and moves it to and from a JsonObject keyed by short names (us,
 * sc, lv, po, aw, nm, pc, crt, fb). load copies a record into all fields, toSaveRecord writes the
 * same keys back with the name passed through Browser.escape, and update merges a newer record. In
 * update only the local user's score, level, points and awards are merged by comparison, or forced
 * from the record when the tournament is crown-blocked; name, counts and feedback are always taken
 * as received.
 */
package com.solvelix.wordstacks;

class SaveSlot
{
    String userId = "";
    String playerName = "";
    int playCount = 0;
    int createdCount = 0;
    String feedback = "";

    /**
     * score, level and points move as one group in update; awards is merged on its own.
     */
    int score = 0;
    int level = 0;
    int points = 0;
    int awards = 0;

    public final SaveSlot init()
    {
        return this;
    }

    /**
     * A null record changes nothing; missing keys fall back to "" or 0, so a partial record resets
     * the absent fields.
     */
    public final int load(JsonObject data)
    {
        if (data != null)
        {
            this.userId = data.getString("us", "");
            this.score = data.getInt("sc", 0);
            this.level = data.getInt("lv", 0);
            this.points = data.getInt("po", 0);
            this.awards = data.getInt("aw", 0);
            // The name is held unescaped in memory and escaped again only by toSaveRecord.
            this.playerName = Browser.unescape(data.getString("nm", ""));
            this.playCount = data.getInt("pc", 0);
            this.createdCount = data.getInt("crt", 0);
            this.feedback = data.getString("fb", "");
        }
        return 0;
    }

    public final JsonObject toSaveRecord()
    {
        JsonObject record = new JsonObject();
        record.reset();
        record.putString("us", this.userId);
        record.putInt("sc", this.score);
        record.putInt("lv", this.level);
        record.putInt("po", this.points);
        record.putInt("aw", this.awards);
        record.putString("nm", Browser.escape(this.playerName));
        record.putInt("pc", this.playCount);
        record.putInt("crt", this.createdCount);
        record.putString("fb", this.feedback);
        return record;
    }

    // For the local user, incoming values only replace higher ones unless the tournament is blocked.
    public final int update(JsonObject data, StarTournament tournament)
    {
        if (data != null)
        {
            int incomingScore = data.getInt("sc", 0);
            int incomingLevel = data.getInt("lv", 0);
            int incomingPoints = data.getInt("po", 0);
            int incomingAwards = data.getInt("aw", 0);

            // Local user means this slot's userId equals AccountState.getUserId(); tournament is
            // only dereferenced on this branch.
            if (this.userId.compareTo(AccountState.getUserId()) == 0)
            {
                if (tournament.isCrownBlocked())
                {
                    // Crown-blocked: take the record as-is, even when lower, and mirror the four
                    // values into the tournament.
                    this.score = incomingScore;
                    this.level = incomingLevel;
                    this.points = incomingPoints;
                    this.awards = incomingAwards;

                    tournament.score = incomingScore;
                    tournament.level = incomingLevel;
                    tournament.points = incomingPoints;
                    tournament.award = incomingAwards;
                }
                else
                {
                    // Score, level and points change only together, on a strictly higher score:
                    // stored 120 at level 5 against incoming 100 at level 7 keeps 120 and 5.
                    if (incomingScore > this.score)
                    {
                        this.score = incomingScore;
                        this.level = incomingLevel;
                        this.points = incomingPoints;
                    }

                    // Awards only rise: stored 2 and incoming 3 gives 3, incoming 1 keeps 2.
                    if (incomingAwards > this.awards)
                    {
                        this.awards = incomingAwards;
                    }
                }
            }
            else
            {
                // Another player's slot mirrors the record directly, so a missing sc reads as 0.
                this.score = incomingScore;
                this.level = incomingLevel;
                this.points = incomingPoints;
                this.awards = incomingAwards;
            }

            // Whatever the branch above, name, play count, created count and feedback are taken
            // from the record; the inequality checks leave the same result as plain assignment.
            String decodedName = Browser.unescape(data.getString("nm", ""));
            if (this.playerName.compareTo(decodedName) != 0)
            {
                this.playerName = decodedName;
            }

            int incomingPlayCount = data.getInt("pc", 0);
            if (this.playCount != incomingPlayCount)
            {
                this.playCount = incomingPlayCount;
            }

            int incomingCreatedCount = data.getInt("crt", 0);
            if (this.createdCount != incomingCreatedCount)
            {
                this.createdCount = incomingCreatedCount;
            }

            String incomingFeedback = data.getString("fb", "");
            if (this.feedback.compareTo(incomingFeedback) != 0)
            {
                this.feedback = incomingFeedback;
            }
        }
        return 0;
    }
}
