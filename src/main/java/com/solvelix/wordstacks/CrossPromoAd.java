/*
 * Full-screen cross-promotion dialog that AdManager.startCreativeAd opens through start. start
 * applies the creative config, hides the banner through AdManager's nested counter, builds the
 * node tree and then looks up widgets by the ids given to those nodes. pendingDismiss makes sure
 * that hide is balanced exactly once, by dismiss or onInit. For spine creatives the master volume
 * is muted during the animation and restored by playIntro or dismiss. onScaleChanged runs the
 * slider and animation countdowns and, after closing, logs the dismissal and calls
 * ScreenManager.moveToFront once the root's fade ends; AdManager polls isDismissed to drop its
 * reference.
 */
package com.solvelix.wordstacks;

class CrossPromoAd extends Dialog
{
    String sourceTag = "";
    /**
     * Replaced in start by the creative key and used as the analytics and tracking label.
     */
    String appName = "wc_play_word";
    /**
     * Replaced by the config's app value; this is the key passed to TrackingLinks when the player
     * accepts.
     */
    String packageName = "wordchums";
    String assetName = "spine_crosspromo1";

    int assetType = 0; // 0=spine,1=image
    /**
     * Countdown for the spine animation; the first tick that takes it below zero calls playIntro,
     * and it never counts again after that.
     */
    float animSeconds = 9.33F;
    /**
     * Image shown under the spine animation; readConfig falls back to assetName when the config
     * has no endcard.
     */
    String endcardAsset = "spine_crosspromo1/WC_endcard_WS";
    /**
     * True while this dialog holds one level of AdManager's banner-hide count.
     */
    boolean pendingDismiss = false;
    String ctaText = "TRY NOW!";
    boolean closed = false;
    Widget rootView = null;
    Widget containerView = null;
    ToggleButton endcardView = null;
    ToggleButton endcardOverlay = null;
    PieTimer sliderView = null;
    CharacterActor videoPlayer = null;
    Widget animationView = null;
    TextFitSprite assetView = null;
    /**
     * Master volume read in start and written back when the spine creative ends.
     */
    float savedAlpha = 1.0F;
    /**
     * Length of the slider countdown before the close button appears; zero or less skips the
     * slider entirely.
     */
    float slideDuration = 4.0F;
    float timeRemaining = 0.0F;
    boolean accepted = false;

    /**
     * Only keys that are present overwrite the defaults, and an unrecognised type keeps the
     * current one. Example: a config with asset "x" and no endcard ends with endcardAsset "x",
     * because asset is applied first.
     */
    public final int readConfig(JsonObject config)
    {
        if(config != null) {
            if(config.containsKey("app"))
                this.packageName = config.optString("app", "");

            if(config.containsKey("asset"))
                this.assetName = config.optString("asset", "");

            if(config.containsKey("type")) {
                String type = config.optString("type", "");
                if(type.compareTo("spine") == 0)
                    this.assetType = 0;
                else if(type.compareTo("image") == 0)
                    this.assetType = 1;
            }

            if(config.containsKey("animSeconds"))
                this.animSeconds = config.readFloat("animSeconds", this.animSeconds);

            if(config.containsKey("endcard")) {
                this.endcardAsset = config.optString("endcard", this.endcardAsset);
            } else {
                this.endcardAsset = this.assetName;
            }
        }

        return 0;
    }

