package com.solvelix.wordstacks;

/**
 * Reward rule parsed from a spec string. Entries are separated by '-' and have
 * the form "flags,amount,weight". A rule is picked at random by weight among
 * the rules that are available to the player.
 */
class LevelRule {
    /** Rules parsed from the current spec. */
    static LevelRuleList rules;
    /** Spec string the rules were parsed from. */
    static String currentSpec;

    /** Reward type: one of the REWARD_ constants, or 2 for the 'T' flag. */
    int mode;
    /** Set by the 'M' flag. */
    boolean allowMoves;
    /** Set by the 'R' flag. */
    boolean allowRounds;
    /** Set by the 'P' flag. */
    boolean allowPowerups;
    /** Reward amount. */
    int amount;
    /** Weight used when picking a rule. */
    int weight;
    /** Coins granted by the animated path of apply, taken back by revert. */
    int pendingAmount;

    static final int REWARD_COINS = 0;
    static final int REWARD_TIME_GRANT = 1;
    static final int REWARD_TOOL_GRANT = 3;
    static final int REWARD_EVENT_OPEN = 4;

    LevelRule() {
        this.mode = REWARD_COINS;
        this.allowMoves = false;
        this.allowRounds = false;
        this.allowPowerups = false;
        this.amount = 0;
        this.weight = 0;
        this.pendingAmount = 0;
    }

    /** Parses the spec if it changed and picks an available rule at random,
     * weighted by each rule's weight. Falls back to the list's first rule. */
    public static LevelRule pickLevel(String spec) {
        // The spec is reparsed only when its text differs from the last one, so picking again with
        // the same spec keeps the same rule objects.
        LevelRule.initSpec(spec);
        LevelRuleIterator iter = rules.iterator();
        int totalWeight = 0;
        int accumulated = 0;
        // The first pass sums only the weights of available rules, so the second pass must apply
        // the same isAvailable filter or the ranges will not line up with the total.
        while (iter.hasNext()) {
            LevelRule rule = iter.next();
            if (rule.isAvailable()) {
                totalWeight = (totalWeight + rule.weight);
            }
        }
        // The target falls inside one rule's weight range. For weights 2 and 3 the total is 5, so
        // a target of 0 or 1 picks the first rule and a target of 2 to 4 picks the second.
        int target = (int) (RandomUtil.randomUpTo(totalWeight));
        iter = rules.iterator();
        while (iter.hasNext()) {
            LevelRule rule = iter.next();
            if (rule.isAvailable()) {
                accumulated = (accumulated + rule.weight);
                // Strict comparison means a rule with weight 0 never widens the running sum past
                // the target, so it is never picked here.
                if (accumulated > target) {
                    return rule;
                }
            }
        }
        // Reached when no rule is picked above, for example when every available weight is 0. The
        // first rule is returned whether or not it is available.
        return rules.first();
    }

    /** Rebuilds rules from the spec when it differs from the current one. */
    public static int initSpec(String spec) {
        if (LevelRule.rules == null) {
            LevelRuleList list = new LevelRuleList();
            list.init();
            LevelRule.rules = list;
        }
        // Comparison is by exact text, so any change in the spec, even whitespace, rebuilds the
        // list.
        if (LevelRule.currentSpec.compareTo(spec) != 0) {
            LevelRule.currentSpec = spec;
            // The list must be cleared first because parseEntry appends to it.
            LevelRule.rules.clear();
            String[] specs = Utils.splitString(spec, "-");
            int n = Utils.arrayLength(specs);
            for (int i = 0; i < n; i++) {
                // Each new rule adds itself to rules inside parseEntry, so the return value is
                // not needed.
                LevelRule parser = new LevelRule();
                parser.parseEntry(specs[i]);
            }
        }
        return 0;
    }

