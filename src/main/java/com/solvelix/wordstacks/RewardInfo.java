package com.solvelix.wordstacks;

/**
 * One reward entry: amount is the setting the count is added to, label is the UI text.
 */
class RewardInfo {

    String  name;       // Name of the reward
    int     amount;     // Setting the reward is added to
    String  iconName;   // Icon to use
    String  label;      // Name of the reward (for UI)
    int     count;      // How many we gave

    public RewardInfo() {
        this.name = "";
        // Stays -1 until set() supplies a setting.
        this.amount = -1;
        this.iconName = "";
        this.label = "";
        this.count = 0;
    }

    public final RewardInfo set(String paramName, int amountRequired, String gfxName, String reward, int value, int paramArg) {
        name = paramName;
        amount = amountRequired;
        iconName = gfxName;
        label = reward;
        count = value;

        // Basic plural support
        if (amountRequired != 0)
            if (count > 1)
                label = label + "s";
        return this;
    }

    // Actually grant the reward
    public final int grantReward(Widget target) {
        // Only coins get a visible grant, and only when a target widget is given.
        if (name.compareTo("Coins") == 0) {
            if (target != null)
                GameController.spawnCoin(count, target.getScreenX(), target.getScreenY(), target.getScaledWidth(), target.getScaledHeight(), true, 0f);
        }
        return 0;
    }

    // Apply the reward to the state and optionally grant the reward as well
    public final int apply(Widget target, boolean grant) {
        // Store the new value
        GameSave.addToSetting(amount, this.count);

        // The setting has already been added; grant only adds the visual.
        if (grant)
            grantReward(target);
        return 0;
    }
}
