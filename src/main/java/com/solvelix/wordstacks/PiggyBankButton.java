/*
 * HUD button for a coin meter. It builds its own node tree, opens a PiggyBankDialog when onDraw
 * receives its own index, and shows the meter's count together with a full or back texture and a
 * FULL badge. initialize attaches it with index 150 and derives frontId as 151. applyTransform
 * then builds the root, a box holding the textures, the banner, the badge, the ring and a separate
 * coin counter node. The enabled flag follows BonusMeter.isActive unless the button is paused or
 * in altMode, and counts refresh on activation and on message 10066 unless suppressUpdate is set.
 */
package com.solvelix.wordstacks;

class PiggyBankButton extends Widget3 {

    @Override
    public final SceneNode2 applyTransform(SceneNode2 root, boolean flag)
    {
        // The root is kept as backButton, the node the sprite moves to when altMode is off. All
        // visual parts hang off the returned box.
        SceneNode2 rootParent = SceneNode2.createRootNode(root, 0.0f, 0.0f, 108.0f, 108.0f, 126, index);
        rootParent.setPivot(0.5f, 0.5f);
        rootParent.setDisabled(false);
        backButton = rootParent;

        SceneNode2 node = SceneNode2.createBox(rootParent, 0.0f, 0.0f, 108.0f, 108.0f, 30, index, "", "click", false, 0.0f, false);
        node.setPivot(0.5f, 0.5f);

        addBackButtons(node);
        addBanner(node);
        addBadge(node);
        addRing(node);

        // The coin counter hangs off the given root rather than rootParent. It is rescaled from
        // backButton, so backButton has to be assigned before this point.
        SceneNode2 coinsNode = root.createChild(34.0f, 8.5f, 91.8f, 91.8f, 380, 26, null);
        coinsNode.setPivot(0.5f, 0.5f);
        coinsNode.rescaleFrom(backButton, true);
        coinsNode.setDisabled(false);

        coinCounter = coinsNode;
        return node;
    }


    @Override
    public final int onSpriteAttached(Widget sprite)
    {

        return 0;
    }

    @Override
    public final int onDraw(int i, Event data1, Event data2)
    {
        // Only its own index reacts. If a dialog is already open, only 10036 is dispatched.
        // Otherwise 10035 is dispatched and a new dialog opens with a click sound.
        if (i == index)
        {
            getSprite().findTextButton(index, true).pulse(0.25f, 1.25f, 0);
            resetCounts();
            if (PiggyBankDialog.hasOpenDialogs())
            {

                EntityCommands.dispatchThree(10036, null, null, null);
            } else
            {
                EntityCommands.dispatchThree(10035, null, null, null);
                PiggyBankDialog dlg = new PiggyBankDialog();

                dlg.show("");
                sprite.findTextButton(index, true).pulse(0.25f, 1.25f, 0);
                SoundManager.play("click", 0, 1.0f, 0, false, false);


            }
        }

        return 0;
    }

    @Override
    public final int onScale(float deltaTime)
    {
        // Paused and altMode states skip the per-call sync, so they keep the enabled flag they set
        // themselves.
        if (paused)
        {
            return 0;
        }
        if (altMode)
        {
            return 0;
        }

        refreshLockState();
        return 0;
    }

    public final PiggyBankButton initialize(Scene scene)
    {
        super.attachTo(scene, 65536, "piggybank");
        setAnimType(3);
        // The index has to be set before frontId is derived: index 150 gives frontId 151, the
        // number of the front texture node.
        setIndex(150);

        frontId = index + 1;
        setEnabled(BonusMeter.isActive());
        playEffect(10066);
        return PiggyBankButton.this;
    }

    public final int setValueLabels(int strZ)
    {
            // Stacks the front image, the progress bar, the count text and the badge on
            // consecutive depths. For example, strZ 5 gives depths 5, 6, 7 and 8.
            getSprite().findImage(frontId, true).setLayerDepth(strZ);
            getSprite().findProgress(15, true).setLayerDepth(strZ+1);
            getSprite().findTextBox(15, true).setLayerDepth(strZ+2);
            getSprite().findImage(20, true).setLayerDepth(strZ+3);
        return 0;
    }