    /** Parses one "flags,amount,weight" entry and adds this rule to rules.
     * Without any of the M, R and P flags, all three are set. */
    public final LevelRule parseEntry(String entry) {
        String[] parts = Utils.splitString(entry, ",");
        int n = Utils.arrayLength(parts);
        if (n > 0) {
            // Flags are case-insensitive. Unknown letters are ignored, and when several mode
            // letters appear the last one wins.
            String flags = parts[0].toUpperCase();
            int i = 0;
            while (i < flags.length()) {
                char c = flags.charAt(i);
                i++;
                if (c == 'C') {
                    this.mode = REWARD_COINS;
                } else if (c == 'H') {
                    this.mode = REWARD_EVENT_OPEN;
                } else if (c == 'W') {
                    this.mode = REWARD_TIME_GRANT;
                } else if (c == 'T') {
                    // The 'T' mode has no named constant, and apply and isAvailable test for the
                    // literal 2.
                    this.mode = 2;
                } else if (c == 'S') {
                    this.mode = REWARD_TOOL_GRANT;
                } else if (c == 'M') {
                    this.allowMoves = true;
                } else if (c == 'R') {
                    this.allowRounds = true;
                } else if (c == 'P') {
                    this.allowPowerups = true;
                }
            }
        }
        if (!this.allowMoves && !this.allowRounds && !this.allowPowerups) {
            this.allowMoves = true;
            this.allowRounds = true;
            this.allowPowerups = true;
        }
        // A missing amount or weight stays 0, so an entry without a weight is never picked.
        // Non-numeric text makes parseInt throw NumberFormatException.
        if (n > 1) {
            this.amount = Integer.parseInt(parts[1].trim());
        }
        if (n > 2) {
            this.weight = Integer.parseInt(parts[2].trim());
        }
        rules.add(this);
        return this;
    }

    /** Grants the reward for this rule's mode. */
    public final int apply(Widget target, boolean animate) {
        if (this.mode == REWARD_COINS) {
            GameSave.logRewardEvent(this.amount, "daily", "");
            if (animate) {
                GameController.selectTile(this.amount);
                // The amount is remembered so that revert can take back exactly what was granted
                // here.
                this.pendingAmount = this.amount;
            } else {
                GameController.spawnCoin(this.amount, target.getScreenX(), target.getScreenY(), target.getScaledWidth(),
                        target.getScaledHeight(), true, 0.0f);
            }
        } else if (this.mode == REWARD_TIME_GRANT) {
            GameSave.setSessionTime((GameSave.getSessionCount() + this.amount));
        } else if (this.mode == 2) {
            GameSave.setRerollSetting((GameSave.getRerollCount() + this.amount));
        } else if (this.mode == REWARD_TOOL_GRANT) {
            GameSave.setHintSetting((GameSave.getHintCount() + this.amount));
        } else if (this.mode == REWARD_EVENT_OPEN) {
            GameSave.startTimedEvent(this.amount);
        }
        return 0;
    }

    /** Takes back coins granted by the animated path of apply and spawns them
     * at the target instead. */
    public final int revert(Widget target) {
        if (this.mode == REWARD_COINS) {
            // A zero pending amount means nothing is held back. Resetting it below makes a second
            // revert do nothing.
            if (this.pendingAmount != 0) {
                GameController.selectTile((-this.pendingAmount));
                GameController.spawnCoin(this.pendingAmount, target.getScreenX(), target.getScreenY(), target.getScaledWidth(),
                        target.getScaledHeight(), true, 0.0f);
                this.pendingAmount = 0;
            }
        }
        return 0;
    }

    /** Checks whether this rule may be picked for the player's current state. */
    public final boolean isAvailable() {
        PuzzleLevel data = GameSave.getPlayerData().getCurrentPosition();
        if (this.mode == REWARD_COINS) {
            int streak = GameSave.getSetting(120);
            int round = GameSave.getSetting(0);
            // Coin rules depend on where setting 0 falls against setting 120. If setting 120 is 5,
            // a value of 3 needs P, 5 to 49 needs M, and 50 or more needs R.
            if (round < streak) {
                if (!this.allowPowerups) {
                    return false;
                }
            } else if (round >= (streak * 10)) {
                if (!this.allowRounds) {
                    return false;
                }
            } else if (!this.allowMoves) {
                return false;
            }
        } else if (this.mode == REWARD_TOOL_GRANT && data != null) {
            // The saved stage must exceed the count, meaning savedStage must be at least count +
            // 1.
            if (data.savedStage < (GameSave.getHintCount() + 1)) {
                return false;
            }
        } else if (this.mode == REWARD_TIME_GRANT && data != null) {
            if (data.savedStage < (GameSave.getSessionCount() + 1)) {
                return false;
            }
        } else if (this.mode == 2 && data != null) {
            if (data.savedStage < (GameSave.getRerollCount() + 1)) {
                return false;
            }
        }
        return true;
    }
}
