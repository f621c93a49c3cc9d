/*
 * Colors a widget with a fade whose color comes from a shared theme, and keeps a static list of
 * registered nodes so refreshAllTints can recolor them all at once after setThemeAndRefresh swaps
 * the theme. A node is created and attached through createTinted, colors itself on start, recolors
 * when handle receives an event carrying a flag, and leaves the list on reset.
 */
package com.solvelix.wordstacks;

class ColorTintNode extends Holder
{
	boolean tinted;
	static LevelTheme theme;
	static ItemList4 sceneStack;

	public ColorTintNode()
	{
		this.tinted = false;
	}

	public static int refreshAllTints()
	{
		ActionRunner2 iterator = sceneStack.acquire();
		while (iterator.hasNext())
		{
			iterator.next().applyTint(false);
		}
		return 0;
	}

	public static int setThemeAndRefresh(LevelTheme selectedTheme)
	{
		theme = selectedTheme;
		refreshAllTints();
		return 0;
	}

	public static ColorTintNode createTinted(Widget target, boolean registerActive)
	{
		if (target != null)
		{
			ColorTintNode node = new ColorTintNode();
			node.attach(target, registerActive);
			return node;
		}
		return null;
	}

	@Override
	public final int reset()
	{
		sceneStack.status(true);
		sceneStack.removeMatching(this);
		return 0;
	}

	@Override
	public final int start()
	{
		if (Utils.castOrNull(ToggleButton.class, getTarget()) != null)
		{
            getTarget().setInteractive(true);
			sendMessage(IntPacking.pack(305, getTarget().getQueueIndex()));
		}
		applyTint(true);
		return 0;
	}

	public final ColorTintNode attach(Widget target, boolean registerActive)
	{
		super.setKind(-1);
		if (registerActive)
		{
			sceneStack.add(this);
		}
		attach(target.getGesture(), 0, 0, 0);
		return this;
	}

	public final int applyTint(boolean existingTint)
	{
		// When no theme was set, the active screen's theme supplies uiColor; a tinted node ignores
		// it and fades to the fixed color 16777215 instead.
		LevelTheme currentTheme = ColorTintNode.theme;
		if (currentTheme == null)
		{
			currentTheme = Dialog.getActiveScreen();
		}
		if (tinted)
		{
			ColorFade.apply(getTarget(), 16777215, 0.0f, 65536);
		}
		else
		{
			int color = currentTheme.uiColor;
			float timing = 0.0f;
			// A fresh apply uses timing 1.5, while re-applying over an existing tint uses 0.0.
			if (!existingTint)
			{
				timing = 1.5f;
			}
			ColorFade.apply(getTarget(), color, timing, 65536);
		}
		return 0;
	}

	@Override
	public final int handle(int eventId, Event eventA, Event eventB, Event eventC)
	{
		if (eventA != null)
		{
			tinted = eventA.getFlag();
			applyTint(true);
		}
		return 0;
	}
}
