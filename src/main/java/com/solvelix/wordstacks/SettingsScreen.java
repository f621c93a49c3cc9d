/*
 * Settings dialog with sound, music and notification toggles, Apple and Facebook sign-in buttons
 * and several action buttons. open builds the panel, starts its entry animation and overlay fade,
 * syncs every control from saved or live state, and pushes the dialog onto the ScreenManager. Taps
 * in onNodeEventWithData either flip a setting in place and return, or run an action and fall
 * through to close. close only starts the exit fades and sets closing; onScaleChanged then waits
 * for the slide layer's action to end before running deferred work flagged by pendingShare or
 * pendingDataDialog. While the dialog is not closing, onScaleChanged keeps the sign-in buttons
 * current.
 */
package com.solvelix.wordstacks;

class SettingsScreen extends Dialog
{
    /**
     * Panel node 10, found in open after attach. It stays null until open runs. It is animated in
     * and out, and its action state is what onScaleChanged checks before finishing a close.
     */
    PooledTextLabel slideLayer;
    /**
     * Overlay node 1. It fades in on open and out on close, and is passed to resetCamera on each
     * update.
     */
    RectSprite overlayLayer;
    /**
     * Facebook state as last seen. refreshFacebookButton compares these two flags with the live
     * state and redraws button 110 only when either differs.
     */
    boolean facebookSignedIn;
    boolean facebookSigningIn;
    /**
     * Mirror PendingMessage.hasPending() and isReady() as last seen, so refreshAppleButton can
     * skip redraws when neither has changed.
     */
    boolean appleSignedIn;
    boolean appleSigningIn;
    /**
     * Set once by close. After that every button event is ignored, and onScaleChanged stops
     * refreshing buttons and waits to finish the exit.
     */
    boolean closing;
    /**
     * Set by the support button (80). SupportLinks.openSupport is deferred until the slide-out has
     * ended, and the flag is cleared when it runs.
     */
    boolean pendingShare;
    /**
     * When true after the slide-out, setting 62 chooses between opening InviteScreen and sending a
     * share message.
     */
    boolean pendingDataDialog;


    public SettingsScreen()
    {
        super();
        this.slideLayer = null;
        this.overlayLayer = null;
        this.facebookSignedIn = false;
        this.facebookSigningIn = false;
        this.appleSignedIn = false;
        this.appleSigningIn = false;
        this.closing = false;
        this.pendingShare = false;
        this.pendingDataDialog = false;
    }


    /**
     * Returns at once if button 125 is absent. The button is redrawn only when hasPending or
     * isReady differs from the cached flags, so repeated calls from onScaleChanged cost one
     * comparison when nothing changed.
     */
    public final int refreshAppleButton()
    {
        Label icon = null;
        boolean showSignIn;
        String text;
        ToggleButton button = this.getChildButton(125, true);
        // Example: cached false/false, then hasPending true and isReady false. The flags update,
        // isReady is false so the button is ungrayed, and the label reads "Sign out of Apple".
        if (button != null && ((this.appleSignedIn != PendingMessage.hasPending()) || (this.appleSigningIn != PendingMessage.isReady())))
        {
            this.appleSignedIn = PendingMessage.hasPending();
            this.appleSigningIn = PendingMessage.isReady();
            // While signing in, the button is grayed and shows "Signing in..." whatever the
            // signed-in flag is.
            if (this.appleSigningIn)
            {
                button.setGrayed(true);
                // The label is the text box inside the button that shares the button's id.
                icon = button.findTextBox(125, false);
                text = "Signing in...";
                icon.setText(text);
            }
            else
            {
                showSignIn = this.appleSignedIn;
                button.setGrayed(false);
                icon = button.findTextBox(125, false);
                text = showSignIn ? "Sign out of Apple" : "Sign in with Apple";
                icon.setText(text);
            }
        }
        return 0;
    }


