/*
 * Holds one player's record, set by init or read from a JSON object in update, and written out by
 * toJson under the same short keys, except "sp", which is only read. When the stored user id
 * equals AccountState's, several getters answer from live local state in AccountState, GameSave,
 * ServiceHolder or FacebookSession instead of the stored fields. update reports changes to the
 * owning Team through its dirty and rename flags, its rename queue and its index. The owner must
 * therefore be set before any change arrives.
 */
package com.solvelix.wordstacks;

class PlayerProfile
{
	/**
	 * isLocalPlayer compares this with AccountState.getUserId(). update overwrites it on every
	 * call.
	 */
	String m_userId = "";
	String m_name = "";
	int m_points = 0;
	int m_creditCount = 0;
	String m_sessionToken = "";
	String m_facebookId = "";
	int m_brand = 0;
	int m_level = 0;
	boolean m_chatBlocked = false;
	int m_hearts = 0;
	int m_hintCount = 0;
	int m_jokerCount = 0;
	int m_lifetimeCount = 0;
	int m_coinCount = 0;
	String m_friendsData = "";
	/**
	 * This is dereferenced by init when chatBlocked is true, and by update whenever a key changes,
	 * so it must be non-null by then.
	 */
	Team m_owner = null;
	int m_spins = 0;
	boolean m_dirty = false;
	boolean m_active = false;
	
	/**
	 * m_jokerCount comes from AccountState.getElapsedTime(), not from a parameter, and hearts,
	 * hint, lifetime and coin counts keep their defaults. A blocked player is reported to owner
	 * right away.
	 */
	public final PlayerProfile init(Team owner, final String userId, final String name, final int points, final int creditCount, final String sessionToken, final String facebookId, final int brand, final int level, final boolean chatBlocked) {
		m_owner = owner;
		m_userId = userId;
		m_jokerCount = AccountState.getElapsedTime();
		m_name = name;
		m_points = points;
		m_creditCount = creditCount;
		m_sessionToken = sessionToken;
		m_facebookId = facebookId;
		m_brand = brand;
		m_level = level;
		m_chatBlocked = chatBlocked;
		if (m_chatBlocked) {
			m_owner.markBlocked(this);
		}

		return this;
	}

	/**
	 * The owner is set before update because update writes to it on changes.
	 */
	public final PlayerProfile load(Team owner, JsonObject jobject) {
		m_owner = owner;
		update(jobject);
		
		return this;
	}

	public final int getBrickScore() {
		return isLocalPlayer() ? GameSave.getNoopZero() : m_brand;
	}

	public final boolean isFlagged() {
		return isLocalPlayer() ? AccountState.isChbEnabled() : m_chatBlocked;
	}

	public final JsonObject toJson() {
		JsonObject jobject = new JsonObject();
		jobject.reset();
		jobject.putString("us", m_userId);
		jobject.putString("nm", m_name);
		jobject.putInt("pc", m_points);
		jobject.putInt("crt", m_creditCount);
		jobject.putString("crs", m_sessionToken);
		jobject.putString("fbid", m_facebookId);
		jobject.putInt("br", m_brand);
		jobject.putInt("lv", m_level);
		// The key is written only when true. update leaves the field alone when "chb" is
		// absent, so a reload never clears a block this way.
		if (m_chatBlocked) {
			jobject.putBoolean("chb", m_chatBlocked);
		}

		jobject.putInt("he", m_hearts);
		jobject.putInt("ht", m_hintCount);
		jobject.putInt("jt", m_jokerCount);
		jobject.putInt("lt", m_lifetimeCount);
		jobject.putInt("ct", m_coinCount);
		jobject.putString("fus", m_friendsData);
		
		return jobject;
	}

	/**
	 * Returns "" while ServiceHolder.instance is unavailable. The local player gets the live
	 * region code, and others get the stored "crs" value.
	 */
	public final String getCrs() {
		if (!ServiceHolder.instance.isAvailable())
		{
			return "";
		}
		
		return isLocalPlayer() ? ServiceHolder.instance.getRegionCode() : m_sessionToken;
	}

	public final int getCrt() {
		if (!ServiceHolder.instance.isAvailable())
		{
			return 0;
		}

		if (isLocalPlayer()) {
			return ServiceHolder.instance.getRegionType();
		}
		
		// Another player's stored count counts only when its "crs" matches the local region code;
		// otherwise the result is 0.
		return m_sessionToken.compareTo(ServiceHolder.instance.getRegionCode()) == 0 ? m_creditCount : 0;
	}

	public final String getFbid() {
		if (isLocalPlayer()) {
			String profileName = AccountState.getProfileName();
			if (profileName.length() != 0)
			{
				return profileName;
			}
		}

		return m_facebookId;
	}

	public final int getHelpTime() {
		return m_hintCount;
	}

	public final int setHelpTime(int count) {
		m_hintCount = count;
		
		return 0;
	}

	/**
	 * Hearts are reported only once Team.isTimeReached accepts the stored hint time; before that
	 * the result is 0.
	 */
	public final int getHelpCount() {
		return Team.isTimeReached(m_hintCount) ? m_hearts : 0;
	}

