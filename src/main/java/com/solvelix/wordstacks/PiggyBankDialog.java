/*
 * Shows the piggy bank dialog: show reads the coin total from BonusMeter, builds the scene tree,
 * registers event listeners and enters step 1. Later progress comes from onScaleChanged, which
 * counts down six timers and fires one action as each crosses zero: purchaseTimer starts the store
 * purchase, countTimer starts the coin shower, showerTimer reveals the next button, stepTimer
 * moves to the next step, crackTimer closes the dialog and flashTimer adds an effect. A successful
 * purchase enters step 2, and step 4 hands the coin amount to GameController. Once closed is set,
 * the tick removes the dialog when contentRoot has no running action.
 */
package com.solvelix.wordstacks;

class PiggyBankDialog extends Dialog implements PurchaseCallback {
    StoreItem store = null;
    int coins = 0;
    String source = "";
    /**
     * Set by loadBankState. It drives the layout: a taller panel, the coin badge, a zero bank
     * label, and the coin counting in step 1.
     */
    boolean purchased = false;
    Widget bankSprite = null;
    Widget contentRoot = null;
    /**
     * The current step of the sequence; when stepTimer expires, onScaleChanged calls advanceStep
     * with this value plus one.
     */
    int step = 0;
    /**
     * The coins still shown as left to count; each spawnCoin subtracts coinsPerStep from it.
     */
    int coinsToCount = 0;
    /**
     * The number of coins spawned by one shower, and the divisor used for both per-coin amounts.
     */
    int coinSteps = 10;
    int coinsPerStep = 0;
    float countTimer = 0.0f;
    float stepTimer = 0.0f;
    boolean closed = false;
    boolean cracked = false;
    float crackTimer = 0.0f;
    float purchaseTimer = 0.0f;
    /**
     * Set when the store purchase starts; the next 10005 event carrying 0 clears it and passes
     * coins to GameController.selectTile.
     */
    boolean awaitingPurchase = false;
    float showerTimer = 0.0f;
    /**
     * Sound effects scheduled for the shower, all stopped together by clearEffects.
     */
    PoolEntryList effectList = null;
    int countedCoins = 0;
    boolean wasPurchased = false;
    float flashTimer = 0.0f;

    /**
     * show increments this counter and onInit decrements it.
     */
    static int openCount=0;

    public static boolean hasOpenDialogs()
    {
         return openCount > 0;
    }

    public final int loadBankState() {
        // When BonusMeter cannot activate, the dialog keeps purchased false and the coins read in
        // show.
        if (!BonusMeter.canActivate()) {
            return 0;
        }
        this.purchased = true;
        BonusMeter.resetValues();
        // The coin total is read only after resetValues, so it is the value after the reset.
        this.coins = BonusMeter.getCurrentValue();
        GameController.setTimerActive(true);
        changeSuspend(false);
        return 0;
    }

    public final int closeDialog() {
        // The closed flag makes the shutdown run only once, while clearEffects below runs on every
        // call. Event 10047 pairs with the 10046 that show sends.
        if (!this.closed) {
            EntityCommands.sendBool(10036, this.wasPurchased);
            GameController.setOverlayVisible(false);
            GameController.setHudEnabled(12, true);
            GameController.setTimerActive(false);
            GameController.refreshTileBoard();
            EntityCommands.sendString(10047, getName());
            // The shrink and fades started here keep contentRoot busy; onScaleChanged waits for
            // them to end before removing the dialog.
            contentRoot.shrink(0.25f, 0);
            contentRoot.fadeOut(0.25f, false, false, 0);
            bankSprite.fadeOut(0.25f, false, false, 0);
            this.closed = true;
        }
        clearEffects();
        return 0;
    }