    /**
     * Same change-detection pattern as refreshAppleButton. Button 110 tracks
     * GameState2.isLoggedIn() and FacebookSession.isLoggingIn(), and an in-progress login takes
     * priority over the signed-in text.
     */
    public final int refreshFacebookButton()
    {
        Label label = null;
        boolean showSignIn;
        String text;
        ToggleButton button = this.getChildButton(110, true);
        if (button != null && ((this.facebookSignedIn != GameState2.isLoggedIn()) || (this.facebookSigningIn != FacebookSession.isLoggingIn())))
        {
            this.facebookSignedIn = GameState2.isLoggedIn();
            this.facebookSigningIn = FacebookSession.isLoggingIn();
            if (this.facebookSigningIn)
            {
                button.setGrayed(true);
                label = button.findTextBox(110, false);
                text = "Signing in...";
                label.setText(text);
            }
            else
            {
                showSignIn = this.facebookSignedIn;
                button.setGrayed(false);
                label = button.findTextBox(110, false);
                text = showSignIn ? "Sign out of Facebook" : "Sign in with Facebook";
                label.setText(text);
            }
        }
        return 0;
    }


    /**
     * Only a stored value of exactly 1 counts as on. Any other value shows the "icon_off" image
     * and OFF label 52 in place of ON label 51.
     */
    public final int refreshMusicToggle()
    {
        if (GameSave.getSetting(8) == 1)
        {
            this.getChildButton(50, true).setText("icon_on");
            this.findLabel(51, true).setVisible(true);
            this.findLabel(52, true).setVisible(false);
        }
        else
        {
            this.getChildButton(50, true).setText("icon_off");
            this.findLabel(51, true).setVisible(false);
            this.findLabel(52, true).setVisible(true);
        }
        return 0;
    }


    /**
     * Same pattern for setting 4, button 60 and labels 61/62.
     */
    public final int refreshNotificationsToggle()
    {
        if (GameSave.getSetting(4) == 1)
        {
            this.getChildButton(60, true).setText("icon_on");
            this.findLabel(61, true).setVisible(true);
            this.findLabel(62, true).setVisible(false);
        }
        else
        {
            this.getChildButton(60, true).setText("icon_off");
            this.findLabel(61, true).setVisible(false);
            this.findLabel(62, true).setVisible(true);
        }
        return 0;
    }


    /**
     * Same pattern for setting 7, button 40 and labels 41/42.
     */
    public final int refreshSoundToggle()
    {
        int setting;
        setting = GameSave.getSetting(7);
        if (setting == 1)
        {
            this.getChildButton(40, true).setText("icon_on");
            this.findLabel(41, true).setVisible(true);
            this.findLabel(42, true).setVisible(false);
        }
        else
        {
            this.getChildButton(40, true).setText("icon_off");
            this.findLabel(41, true).setVisible(false);
            this.findLabel(42, true).setVisible(true);
        }
        return 0;
    }


    @Override
    public final boolean canInteract()
    {
        // close is guarded by closing, so calling this repeatedly starts the exit only once, and
        // it returns true on every call.
        this.close();
        return true;
    }


    @Override
    public final int onNodeEvent(int eventType, Event a, Event b, Event c)
    {
        // Events arriving through this overload are ignored.
        return 0;
    }


    @Override
    public final boolean matchesName(String name)
    {
        // Returns false for every name passed in.
        return false;
    }


    @Override
    public final int onNodeEventWithData(int eventType, Event a, Event b)
    {
        // Once closing has started, taps do nothing, so an action cannot fire twice during the
        // exit animation.
        if (this.closing)
            return 0;
        switch (eventType)
        {
            // Id 30 is the close box in the header and goes straight to close.
            case 30:
                break;

            case 40:
            {
                // Utils.pick chooses the new value from whether the setting is currently 1. The
                // toggle is then redrawn from the stored value, so it always shows what was saved.
                // The dialog stays open.
                GameSave.setSetting(7, Utils.pick(GameSave.getSetting(7) == 1, 0, 1));
                this.refreshSoundToggle();
                return 0;
            }
            case 50:
            {
                GameSave.setSetting(8, Utils.pick(GameSave.getSetting(8) == 1, 0, 1));
                this.refreshMusicToggle();
                // Music also calls GameMain.updateMusic once the new setting is stored.
                GameMain.updateMusic();
                return 0;
            }
            case 60:
            {
                GameSave.setSetting(4, Utils.pick(GameSave.getSetting(4) == 1, 0, 1));
                this.refreshNotificationsToggle();
                return 0;
            }
            case 70:
                new InfoDialog().build();
                break;

            case 80:
                // Support is not opened here. The flag makes onScaleChanged open it after the
                // panel has finished sliding out.
                this.pendingShare = true;
                break;

            case 110:
            {
                // Taps are ignored while a Facebook login is in progress. When isLoggedIn is true,
                // tryLogin is called; otherwise FacebookSignInScreen is shown. Either way the
                // dialog stays open.
                if (!FacebookSession.isLoggingIn())
                {
                    if (GameState2.isLoggedIn())
                    {
                        FacebookSession.tryLogin();
                        return 0;
                    }
                    new FacebookSignInScreen().show();
                }
                return 0;
            }
            case 125:
            {
                // Taps are ignored while isReady is true. With a pending entry the user is signed
                // out via GameState2; otherwise AppleSignInScreen starts a sign-in. The button is
                // refreshed at once rather than on the next onScaleChanged.
                if (!PendingMessage.isReady())
                {
                    if (PendingMessage.hasPending())
                        GameState2.signOut();
                    else
                        new AppleSignInScreen().startSignIn();
                    this.refreshAppleButton();
                }
                return 0;
            }
            case 130:
            {
                // Store restore starts with a null argument and leaves the dialog open.
                Store.startRestore(null);
                return 0;
            }
            case 200:
                Browser.openUrl("http://www.wordgames.example/privacy");
                break;

            case 223:
                new AdChoicesDialog().create();
                break;

            case 300:
                return 0;

            case 230:
                GameMain.cancelNotifications();
                break;

            case 400:
                new ReportAdDialog().show();
                break;

            // Ids with no case, such as gloss overlay 201 or badge 231, return without closing.
            default:
                return 0;
        }
        // Reached only from the cases that break: 30, 70, 80, 200, 223, 230 and 400.
        this.close();
        return 0;
    }