    /**
     * The second number of each id pair matches the ids that start looks up (1, 3, 10–15) and the
     * events that onNodeEventWithData handles. The spine nodes 12 and 13 are built only when
     * assetType is 0.
     */
    public final int buildLayout()
    {
        SceneNode2 root = getBackChild();
        SceneNode2.createButton(root,
                0.0F, 0.0F,
                640, 1200,
                30, 1,
                "dialog_panel_large", 0,
                0.5F, 0.5F, 1.0F, 1.0F,
                0xFFFFFF
        ).setDisabled(false);

        SceneNode2 container = SceneNode2.createRootNode(root,
                0.0F, 0.0F,
                584, 904,
                1950, 2);

        container = SceneNode2.createRootNode(container,
                0.0F, 0.0F,
                584, 1136,
                6174, 3);

        container.setPivot(0.5F, 0.5F);
        container.setDisabled(false);

        SceneNode2.createTextureNode(container,
                0.0F, 0.0F,
                288, 67.2F,
                26, 16,
                "wordchums_crosspromo_ws_tag", 0xffffffff,
                0.0F, 0.0F, 1.0f, 1.0f
        ).setFlag(63);

        SceneNode2.createBox(root,
                5, 5,
                60, 60,
                114, 11,
                "redx", "click", false,
                0.5F, false
        ).setPivot(0.5F, 0.5F);

        SceneNode2 sliderBox = SceneNode2.createSpriteButton(root,
                5, 5,
                60, 60,
                114, 15,
                "slider_bar", 0, -1, false
        );

        sliderBox.setPivot(0.5F, 0.5F);
        sliderBox.setDisabled(false);
        sliderBox.setRotation(180.0F);

        SceneNode2 assetNode;
        if(this.assetType == 0) {
            assetNode = SceneNode2.createRootNode(container,
                    0, 93,
                    584, 1043,
                    26, 12
            );

            assetNode.setDisabled(false);
            assetNode.setPivot(0.5F, 0.5F);
            SceneNode2.createMultiTextNode(assetNode,
                    0.0F, 0.0F,
                    1.02F, 1.02F,
                    30, 13,
                    assetName, "spine_crosspromo1",
                    "animation", ""
            );

            SceneNode2.createBox(assetNode,
                    0, 0,
                    584, 1043,
                    0, 13,
                    "", "click", false,
                    0.0F, true
            ).setPivot(0.5F, 0.5F);
        }

        assetNode = SceneNode2.createTextureNode(container,
                0, 93,
                584, 915.8F,
                120, 14,
                endcardAsset, -1, 0.0F, 0.0F, 1.0F, 1.0F
        );

        assetNode.setPivot(0.5F, 0.5F);
        assetNode.setFlag(63);
        assetNode.setDisabled(false);
        SceneNode2.createBox(assetNode,
                0, 0,
                584, 915.8F,
                0, 14,
                "", "click", false,
                0.0F, true
        ).setPivot(0.5F, 0.5F);

        SceneNode2 buttonNode = SceneNode2.createBox(
                container,
                0.0F, 0.0F,
                320, 108,
                28, 10,
                "button_blue", "click", false,
                0.0F, true);

        buttonNode.setPivot(0.5F, 0.5F);
        buttonNode.setDisabled(false);

        SceneNode2.createLayerNode(buttonNode,
                0.0F, 0.0F,
                320, 108,
                0, 10,
                ctaText, "hdr", 38.0F,
                0xFFFFFF, 0, 0,
                false, false);

        renderTree(0.0F);
        return 0;
    }

    /**
     * Ends the spine phase by restoring the volume and fading out the animation, then reveals the
     * asset image (14) and call-to-action button (10), either animated with 0.1 and 0.3 delays or
     * instantly.
     */
    public final int playIntro(boolean _sound)
    {
        if(this.assetType == 0) {
            SoundManager.setMasterVolume(this.savedAlpha);
            if(this.videoPlayer != null)
                this.videoPlayer.showIfReady();

            this.animationView.fadeOut(0.25F, false, false, 0);
            this.animationView.shrink(0.25F, 0);
        }

        if(_sound) {
            ScaleActor.create(this.assetView, 0.4F, 512).setDelay(0.1F);
            ScaleActor.create(this.endcardOverlay, 0.4F, 512).setDelay(0.3F);
        } else {
            this.assetView.setVisible(true);
            this.endcardOverlay.setVisible(true);
        }

        return 0;
    }

    /**
     * Handles the back action as a close tap: the first press reveals the end card, and the press
     * after that dismisses.
     */
    @Override public final boolean canInteract()
    {
        onNodeEventWithData(11, null, null);
        return true;
    }

    /**
     * Releases the banner-hide level if dismiss has not already done so.
     */
    @Override public final int onInit()
    {
        if(this.pendingDismiss) {
            AdManager.setBannerHidden(false);
            this.pendingDismiss = false;
        }

        return 0;
    }

    /**
     * Always returns false, so no key name is claimed by this dialog.
     */
    @Override public final boolean matchesName(String _name)
    {
        // None of these keys is consumed
        if(_name.compareTo("C") != 0
                && _name.compareTo("c") != 0
                && _name.compareTo("R") != 0) {
            _name.compareTo("r");
        }

        return false;
    }

    @Override public final int onNodeEventWithData(int _event, Event _sender, Event _arg)
    {
        // After dismiss, all taps are ignored while the fade-out plays.
        if(this.closed)
            return 0;

        // Two-stage close: the first tap reveals the end card, and a tap once it is visible
        // dismisses. Taps on the spine, image or button count as acceptance.
        if(_event == 11) {
            if(this.assetView.isVisible())
                dismiss();
            else
                playIntro(true);
        } else if(_event == 10
                || _event == 13
                || _event == 14) {
            onAccepted();
        }

        return 0;
    }

    @Override public final int onUpdate()
    {
        // Re-fits the backdrop every frame so it tracks screen offset and size changes.
        resetCamera(this.rootView);
        return 0;
    }

