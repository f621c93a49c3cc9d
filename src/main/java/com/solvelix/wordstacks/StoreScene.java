/*
 * Runs the coin shop dialog. create() refuses to open offline, and init() builds the scrolling
 * layout, hides the banner ad and registers for close events, then either lists products or waits
 * for the store. refresh() rebuilds the row list, and layoutItems(), called on every update,
 * stacks the rows and culls those outside the scroll window. A product tap selects an item and
 * starts effect 1; handleTimer(1) requests the offer, and onPurchaseResult grants coins and
 * closes. close() fades out once and runs follow-up offers, while onScaleChanged handles store
 * retries and the final hand-off after the fade.
 */
package com.solvelix.wordstacks;

class StoreScene extends Dialog implements PurchaseCallback
{
    static int instanceCount = 0;
    /**
     * Set by the remove-ads tutorial when its tap on the shop button leads into the store; as in
     * the older store, which copied it into a flag it never read, nothing reads it yet.
     */
    static boolean reopenPending = false;
    RectWidget board = null;
    WidgetList items = new WidgetList();
    /**
     * True only when coins are needed and an offer is displayable. It chooses suggested products
     * plus the MORE OFFERS row over restorable products, and decides whether taps toggle the
     * AccountState rede flag.
     */
    boolean offerAvailable;
    /**
     * Set once by close(); makes every event handler ignore input and switches the per-frame
     * method to the exit path.
     */
    boolean closing;
    /**
     * footer is the spinner (id 3) and panel the overlay (id 2), both found in init();
     * setOverlayVisible() and hidePanels() do nothing while either is null.
     */
    Widget footer;
    Widget panel;
    /**
     * The main panel (id 4), which pops in and, on close, shrinks; the per-frame method watches
     * its action 0 to know when the exit has finished.
     */
    Widget background;
    /**
     * True while init()'s banner hiding is in effect, so close() and onInit() restore the banner
     * only once.
     */
    boolean inputBlocked;
    /**
     * HUD mask 12, passed to startLevel() on open and to setHudEnabled() on close.
     */
    int menuId;
    /**
     * Set when setting 30 is on and no event is running; makes close() open video or earn-coins
     * offers. Cleared by a purchase or a 10035 event.
     */
    boolean fromPrompt;
    /**
     * Set when close() opens the earn-coins offer, whose path already refreshed the UI, so the
     * final refresh is skipped.
     */
    boolean rewardGiven;
    int coinsNeeded;
    /**
     * The product last tapped; read again when the timer fires and when the purchase result
     * arrives.
     */
    StoreItem selectedItem;
    /**
     * Holds Store.isReady() from init(). While set, the product list is not built; the per-frame
     * method clears it once the store has products.
     */
    boolean waitingForAd;
    /**
     * Retry countdown set to 10 s; when it runs out a store refresh is requested, and the next
     * frame sets it to 10 again, so refreshes repeat about every 10 s.
     */
    float retryTimer;
    /**
     * Set when opened from the prompt before any purchase (setting 75 still 0); cleared, with a
     * banner update, once an ad is ready.
     */
    boolean pendingGift;

    StoreScene() {
        this.items.init();
        this.offerAvailable = false;
        this.closing = false;
        this.footer = null;
        this.panel = null;
        this.background = null;
        this.inputBlocked = false;
        this.menuId = 0;
        this.fromPrompt = false;
        this.rewardGiven = false;
        this.coinsNeeded = 0;
        this.selectedItem = null;
        this.waitingForAd = false;
        this.retryTimer = 0.0F;
        this.pendingGift = false;
    }

    public static StoreScene create(int coinsNeeded)
    {
        // When offline, only a notice is shown and null is returned, so callers must check for
        // null.
        if (!NetworkUtil2.isOnline())
        {
            new YesNoDialog().setup("Please connect to the internet and try again", "OK", -1, "", -1);
            return null;
        } 
        else
        {
            StoreScene scene = new StoreScene();
            scene.init(coinsNeeded);
            return scene;
        }
    }

    public static boolean hasInstances()
    {
        return instanceCount > 0;
    }

