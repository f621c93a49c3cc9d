/*
 * parse() splits a rule string at its first matching operator into a stat name and an integer.
 * These are stored as stat and value codes, with op holding comparison bits. isSatisfied() reads
 * the matching stat from GameSave settings or BonusWordStore fields and tests it against value.
 */
package com.solvelix.wordstacks;

// Parses rules such as "LEVELSCOMPLETED>=10" and checks them against the player's stats.
class StatRule 
{

	// Comparison bits: 1 = less than, 2 = greater than, 4 = equal.
	int op;

	/**
	 * Stat code from 1 to 8, set from the name in parse(); 0 means unknown or unparsed, which
	 * makes isSatisfied() return false.
	 */
	int stat;

	int value;

	public StatRule() { op = 0; stat = 0; value = 0; }

	public final StatRule parse(String rule)
	{
		String trimmed = rule.trim();
		String[] parts = Utils.EMPTY_STRINGS;
		// Two-character operators are tried before "<" and ">" so that "<=" is not split at "<".
		// The matched operator sets op: "<=" gives 5, ">=" 6, "<" 1, "=" 4 and ">" 2.
		String operator = "<=";
		if(trimmed.indexOf(operator) != -1) {
			this.op = 5;
			parts = Utils.splitString(trimmed, operator);
		}
		else {
			operator = ">=";
			if(trimmed.indexOf(operator) != -1) {
				this.op = 6;
				parts = Utils.splitString(trimmed, operator);
			}
			else {
				operator = "<";
				if(trimmed.indexOf(operator) != -1) {
					this.op = 1;
					parts = Utils.splitString(trimmed, operator);
				}
				else {
					operator = "=";
					if(trimmed.indexOf(operator) != -1) {
						this.op = 4;
						parts = Utils.splitString(trimmed, operator);
					}
					else {
						operator = ">";
						if(trimmed.indexOf(operator) != -1) {
							this.op = 2;
							parts = Utils.splitString(trimmed, operator);
						}
					}
				}
			}
		}

		// Example: "LEVELSCOMPLETED>=10" gives op 6, parts "LEVELSCOMPLETED" and "10", stat 1 and
		// value 10. Names are compared trimmed and upper-cased; an unknown name leaves stat 0, but
		// value is still parsed.
		if(Utils.arrayLength(parts) == 2) {
			String statName = parts[0].trim().toUpperCase();
			if(statName.compareTo("LEVELSCOMPLETED") == 0) {
				this.stat = 1;
			}
			else if(statName.compareTo("DAYSSINCEINSTALL") == 0) {
				this.stat = 3;
			}
			else if(statName.compareTo("HINTSUSED") == 0) {
				this.stat = 2;
			}
			else if(statName.compareTo("TIMEINGAME") == 0) {
				this.stat = 4;
			}
			else if(statName.compareTo("APPLAUNCHCOUNT") == 0) {
				this.stat = 5;
			}
			else if(statName.compareTo("EXTRAWORDS") == 0) {
				this.stat = 6;
			}
			else if(statName.compareTo("SHUFFLESUSED") == 0) {
				this.stat = 7;
			}
			else if(statName.compareTo("WORDHINTSUSED") == 0) {
				this.stat = 8;
			}

			this.value = Utils.parseInt(parts[1].trim());
		}

		return this;
	}

	// When BonusWordStore.saveNeeded is set, stats come from its fields and failures are logged.
	public final boolean isSatisfied()
	{
		int current = 0;
		if(this.stat != 0) {
			if(this.op != 0) {
				if(!BonusWordStore.saveNeeded) {
					if(this.stat != 1) {
						if(this.stat == 2) {
							// Adds settings 127, 128 and 129 with weights 1, 2 and 3.
							current = GameSave.getSetting(127) + GameSave.getSetting(128) * 2 + GameSave.getSetting(129) * 3;
						}
						else if(this.stat == 3) {
							// Whole days elapsed since the Unix time stored in setting 78, at
							// 86400 seconds per day.
							current = (Browser.currentUnixTime() - GameSave.getSetting(78)) / 86400;
						}
						else if(this.stat == 4) {
							current = GameSave.getSetting(126) / 3600;
						}
						else if(this.stat == 5) {
							current = GameSave.getSetting(134);
						}
						else if(this.stat != 6) {
							if(this.stat == 7) {
								current = GameSave.getSetting(127);
							}
							else if(this.stat == 8) {
								current = GameSave.getSetting(128);
							}
						}
						else {
							current = GameSave.getSetting(66);
						}
					}
					else {
						current = GameSave.getSetting(42);
					}
				}
				else if(this.stat != 1) {
					if(this.stat == 2) {
						current = BonusWordStore.bonusCount;
					}
					else if(this.stat == 3) {
						current = BonusWordStore.wordCount;
					}
					else if(this.stat == 4) {
						current = BonusWordStore.hintCount;
					}
					else if(this.stat == 5) {
						current = BonusWordStore.scoreA;
					}
					else if(this.stat == 6) {
						current = BonusWordStore.scoreB;
					}
					else if(this.stat == 7) {
						current = BonusWordStore.timerTicks;
					}
					else if(this.stat == 8) {
						current = BonusWordStore.flags;
					}
				}
				else {
					current = BonusWordStore.lastLevel;
				}

				// Each test falls through only when its bit is clear or its comparison fails, so
				// the rule passes if any set bit's comparison holds. Example: op 6 and value 10
				// with current 12 fails the equality test, skips the less-than test, then passes
				// greater-than and returns true; current 8 fails all three and returns false.
				if((this.op & 4) == 0 || current != this.value) {
					if((this.op & 1) == 0 || current >= this.value) {
						if((this.op & 2) == 0 || current <= this.value) {
							if(BonusWordStore.saveNeeded) {
								DebugLog.log(this.stat + "  " + this.value + "  failed   " + current);
							}

							return false;
						}

						return true;
					}

					return true;
				}

				return true;
			}

			if(!BonusWordStore.saveNeeded) {
				return false;
			}

			DebugLog.log("**rule parse error**");
			return false;
		}

		if(!BonusWordStore.saveNeeded) {
			return false;
		}

		DebugLog.log("**rule parse error**");
		return false;
	}
}