    @Override
    public final int onUpdate()
    {
        // Re-applies the overlay to the camera on every update.
        int result = 0;
        RectSprite sprite = this.overlayLayer;
        this.resetCamera(sprite);
        return result;
    }


    /**
     * While closing, nothing happens until slideLayer has no running action. After that the
     * finishing block runs on each call; pendingShare is cleared so support opens once. While not
     * closing, both sign-in buttons are re-polled.
     */
    @Override
    public final int onScaleChanged(float scale)
    {
        int result = 0;
        if (this.closing)
        {
            // finish closing once the panel's slide-out has ended
            if (!this.slideLayer.hasAction(0, true))
            {
                ScreenManager.moveToFront(this, true);
                if (this.pendingShare)
                {
                    // Cleared before opening support, so later calls that reach this block do not
                    // open it again.
                    this.pendingShare = false;
                    SupportLinks.openSupport(AccountState.getUserId());
                }
                if (this.pendingDataDialog)
                {
                    int dataDialogSetting;
                    dataDialogSetting = GameSave.getSetting(62);
                    // A nonzero setting 62 opens InviteScreen. Zero sends the default share text
                    // and share URL, joined by a newline, through Browser.shareTextMessage with
                    // the title "Word Stacks".
                    if (dataDialogSetting != 0)
                    {
                        InviteScreen screen;
                        screen = new InviteScreen();
                        screen.enter();
                    }
                    else
                    {
                        String shareText;
                        shareText = Analytics.getDefaultShareText();
                        String shareUrl = Analytics.getShareUrl();
                        Browser.shareTextMessage((shareText + "\n") + shareUrl, "Word Stacks");
                    }
                }
            }
        }
        else
        {
            this.refreshFacebookButton();
            this.refreshAppleButton();
        }
        return result;
    }


