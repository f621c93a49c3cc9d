package com.solvelix.wordstacks;

class Reward {
	
	/**
	 * loaded stays false for null data or an empty or missing Type, and the other fields then keep
	 * their earlier values. Amount and weight default to 1.
	 */
	public final Reward load(JsonObject data) {
		this.loaded = false;
		
		if (data == null) return this;
		
		this.type = data.getString("Type", "");
		if (this.type.compareTo("") == 0) return this;
		this.amount = data.getInt("Amount", 1);
		this.icon = data.getString("Icon", "");
		this.weight = data.getFloat("Weight", 1.0F);
		
		this.loaded = true;
		
		return this;
	}
	
	/**
	 * Unknown types give an empty string. Amounts of 1 or less use the singular wording for hints
	 * and shuffles.
	 */
	public final String describe() {
		if (this.type.compareTo("Coins") == 0) {
			return String.valueOf(this.amount) + " COINS!";
		}
		else if (this.type.compareTo("WordHint") == 0) {
			if (this.amount <= 1) return "A FREE LETTER HINT!";
			else return String.valueOf(this.amount) + " FREE LETTER HINTS!";
		}
		else if (this.type.compareTo("TileHint") == 0) {
			if (this.amount <= 1) return "A FREE TILE HINT!";
			else return String.valueOf(this.amount) + " FREE TILE HINTS!";
		}
		else if (this.type.compareTo("Shuffle") == 0) {
			if (this.amount <= 1) return "A FREE SHUFFLE!";
			else return String.valueOf(this.amount) + " FREE SHUFFLES!";
		}
		return "";
	}
	
	public final int grant(Widget source, boolean spawnCoins) {
		if (this.type.compareTo("Coins") == 0) {
			GameSave.logRewardEvent(this.amount, "chest", "");
			// The amount is remembered in pendingCoins only on this path, so revoke can undo it.
			if (spawnCoins) {
				GameController.selectTile(this.amount);
				this.pendingCoins = this.amount;
			}
			else {
				GameController.spawnCoin(this.amount, source.getCenterX(), source.getCenterY(), source.getScreenX(), source.getScreenY(), true, 0.0F);
			}
		}
		else if (this.type.compareTo("WordHint") == 0) {
			GameSave.setBoostSetting(GameSave.getBoostCount() + this.amount);
		}
		else if (this.type.compareTo("TileHint") == 0) {
			GameSave.setRerollSetting(GameSave.getRerollCount() + this.amount);
		}
		else if (this.type.compareTo("Shuffle") == 0) {
			GameSave.setHintSetting(GameSave.getHintCount() + this.amount);
		}
		return 0;
	}
	
	/**
	 * Undoes only coins granted with spawnCoins. pendingCoins is zeroed, so a second revoke does
	 * nothing.
	 */
	public final int revoke(Widget source) {
		if (this.type.compareTo("Coins") == 0) {
			if (this.pendingCoins != 0) {
				GameController.selectTile(-this.pendingCoins);
				GameController.spawnCoin(this.pendingCoins, source.getCenterX(), source.getCenterY(), source.getScreenX(), source.getScreenY(), true, 0.0F);
				this.pendingCoins = 0;
			}
		}
		return 0;
	}
	
	boolean loaded = false;
	String type = "";
	int amount = 0;
	String icon = "";
	float weight = 0;
	int pendingCoins = 0;
	
}
