/*
 * Builds and runs a modal popup listing each valid prize in the video-offer gacha pool with its
 * chance. init() builds the node tree and attaches it. It then looks up the close button and panel
 * widgets, plays the intro animation and pushes the dialog onto ScreenManager. A close request
 * from canInteract() or event 0x1e calls close(), which starts the out animation once and sets
 * closing. onScaleChanged() then removes the dialog when the panel widget's action has finished,
 * and closing makes onNodeEventWithData() ignore any further events.
 */
package com.solvelix.wordstacks;

class GachaInfoDialog extends Dialog {
	/**
	 * Panel node returned by buildPanel(); once it is set, panelHeight() reads its base height
	 * instead of the default 425.
	 */
	SceneNode2 dialog;
	Widget closeButton;
	Widget backdrop;
	/**
	 * Set by close(); it blocks a second out animation and gates the removal in onScaleChanged().
	 */
	boolean closing;

	public GachaInfoDialog() {
		dialog = null;
		closeButton = null;
		backdrop = null;
		closing = false;
	}

	public final int panelWidth() {
		return 326;
	}

	public final int panelHeight() {
		// During the first buildPanel() call dialog is still null, so the panel is created 425
		// tall and buildLayout() resizes it afterwards.
		if (dialog != null)
			return (int)dialog.getBaseHeight();
		else
			return 425;
	}

