/*
 * Runs a profile editor dialog in which the player types a nickname and picks a portrait. open
 * loads the current name, portrait and collected portrait ids, builds the node tree, looks up its
 * widgets by numeric id and fills the picture scroller one row of four at a time through
 * onTouchZone. Node events route the close button (20), the confirm button (40), a submitted text
 * field (50) and portrait taps (87). submitNickname validates the name and calls saveProfile,
 * which writes to AccountState and closes. close sets the closing flag, and every event handler
 * checks that flag so that no further input is acted on.
 */
package com.solvelix.wordstacks;

/**
 * resultCode is dispatched after saving when it is 0 or more. selectedPicture holds a positive
 * portrait id, or 0 for the profile-name portrait. pictureChanged records whether the player
 * tapped any portrait.
 */
class EditProfileDialog extends Dialog {
	int resultCode;
	String nickname;
	IntSet pictures;
	int selectedPicture;
	int initialPicture;
	Widget scrollArea;
	EditTextField nicknameBox;
	WordTileScroller pictureList;
	int lastHeight;
	boolean layoutDirty;
	int margin;
	boolean closing;
	boolean pictureChanged;

	{
		resultCode = -1;
		nickname = "";
		pictures = null;
		selectedPicture = 0;
		initialPicture = 0;
		scrollArea = null;
		nicknameBox = null;
		pictureList = null;
		lastHeight = -1;
		layoutDirty = true;
		margin = 200;
		closing = false;
		pictureChanged = false;
	}