    @Override public final int onScaleChanged(float _delta)
    {
        if(this.closed) {
            // Waits for the root fade action to end. The dismissal is logged only if the player
            // never accepted.
            if(!this.rootView.hasAction(0, true)) {
                if(!this.accepted) {
                    Analytics.logCrossPromo("adDismissed", -1, this.appName, this.sourceTag);
                }

                ScreenManager.moveToFront(this, true);
            }

            return 0;
        } else {
            if(this.timeRemaining > 0.0F) {
                float progress = -1.0F;
                this.timeRemaining -= _delta;
                if(this.slideDuration > 0.0F) {
                    // Slider fraction is time left over duration. Example: 3 of 4 remaining gives
                    // 0.75.
                    progress = this.timeRemaining / this.slideDuration;
                    this.sliderView.setFraction(progress);
                }

                // The first tick below zero shows the close button (11) and fades the slider;
                // after that the outer check stops this block from running.
                if(this.timeRemaining < 0.0F || progress < 0.0F) {
                    this.endcardView.fadeIn(0.25F, false);
                    this.sliderView.fadeOut(0.25F, false, false, 0);
                }
            }

            if(this.videoPlayer != null && this.animSeconds > 0.0F) {
                this.animSeconds -= _delta;
                if(this.animSeconds < 0.0F)
                    playIntro(true);
            }

            return 0;
        }
    }

    @Override public final int resetCamera(Widget _widget)
    {
        if(_widget != null) {
            // Extends the backdrop 40 past the left edge, 80 wider in total and 25 taller, so
            // screen edges stay covered.
            _widget.setPosition(-ScreenManager.offsetX - 40, -ScreenManager.offsetY);
            _widget.setSize(SessionState.getCachedWidth() + 80, SessionState.getCachedHeight() + 25);
        }

        return 0;
    }

    public final CrossPromoAd start(JsonObject config, String app, String source)
    {
        // The dialog must be initialized, built and attached before the find calls can resolve the
        // node ids.
        super.initialize("CrossPromo");
        this.sourceTag = source;
        this.appName = app;
        readConfig(config);
        // The hide is taken before pendingDismiss is set, so dismiss or onInit always has exactly
        // one level to release.
        AdManager.setBannerHidden(true);
        this.pendingDismiss = true;
        buildLayout();
        attach();
        ScreenManager.addToTop(this);
        SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);

        this.rootView = findPanel(1, false);
        this.containerView = findWidget(3, true);
        this.endcardView = getChildButton(11, true);
        this.endcardOverlay = getChildButton(10, true);
        this.sliderView = getChildPieTimer(15, false);
        this.videoPlayer = findSpine(13, true);
        this.animationView = findWidget(12, true);
        this.assetView = findImage(14, true);

        this.rootView.fadeIn(0.25F, false);
        resetCamera(this.rootView);
        ScaleActor.create(this.containerView, 0.4F, 512);
        // Image creatives have no animation phase, so the end card is revealed at once without
        // animation.
        if(this.assetType == 1)
            playIntro(false);

        if(this.slideDuration > 0.0F) {
            this.timeRemaining = this.slideDuration;
            this.endcardView.setVisible(false);
            this.sliderView.fadeIn(0.25F, false);
        }

        ToggleButton overlayButton = getChildButton(10, true);
        Label overlayText = findLabel(10, true);
        if(overlayButton != null && overlayText != null) {
            // Sizes the button to its text plus 35% of its built width. Example: a text width of
            // 200 and a button width of 320 give 312.
            float width = overlayText.getScaledTextWidth() + overlayButton.getWidth() * 0.35F;
            overlayButton.setWidth(width);
            overlayText.setWidth(width);
        }

        this.savedAlpha = SoundManager.getMasterVolume();
        if(this.assetType == 0) {
            SoundManager.setMasterVolume(0.0F);
            this.animationView.setClipRect(0.0F, 0.0F, 1.0F, 1.0F);
            this.animationView.setVisible(true);
        }

        // When music volume is above zero, the container is shifted left by half that value.
        if(GameMain.getMusicVolume() > 0.0F)
            this.containerView.setPosX(this.containerView.getPosX() - GameMain.getMusicVolume() / 2.0F);

        return this;
    }

    /**
     * Guarded by closed, so repeated calls fade, restore volume and release the banner hide only
     * once.
     */
    public final int dismiss()
    {
        if(!this.closed) {
            this.closed = true;
            this.containerView.fadeOut(0.25F, false, false, 0);
            this.containerView.shrink(0.25F, 0);
            this.rootView.fadeOut(0.25F, false, false, 0);
            this.endcardView.fadeOut(0.25F, false, false, 0);
            this.endcardView.shrink(0.25F, 0);
            this.sliderView.fadeOut(0.25F, false, false, 0);
            this.sliderView.shrink(0.25F, 0);
            SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
            if(this.assetType == 0)
                SoundManager.setMasterVolume(this.savedAlpha);
            if(this.pendingDismiss) {
                AdManager.setBannerHidden(false);
                this.pendingDismiss = false;
            }
        }

        return 0;
    }

    public final boolean isDismissed()
    {
        return this.closed;
    }

    /**
     * Records the acceptance and passes packageName to TrackingLinks, whose isTracked state
     * AdManager checks when picking later creatives, then closes the dialog.
     */
    public final int onAccepted()
    {
        this.accepted = true;
        Analytics.logCrossPromo("adAccepted", -1, this.appName, this.sourceTag);
        TrackingLinks.track(TrackingLinks.indexOfKey(this.packageName), 5, this.appName);
        dismiss();
        return 0;
    }
}
