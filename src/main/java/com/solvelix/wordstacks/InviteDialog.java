/*
 * Shows a panel offering coins for inviting people, with share buttons, and opens a confirmation
 * once a share succeeds. show builds the layout, applies FadeEffect2 to the panel, adds the screen
 * on top and sends event 10046. dismiss shrinks and fades the panel and sends event 10047. A tap
 * or the enter key only records the chosen channel in pendingAction. update10 then waits 0.3
 * seconds, starts the share, moves the channel into pendingShare and polls that channel's status
 * each frame until it settles.
 */
package com.solvelix.wordstacks;

class InviteDialog extends Dialog {
    /**
     * The panel node looked up in show. It stays null until show runs, so update10 and dismiss
     * must not be called before show.
     */
    PooledTextLabel dialog;
    /**
     * Set once by dismiss and never cleared. It blocks clicks, the enter key and further share
     * handling, so every later dismiss call does nothing.
     */
    boolean dismissed;
    /**
     * 0 means idle. 1 to 4 are the channels set in handleClick for buttons 401, 402, 403 and 404,
     * and the value is kept only until delayTimer runs out.
     */
    int pendingAction;
    /**
     * Seconds left before the recorded channel is started. handleClick sets it to 0.3 and update10
     * subtracts the frame time from it.
     */
    float delayTimer;
    /**
     * The channel whose result is being polled. 0 means nothing is pending. It takes the value of
     * pendingAction once the share has been started.
     */
    int pendingShare;