    /**
     * Order matters: initialize, then buildLayout, then attach must run before the node lookups,
     * because slideLayer and overlayLayer are found in the attached tree and are animated straight
     * away. Returns this so callers can chain calls.
     */
    public final SettingsScreen open()
    {
        super.initialize("settings");
        this.buildLayout();
        this.attach();
        this.slideLayer = this.findPanel(10, true);
        this.overlayLayer = this.findOverlay(1, true);
        // Starts the panel's entry animation on the node that onScaleChanged later checks for
        // running actions.
        ScaleActor.create(this.slideLayer, 0.4f, 512);
        this.overlayLayer.fadeIn(0.25f, false);
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
        // The toggles are built with "icon_on" and both labels, so these refreshes set them to the
        // saved state before the dialog is shown.
        this.refreshSoundToggle();
        this.refreshMusicToggle();
        this.refreshNotificationsToggle();
        this.refreshFacebookButton();
        this.refreshAppleButton();
        ScreenManager.addToTop(this);
        // String event 10046 with the dialog's name is sent on open; close sends 10047 with the
        // same name.
        EntityCommands.sendString(10046, this.getName());
        GameController.startLevel(4, true);
        GameController.setOverlayVisible(true);
        // Each tint is guarded by a null check, which covers button 230 because buildLayout
        // creates it only in one branch.
        if (this.getChildButton(80, true) != null)
        {
            ColorTintNode.createTinted(this.getChildButton(80, true), true);
        }
        if (this.getChildButton(130, true) != null)
        {
            ColorTintNode.createTinted(this.getChildButton(130, true), true);
        }
        if (this.getChildButton(200, true) != null)
        {
            ColorTintNode.createTinted(this.getChildButton(200, true), true);
        }
        // Image 200 is tinted as well as button 200, each with its own null check.
        if (this.findImage(200, true) != null)
        {
            ColorTintNode.createTinted(this.findImage(200, true), true);
        }
        if (this.getChildButton(223, true) != null)
        {
            ColorTintNode.createTinted(this.getChildButton(223, true), true);
        }
        if (this.getChildButton(230, true) != null)
        {
            ColorTintNode.createTinted(this.getChildButton(230, true), true);
        }
        if (this.getChildButton(300, true) != null)
        {
            ColorTintNode.createTinted(this.getChildButton(300, true), true);
        }
        if (this.getChildButton(400, true) != null)
        {
            ColorTintNode.createTinted(this.getChildButton(400, true), true);
        }
        this.resetCamera(this.overlayLayer);
        return this;
    }


    /**
     * Does not remove the dialog. It starts 0.25 fades on panel and overlay plus a panel shrink;
     * onScaleChanged finishes the exit once slideLayer's action has ended. The closing flag makes
     * repeat calls do nothing.
     */
    public final int close()
    {
        if (!this.closing)
        {
            this.closing = true;
            GameController.setOverlayVisible(false);
            // Reverses the overlay and HUD state set up by open.
            GameController.setHudEnabled(4, true);
            EntityCommands.sendString(10047, this.getName());
            this.slideLayer.fadeOut(0.25f, false, false, 0);
            this.slideLayer.shrink(0.25f, 0);
            this.overlayLayer.fadeOut(0.25f, false, false, 0);
            SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
        }
        return 0;
    }


