package com.solvelix.wordstacks;

/**
 * Draws a flag from a colorSettings bundle: background, pattern and crest sprites tinted from
 * paletteColors, plus a repeating shine pulse. Instances are pooled under id 208.
 */
class FlagPanel extends Widget
{
	// Instance fields
	JsonObject colorSettings;
	TextFitSprite backgroundSprite;
	TextFitSprite patternSprite;
	TextFitSprite crestSprite;
	TextFitSprite shineSprite;
	PulseEffect shineAnimation;
	int crestIndex;
	int crestColor;
	int patternIndex;
	int backgroundColor;
	int emblemColor;

	// Static fields
	static IntList2 paletteColors;
	static ReusableView patternList;
	static ReusableView crestList;

	// Takes a FlagPanel from the pool and lays it out under the given parent
	public static FlagPanel create(Widget parent, int index, SceneNode2 node)
	{
		FlagPanel panel = Utils.castOrNull(FlagPanel.class, acquireFromPool());
		panel.layout(parent, index, node);
		return panel;
	}

	// Object pool factory for FlagPanel instances
	// Return: FlagPanel instance from pool or new instance
	public static Object acquireFromPool()
	{
		// Slot 208 is the same id that initWithId gives to newly built panels.
		Pool pool = SlotRegistry.slot(208);
		if(pool.size() > 0)
		{
			return pool.pop();
		}
		FlagPanel panel = new FlagPanel();
		panel.initWithId(208);
		return panel;
	}

	// Reset FlagPanel instance fields to null
	// Return: 0
	@Override
	public final int reset()
	{
		// The sprite references are cleared so refreshColors looks them up again after the panel
		// is reused. The cached index and color fields keep their values.
		colorSettings = null;
		backgroundSprite = null;
		patternSprite = null;
		crestSprite = null;
		shineSprite = null;
		shineAnimation = null;
		return 0;
	}

	// Initialize FlagPanel with pool ID identifier for object pool tracking
	// Param poolId: pool category identifier (208)
	// Return: initialized FlagPanel instance
	public final FlagPanel initWithId(int poolId)
	{
		super.setupIndex(poolId);
		return this;
	}