    public final int buildBuyButton(SceneNode2 parentNode) {
        String priceText = this.store.getPriceText();
        // Id 60 is the one that show, advanceStep and the shower end use to find and reveal this
        // button, and clicking it reaches onNodeEventWithData with code 60.
        SceneNode2 buttonPiggybankBuy = SceneNode2.createBox(parentNode, 0.0f, 28.0f, 226.0f, 80.0f, 28, 60, "button", "click", false, 0.0f, true);
        buttonPiggybankBuy.setPivot(0.5f, 0.5f);
        buttonPiggybankBuy.setDisabled(false);
        buttonPiggybankBuy.setColor(getActiveScreen().uiColor);
        SceneNode2.createButton(buttonPiggybankBuy, 0.0f, 0.0f, 226.0f, 80.0f, 0, 60, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(buttonPiggybankBuy, 0.0f, 0.0f, 226.0f, 80.0f, 30, 60, "Buy " + priceText, "hdr", 36.0f, 16777215, 0, 0, false, false);
        return 0;
    }

    public final int buildCloseButton(SceneNode2 parentNode) {
        SceneNode2 buttonPiggybankClose = SceneNode2.createBox(parentNode, 5.0f, 5.0f, 60.0f, 60.0f, 18, 40, "whitex", "click", false, 0.5f, false);
        buttonPiggybankClose.setPivot(0.5f, 0.5f);
        return 0;
    }

    public final int buildCoinArt(SceneNode2 parentNode) {
        // Ids 240 and 200 are looked up later: 240 is the target that coins fly to and the spot
        // where step 4 spawns the payout, and 200 is the coin pile revealed in step 3.
        SceneNode2.createRootNode(parentNode, 0.0f, -75.0f, 20.0f, 20.0f, 126, 240);
        SceneNode2.createTextureNode(parentNode, 0.0f, 0.0f, 80.0f, 80.0f, 126, 30, "coin", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false);
        SceneNode2 coins_3x = SceneNode2.createTextureNode(parentNode, 0.0f, 0.0f, 200.0f, 200.0f, 126, 200, "store_coins_5", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        coins_3x.setPivot(0.5f, 0.5f);
        coins_3x.setDisabled(false);
        return 0;
    }

    public final int buildCountingText(SceneNode2 parentNode) {
        // The labels start hidden from the step logic's point of view: 120 is the counting text,
        // 130 is revealed in step 2, and 135 gets the received amount in step 3.
        SceneNode2 labelCountingCoins = SceneNode2.createLayerNode(parentNode, 0.0f, 152.0f, 512.0f, 50.0f, 26, 120, "One moment...\nI'm counting your coins.", "hdr", 26.0f, 16777215, 0, 0, true, false);
        labelCountingCoins.setPivot(0.5f, 0.5f);
        labelCountingCoins.setDisabled(false);
        SceneNode2 labelSuccess = SceneNode2.createLayerNode(parentNode, 0.0f, 165.0f, 512.0f, 50.0f, 26, 130, "Success!", "hdr", 44.0f, 16777215, 0, 0, true, false);
        labelSuccess.setPivot(0.5f, 0.5f);
        labelSuccess.setDisabled(false);
        SceneNode2 labelCount = SceneNode2.createLayerNode(parentNode, 0.0f, 232.0f, 512.0f, 50.0f, 26, 135, "", "hdr", 26.0f, 16777215, 0, 0, true, false);
        labelCount.setPivot(0.5f, 0.5f);
        labelCount.setDisabled(false);
        return 0;
    }

    public final SceneNode2 buildPanel(SceneNode2 parentNode) {
        // The panel is 686 high only when the bank is neither purchased nor buyable, leaving no
        // room for the buy button; every other case uses 776.
        float panelHeight = (!this.purchased && !canBuyBank()) ? 686.0f : 776.0f;
        SceneNode2 backgroundNode = SceneNode2.createBackgroundNode(parentNode, 0.0f, 0.0f, 640.0f, 1200.0f, 30, 10, 0);
        backgroundNode.setSpacing(0.0f);
        backgroundNode.setDisabled(false);
        backgroundNode.setPivot(0.5f, 0.5f);

        SceneNode2 container = SceneNode2.createButton(parentNode, 0.0f, 0.0f, 468.0f, panelHeight, 126, 20, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        container.setDisabled(false);
        container.setPivot(0.5f, 0.5f);
        container.setSpacing(0.5f);

        SceneNode2.createRootNode(container, 0.0f, 0.0f, 468.0f, 776.0f, 126, 270);

        // Node 300 covers the whole panel and is made visible in step 2, so a tap anywhere then
        // sends code 300 and jumps to step 4.
        SceneNode2 eventNode = SceneNode2.createBox(container, 0.0f, 0.0f, 468.0f, panelHeight, 126, 300, "", "click", false, 0.0f, true);
        eventNode.setDisabled(false);

        return container;
    }

    public final int buildBankText(SceneNode2 parentNode) {
        String shortText = "Complete levels to add more coins to your Piggy Bank. Fill it up to get the most coins for your money!";
        String title;
        float titleY = 172.0f;
        int titleFont = 30;
        float textY = 82.0f;
        // The branches are tested in order. Because the third branch takes every case where
        // canBuyBank is false, the fourth is reached only when the bank can be bought, and then
        // taken only when it is full.
        if (this.purchased) {
            title = "You've got a Piggy Bank!";
            titleY = 252.0f;
            textY = 162.0f;
        } else if (this.coins == 0 && !canBuyBank()) {
            title = "Piggy Bank is ready to save!";
        } else if (!canBuyBank()) {
            shortText = "Find more words to collect more coins!\nYou can buy the Piggy Bank when you\nhave collected at least " + BonusMeter.getHalfMax() + " coins.";
            title = "Piggy Bank is filling up!";
        } else if (!canBuyBank() || isBankFull()) {
            title = "Maxed out!";
            titleY = 242.0f;
            textY = 152.0f;
            titleFont = 40;
            shortText = "The Piggy Bank has saved enough\ncoins for the best offer possible.\nCrack it open!";
        } else {
            title = "Good work!";
            shortText = "The Piggy Bank is ready to buy!\nBut you can still collect more\ncoins to get a better deal.";
            titleY = 252.0f;
            textY = 162.0f;
        }
        SceneNode2 labelTitle = SceneNode2.createLayerNode(parentNode, 0.0f, titleY, 512.0f, 50.0f, 28, 110, title, "hdr", titleFont, 16777215, 0, 0, true, false);
        labelTitle.setPivot(0.5f, 0.5f);
        SceneNode2 labelText = SceneNode2.createLayerNode(parentNode, 0.0f, textY, 450.0f, 50.0f, 28, 115, shortText, "hdr", 26.0f, 16777215, 0, 0, true, false);
        labelText.setPivot(0.5f, 0.5f);
        return 0;
    }

    public final SceneNode2 buildCoinBadge(SceneNode2 parentNode) {
        // This badge, with its sunburst 251 and label 252, is built only for a purchased bank.
        // Step 1 reveals it, and spawnCoin counts its label down.
        SceneNode2 nodeCoinMeter = SceneNode2.createRootNode(parentNode, 0.0f, -35.0f, 100.0f, 100.0f, 106, 250);
        nodeCoinMeter.setPivot(0.5f, 0.5f);
        nodeCoinMeter.setDisabled(false);
        SceneNode2 sunburst = SceneNode2.createTextureNode(nodeCoinMeter, 0.0f, 0.0f, 200.0f, 200.0f, 30, 251, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        sunburst.setPivot(0.5f, 0.5f);
        SceneNode2 coinsInSprite = SceneNode2.createTextureNode(nodeCoinMeter, 0.0f, 0.0f, 120.0f, 120.0f, 30, 252, "store_coins_3", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        coinsInSprite.setPivot(0.5f, 0.5f);
        SceneNode2 labelCoinMeter = SceneNode2.createLayerNode(nodeCoinMeter, 0.0f, -20.0f, 100.0f, 40.0f, 28, 252, "100", "hdr", 24.0f, 16777215, 0, 0, true, false);
        labelCoinMeter.setPivot(0.5f, 0.5f);
        return nodeCoinMeter;
    }

    public final int buildSpinner(SceneNode2 parentNode) {
        SceneNode2 spinnerFrame = SceneNode2.createBackgroundNode(parentNode, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 90, 0);
        spinnerFrame.setSpacing(0.3f);
        spinnerFrame.setDisabled(false);
        SceneNode2 spinnerDialogCoins = SceneNode2.createTextureNode(parentNode, 0.0f, 0.0f, 64.0f, 64.0f, 126, 100, "spinner", -1, 0.5f, 0.5f, 1.0f, 1.0f);
        spinnerDialogCoins.setDisabled(false);
        return 0;
    }

    public final int buildPiggyArt(SceneNode2 parentNode) {
        int totalCoins = getCoinTotal();
        // A full bank moves the amount label down to 144 to sit with the full-bank art that show
        // swaps in.
        float labelY = isBankFull() ? 144.0f : 124.0f;
        if (this.purchased) {
            // A purchased bank starts its label at 0¢, and spawnCoin then counts it up coin by
            // coin.
            totalCoins = 0;
        }
        SceneNode2 subPanel = SceneNode2.createRootNode(parentNode, 0.0f, 0.0f, 250.0f, 250.0f, 30, 15);
        subPanel.setPivot(0.5f, 0.5f);
        SceneNode2 nodePiggy = SceneNode2.createTextureNode(subPanel, 0.0f, 0.0f, 250.0f, 250.0f, 126, 26, "piggybank_b_back", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        nodePiggy.setPivot(0.5f, 0.5f);
        SceneNode2 nodePiggyFront = SceneNode2.createTextureNode(subPanel, 0.0f, 0.0f, 250.0f, 250.0f, 126, 27, "piggybank_b_front", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        nodePiggyFront.setPivot(0.5f, 0.5f);
        // Label 220 is rewritten by spawnCoin during the shower and set to the BonusMeter total
        // when the shower ends.
        SceneNode2 nodeBankCoins = SceneNode2.createLayerNode(subPanel, 6.0f, labelY, 278.0f, 50.0f, 126, 220, totalCoins + "¢", "hdr", 38.0f, 16777215, 0, 0, false, false);
        nodeBankCoins.setPivot(0.5f, 0.5f);
        return 0;
    }

    public final SceneNode2 buildBanner(SceneNode2 parentNode) {
        SceneNode2 staticDialogBanner = SceneNode2.createButton(parentNode, 0.0f, 58.0f, 512.0f, 91.0f, 26, 50, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        staticDialogBanner.setColor(15474619);
        staticDialogBanner.setPivot(0.5f, 0.5f);
        staticDialogBanner.setTagId(2);
        LevelTheme activeScreen = getActiveScreen();
        staticDialogBanner.setColor(activeScreen.uiColor);
        SceneNode2.createLayerNode(staticDialogBanner, 0.0f, 0.0f, 512.0f, 52.0f, 30, 50, "PIGGY BANK", "hdr", 44.0f, 16777215, 0, 0, false, false);
        return staticDialogBanner;
    }

    public final int buildBackdrop(SceneNode2 parentNode) {
        // Id 150 is the sunburst that show slides in, and this subpanel's id 15 is the node that
        // pulses and orbits during the shower.
        SceneNode2 nodeRomanIchi = SceneNode2.createTextureNode(parentNode, 0.0f, 0.0f, 500.0f, 500.0f, 30, 150, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        nodeRomanIchi.setPivot(0.5f, 0.5f);
        nodeRomanIchi.setTagId(-1);
        SceneNode2.createTextNode(parentNode, 0.0f, 0.0f, 1.5f, 1.5f, 30, 210, "particles/ws_piggybank");
        return 0;
    }

    public final int startCoinShower() {
        // With coinSteps at 10, spawnTime is 10 × 0.08 = 0.8 s and duration is 0.2 + 0.8 + 0.65 =
        // 1.65 s. The collect sound then plays at 1.75 s, and the badge fades from 0.9 s.
        int maxTotalBank = coinSteps;
        float step = 0.08f;
        float spawnTime = maxTotalBank * step;
        float duration = 0.2f + spawnTime + 0.65f;
        // showerTimer blocks closing through code 40 until it runs out, and its expiry in
        // onScaleChanged reveals the next button.
        this.showerTimer = duration;
        PoolEntryList soundList = new PoolEntryList();
        soundList.self();
        this.effectList = soundList;
        this.countedCoins = 0;
        // Coin i is scheduled i × 0.08 s after the start, so the ten coins go out over 0 to 0.72
        // s.
        for (int i = 0; i < maxTotalBank; ++i) {
            float delay = i * step;
            spawnCoin(i, delay);
        }
        Widget nodeAnimateSplashSmall = findWidget(15, true);
        nodeAnimateSplashSmall.pulse(0.3f, 1.2f, 0).setDelay(duration);
        float soundDelay = duration + 0.1f;
        PoolEntry collectSound = SoundManager.addEffect("collect_coin", soundDelay, 0, 0, true, 0, null, null);
        this.effectList.add(collectSound);
        Widget bankNode = findWidget(250, true);
        bankNode.fadeOut(0.25f, false, false, 0).setDelay(0.1f + spawnTime);
        Widget splashBurst = contentRoot.findWidget(15, true);
        OrbitEffect.create(splashBurst, 1.08f, 0.25f, spawnTime, 0).setDelay(0.53f);
        return 0;
    }

    public final boolean canBuyBank() {
        return BonusMeter.isHalfReached();
    }

    public final boolean isBankFull() {
        return BonusMeter.isFull();
    }

    public final int getCoinTotal() {
        return BonusMeter.getCurrentValue();
    }

    public final int buildIndicator(SceneNode2 parentNode) {
        SceneNode2 nodeIndicator = SceneNode2.createRootNode(parentNode, 0.0f, 0.0f, 20.0f, 20.0f, 126, 230);
        nodeIndicator.setTagId(-1);
        return 0;
    }

    public final SceneNode2 buildInnerPanel(SceneNode2 parentNode) {
        // A full bank lifts the inner panel 10 units higher than a bank that is not full.
        float offsetY = isBankFull() ? -78.0f : -68.0f;
        SceneNode2 subPanel = SceneNode2.createRootNode(parentNode, 0.0f, offsetY, 250.0f, 250.0f, 126, 25);
        subPanel.setPivot(0.5f, 0.5f);
        return subPanel;
    }

    public final int advanceStep(int nextStep) {
        this.step = nextStep;
        // Step 1 counts coins only for a purchased bank; otherwise it records the step and waits
        // for the buy button.
        if (nextStep == 1) {
            if (this.purchased) {
                this.coinsToCount = BonusMeter.getCurrentValue();
                // Integer division is used, so for 137 coins each coin removes 13. After ten coins
                // the badge shows +7, because the remainder is never subtracted.
                this.coinsPerStep = this.coinsToCount / this.coinSteps;
                contentRoot.findWidget(250, true)
                        .animateIn(0.4f, 256).setDelay(0.5f);
                contentRoot.findLabel(252, true)
                        .setText("+" + this.coinsToCount);
                SlideAction.createSlideFromActor(
                        contentRoot.findImage(251, true),
                        -20.0f, 1.0f, 65536
                );
                // countTimer starts the coin shower 1.33 s later, which leaves time for the badge
                // to animate in after its 0.5 s delay.
                this.countTimer = 1.33f;
            }
        } else if (nextStep == 2) {
            // Step 2 runs after a successful purchase: it hides the title, text and buy button,
            // enables the full-panel tap target 300, shows "Success!" and moves the inner panel.
            contentRoot.findTextBox(110, true).setVisible(false);
            contentRoot.findTextBox(115, true).setVisible(false);
            contentRoot.findTextButton(60, true).setVisible(false);
            contentRoot.findTextButton(300, true).setVisible(true);
            contentRoot.findTextBox(130, true)
                    .animateIn(0.4f, 256);
            MoveAction.createForElement(
                    contentRoot.findWidget(25, true),
                    0.5f, 0.0f, 0.5f, 2
            );
            // stepTimer moves to step 3 after 1 s, and step 3 sets 1.75 s before step 4 follows on
            // its own.
            this.stepTimer = 1.0f;
        } else if (nextStep == 3) {
            contentRoot.findWidget(15, true)
                    .pulse(0.25f, 1.25f, 0);
            contentRoot.findWidget(15, true)
                    .shrink(0.25f, 0);
            contentRoot.findImage(200, true)
                    .animateIn(0.4f, 256).setDelay(0.33f);
            contentRoot.findTextBox(130, true)
                    .shrink(0.25f, 0);
            contentRoot.findTextBox(135, true)
                    .setFontSize(36.0f);
            contentRoot.findTextBox(135, true)
                    .setText("You received " + this.coins + " coins!");
            contentRoot.findTextBox(135, true)
                    .animateIn(0.4f, 256).setDelay(0.66f);
            this.stepTimer = 1.75f;
        } else if (nextStep == 4 && !this.closed && !this.cracked) {
            this.cracked = true;
            Widget bankGroup = contentRoot.findWidget(240, true);
            GameController.selectTile(-this.coins);
            GameController.spawnCoin(
                    this.coins,
                    bankGroup.getScreenX(),
                    bankGroup.getScreenY(),
                    bankGroup.getWorldScaleX(),
                    bankGroup.getWorldScaleY(),
                    true, 0.0f
            );
            // closeDialog runs 0.8 s after the payout starts.
            this.crackTimer = 0.8f;
        }
        return 0;
    }

    public final int buildUi() {
        // The build order sets the parents: the banner, or the badge when purchased, holds the
        // indicator; the inner panel holds the art; and the spinner goes on the root child outside
        // the panel.
        SceneNode2 rootChild = getBackChild();
        SceneNode2 nodePiggyBank = buildPanel(rootChild);

        SceneNode2 panelRoot = buildBanner(nodePiggyBank);

        if (this.purchased) {
            panelRoot = buildCoinBadge(panelRoot);
        }
        buildIndicator(panelRoot);

        SceneNode2 panelInner = buildInnerPanel(nodePiggyBank);
        buildBankText(nodePiggyBank);
        buildCountingText(nodePiggyBank);
        buildPiggyArt(panelInner);
        buildBackdrop(panelInner);
        buildCoinArt(panelInner);
        buildBuyButton(nodePiggyBank);
        buildCloseButton(nodePiggyBank);
        buildSpinner(rootChild);
        renderTree(0.0f);

        return 0;
    }

    public final int clearEffects() {
        PoolEntryList soundList = this.effectList;
        if (soundList != null) {
            // Every scheduled effect is stopped before the list is cleared, so sounds still
            // waiting on their delays never play after the dialog closes.
            PooledPoolEntryIterator iterator = soundList.obtain();
            while (iterator.hasNext()) {
                PoolEntry poolEntry = iterator.next();
                if (poolEntry != null) {
                    SoundManager.stopEffect(poolEntry);
                }
            }
            soundList.clear();
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        // Calling this closes the dialog, and it always reports true.
        closeDialog();
        return true;
    }

    @Override
    public final int onInit() {
        PiggyBankDialog.openCount--;
        return 0;
    }

    @Override
    public final int onNodeEvent(int eventId, Event data1, Event data2, Event data3) {
        if (this.closed) {
            return 0;
        }
        if (eventId == 10305) {
            canInteract();
        } else if (eventId == 10005 && data1.getInt() == 0 && this.awaitingPurchase) {
            this.awaitingPurchase = false;
            GameController.selectTile(this.coins);
        }
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        // An "enter" name is routed as code 40, the same close request used elsewhere; the method
        // always returns false.
        if (name.compareTo("enter") == 0) {
            onNodeEventWithData(40, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int code, Event data1, Event data2) {
        if (this.closed) {
            return 0;
        }
        if (code == 300) {
            advanceStep(4);
        } else if (code == 40) {
            // Closing is refused while the coin shower is still running.
            if (this.showerTimer <= 0.0f) {
                closeDialog();
            }
        } else if (code == 60) {
            findImage(100, true).setVisible(true);
            // The store call is deferred by 0.25 s through purchaseTimer, after the spinner 100 is
            // shown.
            this.purchaseTimer = 0.25f;
            changeSuspend(false);
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(this.bankSprite);
        return 0;
    }

    @Override
    public final int onPurchaseResult(int resultCode, PurchaseInfo purchaseInfo, String sku) {
        // Results that arrive after closing, or without a view, are dropped.
        if (this.closed || getView() == null) {
            return 0;
        }
        if (findImage(100, true) != null) {
            findImage(100, true).setVisible(false);
        }
        changeSuspend(true);
        // Only result code 0 counts as success; any other code just hides the spinner and restores
        // the suspend state.
        if (resultCode == 0) {
            Analytics.logPiggyBank("purchased", this.coins, "dialog_" + this.source);
            this.wasPurchased = true;
            SoundManager.play("piggybank_purchase", 0, 1.0f, 0, false, false);
            // The same amount is sent as a positive value on 10006 and a negative value on 10066.
            EntityCommands.sendInt(10006, this.coins);
            EntityCommands.sendInt(10066, -this.coins);
            advanceStep(2);
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        if (this.closed) {
            // After closing, the only job left is to wait for contentRoot's closing animations,
            // then unpause the game board and detach the dialog.
            if (!contentRoot.hasAction(0, true)) {
                GameController.getGameBoard().setPaused(false);
                removeFromParent();
            }
            return 0;
        }
        // Each timer test fires once: it counts down only while positive, and the branch runs on
        // the frame it reaches zero or below, after which the first check fails.
        if (this.purchaseTimer > 0.0f && (this.purchaseTimer -= dt) <= 0.0f) {
            this.awaitingPurchase = true;
            Store.startPurchase(this.store.sku, this);
            // When the store is not ready, the spinner and its frame fade out at once instead of
            // waiting for a result.
            if (!Store.isReady()) {
                findOverlay(90, false).fadeOut(0.25f, false, false, 0);
                findImage(100, true).fadeOut(0.25f, false, false, 0);
                changeSuspend(true);
            }
        }
        if (this.stepTimer > 0.0f && (this.stepTimer -= dt) <= 0.0f) {
            // The timer is zeroed before the step runs, so a step that sets a new stepTimer keeps
            // that value.
            this.stepTimer = 0.0f;
            advanceStep(this.step + 1);
        }
        if (this.countTimer > 0.0f && (this.countTimer -= dt) <= 0.0f) {
            startCoinShower();
        }
        if (this.showerTimer > 0.0f && (this.showerTimer -= dt) <= 0.0f) {
            // The end of the shower replaces the counted label with the real BonusMeter total,
            // then reveals and pulses the next button.
            Label tagLabel = contentRoot.findTextBox(220, true);
            tagLabel.setText(BonusMeter.getCurrentValue() + "¢");

            ToggleButton nodeNext = contentRoot.findTextButton(60, true);
            nodeNext.animateIn(0.4f, 256);

            ToggleButton buttonNext = getChildButton(60, true);
            AnimationNode.createAt(buttonNext, 0,
                            buttonNext.getWidth() / 2.0f, buttonNext.getHeight() / 2.0f,
                            "wsfx_next", 1.2f, 1.2f)
                    .fadeOut(0.25f, false, false, 0).setDelay(3.5f);

            contentRoot.findTextButton(60, true).pulse(0.3f, 1.2f, 0).setDelay(0.5f);
            // The badge and the piggy front image are given the dialog's index as their depth,
            // which replaces the depths spawnCoin set during the shower.
            findWidget(250, true).setLayerDepth(getIndex2());
            findImage(27, true).setLayerDepth(getIndex2());
            changeSuspend(true);
        }
        if (this.crackTimer > 0.0f && (this.crackTimer -= dt) <= 0.0f) {
            closeDialog();
        }
        if (this.flashTimer > 0.0f && (this.flashTimer -= dt) <= 0.0f) {
            ToggleButton buttonContinue = contentRoot.findTextButton(80, true);
            AnimationNode.createAt(buttonContinue, 0, buttonContinue.getWidth() / 2.0f, buttonContinue.getHeight() / 2.0f, "wsfx_next", 1.2f, 1.2f);
        }
        return 0;
    }

    @Override
    public final boolean isInteractive() {
        // Phases above 6 are never interactive. Otherwise a ready view calls canInteract, which
        // also closes the dialog.
        if (getPhase() > 6) {
            return false;
        }
        return isViewReady() ? canInteract() : false;
    }

    public final PiggyBankDialog show(String source) {
        // The order matters: loadBankState must set purchased and coins before buildUi, attach
        // must come before the find calls, and advanceStep(1) needs contentRoot.
        super.initialize("piggy bank dialog");
        SoundManager.preloadSound("piggybank_purchase", 0, false);
        SoundManager.preloadSound("piggybank_show", 0, false);
        this.store = BonusMeter.getFirstEntry();
        this.coins = BonusMeter.getCurrentValue();
        this.source = source;
        // loadBankState can overwrite coins with the value read after the BonusMeter reset.
        loadBankState();
        buildUi();
        attach();
        this.bankSprite = findOverlay(10, true);
        this.contentRoot = findPanel(20, true);
        this.bankSprite.fadeIn(0.25f, false);
        resetCamera(this.bankSprite);
        ScreenManager.addToTop(this);
        PiggyBankDialog.openCount++;
        GameController.setTileBoardIndex(10000);
        EntityCommands.sendString(10046, getName());
        GameController.startLevel(12, true);
        GameController.setOverlayVisible(true);
        GameController.getGameBoard().setPaused(true);
        GameController.setTimerActive(true);
        // A bank that cannot be bought only animates in. A buyable one scales in, shows the buy
        // button and, when full, swaps the piggy textures for the full versions.
        if (!canBuyBank()) {
            contentRoot.animateIn(0.4f, 256).setDelay(0.2f);
        } else {
            ScaleActor.create(contentRoot, 0.4f, 512);
            contentRoot.findTextButton(60, true).setVisible(true);
            if (isBankFull()) {
                findImage(26, true).setText("piggybank_b_full_back");
                findImage(27, true).setText("piggybank_b_full_front");
            }
        }
        SoundManager.addEffect("piggybank_show", 0.2f, 0, 0, false, 0, null, null);
        SlideAction.createSlideFromActor(
                findImage(150, true),
                30.0f, 1.0f, 65536
        );
        // These two ids are the events that onNodeEvent handles.
        getInputHandler().listen(10305);
        getInputHandler().listen(10005);

        EntityCommands.dispatchThree(10035, null, null, null);
        advanceStep(1);
        return this;
    }

    public final int spawnCoin(int index, float delay) {
        Widget targetSprite = findWidget(240, true);
        Widget coinContainer = contentRoot;
        Widget bankSprite = findWidget(250, true);

        // Start at the centre of the piggy bank, relative to contentRoot
        float sourceX = bankSprite.getScreenX() - coinContainer.getScreenX() + bankSprite.getWidth() / 2.0f;
        float sourceY = bankSprite.getScreenY() - coinContainer.getScreenY() + bankSprite.getHeight() / 2.0f;

        Widget panel = findImage(30, true);
        float panelSize = panel.getWidth();

        // The badge text drops by coinsPerStep for each coin and changes when that coin starts,
        // through the delayed text.
        this.coinsToCount -= this.coinsPerStep;
        Label coinLabel = findLabel(252, true);
        coinLabel.setTextDelayed("+" + this.coinsToCount, delay);
        contentRoot.findWidget(240, true);
        Widget tempCoin = TextFitSprite.create(
                coinContainer, 0, sourceX, sourceY, panelSize, panelSize, "coin", 0xFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f, false
        );

        tempCoin.setAnchor(0.5f, 0.5f);
        // The coin gets depth 10000, the badge 10001 and piggy front image 27 gets 10002, giving
        // the three a fixed order.
        tempCoin.setLayerDepth(10000);

        bankSprite.setLayerDepth(10001);

        Widget coinCounter = findImage(27, true);
        coinCounter.setLayerDepth(10002);

        // The sine-move parameter is 0.09 plus randomUpTo(0.04), so each coin's path varies.
        float velocity = RandomUtil.randomUpTo(0.04f) + 0.09f;
        // Each coin's sound and bank label update come 0.45 s after its start, matching the 0.45 s
        // flight to node 240.
        float soundDelay = 0.45f + delay;
        PoolEntry soundEffect = SoundManager.addEffect("piggybank_coin", soundDelay, 0, 0, true, 0, null, null);
        this.effectList.add(soundEffect);
        targetSprite.getWidth();
        targetSprite.getHeight();
        float offsetX = targetSprite.getScreenX() - coinContainer.getScreenX();
        float offsetY = targetSprite.getScreenY() - coinContainer.getScreenY();
        SineMoveAction.create(tempCoin, offsetX, offsetY, velocity, 0.45f, 0)
                .setDelay(delay);
        // Each coin adds one tenth of half the maximum; with a half maximum of 500 the label reads
        // 50¢, 100¢ and so on up to 500¢.
        this.countedCoins += BonusMeter.getHalfMax() / this.coinSteps;
        Label valueLabel = contentRoot.findTextBox(220, true);
        valueLabel.setTextDelayed(this.countedCoins + "¢", soundDelay);
        // A full bank sends each coin on a second arc after it lands, to 1.25 view widths right
        // or, for odd indexes, 0.25 view widths left. The arc amount is randomly between 0.1 and
        // 0.4 and its sign is flipped for odd coins.
        if (isBankFull()) {
            float arcDuration = 0.5f;
            float gravity = getView().getWidth() * 1.25f;
            getView().getHeight();
            float randomArc = RandomUtil.randomUpTo(0.3f) + 0.1f;
            if (index % 2 != 0) {
                gravity = -getView().getWidth() * 0.25f;
                randomArc *= -1.0f;
            }

            SineMoveAction.create(tempCoin, gravity, offsetY, randomArc, arcDuration, 0)
                    .setDelay(soundDelay);

            MoveTween.createFrom(tempCoin, 1.5f, 1.5f, arcDuration, 2)
                    .setDelay(soundDelay);

            // This last action is timed to start 0.2 s before the 0.5 s arc ends.
            MoveAction2.ofNode(tempCoin, 0.0f, 0.2f, 655362).setDelay(soundDelay + arcDuration - 0.2f);
        } else {
            // A coin in a bank that is not full gets this final action as soon as it lands.
            MoveAction2.ofNode(tempCoin, 0.0f, 0.0f, 655362).setDelay(soundDelay - 0.0f);
        }
        return 0;
    }
}