    /**
     * Lays rows out top to bottom below the top spacer (id 100). With a 14-high spacer and rows 64
     * and 56 high, rows land at y 14 and 78 and y ends at 134; adding the 14-high bottom spacer
     * (id 101) gives a content height of 148.
     */
    public final int layoutItems()
    {
        if (board != null)
        {
            SceneNode2 content = board.getContent();
            float y = content.findChild(100, false).getHeight();
            float scrollTop = this.board.getScrollY();
            // Visible window in content coordinates, from the scroll offset to the offset plus the
            // viewport height.
            float scrollBottom = this.board.getHeight() + scrollTop;
            WidgetIterator rowIterator = items.iterator();

            while (rowIterator.hasNext())
            {
                Widget row = rowIterator.next();
                row.setPosY(y);
                y = y + row.getHeight();
            }

            for (int i = 0; i < items.size(); ++i)
            {
                // The cast holds because addItemRow() is the only method that adds to items, and
                // it adds ShopItemRow objects.
                ShopItemRow row = (ShopItemRow)items.get(i);

                // A row is hidden only when it ends above the window or starts below it. With
                // scrollTop 200, a row at 78 that is 56 high ends at 134 and is hidden; any
                // overlap keeps a row visible.
                if (row.getPosY() + row.getHeight() < scrollTop || row.getPosY() > scrollBottom)
                {
                    row.setVisible(false);
                }
                else
                {
                    row.setVisible(true);
                }

                // Rows with no matching product, such as the title, shortfall and MORE OFFERS
                // rows, get no countdown.
                StoreItem item = StoreManager.getProduct(row.getProductId());

                if (item != null)
                {
                    item.applyCountdown(row);
                }
            }

            float contentHeight = y + content.findChild(101, false).getHeight();
            this.board.setContentHeight(contentHeight);
        }

        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        // With an offer on screen, backing out re-enables the rede flag that a product tap turned
        // off.
        if (offerAvailable)
        {
            AccountState.setRedeEnabled(true);
        }

        close();
        return true;
    }

    @Override
    public final int onInit()
    {
        // Undoes the increment in init(), and restores the banner if close() has not already.
        --instanceCount;

        if (this.inputBlocked)
        {
            AdManager.setBannerHidden(false);
            this.inputBlocked = false;
        }

        return 0;
    }

    @Override
    public final int updateTree(float elapsed)
    {
        // Rows are laid out again every tick, so scroll position and culling stay current.
        super.updateTree(elapsed);
        layoutItems();
        return 0;
    }

    public final int close()
    {
        // Runs once; closing also blocks every input handler.
        if (!this.closing)
        {
            this.closing = true;
            this.hidePanels();
            this.background.shrink(0.25F, 0);
            this.board.fadeOut(0.25F, false, false, 0);
            this.background.fadeOut(0.25F, false, false, 0);
            SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);

            if (this.inputBlocked)
            {
                AdManager.setBannerHidden(false);
                this.inputBlocked = false;
            }

            // Re-enables the HUD parts that init() passed to startLevel(menuId).
            GameController.setHudEnabled(this.menuId, true);
            GameController.setOverlayVisible(false);

            // From the prompt with setting 79 on, a video offer appears only while setting 85 is
            // below setting 26. Otherwise the UI is refreshed, rewardGiven is set and the
            // earn-coins offer opens.
            if (this.fromPrompt)
            {
                GameSave.setEventAvailable(true);

                if (GameSave.isSetting79Enabled())
                {
                    if (GameSave.getSetting(85) < GameSave.getSetting(26))
                    {
                        new VideoOfferDialog().show();
                    }
                }
                else
                {
                    GameController.refreshUi();
                    this.rewardGiven = true;
                    new EarnCoinsOfferDialog().open();
                }
            }
            else
            {
                // Without the prompt, pending coin meter changes are processed now.
                GameController.getCoinMeter().processPending(true);
            }

            // Closing counterparts of the 10305 and 10046 messages sent by init().
            EntityCommands.dispatchThree(10306, null, null, null);
            EntityCommands.sendString(10047, this.getName());
        }

