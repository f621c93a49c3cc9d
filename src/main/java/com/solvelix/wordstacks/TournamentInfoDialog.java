/*
 * Shows a tournament information panel and closes it with a fade. show builds the layout, looks up
 * the background overlay (0) and panel (10), and fades them in. The close box, back, and the
 * "enter" name all call close, which starts the fade-outs and sets closing. onScaleChanged then
 * waits for the panel's fade to finish before handing the dialog to ScreenManager.moveToFront.
 */
package com.solvelix.wordstacks;

class TournamentInfoDialog extends Dialog
{
	// ---- Variables
	Widget backdrop = null;
	Widget fader = null;
	/**
	 * Set once by close; it blocks further taps and tells onScaleChanged to finish.
	 */
	boolean closing;

	public TournamentInfoDialog()
	{
		this.backdrop = null;
		this.fader = null;
		this.closing = false;
	}

	// ONEVENT
	@Override
	public final int onNodeEventWithData(final int n, final Event serverEvent, final Event serverEvent2)
	{
		if (this.closing) {
			return 0;
		}
		// Id 20 is the red close box.
		if (n == 20) {
			this.close();
		}
		return 0;
	}

	// ONBACK
	@Override
	public final boolean canInteract()
	{
		this.close();
		return true;
	}

	// MATCHESNAME
	@Override
	public final boolean matchesName(final String s)
	{
		// Treats "enter" as a tap on the close box and reports it as handled; any other name
		// returns false.
		if (s.compareTo("enter") == 0) {
			onNodeEventWithData(20, null, null);
			return true;
		}
		return false;
	}

	// ONSHOW
	@Override
	public final int onUpdate()
	{
		resetCamera(this.backdrop);
		return 0;
	}

	// ONUPDATE
	@Override
	public final int onScaleChanged(final float n)
	{
		// Runs every frame but acts only after close, once the panel has no running action.
		if (this.closing && !this.fader.hasAction(0)) {
			ScreenManager.moveToFront(this, true);
		}
		return 0;
	}

	// BUILDLAYOUT
	public final int buildInfoLayout()
	{
		// Builds a white panel whose height starts at 0. After all rows are placed, the height of
		// both the panel and its outline is set to 456. Text colors come from the active screen's
		// callout colors.
		final SceneNode2 rt = this.getBackChild();
		SceneNode2.createBackgroundNode(rt, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 0, 0).setSpacing(0.6f).setDisabled(false);
		final SceneNode2 bitmapText = SceneNode2.createButton(rt, 0.0f, 0.0f, 548.0f, 0.0f, 126,
			10, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setDisabled(false).setPivot(0.5f, 0.5f).setColor(Dialog.getActiveScreen().calloutBgColor);
		{
			final SceneNode2 bitmapText2 = SceneNode2.createButton(bitmapText, 0.0f, 0.0f, 548.0f, 0.0f, 0,
				11, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
			SceneNode2.createBox(bitmapText, 5.0f, 5.0f, 60.0f, 60.0f, 0X492, 20, "redx", "click", false, 0.5f, false);
			SceneNode2.createLayerNode(bitmapText, 0.0f, 20.0f, 548.0f, 40.0f, 26, 30, "INFO", "hdr", 40.0f, Dialog.getActiveScreen().calloutTextColor, 0, 0, true);
			SceneNode2.createLayerNode(bitmapText, 0.0f, 76.0f, 496.0f, 52.0f, 26, 40, "Compete with other players to get the most stars.", "txt", 26.0f, Dialog.getActiveScreen().calloutTextColor, 0, 5, true);
			// A sync state of 2 gives the puzzle-word wording; any other value gives the
			// every-word wording.
			final String s = TournamentManager.getSyncState() == 2 ? "Earn a star for every puzzle word you find." : "Earn a star for every word you play.";
			// The three rows, STARS, RANK and TIME, start at y 148, 238 and 328, 90 apart. Each
			// row has a header at x 48, an icon to its left, and text 44 below the header.
			SceneNode2.createLayerNode(bitmapText, 48.0f, 148.0f, 496.0f, 32.0f, 26, 100, "STARS", "hdr", 32.0f, Dialog.getActiveScreen().calloutTextColor, 0, 5, true);
			final SceneNode2 text = SceneNode2.createTextureNode(bitmapText, 26.0f, 144.0f, 44.0f, 44.0f, 0, 100, "star_bounty", -1, 0.0f, 0.0f, 1.0f, 1.0f);
			{
				text.setFlag(63);
				SceneNode2.createLayerNode(bitmapText, 0.0f, 192.0f, 496.0f, 26.0f, 26, 101, s, "txt", 26.0f, Dialog.getActiveScreen().calloutTextColor, 0, 5, true);
				SceneNode2.createLayerNode(bitmapText, 48.0f, 238.0f, 496.0f, 32.0f, 26, 110, "RANK", "hdr", 32.0f, Dialog.getActiveScreen().calloutTextColor, 0, 5, true);
				final SceneNode2 text2 = SceneNode2.createTextureNode(bitmapText, 26.0f, 234.0f, 44.0f, 44.0f, 0, 110, "star_medal1", -1, 0.0f, 0.0f, 1.0f, 1.0f);
				{
					text2.setFlag(63);
					SceneNode2.createLayerNode(bitmapText, 0.0f, 282.0f, 496.0f, 26.0f, 26, 111, "Climb the leaderboard to earn prizes.", "txt", 26.0f, Dialog.getActiveScreen().calloutTextColor, 0, 5, true);
					SceneNode2.createLayerNode(bitmapText, 48.0f, 328.0f, 496.0f, 32.0f, 26, 120, "TIME", "hdr", 32.0f, Dialog.getActiveScreen().calloutTextColor, 0, 5, true);
					final SceneNode2 text3 = SceneNode2.createTextureNode(bitmapText, 18.0f, 322.0f, 56.0f, 56.0f, 0, 120, "timer_icon_small", -1, 0.0f, 0.0f, 1.0f, 1.0f);
					{
						text3.setFlag(63);
						SceneNode2.createLayerNode(bitmapText, 0.0f, 372.0f, 496.0f, 52.0f, 26, 121, "Prizes are awarded when the tournament ends.", "txt", 26.0f, Dialog.getActiveScreen().calloutTextColor, 0, 5, true);
						bitmapText.setBaseHeight(456.0f);
						bitmapText2.setBaseHeight(456.0f);
						this.renderTree(0.0f);
						return 0;
					}
				}
			}
		}
	}

	// SHOW
	public final TournamentInfoDialog show()
	{
		this.initialize("info");
		this.buildInfoLayout();
		this.attach();
		// Overlay 0 is the full-screen background and panel 10 is the white panel built above.
		this.backdrop = findOverlay(0, true);
		this.fader = findPanel(10, true);
		FadeEffect2.create(this.fader, 0.4f, 0X200);
		this.backdrop.fadeIn(0.25f, false);
		resetCamera(this.backdrop);
		ScreenManager.addToTop(this);
		return this;
	}

	// CLOSE
	public final int close()
	{
		// Only the first call starts the fade-outs; later calls do nothing.
		if (!this.closing) {
			this.closing = true;
			this.fader.fadeOut(0.25f, false, false);
			this.fader.fadeOut(0.25f, false, false);
			this.backdrop.fadeOut(0.25f, false, false);
		}
		return 0;
	}

}