    @Override
    public final int handle(int msgCode, Event data1, Event data2, Event data3)
    {
        // Message 10066 refreshes the count from the meter, with -1 meaning the meter's current
        // value, unless updates are suppressed.
        if (msgCode == 10066) {
            if (!suppressUpdate)
            {
                updateCount(-1, 0.0f, false);
            }
        }
        return 0;
    }

    public final float updateVisibleTarget()
    {

        if (GameSave.getSetting(61) != 0)
        {
            GameSave.getPlayerData().captureOverride();
        }

        SceneNode2 visibleTarget;

        // The coin counter and back button both come from applyTransform. The choice between them
        // depends only on altMode.
        if (altMode) {
            visibleTarget = coinCounter;
        } else
        {
            visibleTarget = backButton;
        }
        sprite.animateToNode(visibleTarget, 0.0f, 0.0f);

        return 0.0f;
    }

    public final int addBanner(SceneNode2 banner)
    {

        // Both banner nodes pass 15 as their second int argument, the number that updateCount and
        // setValueLabels look up for the progress and text box. The label is tagged 11 and starts
        // with placeholder text 0000.
        SceneNode2 msgBox = SceneNode2.createButton(banner, 0.0f, -5.0f, 96.0f, 25.0f, 28, 15,
                "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

        msgBox.setColor(48878);
        msgBox.setPivot(0.5f, 0.5f);
        msgBox.setTagId(10);

        SceneNode2 contentNode = SceneNode2.createLayerNode(banner,
                0.0f, -3.5f, 96.0f, 25.0f, 28, 15, "0000",
                "hdr", 20.0f, 16777215, 0, 0, true, false);

        contentNode.setPivot(0.5f, 0.5f);
        contentNode.setTagId(11);
        return 0;
    }

    public final int addRing(SceneNode2 ring)
    {
        SceneNode2.createRootNode(ring, 0.0f, 0.0f, 108.0f, 108.0f, 30, 31);

        return 0;
    }

    public final int addBackButtons(SceneNode2 backParent)
    {
        // The back texture is created with index and the front texture with frontId. Lookups by
        // index, as in updateCount and playFx, therefore reach the back image, and frontId reaches
        // the front image.
        SceneNode2 nodeA = SceneNode2.createTextureNode(backParent, 0.0f, 0.0f, 108.0f, 108.0f, 126,
                index, "button_piggybank_back", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        nodeA.setPivot(0.5f, 0.5f);
        nodeA.setTagId(1);

        SceneNode2 nodeB = SceneNode2.createTextureNode(backParent, 0.0f, 0.0f, 108.0f, 108.0f, 126,
                frontId, "button_piggybank_front", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        nodeB.setPivot(0.5f, 0.5f);
        nodeB.setTagId(3);


        return  0;
    }

    public final int addBadge(SceneNode2 parent)
    {
        // The badge uses 20, the number updateCount shows or hides, and carries a FULL label. It
        // is offset to the top-left and rotated by -10.
        SceneNode2 badge = SceneNode2.createTextureNode(parent,
                -10.0f, -10.0f, 45.0f, 45.0f, 114, 20,
                "store_badge2", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        badge.setPivot(0.5f, 0.5f);
        badge.setRotation(-10.0f);
        badge.setTagId(12);
        badge.setDisabled(false);

        SceneNode2 bar = SceneNode2.createLayerNode(badge,
                0.0f, 0.0f, 45.0f, 45.0f, 30, 20,
                "FULL", "hdr", 16.0f, 16777215,
                0, 0, true, false);

        bar.setPivot(0.5f, 0.5f);


        return 0;
    }

    public final int getLabelHeight()
    {
        // Detaches the image found under 20, the badge, and returns whatever that removal returns.
        Widget root = getSprite();
        TextFitSprite ch = root.findImage(20, true);

        return ch.removeFromParent();
    }

    public final int resetCounts()
    {


        // Puts the four parts that setValueLabels stacks back on the common depth 10.
        getSprite().findImage(frontId, true).setLayerDepth(10);
        getSprite().findProgress(15, true).setLayerDepth(10);
        getSprite().findTextBox(15, true).setLayerDepth(10);
        getSprite().findImage(20, true).setLayerDepth(10);


        return 0;
    }

    public final int setPaused(boolean paused)
    {
        // Unpausing re-reads BonusMeter.isActive instead of restoring the enabled flag held before
        // the pause.
        if (paused) {
            setEnabled(false);
            this.paused = true;
        } else
        {
            setEnabled(BonusMeter.isActive());
            this.paused = false;
        }
        return 0;
    }

    public final int setAltMode(boolean altMode)
    {
        // altMode disables the button, stops onScale from syncing with the meter, and makes
        // updateVisibleTarget choose the coin counter.
        setEnabled(!altMode);
        this.altMode = altMode;
        return 0;
    }

    public final int playFx() {
        Widget node = getSprite();
        TextFitSprite obj = node.findImage(index, true);

        // The effect is centered on the back image: a 108-wide, 108-high image gives center 54,
        // 54. The effect waits 3.5 and then fades over 0.25.
        float centerX = obj.getWidth() / 2.0f;
        float centerY = obj.getHeight() / 2.0f;

        AnimationNode.createAt(obj, 0, centerX, centerY, "wsfx_piggybank1", 1.2f, 1.2f)
                .fadeOut(0.25f, false, false, 0).setDelay(3.5f);
        return 0;
    }

    @Override
    public final int onActivate()
    {
       // The sprite is moved to its target before the base activation runs. The fade-in and the
       // count refresh follow afterwards.
       updateVisibleTarget();

       super.onActivate();


        sprite.findTextButton(index, true).fadeIn(0.25f, false);

        if (!suppressUpdate) {
            updateCount(-1, 0.0f, false);
        }



        return 0;
    }

    public final int setSuppressed(boolean suppress)
    {
        suppressUpdate = suppress;
        return 0;
    }

    @Override
    public final int onDeactivate()
    {
        super.onDeactivate();
        sprite.findTextButton(index, true).fadeOut(0.25f, false, false, 0);
        return 0;
    }

    public final int setInteractive(boolean interactive)
    {
        // Only toggles the sprite's visibility, and does nothing while no sprite is attached.
        Widget sprite = getSprite();
        if (sprite != null) {
            sprite.setVisible(interactive);
        }
        return 0;
    }

    public final int refreshLockState()
    {


        // Changes the enabled flag only when it disagrees with BonusMeter.isActive, so a state
        // that already matches is left untouched.
        if (!isEnabled() && BonusMeter.isActive()) {
            setEnabled(true);
        } else if (isEnabled() && !BonusMeter.isActive()) {
            setEnabled(false);
        }
        return  0;
    }

    public final int updateCount(int countZ, float dt, boolean anim)
    {
        // While the meter is inactive the label, texture and badge are left as they are.
        if (!BonusMeter.isActive())
        {
            return 0;
        }

        boolean coinsFull = BonusMeter.isFull();

        int currentValue = BonusMeter.getCurrentValue();

        // a non-negative count is shown instead of the meter's current value
        if (countZ > -1)
        {
            // An explicit count is judged against the meter's max. With max 500, a countZ of 500
            // is full and 499 is not.
            coinsFull = countZ >= BonusMeter.getMaxValue();
        } else
        {
            countZ = currentValue;
        }

        TextFitSprite ch = getSprite().findImage(index, true);

        // The label is the count followed by a cent sign, so 120 becomes "120¢". dt is passed on
        // to the text box.
        sprite.findTextBox(15, true).setValueText(String.valueOf(countZ) + "\u00a2", dt);

        // While anim is true the full look is withheld, so even a full meter shows the back
        // texture and a hidden badge.
        if (coinsFull && !anim)
        {
            ch.setText("button_piggybank_full");

            sprite.findImage(20, true).setVisible(true);
        } else
        {
                ch.setText("button_piggybank_back");

                sprite.findImage(20, true).setVisible(false);
        }

        return 0;
    }



    /**
     * frontId is index+1 once initialize has run. backButton and coinCounter stay null until
     * applyTransform.
     */
    int frontId = 0;
    SceneNode2 backButton = null;
    SceneNode2 coinCounter = null;
    /**
     * paused and altMode each stop onScale from syncing the enabled flag. suppressUpdate blocks
     * the count refreshes from handle and onActivate.
     */
    boolean paused = false;
    boolean suppressUpdate = false;
    boolean altMode = false;
}