	public final int buildDialog(boolean useCloseButton) {
		SceneNode2 node = this.getBackChild();
		// Builds a full-screen 640x1200 backing node and a 500-wide popup. The widget ids passed
		// here (10 panel, 20 close, 40 confirm, 50 text box, 60 label, 70 scroller, 80/81 row
		// templates, 82..87 portrait cell) are the ones open, layout and the event handlers look
		// up.
		SceneNode2 background = SceneNode2.createBackgroundNode(node, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 0, 0);
		background.setSpacing(0.6f);
		background.setDisabled(false);
		float width = 500;
		float popupHeight = 0.0f;
		SceneNode2 popup = SceneNode2.createButton(node, 0.0f, 0.0f, width, popupHeight, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		popup.setDisabled(false);
		popup.setPivot(0.5f, 0.5f);
		popup.setSpacing(0.5f);
		String close_btn_text = "click";
		SceneNode2 closeButton = SceneNode2.createBox(popup, 5.0f, 5.0f, 60.0f, 60.0f, 1170, 20, "redx2", close_btn_text, false, 0.5f, false);
		int title_y = 32;
		String close_animation = "hdr";
		String titleText = useCloseButton ? "CREATE PROFILE" : "YOUR PROFILE";
		SceneNode2 NODE_TITLE = SceneNode2.createLayerNode(popup, 0.0f, title_y, width, 36.0f, 26, 30, titleText, close_animation, 40.0f, 16777215, 0, 0, true, false);
		int label_y = 100;
		String close_sound = "Enter a nickname:";
		SceneNode2 NODE_SELECT_HEADER = SceneNode2.createLayerNode(popup, 36.0f, label_y, width, 26.0f, 10, 50, close_sound, close_animation, 26.0f, 16777215, 0, 1, true, false);
		int textbox_y = 136;
		close_animation = "textbox";
		SceneNode2 NODE_TEXTBOX = SceneNode2.createButton(popup, 36.0f, textbox_y, 428.0f, 70.0f, 10, 50, close_animation, 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		close_sound = "";
		String text_anim = "hdr";
		SceneNode2 NODE_TEXT1 = SceneNode2.createParticleNode(NODE_TEXTBOX, 0.0f, 0.0f, 428.0f - 10.0f, 32.0f, 30, 50, close_sound, text_anim, 32.0f, 16777215, -1, 1, false);
		int select_y = 232;
		close_animation = "spinner";
		SceneNode2 NODE_SPINNER = SceneNode2.createTextureNode(NODE_TEXTBOX, 10.0f, 0.0f, 40.0f, 40.0f, 1142, 51, close_animation, -1, 0.0f, 0.0f, 1.0f, 1.0f);
		NODE_SPINNER.setPivot(0.5f, 0.5f);
		NODE_SPINNER.setDisabled(false);
		NODE_TEXT1 = SceneNode2.createLayerNode(popup, 36.0f, select_y, width, 26.0f, 10, 60, "Select a picture:", text_anim, 26.0f, 16777215, 0, 1, true, false);
		int picture_y = 268;
		close_sound = "textbox";
		SceneNode2 NODE_ROW1 = SceneNode2.createButton(popup, 36.0f, picture_y, 428.0f, 340.0f, 10, 60, close_sound, 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		SceneNode2 NODE_SCROLLER = SceneNode2.createToggleNode(NODE_ROW1, 0.0f, 0.0f, 428.0f, 340.0f, 10, 70, false);
		SceneNode2 NODE_TOP = SceneNode2.createEmptyNode(NODE_SCROLLER, 0.0f, 0.0f, 428.0f, 102.0f, 10, 80);
		int id = 82;
		// Each template row holds four portrait cells with ids 82 to 85, placed 102 units apart.
		// The first cell also gets an outline (86) and a clickable box (87), and rescaleFrom
		// copies that first cell into the other three.
		SceneNode2 NODE_0 = Dialog.createHelpLayer(NODE_TOP, 18.0f, 18.0f, 84.0f, 84.0f, 10, id);
		NODE_0.setDisabled(false);
		SceneNode2 outline = SceneNode2.createTextureNode(NODE_0, 0.0f, 0.0f, 104.0f, 104.0f, 30, id + 4, "rounded_square_outline", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		outline.setDisabled(false);
		SceneNode2 NODE_3 = SceneNode2.createBox(NODE_0, 0.0f, 0.0f, 104.0f, 104.0f, 30, id + 5, "", "click", false, 0.0f, false);
		SceneNode2 NODE_1 = Dialog.createHelpLayer(NODE_TOP, 120.0f, 18.0f, 84.0f, 84.0f, 10, id + 1);
		NODE_1.rescaleFrom(NODE_0, true);
		NODE_1.setDisabled(false);
		NODE_1 = Dialog.createHelpLayer(NODE_TOP, 222.0f, 18.0f, 84.0f, 84.0f, 10, id + 2);
		NODE_1.rescaleFrom(NODE_0, true);
		NODE_1.setDisabled(false);
		NODE_1 = Dialog.createHelpLayer(NODE_TOP, 324.0f, 18.0f, 84.0f, 84.0f, 10, id + 3);
		NODE_1.rescaleFrom(NODE_0, true);
		NODE_1.setDisabled(false);
		SceneNode2 NODE_BOTTOM = SceneNode2.createEmptyNode(NODE_SCROLLER, 0.0f, 0.0f, 428.0f, 18.0f, 0, 81);
		String btnClick = "click";
		SceneNode2 btnBox = SceneNode2.createBox(popup, 0.0f, 30.0f, 224.0f, 80.0f, 28, 40, "button", btnClick, false, 0.25f, true);
		btnBox.setPivot(0.5f, 0.5f);
		String overlay_anim = "button_gloss_overlay";
		NODE_TEXT1 = SceneNode2.createButton(btnBox, 0.0f, 0.0f, 224.0f, 80.0f, 0, 40, overlay_anim, 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
		text_anim = "CONFIRM";
		String anim_sweep = "hdr";
		NODE_TEXT1 = SceneNode2.createLayerNode(btnBox, 0.0f, 0.0f, 224.0f, 80.0f, 30, 40, text_anim, anim_sweep, 32.0f, 16777215, 0, 0, false, false);
		NODE_TEXT1.setPivot(0.5f, 0.5f);
		popup.setBaseHeight(742.0f);
		this.renderTree(0.0f);
		return 0;
	}

	public final int saveProfile() {
		GameSave.enableUnlockFlag(33554432);
		if (this.pictureChanged) {
			ProfileIconCollection.instance.setBit(0, true);
		}
		AccountState.setUserName(this.nickname);
		SharedRefs.first.markRefresh();
		// Without a profile name, the selected id is stored as is. With one, a chosen portrait is
		// stored negated, and a 0 selection stores the absolute value of the starting value. For
		// example, a starting value of -5 gives -3 when portrait 3 is chosen and 5 when the
		// selection is 0.
		int points = this.selectedPicture;
		if (AccountState.hasProfileName()) {
			points = MathUtil.absInt(this.initialPicture);
			if (this.selectedPicture != 0) {
				points = -this.selectedPicture;
			}
		}
		AccountState.setUserPoints(points, true);
		this.close();
		int n = this.resultCode;
		// The result command is dispatched only after close, and only for non-negative codes; the
		// -1 default sends nothing.
		if (n > -1) {
			EntityCommands.dispatchThree(n, null, null, null);
		}
		return 0;
	}

	public final int layout(boolean layoutNow) {
		// onUpdate passes true, so the relayout runs on every update. When the panel is taller
		// than the space left, it shrinks the panel, label and scroller by the same amount and
		// pins the confirm button near the new bottom.
		if (this.lastHeight != GameState2.getScaleFactor() || layoutDirty || layoutNow) {
			this.lastHeight = (int) (GameState2.getScaleFactor() * ScreenManager.getBaseHeight());
			ToggleButton signInBtn = this.getChildButton(40, true);
			Widget picPicker = this.findScroller(70, true);
			PooledTextLabel txtTxt = this.findPanel(60, true);
			if (this.scrollArea != null) {
				this.scrollArea.setPosY(ScreenManager.getViewHeight() / 3.0f + margin / 3);
				float height = ScreenManager.getViewHeight() - this.lastHeight;
				if (this.scrollArea.getHeight() > height) {
					float extra = this.scrollArea.getHeight() - height + margin;
					this.scrollArea.setHeight(this.scrollArea.getHeight() - extra + margin);
					txtTxt.setHeight(txtTxt.getHeight() - extra + margin);
					picPicker.setHeight(picPicker.getHeight() - extra + margin);
					signInBtn.setPosY(this.scrollArea.getHeight() - signInBtn.getHeight() + 20.0f);
				}
			}
			this.layoutDirty = false;
		}
		return 0;
	}

	@Override
	public final boolean canInteract() {
		this.close();
		return true;
	}

	@Override
	public final int onNodeEvent(int actionId, Event e0, Event e1, Event e2) {
		if (actionId == 10065) {
			this.nicknameBox.focus();
		}
		return 0;
	}

	@Override
	public final boolean matchesName(String eventName) {
		// Keys are ignored while the nickname field has focus. Outside it, "enter" submits unless
		// the dialog is already closing, and the event counts as handled either way.
		if (nicknameBox != null && nicknameBox.isFocusedWidget()) {
			return false;
		}
		if (eventName.compareTo("enter") == 0) {
			if (!this.closing) {
				this.submitNickname();
			}
			return true;
		}
		return false;
	}

	@Override
	public final int onNodeEventWithData(int actionId, Event e0, Event e1) {
		if (closing) {
			return 0;
		}
		switch (actionId) {
		case 20:
			this.close();
			break;
		case 50:
			// The text field event submits only once the field reports a submitted value;
			// otherwise it breaks out without falling through.
			if (!nicknameBox.isSubmitted()) {
				break;
			}
			// falls through to submit
		case 40:
			this.submitNickname();
			break;
		case 87:
			// The tapped box carries its portrait id as extra data. Empty cells were given -1 and
			// are ignored here.
			int data = e1.getInt();
			if (data >= 0) {
				this.selectedPicture = data;
				this.pictureChanged = true;
				if (pictureList != null) {
					pictureList.relayout(false);
				}
			}
			break;
		}
		return 0;
	}

	@Override
	public final int onUpdate() {
		this.layout(true);
		return 0;
	}

	@Override
	public final int onTouchZone(Container svm, int row, int set, boolean cancelled) {
		// Fills one scroller row of four cells. Cell i of row r shows entry r*4+i, so row 2, cell
		// 1 shows entry 9. Entries past the end of the list get -1 so that taps on them do
		// nothing. An id of 0 draws the profile image instead of a portrait icon. Only the cell
		// that matches selectedPicture gets its outline shown, tinted and pulsed.
		if (set == 80 && !cancelled) {
			for (int i = 0; i < 4; ++i) {
				PortraitPanel helpNode = Dialog.findHelpNode(svm, i + 82, true);
				int idx = row * 4 + i;
				if (idx < pictures.count()) {
					int val = pictures.get(idx);
					if (val == 0) {
						helpNode.setText("", AccountState.getLocalProfile().getFbItem(128), 0);
					} else {
						helpNode.updateFromId(val);
					}
					helpNode.setVisible(true);
					helpNode.findTextButton(87, true).setExtraInt(val);
					if (selectedPicture != val) {
						continue;
					}
					helpNode.findImage(86, true).setVisible(true);
					helpNode.findImage(86, true).setColor(16772096);
					PulseEffect.create(helpNode.findImage(86, true), 1, 0.5f, 1.25f, 262146);
				} else {
					helpNode.findTextButton(87, true).setExtraInt(-1);
				}
			}
		}
		return 0;
	}

	@Override
	public final int onScaleChanged(float scale) {
		this.layout(false);
		// After close starts the fade and shrink, the dialog is moved to the front once the panel
		// has no action in slot 0 running.
		if (closing && !scrollArea.hasAction(0, true)) {
			ScreenManager.moveToFront(this, true);
		}
		return 0;
	}

	public final EditProfileDialog open(int _resultCode) {
		super.initialize("edit profile");
		resultCode = _resultCode;
		nickname = AccountState.getUserName(false);
		// An empty stored name falls back to the session's first name when one exists.
		if (nickname.compareTo("") == 0 && FacebookSession.getFirstName().length() != 0) {
			nickname = FacebookSession.getFirstName();
		}
		pictures = ProfileIconCollection.collectedIds();
		// With a profile name, slot 0 of the list becomes the profile picture (id 0), and a
		// positive stored value resets the selection to it. A negative stored value is then made
		// positive, so a stored -7 selects portrait 7.
		selectedPicture = initialPicture = AccountState.getUserPointCount(true);
		if (AccountState.hasProfileName()) {
			pictures.setAt(0, 0);
			if (selectedPicture > 0) {
				selectedPicture = 0;
			}
		}
		if (selectedPicture < 0) {
			selectedPicture *= -1;
		}
		// The title reads "CREATE PROFILE" only when no user name is stored yet.
		boolean useCloseButton = AccountState.getUserName(false).compareTo("") == 0;
		this.buildDialog(useCloseButton);
		this.attach();
		this.findOverlay(0, true);
		scrollArea = this.findPanel(10, true);
		nicknameBox = this.findTextField(50, true);
		nicknameBox.setAllowedChars("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-'.,");
		nicknameBox.setMaxLength(15);
		nicknameBox.setText(nickname);
		nicknameBox.focus();
		pictureList = this.findScroller(70, true);
		if (pictureList != null) {
			// Rounds up to whole rows of four, so 9 pictures need 3 rows. A single bottom spacer
			// row (81) follows. The list then scrolls to the row that holds the current selection.
			int numItems = (pictures.count() + 3) / 4;
			pictureList.insertItems(80, numItems, -1);
			pictureList.insertItems(81, 1, -1);
			pictureList.relayout(false);
			int idx = pictures.indexOf(selectedPicture, 0);
			if (idx >= 0) {
				pictureList.scrollToItem(idx / 4, true, 0.075f, 0.6f);
			}
		}
		ScaleActor.create(scrollArea, 0.4f, 512);
		ScreenManager.addToTop(this);
		this.getInputHandler().listen(10065);
		EntityCommands.sendString(10046, this.getName());
		GameController.startLevel(0, true);
		ColorTintNode.createTinted(this.getChildButton(40, true), true);
		lastHeight = (int) GameState2.getScaleFactor();
		return this;
	}

	public final int submitNickname() {
		boolean bl = true;
		this.nickname = this.nicknameBox.getText();
		// Checks run in order: empty, shorter than 3, longer than 15, a character pattern, then
		// two word lists. Each failure stops the save, and only an accepted name reaches
		// saveProfile.
		if (this.nickname.length() == 0) {
			this.nicknameBox.focus();
			return 0;
		}
		if (this.nickname.length() < 3) {
			new YesNoDialog().setup("Nicknames must be 3 or more characters", "OK", 10065, "", -1);
			return 0;
		}
		if (this.nickname.length() > 15) {
			new YesNoDialog().setup("Sorry, nicknames can only be up to 15 characters long", "OK", -1, "", -1);
			return 0;
		}
		this.nickname.trim();
		if (!Browser.regexMatches("^[a-z0-9_ .+$!~#@\'^*()/:;,|<>-]{1,15}$", this.nickname)) {
			new YesNoDialog().setup("Sorry, nicknames can only contain letters, numbers, and basic symbols", "OK", -1, "", -1);
			this.nicknameBox.focus();
			return 0;
		}
		String[] mininappropriatewords = Utils.splitString("porn,chink,clit,cock,cunt,fag,gook,gooky,goy,jism,lesbo,lez,niger,pussy,spic,spick,twat,dick,pussy,crap,ass,hell,nigga,hoe,taint,prick,fapping,kyke,kike,wank,cum", ",");
		String[] inappropriatewords = Utils.splitString("faggot,boner,blowjob,boffing,butthole,buttwipe,darkeys,darkie,darky,fuck,gayboy,gaygirl,goddam,guiena,honkey,jackoff,nigger,queers,retard,schlong,shit,asshole,slut,arsehole,damn,bitch,bastard,whore,nigglet,niggress,penis,testicle,breast,boob,nipple,vagina,carpetmuncher,bollock,bolluck,b00b,p0rn", ",");
		String nick = this.nickname.toLowerCase();
		for (String word : inappropriatewords) {
			// Any long-list word found anywhere in the lowercase name rejects it, and the exact
			// name "you" is rejected in the same loop.
			if (nick.indexOf(word) == -1 && nick.compareTo("you") != 0) {
				continue;
			}
			bl = false;
			break;
		}
		if (bl) {
			// short words are only allowed when embedded between other letters
			for (String word : mininappropriatewords) {
				if (nick.indexOf(word) == -1) {
					continue;
				}
				bl = false;
				// A short-list word is rejected outright when it makes up the whole name.
				// Otherwise its first occurrence passes only if a lowercase letter sits right
				// before or after it. For example, a word found at index 1 of a five-letter name,
				// with a letter at index 0, is allowed.
				if (nick.length() <= word.length()) {
					break;
				}
				int idx = nick.indexOf(word, 0);
				int end = idx + word.length() - 1;
				int[] charCodes = Utils.stringToCodes(nick);
				String str1 = (idx > 0) ? String.valueOf((char) charCodes[idx - 1]) : "";
				String str2 = (end < nick.length() - 1) ? String.valueOf((char) charCodes[end + 1]) : "";
				if (str1.compareTo("") != 0) {
					Utils.logVerbose("str1=" + str1);
					if (Browser.regexMatches("^[a-z]+$", str1)) {
						bl = true;
					}
				}
				if (str2.compareTo("") != 0) {
					Utils.logVerbose("str2=" + str2);
					if (Browser.regexMatches("^[a-z]+$", str2)) {
						bl = true;
					}
				}
				if (!bl) {
					break;
				}
			}
		}
		if (!bl) {
			new YesNoDialog().setup("Sorry, that nickname cannot be used", "OK", 10065, "", -1);
			return 0;
		}
		this.saveProfile();
		return 0;
	}

	public final int close() {
		// Repeat calls do nothing, so close can be reached from several paths, such as save,
		// canInteract or the close button, without fading twice.
		if (this.closing) {
			return 0;
		}
		this.closing = true;
		Widget.setKeyboardVisible(false);
		scrollArea.fadeOut(0.25f, false, false, 0);
		this.scrollArea.shrink(0.25f, 0);
		EntityCommands.dispatchThree(10057, null, null, null);
		EntityCommands.sendString(10047, this.getName());
		GameController.setHudEnabled(0, true);
		return 0;
	}
}