	public final SceneNode2 buildPanel(SceneNode2 backdrop) {
		SceneNode2 node = SceneNode2.createBackgroundNode(backdrop, 0f, 0f, 640f, 1200f, 0, 20, 0);
		node.setSpacing(0.6f);
		node.setDisabled(false);
		node.setTagId(-1);

		SceneNode2 panel = SceneNode2.createButton(backdrop, 0f, 0f, panelWidth(),
			panelHeight(), 0x7e, 10, "dialog_panel_white", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
		panel.setDisabled(false);
		panel.setPivot(0.5f, 0.5f);
		panel.setColor(getActiveScreen().calloutBgColor);

		SceneNode2.createButton(panel, 0f, 0f, panel.getInitialWidth(), 470f,
			0, 0x46, "panel_bundle_outline", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);

		return panel;
	}

	public final SceneNode2 buildCloseButton(SceneNode2 panel) {
		return SceneNode2.createBox(panel, 5f, 5f, 60f, 60f, 0x492, 30, "redx", "click", false, 0.5f, false);
	}

	public final SceneNode2 buildDetailsHeader(SceneNode2 panel) {
		int textColor = getActiveScreen().calloutTextColor;

		SceneNode2 node = SceneNode2.createLayerNode(panel, 0f, 50f, panelWidth(), 52f, 26, 40, "DETAILS",
			"hdr", 48, textColor, 0, 0, false, false);

		return node;
	}

	public final String formatPercent(float value) {
		// Scales a 0-to-1 weight to a percentage in Java's float text form, e.g. 0.25 becomes
		// "25.0%".
		float percentage = value * 100.0f;

		return String.valueOf(percentage) + "%";
	}

	public final SceneNode2 buildChanceHeader(SceneNode2 panel) {
		GameSave.getSetting(22);

		int textSize1 = 22;
		int textColor = getActiveScreen().calloutTextColor;

		SceneNode2 node = SceneNode2.createLayerNode(panel, 0f, 80f, panelWidth(), 72f, 26, 50,
			"Chance for each prize:", "hdr", textSize1, textColor, 0, 0, true, false);

		return node;
	}

	/**
	 * The index argument is used as the row's y position and its tag offset; buildPrizeList passes
	 * the running pixel offset, so rows sit at 0, 30, 60 with tags 60, 90, 120. For example,
	 * weight 0.25 and amount 50 of Coins gives "25.0%", pivoted on its right edge 30 px left of
	 * centre, and "50 Coins", starting at the centre.
	 */
	public final SceneNode2 addPrizeRow(SceneNode2 parentPanel, int index, float percentage, int count, String imageName) {
		int textColor = getActiveScreen().calloutTextColor;

		String formattedPercent = formatPercent(percentage);
		String prizeString = String.valueOf(count) + " ";
		prizeString += imageName;

		float rowHeight = 100f;
		int textSize = 25;

		SceneNode2 panel = SceneNode2.createRootNode(parentPanel, 0f, index, panelWidth(),
			rowHeight, 26, index + 60);
		panel.setPivot(0.5f, 0.5f);

		float rowVMargin = 30f;

		SceneNode2 node1 = SceneNode2.createLayerNode(panel, 0f, 0f,
			panelWidth() / 2f - rowVMargin, rowHeight, 8, 60, formattedPercent, "hdr", textSize,
			textColor, 0, 2, true, false);
		node1.setPivot(1f, 0.5f);

		SceneNode2 node2 = SceneNode2.createLayerNode(panel, 0f, 0f, panelWidth() / 2f, rowHeight, 16, 61,
			prizeString, "hdr", textSize, textColor, 0, 1, true, false);
		node2.setPivot(0f, 0.5f);

		return panel;
	}

	public final SceneNode2 buildPrizeList(SceneNode2 panel) {
		float baseHeight = 110;

		SceneNode2 node = SceneNode2.createRootNode(panel, 0f, baseHeight, panelWidth(), 300f, 26, 60);

		InventoryIterator iterator = VideoOfferGachaModule.getOfferPool().table.iterate();
		int currentHeight = 0;
		int rowHeight = 30;

		while (iterator.hasNext()) {
			InventoryItem entry = iterator.next();
			// Invalid entries are skipped without advancing currentHeight, so they leave no gap.
			if (!entry.isValid())
				continue;

			String imageName = entry.getName();
			// Coins and Hints prizes show a fixed label; every other type uses the entry's own
			// name.
			if (entry.type.compareTo("Coins") == 0) {
				imageName = "Coins";
			}
			else if (entry.type.compareTo("Hints") == 0) {
				imageName = "Lightbulb";
			}

			addPrizeRow(node, currentHeight, entry.weight, entry.amount, imageName);
			currentHeight += rowHeight;
		}

		// The list height is 30 px per shown row, e.g. five valid entries give 150.
		node.setBaseHeight(currentHeight);

		return node;
	}

	public final int buildLayout() {
		dialog = buildPanel(getBackChild());
		buildCloseButton(dialog);
		buildDetailsHeader(dialog);
		buildChanceHeader(dialog);
		SceneNode2 prizeNode = buildPrizeList(dialog);

		// The panel height becomes the list height plus 200, so five rows give 350 and an empty
		// pool gives 200.
		float heightAdjust = 200f;
		float newHeight = prizeNode.getBaseHeight() + heightAdjust;
		dialog.setBaseHeight(newHeight);

		renderTree(0f);
		return 0;
	}

	public final int activateCloseButton() {
		resetCamera(closeButton);
		return 0;
	}

	public final int dismiss() {
		ScreenManager.moveToFront(this, true);
		removeFromParent();
		return 0;
	}

	public final int animateIn() {
		float animationSpeed = 0.4f;
		ScaleActor.create(backdrop, animationSpeed, 0x200);

		float fadeSpeed = 0.25f;
		closeButton.fadeIn(fadeSpeed, false);

		return 0;
	}

	public final int animateOut() {
		float panelSpeed = 0.25f;
		Widget panel = backdrop;
		panel.shrink(panelSpeed, 0);

		float fadeSpeed = 0.25f;
		panel.fadeOut(fadeSpeed, false, false, 0);
		closeButton.fadeOut(fadeSpeed, false, false, 0);

		return 0;
	}

	@Override
	public final boolean canInteract() {
		// Starts closing on every call and always returns true.
		close();
		return true;
	}

	@Override
	public final int onNodeEventWithData(int event_id, Event arg1, Event arg2) {
		if (closing)
			return 0;

		if (event_id == 0x1e) {
			close();
		}

		return 0;
	}

	@Override
	public final int onUpdate() {
		return activateCloseButton();
	}

	@Override
	public final int onScaleChanged(float arg1) {
		// After closing begins, this removes the dialog once backdrop.hasAction(0, true)
		// returns false.
		if ((closing) && (!backdrop.hasAction(0, true)))
			dismiss();

		return 0;
	}

	public final GachaInfoDialog init() {
		super.initialize("video offer gacha info dialog");

		buildLayout();
		attach();

		// Both lookups run after attach() and must come before animateIn(), which dereferences
		// closeButton and backdrop.
		closeButton = findOverlay(20, true);

		backdrop = findPanel(10, true);

		animateIn();
		activateCloseButton();

		ScreenManager.addToTop(this);

		return this;
	}

	public final int close() {
		// Only the first call animates; later calls return 0 with no effect.
		if (!closing) {
			animateOut();
			closing = true;
		}
		return 0;
	}
}