        return 0;
    }

    @Override
    public final int onNodeEvent(int id, Event ev1, Event ev2, Event ev3)
    {
        if (this.closing)
        {
            return 0;
        }
        else
        {
            // 10307 closes the store if it is active. 10035 first clears fromPrompt, even when
            // inactive, so the close skips the prompt follow-ups. Both ids are registered in
            // init(); other ids are ignored.
            if (id == 10307)
            {
                if (!this.isActive())
                {
                    return 0;
                }
            }
            else
            {
                if (id != 10035)
                {
                    return 0;
                }

                this.fromPrompt = false;

                if (!this.isActive())
                {
                    return 0;
                }
            }

            this.canInteract();
            return 0;
        }
    }

    @Override
    public final int onNodeEventWithData(int id, Event ev1, Event ev2)
    {
        if (this.closing)
        {
            return 0;
        }
        else if (id == 104)
        {
            // MORE OFFERS (id 104) switches to restorable products, and refresh() drops this row.
            AccountState.setRedeEnabled(true);
            this.offerAvailable = false;
            this.refresh();
        }
        else if (id == 200)
        {
            if (this.offerAvailable)
            {
                AccountState.setRedeEnabled(false);
            }

            // Product rows use id 200; ev2 carries the product id string, and an unknown id does
            // nothing beyond the rede toggle above.
            this.selectedItem = StoreManager.getProduct(ev2.getString());

            if (this.selectedItem != null)
            {
                // Type 2 items go to the subscription dialog, which reports back to this scene as
                // its callback.
                if (this.selectedItem.itemType == 2)
                {
                    new SubscriptionDialog().showOffer(this.selectedItem, this);
                    return 0;
                }

                // Type 0 items still locked show their unlock text and stop.
                if (this.selectedItem.itemType == 0 && !this.selectedItem.isUnlockedByPurchases())
                {
                    YesNoDialog dialog = new YesNoDialog();
                    dialog.setup(this.selectedItem.getUnlockText() + ".", "OK", -1, "", -1);
                    return 0;
                }

                // Other items show the overlay and start effect 1 over 0.25 s; key 1 is the one
                // handleTimer() turns into an offer request.
                this.setOverlayVisible(true);
                this.createEffect(1, 0.25F, false);
            }
        }

        return 0;
    }

    @Override
    public final int onUpdate()
    {
        this.resetCamera(this.panel);
        this.layoutItems();
        return 0;
    }

    @Override
    public final int handleTimer(int key)
    {
        // Acts only for key 1 with a selected product; the request reports to onPurchaseResult()
        // through this callback.
        if (key == 1)
        {
            if (this.selectedItem != null)
            {
                StoreManager.requestOffer(this.selectedItem.sku, this);

                // If the store is not ready, the overlay and spinner are hidden right after
                // requesting.
                if (!Store.isReady())
                {
                    this.hidePanels();
                }
            }
        }

        return 0;
    }

    @Override
    public final int onPurchaseResult(int status, PurchaseInfo purchase, String sku)
    {
        // Results arriving after close() or without a view are dropped.
        if (!this.closing && this.getView() != null)
        {
            // The spinner is hidden on every result, but only status 0 with a selected item grants
            // anything.
            this.hidePanels();

            if (status == 0 && this.selectedItem != null)
            {
                if (this.selectedItem.itemType == 1)
                {
                    Analytics.logPiggyBank("purchased", BonusMeter.getCurrentValue(), "store");
                    SoundManager.play("piggybank_purchase", 0, 1.0F, 0, false, false);
                }
                else
                {
                    SoundManager.play("purchase_complete", 0, 1.0F, 0, false, false);
                }

                // Sends the coin amount as message 10006 and spawns that many coins.
                EntityCommands.sendInt(10006, this.selectedItem.coins);
                GameController.spawnCoin(this.selectedItem.coins, 0.0F, 0.0F, 0.0F, 0.0F, false, 0.0F);
                // Setting 75 = 1 marks that a purchase happened, so later init() calls no longer
                // set pendingGift.
                GameSave.setSetting(75, 1);
                AccountState.setRedeEnabled(false);
                // Clearing fromPrompt makes close() process the coin meter instead of opening
                // follow-up offers.
                this.fromPrompt = false;
                this.close();
            }
        }

        return 0;
    }

    @Override
    public final int onScaleChanged(float delta)
    {
        if (this.closing)
        {
            // After close(), waits until the main panel's action 0 ends, then refreshes the UI
            // unless the earn-coins path did, and hands the scene to ScreenManager.moveToFront.
            if (!this.background.hasAction(0, true))
            {
                if (!this.rewardGiven)
                {
                    GameController.refreshUi();
                }

                ScreenManager.moveToFront(this, true);
            }

            return 0;
        }
        else
        {
            if (this.waitingForAd)
            {
                // The wait continues while the store reports ready; it ends only when the store is
                // not ready and has products.
                if (this.waitingForAd && !Store.isReady())
                {
                    if (Store.hasProducts())
                    {
                        this.waitingForAd = false;
                    }
                    else if (this.retryTimer > 0.0F)
                    {
                        this.retryTimer -= delta;

                        if (this.retryTimer <= 0.0F)
                        {
                            Store.requestRefresh();
                        }
                    }
                    else
                    {
                        this.retryTimer = 10.0F;
                    }
                }

                // Leaving the wait hides the spinner and builds the product list that init()
                // skipped.
                if (!this.waitingForAd)
                {
                    this.hidePanels();
                    this.refresh();
                }
            }

            if (this.pendingGift && AdManager.isReadyToShow())
            {
                this.pendingGift = false;
                AdManager.updateBanner(false);
            }

            // Runs every open frame, so setting 85 is reset as soon as the day changes.
            this.recordCoins();
            return 0;
        }
    }

    public final int setFromPrompt(boolean prompt)
    {
        this.fromPrompt = prompt;
        return 0;
    }

    public final int buildLayout()
    {
        SceneNode2 root = getBackChild();
        float bottomInset;
        float topInset;
        float top;
        float totalHeight;
        
        int screenWidth = GameScreen.windowMarginTop;
        if (screenWidth > 0)
        {
            // Example: windowMarginTop 100, cached width 1000 and touchOffsetY 60 give normalized
            // 0.1, virtualWidth 64, aspectInset 0.6, scaledInset 38.4 and normalizedInset 25.6.
            // That makes a top inset of 52.4, a bottom inset of 39.6 and a height of 1024, with
            // the scroll root starting at -38.4. The two insets always add up to virtualWidth.
            float normalized = (float) screenWidth / SessionState.getCachedWidth();
            float virtualWidth = normalized * 640.0F;
            float aspectInset = (float) GameScreen.touchOffsetY / (float) GameScreen.windowMarginTop;
            float scaledInset = aspectInset * virtualWidth;
            float normalizedInset = virtualWidth * (1.0F - aspectInset);
            
            bottomInset = 14.0F + normalizedInset;
            totalHeight = 960.0F + (scaledInset + normalizedInset);
            topInset = scaledInset + 14.0F;
            top = 0.0F - scaledInset;
        } else {
            // Without a margin, the layout is the plain 640x960 screen with 14-unit spacers.
            totalHeight = 960.0F;
            top = 0.0F;
            topInset = 14.0F;
            bottomInset = 14.0F;
        }

        // The ids set here are what init() looks up: 2 overlay, 3 spinner, 4 main panel, 5 scroll
        // clip.
        SceneNode2 overlay = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 2, 0);
        overlay.setSpacing(0.0F);
        overlay.setTagId(5);
        
        SceneNode2 spinner = SceneNode2.createTextureNode(root, 0.0F, 0.0F, 64.0F, 64.0F, 126, 3, "spinner", -1, 0.5F, 0.5F, 1.0F, 1.0F);
        spinner.setDisabled(false);
        spinner.setTagId(6);

        SceneNode2 mainPanel = SceneNode2.createRootNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 30, 4);
        mainPanel.setDisabled(false);
        mainPanel.setPivot(0.5F, 0.5F);

        SceneNode2 scroll = SceneNode2.createClipNode(SceneNode2.createRootNode(mainPanel, 0.0F, top, 612.0F, totalHeight, 58, 6), 0.0F, 0.0F, 612.0F, totalHeight, 0, 5, 0.0F, 0.0F, 0.0F, 0.0F, false, true);
        scroll.setTagId(-2);

        // Spacers above and below the item rows
        scroll.createChild(0.0F, 0.0F, 612.0F, topInset, 32, 100, null);
        scroll.createChild(0.0F, 0.0F, 612.0F, bottomInset, 32, 101, null);

        // Shop title with its shadow
        SceneNode2 header = scroll.createChild(0.0F, 0.0F, 612.0F, 64.0F, 90, 102, null);
        SceneNode2.createLayerNode(header, 0.0F, -10.0F, 239.0F, 54.0F, 30, 10, "SHOP", "hdr", 54.0F, 16777215, 0, 0, false, false).setPivot(0.5F, 0.5F);
        SceneNode2 shadow = SceneNode2.createLayerNode(header, 0.0F, -6.0F, 239.0F, 54.0F, 30, 11, "SHOP", "hdr", 54.0F, 0, 0, 0, false, false);
        shadow.setOpacity(0.5F);
        shadow.setTagId(-1);

        // Row 103 shows the coin shortfall; refresh() adds it only when coinsNeeded > 0.
        SceneNode2.createLayerNode(scroll.createChild(0.0F, 0.0F, 612.0F, 56.0F, 90, 103, null), 0.0F, 0.0F, 612.0F, 30.0F, 30, 103, "You need " + Browser.formatThousands(this.coinsNeeded) + " more coins!", "hdr", 30.0F, 16777215, 16, 0, false, false);

        // Row 104 is the MORE OFFERS button, whose tap id 104 onNodeEventWithData handles.
        SceneNode2 button = SceneNode2.createBox(scroll.createChild(0.0F, 0.0F, 400.0F, 116.0F, 90, 104, null), 0.0F, 0.0F, 400.0F, 100.0F, 30, 104, "button", "click", false, 0.0F, true);
        button.setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(button, 0.0F, 0.0F, 400.0F, 100.0F, 30, 104, "MORE OFFERS", "hdr", 30.0F, 16777215, 0, 0, false, false).setPivot(0.5F, 0.5F);
        this.renderTree(0.0F);
        return 0;
    }

    public final int refresh()
    {
        // Re-fetches the scroll area, since addItemRow() needs it.
        this.board = this.getChildScrollArea(5, true);

        // Old rows get bind() before the list is emptied.
        for (int i = 0; i < this.items.size(); ++i)
        {
            this.items.get(i).bind();
        }

        this.items.clear();
        // Rows go in this order: title, optional shortfall, then products; layoutItems() stacks
        // them in list order.
        addItemRow(102, null);

        if (this.coinsNeeded > 0)
        {
            addItemRow(103, null);
        }

        if (this.offerAvailable)
        {
            this.addItems(StoreManager.getSuggestedProducts());
            // The tinted MORE OFFERS row follows the suggested products.
            ColorTintNode.createTinted(this.addItemRow(104, null).getSprite(104, true), true);
        }
        else
        {
            this.addItems(StoreManager.getRestorableProducts());
        }

        this.layoutItems();
        return 0;
    }

    @Override
    public final int setOverlayVisible(boolean visible)
    {
        // Shows the spinner and, when visible is true, takes the overlay to 0.33 over 0.33 s; both
        // stay non-interactive.
        if (this.footer != null && this.panel != null)
        {
            this.footer.setInteractive(false);
            this.panel.setInteractive(false);
            this.footer.fadeIn(0.25F, false);

            if (visible)
            {
                MoveAction2.ofNode(this.panel, 0.33F, 0.33F, 262146);
            }

            this.changeSuspend(false);
        }

        return 0;
    }

    public final int hidePanels()
    {
        // Reverses setOverlayVisible(): the spinner fades out and the overlay goes to 0 over 0.25
        // s, with changeSuspend(true) instead of false.
        if (this.footer != null && this.panel != null)
        {
            this.footer.setInteractive(false);
            this.panel.setInteractive(false);
            this.footer.fadeOut(0.25F, false, false, 0);
            MoveAction2.ofNode(this.panel, 0.0F, 0.25F, 262146);
            this.changeSuspend(true);
        }

        return 0;
    }

    public final StoreScene init(int coinsNeeded)
    {
        super.initialize("AppModuleStoreScene");
        this.coinsNeeded = coinsNeeded;
        // With coinsNeeded 0, the suggested-offer list is never shown.
        this.offerAvailable = coinsNeeded > 0 && StoreManager.isOfferDisplayable();
        SoundManager.preloadSound("piggybank_purchase", 0, false);
        SoundManager.preloadSound("purchase_complete", 0, false);

        if (GameSave.getSetting(30) != 0 && !GameSave.isEventRunning())
        {
            this.fromPrompt = true;

            if (GameSave.getSetting(75) == 0)
            {
                this.pendingGift = true;
            }
        }

        // The banner stays hidden while the store is open; inputBlocked records this so it is
        // restored only once.
        AdManager.setBannerHidden(true);
        this.inputBlocked = true;
        this.buildLayout();
        this.attach();
        // These lookups need buildLayout() and attach() to have run first.
        this.background = this.findWidget(4, true);
        this.board = this.getChildScrollArea(5, true);
        this.panel = this.findOverlay(2, true);
        this.footer = this.findImage(3, true);
        ScaleActor.create(this.background, 0.4F, 512);
        this.footer.setScale(1.0F, 1.0F);
        this.resetCamera(this.panel);

        if (!Store.hasProducts())
        {
            Store.requestRefresh();
        }

        // If the store reports ready, the list is left empty with the spinner shown and
        // onScaleChanged builds it later; otherwise it is built now.
        this.waitingForAd = Store.isReady();

        if (this.waitingForAd)
        {
            this.setOverlayVisible(false);
        }
        else
        {
            this.refresh();
        }

        ScreenManager.addToTop(this);
        ++instanceCount;
        this.menuId = 4;
        // Ends as 12; the previous assignment is overwritten.
        this.menuId = 4 + 8;
        GameController.startLevel(this.menuId, true);
        GameController.applyScore(this.getIndex2());
        GameController.setOverlayVisible(true);
        EntityCommands.dispatchThree(10305, null, null, null);
        // These two ids reach onNodeEvent(), which closes the store.
        this.getInputHandler().listen(10307);
        this.getInputHandler().listen(10035);
        EntityCommands.sendString(10046, this.getName());
        return this;
    }
    
    public final ShopItemRow addItemRow(int id, SceneNode2 parent)
    {
        if (parent == null)
        {
            // Without a parent, the row wraps the scroll child with the same id (102, 103 or 104).
            parent = findChild(id, true);
        }

        // Returns null when the board or parent is missing, and the row is then not listed.
        if (this.board != null && parent != null)
        {
            ShopItemRow row = ShopItemRow.create(this.board.getContainer(), 0, parent, this);

            // Activates the row's own image with this id when it has one.
            if (row.getImage(id, true) != null)
            {
                row.getImage(id, true).setActive(true);
            }

            row.layout();
            this.items.add(row);
            return row;
        }
        else
        {
            return null;
        }
    }

    public final int addItems(ProductGroup group)
    {
        // A null group adds nothing. Each product gets a layout under the board content with id
        // 200, the tap id that onNodeEventWithData handles.
        if (group != null)
        {
            ProductGroupIterator iterator = group.iterator();

            while (iterator.hasNext())
            {
                StoreItem item = iterator.next();
                SceneNode2 layout = item.buildLayout(this.board.getContent(), 200);
                this.addItemRow(200, layout);
            }
        }

        return 0;
    }

    public final int recordCoins()
    {
        // Resets setting 85 when the day stamp moves past the one in setting 84: with 100 stored
        // and today 101, setting 85 becomes 0 and 84 becomes 101. The same day changes nothing.
        int level = Browser.currentDayStamp();

        if (level > GameSave.getSetting(84))
        {
            GameSave.setSetting(85, 0);
            GameSave.setSetting(84, level);
        }

        return 0;
    }
}
