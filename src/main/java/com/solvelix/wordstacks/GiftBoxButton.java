/*
 * Draws a gift box from a bottom texture and a lid node (id 3010) inside a clickable box, and
 * reacts to state changes. Entering state 1 either locks and animates the gift when a daily bonus
 * is due (state 4) or hides it (state 5). A locked gift opens the daily reward screen when
 * getScore runs and then moves to state 5, which unlocks and highlights it.
 */
package com.solvelix.wordstacks;

class GiftBoxButton extends TimedGoalWidget
{
	@Override
	public final int onActiveChanged(boolean active)
	{
		// The text button is found by this widget's type, and the lid is found by its id 3010.
		currentNode.findTextButton(type, true).pulse(0.5f, 1.06f, 393216);
		currentNode.findImage(3010, true).wobble(3.0f, 4.0f, 65536);
		return 0;
	}

	public final GiftBoxButton buildGift(MainMenuScreen2 screen, SceneNode2 parent, float x, float y, float width, float height, int type, int id)
	{
		super.init(screen, parent, x, y, width, height, type, id);
		SceneNode2 root = SceneNode2.createRootNode(this, 0.0f, 0.0f, 100.0f, 100.0f, 0, id);
		SceneNode2 button = SceneNode2.createBox(root, 0.0f, 0.0f, 100, 100, 6144, id, "", "click", false, 0.0f, false);
		button.setPivot(0.5f, 0.5f);
		SceneNode2 bottom = SceneNode2.createTextureNode(button, 0.0f, 0.0f, 100.0f, 100.0f, 1150, 3000, "gift_blue_bottom", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		bottom.setPivot(0.5f, 0.9f);
		SceneNode2 lid = SceneNode2.createTextureNode(bottom, 0.0f, 0.0f, 100.0f, 100.0f, 30, 3010, "gift_blue_lid", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		lid.setPivot(0.5f, 0.43f);
		root.resize(width, height, true);
		root.markDirty();
		return this;
	}

	@Override
	public final int onStateChanged(int newState, int oldState)
	{
		if (currentNode == null)
		{
			return 0;
		}
		if (newState == 1)
		{
			if (GameSave.isDailyBonusDue())
			{
				setLocked(true);
				onActiveChanged(true);
				setState(4);
			}
			else
			{
				currentNode.setVisible(false);
				setState(5);
			}
		}
		else if (newState == 5)
		{
			setLocked(false);
			currentNode.findTextButton(type, true).setHighlighted(true);
			currentNode.animateIn(0.25f, 0);
		}
		return 0;
	}

	@Override
	public final int getScore()
	{
		if (locked)
		{
			new DailyRewardScreen().open();
			setState(5);
		}
		return 0;
	}
}