	// Sets up the frame under the parent with default position, size and white tint
	// Param parent: parent widget, index: layout index, node: display node
	public final int layout(Widget parent, int index, SceneNode2 node)
	{
		super.initPooledWidget(parent, index, node, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		return 0;
	}

	// Apply flag images and tint colors to sprites from the colorSettings bundle
	// Reads pattern index, crest index, and tint colors from bundle and caches them in member fields
	// Return: 0
	public final int refreshColors()
	{
		// The three sprites are looked up together, so a null backgroundSprite stands for all of
		// them.
		if(backgroundSprite == null)
		{
			backgroundSprite = findImage(12201, true);
			patternSprite = findImage(12202, true);
			crestSprite = findImage(12203, true);
		}
		if(colorSettings != null)
		{
			crestIndex = colorSettings.getInt("fi", 0);
			crestColor = colorSettings.getInt("fc", 1);
			patternIndex = colorSettings.getInt("bi", 2);
			backgroundColor = colorSettings.getInt("bc", 3);
			emblemColor = colorSettings.getInt("c", 4);
			// Reads crestList and patternList directly, so getCrestList and getPatternList must
			// already have run; buildColorSettings runs them. Indices must be below 20 and 17.
			crestSprite.setText(crestList.get(crestIndex));
			// Palette indices 0 to 11 wrap as a ring of 12. Indices 12 and 13 are the two extra
			// colors used by the complementary scheme.
			crestSprite.setColor(paletteColors.get(crestColor));
			patternSprite.setText(patternList.get(patternIndex));
			patternSprite.setColor(paletteColors.get(backgroundColor));
			backgroundSprite.setColor(paletteColors.get(emblemColor));
		}
		// Unlike the other three sprites, the shine sprite is looked up on every call.
		shineSprite = findImage(12206, true);
		return 0;
	}

	// Refreshes colors if settings changed and restarts the shine effect when the current one finishes
	// dt: delta time (unused)
	// Return: 0
	@Override
	public final int onUpdate(float dt)
	{
		if(colorSettings != null)
		{
			// Compares the cached values with the bundle, so any later change to the bundle is
			// repainted on the next update.
			boolean changed = crestIndex != colorSettings.getInt("fi", 0) || crestColor != colorSettings.getInt("fc", 1) || patternIndex != colorSettings.getInt("bi", 2) || backgroundColor != colorSettings.getInt("bc", 3) || emblemColor != colorSettings.getInt("c", 4);
			if(changed)
			{
				refreshColors();
			}
		}
		// A new pulse starts only after the previous one has finished.
		if(shineAnimation != null && shineAnimation.isFinished() == false)
		{
			return 0;
		}
		if(shineSprite != null)
		{
			// Scale 0 makes each pulse start from nothing.
			shineSprite.setScale(0.0f, 0.0f);
			// randomUpTo(10) * 0.04 adds up to 0.4, so the peak is 1.0 to 1.4 and the duration 2.0
			// to 2.4 s.
			shineAnimation = PulseEffect.create(shineSprite, 1, 1.0f + RandomUtil.randomUpTo(10.0f) * 0.04f, 2.0f, 0);
			shineAnimation.setDelay(2.0f + RandomUtil.randomUpTo(10.0f) * 0.04f);
		}
		return 0;
	}

	// Generate random flag configuration: crest and pattern indices plus color indices (analogous colors, or complementary colors with one special color)
	// Return: JsonObject with 'fi' (crest index), 'fc' (crest color), 'bi' (pattern index), 'bc' (pattern color), 'c' (background color) keys
	public static JsonObject buildColorSettings()
	{
		JsonObject settings = new JsonObject();
		settings.reset();
		settings.putInt("fi", (int)RandomUtil.randomUpTo(getCrestList().size()));
		settings.putInt("bi", (int)RandomUtil.randomUpTo(getPatternList().size()));
		// Two of every three draws use the analogous scheme; the rest use the complementary one.
		float roll = RandomUtil.randomUpTo(3.0f);
		if(roll < 2.0f)
		{
			int baseColor = (int)RandomUtil.randomUpTo(12);
			boolean ascending = RandomUtil.randomUpTo(2.0f) > 1.0f;
			settings.putInt("bc", baseColor);
			// Example: base 11 ascending gives c = 13 - 12 = 1 and fc = 6. Base 1 descending gives
			// c = -1 + 12 = 11 and fc = 6.
			int color = baseColor + Easing.chooseInt(ascending, 2, -2);
			if(color < 0)
			{
				color += 12;
			}
			if(color >= 12)
			{
				color -= 12;
			}
			settings.putInt("c", color);
			int frontColor = color + Easing.chooseInt(ascending, 5, -5);
			if(frontColor < 0)
			{
				frontColor += 12;
			}
			if(frontColor >= 12)
			{
				frontColor -= 12;
			}
			settings.putInt("fc", frontColor);
		}
		else
		{
			int color = (int)RandomUtil.randomUpTo(12);
			// Example: color 9 gives 15 - 12 = 3, the index six steps round the ring.
			int opposite = color + 6;
			if(opposite >= 12)
			{
				opposite -= 12;
			}
			// Exactly one of c, fc and bc gets special color 12 or 13. The other two form the
			// complementary pair.
			int slot = (int)RandomUtil.randomUpTo(3.0f);
			if(slot == 0)
			{
				settings.putInt("c", (int)RandomUtil.randomUpTo(2.0f) + 12);
				settings.putInt("bc", color);
				settings.putInt("fc", opposite);
			}
			else if(slot == 1)
			{
				settings.putInt("fc", (int)RandomUtil.randomUpTo(2.0f) + 12);
				settings.putInt("c", color);
				settings.putInt("bc", opposite);
			}
			else if(slot == 2)
			{
				settings.putInt("bc", (int)RandomUtil.randomUpTo(2.0f) + 12);
				settings.putInt("c", color);
				settings.putInt("fc", opposite);
			}
		}
		return settings;
	}

	// Lazy loads and caches the crest flag texture names list, initializes with 20 flag variations
	// Return: ReusableView containing 20 crest flag texture names
	public static ReusableView getCrestList()
	{
		// List order defines the meaning of "fi", so reordering changes the crest of existing
		// settings.
		if(crestList == null)
		{
			ReusableView list = new ReusableView();
			list.resetSelf();
			crestList = list;
			crestList.add("flag_crest01");
			crestList.add("flag_crest02");
			crestList.add("flag_crest03");
			crestList.add("flag_crest04");
			crestList.add("flag_crest05");
			crestList.add("flag_crest06");
			crestList.add("flag_crest07");
			crestList.add("flag_crest08");
			crestList.add("flag_crest09");
			crestList.add("flag_crest10");
			crestList.add("flag_crest11");
			crestList.add("flag_crest12");
			crestList.add("flag_crest13");
			crestList.add("flag_crest14");
			crestList.add("flag_crest15");
			crestList.add("flag_crest16");
			crestList.add("flag_crest17");
			crestList.add("flag_crest18");
			crestList.add("flag_crest19");
			crestList.add("flag_crest20");
		}
		return crestList;
	}

	// Lazy loads and caches the pattern texture names list, initializes with 17 pattern variations
	// Return: ReusableView containing 17 pattern texture names
	public static ReusableView getPatternList()
	{
		// List order defines the meaning of "bi", so reordering changes the pattern of existing
		// settings.
		if(patternList == null)
		{
			ReusableView list = new ReusableView();
			list.resetSelf();
			patternList = list;
			patternList.add("flag_pattern01");
			patternList.add("flag_pattern02");
			patternList.add("flag_pattern03");
			patternList.add("flag_pattern04");
			patternList.add("flag_pattern05");
			patternList.add("flag_pattern06");
			patternList.add("flag_pattern07");
			patternList.add("flag_pattern08");
			patternList.add("flag_pattern09");
			patternList.add("flag_pattern10");
			patternList.add("flag_pattern11");
			patternList.add("flag_pattern12");
			patternList.add("flag_pattern13");
			patternList.add("flag_pattern14");
			patternList.add("flag_pattern15");
			patternList.add("flag_pattern16");
			patternList.add("flag_pattern17");
		}
		return patternList;
	}

}
