/*
 * Drives a HUD badge that shows how far game-state setting 13 has risen above baseCount.
 * applyTransform builds the icon, the bar and the number label. onSpriteAttached, onLayout,
 * onActivate and 10005 messages for setting 13 all call refreshCount. refreshCount sizes the bar
 * around the label and fades it in when the count is positive, or fades it out otherwise.
 * onDeactivate fades the bar out whatever the count.
 */
package com.solvelix.wordstacks;

/**
 * HUD badge with the extra-words icon and a bar showing a count taken from game state
 * setting 13.
 */
class ExtraWordsBadge extends Widget3 {
	@Override
	public final SceneNode2 applyTransform(SceneNode2 group, boolean bAdd) {
		SceneNode2 group2 = SceneNode2.createTextureNode(group, 4.0f, 5.0f, 72.0f, 72.0f, 746, 40, "button_extrawords", -1,
		        0.0f, 0.0f, 1.0f, 1.0f);
		group2.setPivot(0.5f, 0.5f);
		group2.setDisabled(false);

		// build popup bar
		SceneNode2 groupBar = SceneNode2.createButton(group2, 20.0f, 0.0f, 72.0f, 72.0f, 30, 40, "button_bar", 0, 0.5f,
		        0.5f, 1.0f, 1.0f, 16777215);
		groupBar.setPivot(0.0f, 0.5f);
		groupBar.setAlignmentMode(-1);
		groupBar.setInteractive(false);

		// build number on the bar
		String countText = "";
		SceneNode2 groupLabel = null;
		// The bar and the label both use number 40, which refreshCount looks up through
		// findProgress and findTextBox.
		groupLabel = SceneNode2.createLayerNode(groupBar, 0.0f, 0.0f, 72.0f, 72.0f, 30, 40, countText, "num", 30.0f,
		        16777215, 0, 0, false, false);
		groupLabel.setPivot(0.5f, 0.5f);

		return group2;
	}

	@Override
	public final int onSpriteAttached(Widget sprite) {
		Widget spriteBadge = sprite;
		spriteBadge.findTextBox(40, true).setFixedWidth(true);
		refreshCount();
		return 0;
	}

	@Override
	public final int onLayout() {
		refreshCount();
		return 0;
	}

	public final ExtraWordsBadge init(Scene homeScene) {
		super.attachTo(homeScene, 16, "score");
		setAnimType(2);
		setIndex(40);
		playEffect(10005);
		return this;
	}

	public final int refreshCount() {
		// While inactive, nothing changes and extraCount keeps its last value.
		if (!isActive()) {
			return 0;
		}

		Widget spriteBadge = getSprite();
		if (spriteBadge != null) {
			// For example, a setting of 7 with baseCount 0 gives 7 and the text "7".
			extraCount = GameSave.getSetting(13) - baseCount;
			if (extraCount > 0) {
				Label extraCountLabel = spriteBadge.findTextBox(40, true);
				extraCountLabel.setText(String.valueOf(extraCount));
				extraCountLabel.getWidth();
				PooledTextLabel extraWordsMarkLabel = spriteBadge.findProgress(40, true);
				// Bar width is the label width plus 1.2 × the bar node's base height. A 20-wide
				// label and base height 30 give 56.
				extraWordsMarkLabel.setWidth(extraCountLabel.getWidth() + (extraWordsMarkLabel
				        .getNode().getBaseHeight() * 1.2f));

				if (!extraWordsMarkLabel.isVisible()) {
					extraWordsMarkLabel.fadeIn(0.25f, false);
				}

				// With the numbers above, x = 28 + 4.5 = 32.5, so the label sits right of centre.
				// y is half the bar height.
				extraCountLabel.setPosition(
				        (extraWordsMarkLabel.getWidth() * 0.5f) + (extraWordsMarkLabel
				                .getNode().getBaseHeight() * 0.15f),
				        extraWordsMarkLabel.getHeight() * 0.5f);
			} else {
				// Zero or negative counts hide the bar.
				spriteBadge.findProgress(40, true).fadeOut(0.25f, false, false, 0);
			}
		}

		return 0;
	}

	@Override
	public final int handle(int msgType, Event event, Event event2, Event event3) {
		switch (msgType) {
			case 10005: {
				// Messages about any other setting are ignored.
				if (event.getInt() == 13) {
					refreshCount();
				}

				break;
			}
		}

		return 0;
	}

	@Override
	public final int onActivate() {
		super.onActivate();
		refreshCount();
		if (extraCount > 0) {
			sprite.findProgress(40, true).fadeIn(0.25f, false);
		}
		return 0;
	}

	@Override
	public final int onDeactivate() {
		super.onDeactivate();

		// The bar fades out on deactivation even when the count is positive.
		sprite.findProgress(40, true).fadeOut(0.25f, false, false, 0);
		return 0;
	}

	// subtracted from game state setting 13 to give extraCount
	int baseCount = 0;
	// count shown on the bar; the bar is hidden when it is not positive
	int extraCount = 0;
}