	public final int getLevelScore() {
		return isLocalPlayer() ? GameSave.getScoreTotal() : m_level;
	}

	public final boolean isLocalPlayer() {
		return m_userId.compareTo(AccountState.getUserId()) == 0;
	}

	/**
	 * The local player falls back from user name to first name and then to the literal "You".
	 */
	public final String getDisplayName() {
		if (isLocalPlayer()) {
			String userName = AccountState.getUserName(false);
			if (userName.length() != 0)
			{
				return userName;
			}
			String firstName = FacebookSession.getFirstName();
			if (firstName.length() != 0)
			{
				return firstName;
			}
			return "You";
		}

		return m_name;
	}

	/**
	 * A local point count of 0 falls back to the stored m_points.
	 */
	public final int getPoints() {
		if (isLocalPlayer()) {
			final int pointCount = AccountState.getUserPointCount(false);
			if (pointCount != 0)
			{
				return pointCount;
			}
		}

		return m_points;
	}
	
	/**
	 * Each key updates its field only when present and different. The keys "nm", "pc", "crt",
	 * "crs" and "fbid" count as identity changes, and the rest as plain changes.
	 */
	public final boolean update(JsonObject json) {
		// "us" is read even when absent, which resets the user id to "".
		m_userId = json.getString("us", "");
		boolean identityChanged = false;

		if (json.containsKey("nm")) {
			String newStr = json.getString("nm", "");
			if (m_name.compareTo(newStr) != 0) {
				m_name = newStr;
				identityChanged = true;
			}
		}

		if (json.containsKey("pc")) {
			int newInt = json.getInt("pc", 0);
			if (m_points != newInt) {
				m_points = newInt;
				identityChanged = true;
			}
		}

		if (json.containsKey("crt")) {
			int newInt = json.getInt("crt", 0);
			if (m_creditCount != newInt) {
				m_creditCount = newInt;
				identityChanged = true;
			}
		}

		if (json.containsKey("crs")) {
			String newStr = json.getString("crs", "");
			if (m_sessionToken.compareTo(newStr) != 0) {
				m_sessionToken = newStr;
				identityChanged = true;
			}
		}

		if (json.containsKey("fbid")) {
			String newStr = json.getString("fbid", "");
			if (m_facebookId.compareTo(newStr) != 0) {
				m_facebookId = newStr;
				identityChanged = true;
			}
		}

		boolean changed = false;
		if (json.containsKey("br")) {
			int newInt = json.getInt("br", 0);
			if (m_brand != newInt) {
				m_brand = newInt;
				changed = true;
			}
		}

		if (json.containsKey("lv")) {
			int newInt = json.getInt("lv", 0);
			if (m_level != newInt) {
				m_level = newInt;
				changed = true;
			}
		}

		if (json.containsKey("chb")) {
			boolean newBool = json.getBoolean("chb", false);
			if (m_chatBlocked != newBool) {
				m_chatBlocked = newBool;
				// Only a switch to blocked is reported to the owner; unblocking just updates the
				// field.
				if (m_chatBlocked) {
					m_owner.markBlocked(this);
				}

				changed = true;
			}
		}

		if (json.containsKey("he")) {
			int newInt = json.getInt("he", 0);
			if (m_hearts != newInt) {
				m_hearts = newInt;
				changed = true;
			}
		}

		if (json.containsKey("ht")) {
			int newInt = json.getInt("ht", 0);
			if (m_hintCount != newInt) {
				m_hintCount = newInt;
				changed = true;
			}
		}

		if (json.containsKey("jt")) {
			int newInt = json.getInt("jt", 0);
			if (m_jokerCount != newInt) {
				m_jokerCount = newInt;
				changed = true;
			}
		}

		if (json.containsKey("lt")) {
			int newInt = json.getInt("lt", 0);
			if (m_lifetimeCount != newInt) {
				m_lifetimeCount = newInt;
				changed = true;
			}
		}

		if (json.containsKey("ct")) {
			int newInt = json.getInt("ct", 0);
			if (m_coinCount != newInt) {
				m_coinCount = newInt;
				m_owner.removeStaleInvite(m_userId, newInt);
				changed = true;
			}
		}

		if (json.containsKey("fus")) {
			String newStr = json.getString("fus", "");
			if (m_friendsData.compareTo(newStr) != 0) {
				m_friendsData = newStr;
				m_owner.pendingRenames.add(this);
				changed = true;
			}
		}

		// Spins are taken as given and never mark the profile as changed.
		if (json.containsKey("sp")) {
			m_spins = json.getInt("sp", 0);
		}

		if (changed || identityChanged) {
			m_owner.dirty = true;
		}

		// The profile is re-indexed under its current user id so the owner can process the pending
		// rename.
		if (identityChanged) {
			m_owner.renamePending = true;
			m_owner.renameIndex.put(m_userId, this);
		}

		// The result ignores identity-only changes. The owner's dirty flag covers both kinds.
		return changed;
	}	
}