    /**
     * Rows are placed top-down on panel 10: header at 20, the three toggle rows at 96, 171 and 246
     * (75 apart), then 90-high buttons at 331, 421, 511 and 601, and an optional update row at
     * 691. Each node's id doubles as the event id handled in onNodeEventWithData.
     */
    public final int buildLayout()
    {
        SceneNode2 backChild = this.getBackChild();
        SceneNode2 bgNode = SceneNode2.createBackgroundNode(backChild, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
        bgNode.setSpacing(0.0f);
        bgNode.setDisabled(false);
        // The panel is created with height 0. setBaseHeight at the end sizes it once it is known
        // whether the update row exists.
        SceneNode2 panelBg = SceneNode2.createButton(backChild, 0.0f, 0.0f, 480.0f, 0.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f,
                1.0f, 0xFFFFFF);
        panelBg.setDisabled(false);
        panelBg.setPivot(0.5f, 0.5f);
        panelBg.setSpacing(0.5f);
        SceneNode2 headerTitle = SceneNode2.createLayerNode(panelBg, 0.0f, 20.0f, 400.0f, 56.0f, 26, 20, "SETTINGS", "hdr", 56.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 closeBtn = SceneNode2.createBox(panelBg, 5.0f, 5.0f, 60.0f, 60.0f, 1042, 30, "whitex", "click", false, 0.5f, false);
        SceneNode2 musicRow = SceneNode2.createRootNode(panelBg, 0.0f, 96.0f, 400.0f, 70.0f, 24, 50);
        SceneNode2 musicIcon = SceneNode2.createTextureNode(musicRow, 0.0f, 0.0f, 50.0f, 50.0f, 6, 50, "music_icon", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2 musicLabel = SceneNode2.createLayerNode(musicRow, 65.0f, 0.0f, 230.0f, 30.0f, 6, 50, "Music", "hdr", 30.0f, 0xFFFFFF, 0, 1, false, false);
        // Toggle box ids 50, 40 and 60 match the ids the refresh methods look up and the ids
        // handled as events. The ON/OFF labels inside use ids one and two above the box id.
        SceneNode2 musicToggle = SceneNode2.createBox(musicRow, 0.0f, 0.0f, 146.0f, 70.0f, 22, 50, "icon_on", "click", false, 0.2f, false);
        SceneNode2 musicOnLabel = SceneNode2.createLayerNode(musicToggle, 12.0f, 0.0f, 68.0f, 28.0f, 14, 51, "ON", "hdr", 26.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 musicOffLabel = SceneNode2.createLayerNode(musicToggle, 17.0f, 0.0f, 68.0f, 28.0f, 22, 52, "OFF", "hdr", 26.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 soundRow = SceneNode2.createRootNode(panelBg, 0.0f, 171.0f, 400.0f, 70.0f, 24, 40);
        SceneNode2 soundIcon = SceneNode2.createTextureNode(soundRow, 0.0f, 0.0f, 50.0f, 50.0f, 6, 40, "sound_icon", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2 soundLabel = SceneNode2.createLayerNode(soundRow, 65.0f, 0.0f, 230.0f, 30.0f, 6, 40, "Sound", "hdr", 30.0f, 0xFFFFFF, 0, 1, false, false);
        SceneNode2 soundToggle = SceneNode2.createBox(soundRow, 0.0f, 0.0f, 146.0f, 70.0f, 22, 40, "icon_on", "click", false, 0.2f, false);
        SceneNode2 soundOnLabel = SceneNode2.createLayerNode(soundToggle, 12.0f, 0.0f, 68.0f, 28.0f, 14, 41, "ON", "hdr", 28.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 soundOffLabel = SceneNode2.createLayerNode(soundToggle, 17.0f, 0.0f, 68.0f, 28.0f, 22, 42, "OFF", "hdr", 28.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 notificationsRow = SceneNode2.createRootNode(panelBg, 0.0f, 246.0f, 400.0f, 70.0f, 24, 60);
        SceneNode2 notificationsIcon = SceneNode2.createTextureNode(notificationsRow, 0.0f, 0.0f, 50.0f, 50.0f, 6, 60, "notif_icon", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2 notificationsLabel = SceneNode2.createLayerNode(notificationsRow, 65.0f, 0.0f, 230.0f, 30.0f, 6, 60, "Notifications", "hdr", 30.0f, 0xFFFFFF, 0, 1, false, false);
        SceneNode2 notificationsToggle = SceneNode2.createBox(notificationsRow, 0.0f, 0.0f, 146.0f, 70.0f, 22, 60, "icon_on", "click", false, 0.2f, false);
        SceneNode2 notifOnLabel = SceneNode2.createLayerNode(notificationsToggle, 12.0f, 0.0f, 68.0f, 28.0f, 14, 61, "ON", "hdr", 28.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 notifOffLabel = SceneNode2.createLayerNode(notificationsToggle, 17.0f, 0.0f, 68.0f, 28.0f, 22, 62, "OFF", "hdr", 28.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 facebookBtn = SceneNode2.createBox(panelBg, 0.0f, 331.0f, 420.0f, 90.0f, 24, 110, "button_facebook_login", "click",
                false, 0.0f, true);
        facebookBtn.setPivot(0.5f, 0.5f);
        SceneNode2 facebookIcon = SceneNode2.createTextureNode(facebookBtn, 32.0f, 0.0f, 38.0f, 38.0f, 14, 110, "icon_facebook", -1, 0.0f, 0.0f,
                1.0f, 1.0f);
        facebookIcon.setDisabled(true);
        // Label 110 inside button 110 is the text box that refreshFacebookButton rewrites.
        SceneNode2 facebookLabel = SceneNode2.createLayerNode(facebookBtn, 84.0f, 0.0f, 420.0f, 90.0f, 14, 110, "Sign in with Facebook", "hdr", 28.0f, 0xFFFFFF, 0, 1, false, false);
        facebookLabel.setDisabled(true);
        SceneNode2 supportBtn = SceneNode2.createBox(panelBg, 0.0f, 421.0f, 420.0f, 90.0f, 24, 80, "button", "click", false, 0.0f, true);
        SceneNode2 supportLabel = SceneNode2.createLayerNode(supportBtn, 0.0f, 0.0f, 420.0f, 90.0f, 0, 80, "SUPPORT", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 supportGloss = SceneNode2.createButton(supportBtn, 0.0f, 0.0f, 420.0f, 90.0f, 0, 80, "button_gloss_overlay", 0, 0.5f,
                0.5f, 1.0f, 1.0f, 0xFFFFFF);
        SceneNode2 reportAdBtn = SceneNode2.createBox(panelBg, 0.0f, 511.0f, 420.0f, 90.0f, 24, 400, "button", "click", false, 0.0f, true);
        // Report Ad is created disabled, even though id 400 has an event case.
        reportAdBtn.setDisabled(true);
        reportAdBtn.setPivot(0.5f, 0.5f);
        SceneNode2 reportAdLabel = SceneNode2.createLayerNode(reportAdBtn, 0.0f, 0.0f, 420.0f, 90.0f, 0, 400, "REPORT AD", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 reportAdGloss = SceneNode2.createButton(reportAdBtn, 0.0f, 0.0f, 420.0f, 90.0f, 0, 400, "button_gloss_overlay", 0, 0.5f, 0.5f,
                1.0f, 1.0f, 0xFFFFFF);
        // Two 210-wide half buttons centred at x -105 and 105 together span the same 420 width as
        // the full rows.
        SceneNode2 privacyBtn = SceneNode2.createBox(panelBg, -105.0f, 601.0f, 210.0f, 90.0f, 24, 200, "button", "click", false, 0.0f, true);
        SceneNode2 privacyLabel = SceneNode2.createLayerNode(privacyBtn, 0.0f, 0.0f, 210.0f, 90.0f, 0, 200, "PRIVACY\nPOLICY", "hdr", 21.0f, 0xFFFFFF, 0, 0, true, false);
        SceneNode2 privacyGloss = SceneNode2.createButton(privacyBtn, 0.0f, 0.0f, 210.0f, 90.0f, 0, 201, "button_gloss_overlay", 0, 0.5f,
                0.5f, 1.0f, 1.0f, 0xFFFFFF);
        SceneNode2 dataBtn = SceneNode2.createBox(panelBg, 105.0f, 601.0f, 210.0f, 90.0f, 24, 223, "button", "click", false, 0.0f, true);
        SceneNode2 dataLabel = SceneNode2.createLayerNode(dataBtn, 0.0f, 0.0f, 210.0f, 90.0f, 0, 223, "MANAGE\nMY DATA", "hdr", 21.0f, 0xFFFFFF, 0, 0, true, false);
        SceneNode2 dataGloss = SceneNode2.createButton(dataBtn, 0.0f, 0.0f, 210.0f, 90.0f, 0, 223, "button_gloss_overlay", 0, 0.5f, 0.5f,
                1.0f, 1.0f, 0xFFFFFF);
        // the panel grows by one button row when the update button is shown
        float y = 691.0f;
        if (GameSave.isBeyondVersion808() != 0)
        {
            // The update row with id 230 and badge 231 is added only when
            // GameSave.isBeyondVersion808() returns nonzero, and it pushes the bottom edge down by
            // 90.
            SceneNode2 updateBtn = SceneNode2.createBox(panelBg, 0.0f, 691.0f, 420.0f, 90.0f, 24, 230, "button", "click", false, 0.0f, true);
            SceneNode2 updateLabel = SceneNode2.createLayerNode(updateBtn, 0.0f, 0.0f, 420.0f, 90.0f, 0, 230, "UPDATE", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);
            SceneNode2 updateGloss = SceneNode2.createButton(updateBtn, 0.0f, 0.0f, 420.0f, 90.0f, 0, 230, "button_gloss_overlay", 0, 0.5f,
                    0.5f, 1.0f, 1.0f, 0xFFFFFF);
            SceneNode2 badge = SceneNode2.createButton(updateBtn, 0.0f, 0.0f, 36.0f, 36.0f, 18, 231, "button_badge", 0, 0.5f, 0.5f, 1.0f,
                    1.0f, 0xFFFFFF);
            badge.setPivot(0.5f, 0.5f);
            SceneNode2 badgeLabel = SceneNode2.createLayerNode(badge, -2.0f, 0.0f, 36.0f, 36.0f, 30, 231, "1", "num", 24.0f, 0xFFFFFF, 0, 0, false, false);
            badgeLabel.setPivot(0.55f, 0.52f);
            y = 781.0f;
        }
        SceneNode2 buildVersionLabel = SceneNode2.createLayerNode(panelBg, 0.0f, 15.0f, 200.0f, 22.0f, 284, 25, "Build 808", "txt", 22.0f, 0xFFFFFF, 0, 0, false, false);
        // Example: without the update row the base height is 691 + 44 = 735; with it, 781 + 44 =
        // 825.
        panelBg.setBaseHeight(y + 44.0f);
        this.renderTree(0.0f);
        return 0;
    }
}
