/*
 * Holds one word-puzzle level: identity numbers, difficulty, word list, seed and progress.
 * generate builds words deterministically from the level numbers. setup binds the owning
 * LevelGroup, and load and toData move the level through JSON. applySeed later reseeds the shared
 * generator.
 */
package com.solvelix.wordstacks;

class PuzzleLevel {
	
	static StringList savedWords;
	
	boolean active;
	
	int worldId;
	int stageId;
	
	int levelNum;
	
	int subLevel;
	boolean playing;
	
	int specialMode;
	int seed;
	
	float difficulty;
	StringList words;
	String levelName;
	
	LevelGroup info;
	
	int status;
	int rampDelta;
	
	String clue;
	
	int worldPos;
	int levelIndex;
	
	boolean loaded;
	
	int savedStage;
	boolean cleaned;
	
	/**
	 * The value -1 marks worldPos and savedStage as unset, and getNext uses worldPos only when it
	 * is above 0.
	 */
	PuzzleLevel() {
		active = false;
		worldId = 0;
		stageId = 0;
		levelNum = 0;
		subLevel = 0;
		playing = true;
		specialMode = 0;
		seed = 0;
		difficulty = 0;
		
		StringList w = new StringList();
		w.self();
		words = w;
		
		levelName = "";
		info = null;
		status = 0;
		rampDelta = 0;
		clue = "";
		worldPos = -1;
		levelIndex = 0;
		loaded = false;
		savedStage = -1;
		cleaned = false;
	}
	
	public final PuzzleLevel generate(int worldNum, int stageNum, int ld, int side) {
		active = true;
		worldId = worldNum;
		stageId = stageNum;
		levelNum = ld;
		subLevel = side + 1;
		playing = false;
		specialMode = 8;
		// Saved and restored at the end, so the shared generator's own sequence resumes untouched.
		int saved = RandomUtil.seed;
		// For example, world 2, stage 3, level 4 and side 1 (subLevel 2) give 20,000,000 + 300,000
		// + 4,000 + 500 = 20,304,500.
		RandomUtil.seed = GameSave.getPlayerData().isFixedSeed() ? 12345678 : worldId * 10000000 + stageId * 100000 + levelNum * 1000 + subLevel * 250;
		seed = RandomUtil.seed;
		
		int n;
		int minLength = 4;
		int maxLength;
		int mode = 3;
		
		// One branch sets count and length from the player's score for this world and stage (0, 1,
		// 2, higher); the other from subLevel.
		if(GameSave.getSetting(133) == 1) {
			int stage = GameSave.getPlayerData().getScore(worldNum,stageNum);
			
			if(stage == 0) {
				difficulty = 0.2f;
				n = (int)(RandomUtil.randomUpTo(2.0f) + 8f);
				maxLength = 6;
				mode = 1;
			} else if(stage == 1) {
				difficulty = 0.3f;
				n = (int)(RandomUtil.randomUpTo(2.0f) + 10f);
				maxLength = 6;
				mode = 2;
			} else if(stage == 2) {
				difficulty = 0.4f;
				n = (int)(RandomUtil.randomUpTo(2.0f) + 12f);
				maxLength = 7;
				mode = 2;
			} else {
				difficulty = 0.5f;
				n = (int)(RandomUtil.randomUpTo(2.0f) + 14f);
				maxLength = 7;
			}
			
		} else {
			if(subLevel == 1) {
				difficulty = 0.3f;
				n = (int)(RandomUtil.randomUpTo(2.0f) + 8f);
				maxLength = 6;
			} else if(subLevel == 2) {
				difficulty = 0.4f;
				n = (int)(RandomUtil.randomUpTo(2.0f) + 11f);
				maxLength = 7;
				mode = 4;
			} else {
				difficulty = 0.5f;
				n = (int)(RandomUtil.randomUpTo(2.0f) + 14f);
				maxLength = 7;
				mode = 5;
				minLength = 3;
			}
		}
		
		int i = 0;
		
		while(i < n) {
			
			// The bound is widened by one before truncation to int.
			int length = (int)RandomUtil.randomRange(minLength,(float)maxLength + 1f);
			
			String word;
			// Redraws until the word is valid and not yet listed, so no duplicate is added.
			while(true) {
				word = WordDictionary.searchWord(length,1,mode);
				if (GameSave.isValidWord(word, false) && !words.contains(word)) break;
			}
			
			words.add(word);
			i++;
		}

		RandomUtil.seed = saved;
		return this;
	}
	
	public final PuzzleLevel setup(String name, LevelGroup lvl, boolean canPlay) {
		levelName = name;
		info = lvl;
		difficulty = lvl.difficulty;
		playing = canPlay;
		return this;
	}
	
	/**
	 * Clears content and progress; the level numbers, name, group and active flag stay.
	 */
	public final int reset() {
		stop();
		specialMode = 0;
		seed = 0;
		status = 0;
		rampDelta = 0;
		clue = "";
		difficulty = 0;
		words.clear();
		worldPos = -1;
		return 0;
	}
	