    public InviteDialog() {
        this.dialog = null;
        this.dismissed = false;
        this.pendingAction = 0;
        this.delayTimer = 0.0f;
        this.pendingShare = 0;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    /**
     * Order matters here: the lookup for node 10 works only after buildLayout has created the
     * panel with that number. Returns this so a caller can chain the call after construction.
     */
    public final InviteDialog show() {
        super.init("invite dialog");
        this.buildLayout();
        this.setupBackground();
        this.dialog = this.findChild(10, true);
        FadeEffect2.create(this.dialog, 0.4f, 512);
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
        ScreenManager.addToTop(this);
        // buildLayout creates button nodes 402, 403 and 404 only. Each lookup is checked for null
        // before tinting, so a missing button is skipped instead of failing.
        if (getChildButton(401, true) != null)
            ColorTintNode.createTinted(getChildButton(401, true), true);
        if (getChildButton(403, true) != null)
            ColorTintNode.createTinted(getChildButton(403, true), true);
        if (getChildButton(402, true) != null)
            ColorTintNode.createTinted(getChildButton(402, true), true);
        if (getChildButton(404, true) != null)
            ColorTintNode.createTinted(getChildButton(404, true), true);

        // This is paired with event 10047 and GameController.setHudEnabled(8) in dismiss.
        EntityCommands.sendString(10046, this.getEventParams());
        GameController.startLevel(8, true);
        return this;
    }

    /**
     * Called each frame with the elapsed time n. It returns 0 on every path. A dismissed dialog
     * skips all share handling.
     */
    @Override
    public final int update10(final float n) {
        // After dismissal, moveToFront is called only once the panel no longer reports action 0.
        if (this.dismissed) {
            if (!this.dialog.hasAction(0))
                ScreenManager.moveToFront(this, true);
            return 0;
        }
        if (this.pendingAction != 0) {
            // With n = 0.016 per call, 0.3 drops to 0.012 on the 18th call and to -0.004 on the
            // 19th, so the share starts on the 19th frame.
            this.delayTimer -= n;
            if (this.delayTimer <= 0.0f) {
                // Channel 1 sends this text as it is. Every other channel appends a newline and
                // the share URL.
                String str = Analytics.getDefaultShareText();
                // When the user is not logged in, nothing is sent and pendingShare stays 0. The
                // action is then simply cleared and the dialog stays open.
                if (this.pendingAction == 1) {
                    //Facebook invite
                    if (WordStacksGame2.isLoggedIn()) {
                        WordStacksGame2.sendRequest("Word Stacks Invitation", str);
                        this.pendingShare = this.pendingAction;
                    }
                } else {
                    // Email, text message or other share
                    str = str + '\n' + Analytics.getShareUrl();
                    if (this.pendingAction == 2)
                        GameScreen.trackEvent("", "", "Word Stacks", str, "", false);
                    else if (this.pendingAction == 3)
                        GameScreen.setStringValue("", str);
                    else
                        Browser.shareTextMessage(str, "Word Stacks");
                    this.pendingShare = this.pendingAction;
                }

                // Cleared on every path, so a new tap can be accepted even when channel 1 sent
                // nothing.
                this.pendingAction = 0;
            }
        } else if (pendingShare != 0) {
            // Wait for the share result before showing the confirmation
            if (pendingShare == 1) {
                // State 1 keeps the poll going on later frames. Any other state ends the wait, but
                // only state 2 dismisses this dialog and opens InviteSentDialog.
                if (WordStacksGame2.getState() == 1)
                    return 0;

                pendingShare = 0;

                if (WordStacksGame2.getState() == 2) {
                    this.dismiss();
                    (new InviteSentDialog()).show();
                }
            } else {
                // Status -1 means keep waiting. 0 ends the wait without a confirmation, and the
                // dialog stays open. Any other value dismisses this dialog and opens
                // InviteSentDialog.
                if (GameScreen.getStorageStatus() == -1)
                    return 0;

                pendingShare = 0;
                if (GameScreen.getStorageStatus() == 0)
                    return 0;

                this.dismiss();
                (new InviteSentDialog()).show();
            }
        }

        return 0;
    }

    /**
     * The back action always closes the dialog and reports it as handled.
     */
    @Override
    public final boolean dismissOnBack() {
        this.dismiss();
        return true;
    }

    /**
     * While idle, "enter" acts exactly like a tap on button 404. It always returns false, and str
     * is only read when the dialog is idle.
     */
    @Override
    public final boolean matchesName(final String str) {
        if (!this.dismissed && this.pendingAction == 0 && str.compareTo("enter") == 0)
            this.handleClick(404, null, null);
        return false;
    }

    /**
     * The panel is numbered 10, the close box 20, and the share buttons 402, 403 and 404, spaced
     * 140 apart at x -140, 0 and 140. Those numbers are the ids that show and handleClick look
     * for.
     */
    public final int buildLayout() {
        SceneNode2 element = SceneNode2.createButton(this.getContainer(), 0.0f, 0.0f, 540.0f, 600.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setEnabled(false).setOffset(0.5f, 0.5f).setSpacing(0.5f);
        SceneNode2.createBox(element, 5.0f, 5.0f, 60.0f, 60.0f, 1266, 20, "whitex", "click", false, 0.5f, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(element, 0.0f, 50.0f, 520.0f, 50.0f, 24, 100, "Get Free Coins", "hdr", 50.0f, 16777215, 0, 0, true).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(element, -3.0f, 140.0f, 520.0f, 84.0f, 24, 200, "Invite friends and family and get coins \nfor each person who tries Word Stacks:", "hdr", 28.0f, 16777215, 0, 0, true).setPivot(0.5f, 0.5f);
        SceneNode2 e = SceneNode2.createButton(element, 0.0f, 230.0f, 600.0f, 90.0f, 24, 300, "set_banner", 1, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setColor(15474619).setPivot(0.5f, 0.5f).setRotation(0.0f);
        e = SceneNode2.createRootNode(e, 0.0f, 0.0f, 580.0f, 90.0f, 30, 300);
        // The coin amount is read from stat 62 when the layout is built, so it is not updated
        // while the dialog is open. The coin icon sits 81 units to the right of the amount label.
        SceneNode2.createLayerNode(e, 200.0f + 6.0f, -2.0f, 90.0f, 90.0f, 6, 300, "+" + String.valueOf(WordStacksGame.getStat(62)), "hdr", 36.0f, 16777215, 0, 2, false);
        SceneNode2.createTextureNode(e, 200.0f + 87.0f, -4.0f, 90.0f, 90.0f, 6, 2, "store_coins_1", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(element, 0.0f, 360.0f, 400.0f, 26.0f, 24, 400, "Send Invite:", "hdr", 36.0f, 16777215, 0, 0, true).setPivot(0.5f, 0.5f);
        e = SceneNode2.createBox(element, -140.0f, 405.0f, 120.0f, 120.0f, 24, 402, "button", "click", false, 0.0f,  false).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(e, 0.0f, 0.0f, 120.0f, 120.0f, 0, 402, "button_email", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(e, 0.0f, -30.0f, 120.0f, 30.0f, 28, 402, "Email", "hdr", 30.0f, 16777215, 0, 0, false);
        e = SceneNode2.createBox(element, 0.0f, 405.0f, 120.0f, 120.0f, 24, 403, "button", "click", false, 0.0f,  false).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(e, 0.0f, 0.0f, 120.0f, 120.0f, 0, 403, "button_text", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(e, 0.0f, -30.0f, 120.0f, 30.0f, 28, 403, "Text", "hdr", 30.0f, 16777215, 0, 0, false);

        e = SceneNode2.createBox(element, 140.0f, 405.0f, 120.0f, 120.0f, 24, 404, "button", "click", false, 0.0f, false).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(e, 0.0f, 0.0f, 120.0f, 120.0f, 0, 404, "button_more", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(e, 0.0f, -30.0f, 120.0f, 30.0f, 28, 404, "More", "hdr", 30.0f, 16777215, 0, 0, false);
        // The whole dialog starts at alpha 0, and show then applies the fade to the panel.
        this.setAlpha(0.0f);
        return 0;
    }

    /**
     * Only records the channel and logs the tap. The share itself starts later in update10, so
     * this method never calls a share API.
     */
    @Override
    public final int handleClick(final int i, final Event serverEvent, final Event serverEvent2) {
        // Drops taps after dismissal and during the 0.3 second delay, so a double tap cannot start
        // two shares.
        if (this.dismissed || this.pendingAction != 0) {
            return 0;
        }
        if (i == 20) {
            this.dismiss();
        } else if (i == 401) {
            Analytics.logUiInteraction("Invite", "Button", "Facebook", "Pressed");
            this.pendingAction = 1;
        } else if (i == 402) {
            Analytics.logUiInteraction("Invite", "Button", "Email", "Pressed");
            this.pendingAction = 2;
        } else if (i == 403) {
            Analytics.logUiInteraction("Invite", "Button", "Text", "Pressed");
            this.pendingAction = 3;
        } else if (i == 404) {
            Analytics.logUiInteraction("Invite", "Button", "More", "Pressed");
            this.pendingAction = 4;
        }
        // An unknown id, or 20 (which dismisses), leaves pendingAction at 0, so no delay is
        // started.
        if (this.pendingAction != 0) {
            this.delayTimer = 0.3f;
        }
        return 0;
    }

    /**
     * Shrink and fade both last 0.25 seconds. update10 keeps returning early from the next frame
     * on.
     */
    public final int dismiss() {
        if (!this.dismissed) {
            this.dismissed = true;
            this.dialog.shrink(0.25f, 0);
            this.dialog.fadeOut(0.25f, false, false);
            EntityCommands.sendString(10047, this.getEventParams());
            GameController.setHudEnabled(8, true);
        }
        return 0;
    }
}
