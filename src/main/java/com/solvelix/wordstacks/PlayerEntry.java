/*
 * Holds one player's row in a StarTournament standing and updates it from a JSON score object with
 * short keys. Display getters prefer the local account's data for the current user and return
 * empty or zero values in team events. Most getters identify the current user through
 * AccountState's user id, but isLocal uses the table session's current user.
 */
package com.solvelix.wordstacks;

class PlayerEntry {
    StarTournament table = null;
    String playerId = "";
    String name = "";
    JsonObject profile;
    int score = 0;
    int level = 0;
    int position = 0;
    String avatarId = "";
    int pieces = 0;
    String facebookId = "";
    int rank = 0;
    int crowns = 0;

    /**
     * Starts with an empty profile so that setProfile(null) and update always have an object to
     * clear or parse into.
     */
    PlayerEntry() {
        JsonObject v = new JsonObject();
        v.reset();
        profile = v;
    }

    public final PlayerEntry init(StarTournament aTable, String aPlayerId) {
        table = aTable;
        playerId = aPlayerId;
        return this;
    }

    /**
     * A non-null profile replaces the stored one, and its escaped text becomes avatarId. A null
     * argument clears the existing profile in place and blanks avatarId.
     */
    public final int setProfile(JsonObject v) {
        if (v != null) {
            profile = v;
            avatarId = Browser.escape(v.toText());
        } else {
            profile.clear();
            avatarId = "";
        }
        return 0;
    }

    /**
     * Team events give 0 and other players give their crowns. The current user gets the service's
     * region type when the service is available, and 0 otherwise.
     */
    public final int getBonus() {
        if (table.isTeamEvent()) {
            return 0;
        } else {
            if (playerId.compareTo(AccountState.getUserId()) != 0)
                return crowns;
            if (ServiceHolder.instance.isAvailable() != false) {
                return ServiceHolder.instance.getRegionType();
            } else {
                return 0;
            }
        }
    }

    /**
     * For the current user, a non-empty account profile name wins. Otherwise, and for every other
     * player, the stored facebookId is returned.
     */
    public final String getDisplayId() {
        String r;
        if (table.isTeamEvent()) {
            r = "";
        } else {
            if (playerId.compareTo(AccountState.getUserId()) == 0) {
                r = AccountState.getProfileName();
                if (r.length() != 0)
                    return r;
            }
            r = facebookId;
        }
        return r;
    }

    /**
     * Passes the display id and 128 to ProfileIconCollection.facebookPictureUrl; team events give
     * an empty string.
     */
    public final String getShortName() {
        String r;
        if (table.isTeamEvent()) {
            r = "";
        } else {
            r = ProfileIconCollection.facebookPictureUrl(getDisplayId(), 128);
        }
        return r;
    }

    /**
     * The portrait name is chosen from getPieces, so the current user's own point count can choose
     * it.
     */
    public final String getShortFacebookId() {
        String r;
        if (table.isTeamEvent()) {
            r = "";
        } else {
            r = ProfileIconCollection.portraitName(getPieces());
        }
        return r;
    }

    /**
     * The leaderboard row's picture: the Facebook picture when asked for and a Facebook id is
     * known, else the portrait name.
     */
    public final String getPortraitUrl(boolean useFacebook) {
        if (useFacebook && getDisplayId().length() != 0) {
            return getShortName();
        }
        return getShortFacebookId();
    }

    public final int getLevel() {
        return level;
    }

    /**
     * Compares against the table session's current user, not the AccountState user id that the
     * other getters use.
     */
    public final boolean isLocal() {
        return playerId.compareTo(table.session.getCurrentUser()) == 0;
    }

    /**
     * The local player gets the team name or the account user name, and falls back to "Your Team"
     * or "You" when that name is empty.
     */
    public final String getDisplayName() {
        String r;
        if (isLocal()) {
            if (table.isTeamEvent()) {
                r = Team.getCurrentTeamName();
                if (r.length() != 0)
                    return r;
                return "Your Team";
            } else {
                r = AccountState.getUserName(false);
                if (r.length() != 0)
                    return r;
                return "You";
            }
        } else {
            return name;
        }
    }

    /**
     * For the current user, a non-zero account point count replaces the stored pieces.
     */
    public final int getPieces() {
        if (table.isTeamEvent()) {
            return 0;
        } else {
            if (playerId.compareTo(AccountState.getUserId()) == 0) {
                int r = AccountState.getUserPointCount(false);
                if (r != 0)
                    return r;
            }
            return pieces;
        }
    }

    public final String getPlayerId() {
        return playerId;
    }

    public final int getPosition() {
        return position;
    }

    public final int getRank() {
        return rank;
    }

    public final int getScore() {
        return score;
    }

    /**
     * Copies the name (nm, unescaped), pieces (pc), crowns (crt) and Facebook id (fb) without
     * affecting the result. The result is 1 only when the score (sc) or position (po) changed, and
     * 0 otherwise.
     */
    public final int update(JsonObject aScore) {
        boolean result = false;

        String newName = Browser.unescape(aScore.getString("nm", ""));
        if (name.compareTo(newName) != 0) {
            name = newName;
        }

        int newPieces = aScore.getInt("pc", 0);
        if (pieces != newPieces) {
            pieces = newPieces;
        }

        int newCrowns = aScore.getInt("crt", 0);
        if (crowns != newCrowns) {
            crowns = newCrowns;
        }

        String newFacebookId = aScore.getString("fb", "");
        if (facebookId.compareTo(newFacebookId) != 0) {
            facebookId = newFacebookId;
        }

        // The raw ba value is compared and stored, and its unescaped form is parsed into the
        // profile. A missing or empty ba keeps the current avatar.
        if (aScore.containsKey("ba") != false) {
            String newAvatarId = aScore.getString("ba", "");
            if (newAvatarId.length() != 0) {
                if (newAvatarId.compareTo(avatarId) != 0) {
                    avatarId = newAvatarId;
                    profile.parseInto(Browser.unescape(newAvatarId));
                }
            }
        }

        int newScore = aScore.getInt("sc", 0);
        int newLevel = aScore.getInt("lv", 0);
        // Level is taken only along with a changed score, so a new level with an unchanged score
        // is ignored.
        if (score != newScore) {
            score = newScore;
            level = newLevel;
            result = true;
        }

        int newPosition = aScore.getInt("po", 0);
        if (position != newPosition) {
            position = newPosition;
            result = true;
        }

        // For example, the same score with position 3 changing to 2 returns 1, while a change of
        // name alone returns 0.
        return (result != false) ? 1 : 0;
    }
}