	/**
	 * Zero values are omitted, and with 25 words only word1 to word20 are written, upper-cased.
	 */
	public final JsonObject toData() {
		JsonObject result = new JsonObject();
		result.reset();
		result.putInt("status",status);
		result.putString("clue",clue);
		
		if(specialMode > 0) {
			result.putInt("specialMode",specialMode);
		}
		
		if(seed != 0) {
			result.putInt("seed",seed);
		}
		
		if(rampDelta != 0) {
			result.putInt("rampDelta",rampDelta);
		}
		
		int i = 0;
		int count = words.size();
		count = count > 20 ? 20 : count;
		
		while(i < count) {
			String word = words.get(i);
			result.putString("word" + String.valueOf(i + 1),word.toUpperCase());
			i++;
		}
		
		return result;
	}
	
	public final int clearAndReset() {
		reset();
		return 0;
	}
	
	/**
	 * With flag bit 31 set and worldPos above 0, the next level comes from player data; otherwise
	 * it is the next index in this group.
	 */
	public final PuzzleLevel getNext() {
		return GameSave.isFlagBitSet(31) && worldPos > 0 ? GameSave.getPlayerData().getLevelByIndex(worldPos + 1) : info.at(levelIndex + 1);
	}
	
	/**
	 * Index 0 is open even with zero stars.
	 */
	public final boolean isUnlocked() {
		return GameSave.getPlayerData().getStarsFor(info.groupNumber) >= levelIndex;
	}
	
	public final String getLevelName() {
		return levelName;
	}
	
	/**
	 * Debug mode reads the long keys toData writes; otherwise it reads short keys with words under
	 * array e. A null object only sets difficulty, and info must be bound.
	 */
	public final int load(JsonObject jO) {
		if(jO != null) {
			if(LevelManager.debugMode) {
				status = jO.getInt("status",0);
				seed = jO.getInt("seed",0);
				clue = jO.getString("clue","");
				rampDelta = jO.getInt("rampDelta",0);
				
				if(savedWords == null) {
					StringList w = new StringList();
					w.self();
					savedWords = w;
				}
				
				String word;
				int i = 1;
				
				while(true) {
					// Reading stops at the first missing or blank key, so later keys after a gap
					// are ignored.
					word = jO.getString("word" + String.valueOf(i),"").trim().toUpperCase();
					
					if(word.length() == 0) {
						break;
					}
					
					savedWords.add(word);
					i++;
				}
				
				boolean clear = savedWords.size() != words.size();
				
				// Words are only compared one by one when both lists have the same size
				if(!clear) {
					i = 0;
					int count = savedWords.size();
					
					while(true) {
						if(i >= count) {
							break;
						}
						
						String d = savedWords.get(i);
						String d2 = words.get(i);
						
						if(d.compareTo(d2) != 0) {
							clear = true;
							break;
						}
						
						i++;
					}
				}
				
				if(clear) {
					stop();
					words.clear();
					words.addAllFrom(savedWords);
					begin();
				}
				
				// savedWords is a shared static scratch list, so it is emptied after each load.
				savedWords.clear();
			} else {
				seed = jO.getInt("g",0);
				clue = jO.getString("h","");
				rampDelta = jO.getInt("i",0);
				JsonArray2 arr = jO.getArray("e");
				
				// Appends without clearing the current words.
				if(arr != null) {
					int i = 0;
					int count = arr.size();
					
					while(i < count) {
						words.add(arr.getString(i,""));
						i++;
					}
					
				}
			}
		}
		
		// The group's difficulty always overrides any value from generate.
		difficulty = info.difficulty;
		loaded = true;
		return 0;
	}
	
	public final int startLevel() {
		toData();
		
		SessionHolder.getInstance().navigate("app/levelGroups/" + info.groupConfig.name + "/sets/" + info.setName + "/levels/" + levelName + "/");
		
		throw null;
	}
	
	/**
	 * Example: group seed 500, levelIndex 3, groupNumber 2 give 500 + 3000 + 180 = 3680.
	 */
	public final int applySeed() {
		if(seed != 0) {
			RandomUtil.seed = seed;
		} else {
			RandomUtil.seed = info.seed + levelIndex * 1000 + info.groupNumber * 90;
		}
		
		return 0;
	}
	
	public final int begin() {
		return 0;
	}
	
	/**
	 * begin or stop runs only when the flag actually changes.
	 */
	public final int setPlaying(boolean val) {
		if(playing != val) {
			playing = val;
			
			if(playing) {
				begin();
			} else {
				stop();
			}
			
		}
		
		return 0;
	}
	
	public final int getSavedStage() {
		return savedStage;
	}
	
	/**
	 * Runs once; later calls are no-ops even if the words change afterwards.
	 */
	public final int trimWords() {
		if(!cleaned) {
			int i = 0;
			int count = words.size();
			
			while(i < count) {
				String item = words.get(i);
				words.set(i,item.trim());
				i++;
			}
			
			cleaned = true;
		}
		
		return 0;
	}
	
	public final int stop() {
		return 0;
	}
}
