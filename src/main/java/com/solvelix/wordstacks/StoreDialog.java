/*
 * Runs a scrolling store dialog. show() builds every row template in buildLayout(), fills the
 * product lists from StoreManager in rebuildLists(), and tells the scroller how many rows of each
 * bar id to make in refreshOfferIds(); the scroller then calls bindItem() and populateItemView()
 * to fill each row from the list entry at that row's offset. A tap on a row stores selectedItem
 * and starts a quarter-second delay. onScaleChanged() counts its timers down by its delta
 * argument, and once the delay runs out it calls BillingStore.purchase; the result comes back
 * through onItem(). onScaleChanged() also waits on the billing store, runs the offer countdowns
 * and the daily reset, and removes the dialog once the closing animation ends. The static
 * openCount goes up in show() and down in onRemoved(), and isOpen() reports from it.
 */
package com.solvelix.wordstacks;

/**
 * Serves as the listener for single purchase results (onItem, with this passed to
 * BillingStore.purchase) and for product-list loads (onItems), and bindItem is the scroller's row
 * callback.
 */
class StoreDialog extends Dialog implements ItemListener, ItemsListener
{
    /**
     * Assigned in show() from scroller 50 after buildLayout(); centerView() dereferences it, so
     * centerView() and onUpdate() must not run before show() has set it.
     */
    ScrollableItemList rootView = null;  // scroller holding the store rows
    /**
     * Offers with two or more rewards, where coins count as one reward, kept in ascending order;
     * the k-th bar 60 row shows entry k.
     */
    SlotList2 offerItems = new SlotList2().self();  // list of offer purchases
    /**
     * Bundles with two or more rewards, coins included, sorted by order; the k-th bar 61 row shows
     * entry k.
     */
    SlotList2 bundleItems = new SlotList2().self();  // list of bundle purchases
    /**
     * Product for the bar 63 row, which refreshOfferIds() adds only when this is non-null; both a
     * tap and a bind on a "piggybank" row read it directly, with no offset.
     */
    StoreProduct piggybankItem = null;
    /**
     * Set by rebuildLists() from category 3, index 0; the clearing pass there leaves it alone, so
     * an earlier value survives a failed lookup. Its reward fields pick bar 64, 67 or 68 in
     * refreshOfferIds().
     */
    StoreProduct removeAdsItem = null;
    /**
     * Category 0 products that are valid, not hidden and whose sku does not start with
     * "removeads", sorted by order; bar 62 rows index into it.
     */
    SlotList2 coinItems = new SlotList2().self();  // list of coin purchases
    /**
     * Offers with at most one reward, coins included; bar 65 rows index into it, and
     * refreshCountdowns() updates their clocks as well.
     */
    SlotList2 offerSmallItems = new SlotList2().self();
    /**
     * Bundles with at most one reward, coins included, shown in bar 66 rows.
     */
    SlotList2 bundleSmallItems = new SlotList2().self();
    /**
     * Coin amount shown on the piggybank row in place of product.coins, and logged with a purchase
     * whose sku contains "bank".
     */
    int piggyCoins = 0;
    /**
     * True from the moment show() hides the banner. close(), onRemoved() and the reopen path in
     * onScaleChanged() each unhide the banner only while this is true and then clear it, so the
     * banner is restored once.
     */
    boolean inputLocked = false;
    /**
     * Once true, every event handler returns at once, and onScaleChanged() does nothing but wait
     * for dialogView's action 0 to end before removing the dialog. show() also sets it on the
     * no-connection path, and the reopen path sets it too.
     */
    boolean closing = false;
    /**
     * Popup root, widget 20, created by buildLayout(); show() slides it in, close() shrinks and
     * hides it, and onScaleChanged() polls it for a running action.
     */
    Widget dialogView = null;
    /**
     * Taken from BillingStore.isIdle() in show(). While true, the spinner shows and
     * onScaleChanged() polls the billing store; when it turns false there, this dialog replaces
     * itself with a new StoreDialog.
     */
    boolean purchaseReady = false;
    /**
     * Seconds left before the next BillingStore.enable() retry while waiting for items; zero means
     * the countdown is not armed, and the next poll loads 10.
     */
    float purchaseTimer = 0;
    /**
     * Starts at 0; show() adds 4 and then 8, giving 12, which goes to AdManager2.startGame and
     * later, unchanged, to dispatchAction in close() or in the reopen path.
     */
    int layerDepth = 0;
    /**
     * Coins still missing, clamped to zero or more; a nonzero value adds a "You need N more
     * coins!" header and 25 units of height to the top bar.
     */
    int coinsNeeded = 0;
    /**
     * Copy of the static reopenPending taken at the start of show().
     */
    boolean wasOpen = false;
    /**
     * True when stat 29 equals 1; show() then turns on the interstitial promo whatever the
     * ad-removal state.
     */
    boolean bonusEnabled = false;
    /**
     * Asks for one interstitial; onScaleChanged() clears it as it makes the request, once
     * AdManager says one can show now.
     */
    boolean showPromo = false;
    /**
     * Set in show() only when ads are not removed and stat 30 is nonzero; a user close checks it
     * before it offers a video or earn-coins dialog.
     */
    boolean canAutoClose = false;
    /**
     * Set in show() instead of showPromo when stat 75 is nonzero, a stat onItem() sets to 1 after
     * a successful purchase, so such users get no interstitial; close() also accepts it in place
     * of a banner condition.
     */
    boolean hasPiggyOffer = false;
    /**
     * Seconds left before the pending purchase starts; a tap sets 0.25, and onScaleChanged()
     * counts it down and fires once it reaches zero.
     */
    float purchaseDelay = 0;
    /**
     * Product bound to the last tapped row; onItem() reads its sku, coins and category, so a
     * purchase result assumes a tap has set it.
     */
    StoreProduct selectedItem = null;
    /**
     * Set by close() whenever a user close qualifies for a follow-up video or earn-coins dialog.
     */
    boolean autoOpenNext = false;
    /**
     * Handed to the next show() as wasOpen and then cleared there, so only one dialog consumes it.
     */
    static boolean reopenPending = false;
    /**
     * Count of store dialogs shown and not yet removed. A show() that bails out for lack of a
     * connection never raises it.
     */
    static int openCount = 0;

    public static boolean isOpen()
    {
        return openCount > 0;
    }

    /**
     * Writes each offer's countdown into its row's text box 175. If any row with a view reads
     * exactly "00:00:00", it rebuilds the lists and the row counts. onScaleChanged() calls it on
     * every pass that is not closing or reopening.
     */
    public final int refreshCountdowns()
    {
        // scan the list items to see if any timers have run down and refresh them
        ScrollableItemList list = findScroller(50, true);
        // The list order matches the row order, because refreshOfferIds() inserts
        // offerItems.size() bar 60 rows, so the k-th product belongs to the k-th bar 60 row.
        StoreProductIterator it = offerItems.createHandle();
        int offset = 0;
        boolean refresh = false;
        while (it.hasNext())
        {
            StoreProduct product = it.next();
            // Rows with no view are skipped, so an offer that hits zero without a view triggers no
            // rebuild until its row has one.
            Container view = list.findView(60, offset);
            String countdown = product.getCountdownText();
            if (view != null)
            {
                view.findTextBox(175, true).setText(countdown);
                // The test is an exact string match, so only the text "00:00:00" counts as
                // expired; a countdown in any other form never sets refresh.
                if (countdown.compareTo("00:00:00") == 0) refresh = true;
            }
            offset += 1;
        }

        // Same pass over the single-reward offers, which sit in bar 65 rows with their own offsets
        // starting at zero.
        it = offerSmallItems.createHandle();
        offset = 0;
        while (it.hasNext())
        {
            StoreProduct product = it.next();
            Container view = list.findView(65, offset);
            String countdown = product.getCountdownText();
            if (view != null)
            {
                view.findTextBox(175, true).setText(countdown);
                if (countdown.compareTo("00:00:00") == 0)
                {
                    Utils.logVerbose("reloading list");
                    refresh = true;
                }
            }
            offset += 1;
        }

        // rebuildLists() must run before refreshOfferIds(), because the row counts come from the
        // rebuilt list sizes; in the other order the rows would point past or short of the new
        // lists.
        if (refresh == true)
        {
            // rebuild our lists
            rebuildLists();

            // redraw offer bars
            refreshOfferIds();
        }

        return 0;
    }

    /**
     * Stat 84 holds the day of the last reset. When Clock.currentDay() is later, for example
     * stored 100 and now 101, stat 85 goes to 0 and stat 84 to 101; more calls on day 101 change
     * nothing. close() compares stat 85 with stat 26 to limit bonus video offers.
     */
    public final int checkDailyReset()
    {
        // see if a day has passed since we reset the daily offer limit
        int now = Clock.currentDay();
        if (now > WordStacksGame.getStat(84))
        {
            // disable the daily offer count
            WordStacksGame.setStat(85, 0);

            // save off the reset time
            WordStacksGame.setStat(84, now);
        }

        return 0;
    }

    /**
     * Purchase result callback. It is ignored after closing or without a view. Otherwise it always
     * clears the dimming overlay and the spinner and unlocks input, but only status 0 grants the
     * rewards and closes; any other status leaves the store open for another try.
     */
    @Override
    public final int onItem(int status, StoreItem product, String message)
    {
        if (closing) return 0;
        if (getView() == null) return 0;

        // close the activity indicator
        if (findOverlay(500, false) != null)
        {
            // Reverses the dimming that onNodeEventWithData() started on overlay 500 when the row
            // was tapped.
            TimedSlideAction.createForSprite(findOverlay(500, false), 0.0f, 0.25f, 2);
        }
        // Spinner 510 is shown by a tap or by show() and is hidden here whatever the outcome.
        if (findImage(510, true) != null) findImage(510, true).setVisible(false);

        // unlock the activity inputs
        setInputEnabled(true);

        // see how it worked out
        if (status == 0)
        {
            // log the purchase
            if (selectedItem.sku.indexOf("bank") != -1) Analytics.logPiggyBank("purchased", piggyCoins, "store");

            // play a locked in sound
            SoundManager.play("purchase_complete", 0, 1.0f, 0, false, false);

            // dismiss the popup window and shower the coins
            EntityCommands.sendInt(10006, selectedItem.getCoins());
            // The coin shower uses the coin count of the product that was bought, which the same
            // count also sends with message 10006 just above.
            AdManager2.spawnCoin(selectedItem.getCoins(), 0.0f, 0.0f, 0.0f, 0.0f, false, 0.0f);

            // flag purchase for slow progress
            WordStacksGame.setStat(75, 1);

            // save the purchase details for slow user analysis
            if (selectedItem.category == 0) GameSession.setPurchaseData(selectedItem.sku);

            // clear redemption record
            GameSession.setRedeemed(false);
            // Closes with userTap false, so WordStacksGame.onStoreClosed is skipped, only the tile
            // layer resumes, and no follow-up video or earn-coins dialog opens after a purchase.
            close(false);
        }

        return 0;
    }

    /**
     * Handles taps on id 200, the green buy button, and id 201, the invisible box over the whole
     * panel; populateItemView() tags both with the row type and offset. An unknown tag leaves
     * selectedItem at its previous value.
     */
    @Override
    public final int onNodeEventWithData(int id, Event sender, Event target)
    {
        if (closing) return 0;

        // a buy button or a row was tapped
        if (id == 200 || id == 201)
        {
            // dim the screen and show the activity indicator
            TimedSlideAction.createForSprite(findOverlay(500, false), 0.33f, 0.33f, 262146);
            // The spinner stays up until onItem() hides it, or until onScaleChanged() fades it
            // when the billing store is not idle after the purchase call.
            findImage(510, true).setVisible(true);

            // find the product bound to the tapped row
            String type = target.getTag();
            // The index is the row's offset within its own bar type, the same offset
            // populateItemView() used to pick the product, so it indexes the matching list
            // directly.
            int offset = target.getIndex();
            // Tags "piggybank" and "removeads" ignore the offset, because each of those rows has a
            // single product field.
            if (type.compareTo("coins") == 0) selectedItem = coinItems.get(offset);
            else if (type.compareTo("offer") == 0) selectedItem = offerItems.get(offset);
            else if (type.compareTo("bundle") == 0) selectedItem = bundleItems.get(offset);
            else if (type.compareTo("piggybank") == 0) selectedItem = piggybankItem;
            else if (type.compareTo("removeads") == 0) selectedItem = removeAdsItem;
            else if (type.compareTo("offersmall") == 0) selectedItem = offerSmallItems.get(offset);
            else if (type.compareTo("bundlesmall") == 0) selectedItem = bundleSmallItems.get(offset);

            // start the purchase shortly and lock the inputs meanwhile
            purchaseDelay = 0.25f;
            // Input stays off until the result arrives in onItem() or the post-purchase check in
            // onScaleChanged() turns it back on.
            setInputEnabled(false);
        }

        return 0;
    }

    // Dispatched when a list of SKUs has been loaded.
    @Override
    public final int onItems(int status, StoreItem[] products)
    {
        // Same guards and indicator teardown as onItem(), but no status check: any load of the
        // product list rebuilds the lists from StoreManager and re-inserts the row counts.
        if (closing) return 0;
        if (getView() == null) return 0;

        // close the activity indicator
        if (findOverlay(500, false) != null)
        {
            // notify our activity frame that it's time to go
            TimedSlideAction.createForSprite(findOverlay(500, false), 0.0f, 0.25f, 2);
        }
        if (findImage(510, true) != null) findImage(510, true).setVisible(false);

        // unlock the activity inputs
        setInputEnabled(true);

        // rebuild our collection lists
        rebuildLists();

        // refresh our offer list widget Ids as we just reset our data lists
        refreshOfferIds();

        return 0;
    }

    // add a product in ascending display order
    public final int addSortedItem(StoreProduct product, SlotList2 list)
    {
        // see where it goes in the list
        int index = 0;
        // Keeps the list sorted by ascending order. An empty list takes the product as its first
        // entry.
        if (!list.isEmpty())
        {
            boolean found = false;
            while (index < list.size())
            {
                // insert ahead of the first entry with an equal or higher order
                if (product.order <= list.get(index).order)
                {
                    // Inserts ahead of the first entry whose order is equal or higher, so among
                    // equal orders the newest goes first: adding order 3 to [1, 3, 5] gives [1,
                    // 3(new), 3, 5].
                    list.insert(index, product);
                    found = true;
                    break;
                }

                // past the last entry the product goes to the end
                if (index == list.size() - 1)
                {
                    // At the last entry with a higher order the loop stops and the product is
                    // appended: adding 7 to [1, 3, 5] finds no slot, so the result is [1, 3, 5,
                    // 7].
                    if (product.order > list.get(index).order)
                    {
                        break;
                    }
                }

                // try the next entry in the list
                index += 1;
            }

            // see if we found one
            if (found == false)
            {
                // append the item to the list
                list.add(product);
            }
        }
        else {
            // append the item to the list
            list.add(product);
        }
        return 0;
    }

    /**
     * Scroller row callback. Only rows whose recycled flag is false are filled, so a recycled row
     * keeps whatever it showed last. The bar id is turned into the same type tag that
     * populateItemView() and the tap handler use.
     */
    @Override
    public final int bindItem(Container view, int offset, int barId, boolean recycled)
    {
        // reset the list items when they are first inflated
        if (recycled == false)
        {
            // map the bar Id to the string type used for our switch block
            String type = "";

            // see which row is being queried
            if (barId == 60)
            {
                type = "offer";
            }
            else if (barId == 61)
            {
                type = "bundle";
            }
            else if (barId == 62)
            {
                type = "coins";
            }
            else if (barId == 63)
            {
                type = "piggybank";
            }
            else if (barId == 64 || barId == 68 || barId == 67)
            {
                // All three remove-ads layouts share one product; refreshOfferIds() inserts only
                // the one that matches removeAdsItem's rewards.
                type = "removeads";
            }
            else if (barId == 65)
            {
                type = "offersmall";
            }
            else if (barId == 66)
            {
                type = "bundlesmall";
            }
            else {
                // Bars 30 and 31, the title and spacer rows, hold no product and are left as
                // built.
                return 0;
            }

            // push the details into the row view
            populateItemView(view, offset, type);
        }

        return 0;
    }

    /**
     * Picks the product by type tag and offset, resets the row to its template, and fills the row
     * only when the product is non-null and valid; otherwise the row stays blank after the reset.
     * The piggybank and removeads tags ignore the offset.
     */
    public final int populateItemView(Container view, int offset, String type)
    {
        // populate an individual billing item view
        StoreProduct product = null;

        // check our game coin list
        if (type.compareTo("offer") == 0)
        {
            product = offerItems.get(offset);
        }
        else if (type.compareTo("bundle") == 0)
        {
            product = bundleItems.get(offset);
        }
        else if (type.compareTo("piggybank") == 0)
        {
            product = piggybankItem;
        }
        else if (type.compareTo("removeads") == 0)
        {
            product = removeAdsItem;
        }
        else
        {
            if (type.compareTo("coins") == 0) product = coinItems.get(offset);
            else if (type.compareTo("offersmall") == 0) product = offerSmallItems.get(offset);
            else if (type.compareTo("bundlesmall") == 0) product = bundleSmallItems.get(offset);
            else {
                // shouldn't land here
                return 0;
            }
        }

        // reset the row view to its template state
        view.resetFrom(view.getTemplate());

        // see if we found an item
        if (product != null && product.isValid())
        {
            // bind Ids
            ToggleButton button = view.findButton(200, true);
            // The button and the panel box both get the tag and offset, so a tap on either lets
            // onNodeEventWithData() find this product again.
            button.setTag(type);
            button.setIndex(offset);
            view.findButton(201, true).setTag(type);
            view.findButton(201, true).setIndex(offset);

            // set the combined controls
            button.findText(200, true).setText(product.getPriceText(false));
            int coins = product.coins;
            // The piggybank row shows piggyCoins instead of the product's own coin count.
            if (type.compareTo("piggybank") == 0) coins = piggyCoins;
            if (view.findTextBox(141, true) != null) view.findTextBox(141, true).setText(product.description.toUpperCase());
            if (view.findTextBox(140, true) != null) view.findTextBox(140, true).setText(product.description.toUpperCase());
            if (view.findIcon(132, true) != null) view.findIcon(132, true).setImage(product.icon);
            // A coin count of zero leaves the text empty and, just below, sets an empty image on
            // coin icon 133, so coinless products show no coin.
            if (view.findTextBox(151, true) != null) view.findTextBox(151, true).setText(Utils.pick(coins > 0, String.valueOf(coins), ""));
            String coinIcon = "";
            if (coins > 0) coinIcon = "store_coins_3";
            if (view.findIcon(133, true) != null) view.findIcon(133, true).setImage(coinIcon);

            // hide the badge tag if no message was passed
            if (product.badge.compareTo("") != 0)
            {
                // show the badge
                if (view.findProgress(170, true) != null)
                {
                    // The badge needs group 170 in the template; rows built without a badge group
                    // skip it, even when badge text is set.
                    view.findProgress(170, true).setVisible(true);
                    view.findTextBox(170, true).setText(product.badge);
                    view.findTextBox(172, true).setText(product.badge2);
                }
            }

            // update the savings tag for coin items
            if (type.compareTo("coins") == 0) view.findTextBox(142, true).setText(product.bonus);

            // show the sunburst rays
            if (view.findIcon(99, true) != null) view.findIcon(99, true).setVisible(true);
            if (view.findIcon(99, true) != null) view.findIcon(99, true).setOpacity(0.4f);
            // Every valid row starts the sunburst action on icon 99 at 0.4 opacity; rows with no
            // icon 99 skip all three calls.
            if (view.findIcon(99, true) != null) SlideAction.createSlideFromActor(view.findIcon(99, true), -20.0f, 1.0f, 65536);

            // see if there is an offer clock
            if (type.compareTo("offer") == 0 || type.compareTo("offersmall") == 0)
            {
                String timer = product.getCountdownText();

                // With time left, the row shows its clock group and panel 52, with a placeholder
                // of "00:00:00" that refreshCountdowns() replaces on its next pass; an expired
                // offer instead moves panel 53 down by 35 units.
                if (timer.compareTo("00:00:00") != 0)
                {
                    view.findImageNode(52, true).setVisible(true);
                    view.findProgress(169, true).setVisible(true);
                    view.findTextBox(169, true).setText("LIMITED TIME:");
                    view.findTextBox(175, true).setText("00:00:00");
                }
                else {
                    view.findImageNode(53, true).setY(view.findImageNode(53, true).getY() + 35.0f);
                }
            }

            // add up to four resources
            ResettableObject rewardText = new ResettableObject().init();
            // The three lists run in parallel, so entry i of each describes the same reward, in
            // the order shuffles, word hints, tile hints, bees; only tile hints use capsule b.
            ResettableObject rewardIcon = new ResettableObject().init();
            ClearableWrapper rewardValue = new ClearableWrapper().reset();
            if (product.shuffles > 0)
            {
                rewardText.add("gift_reward_shuffle_64");
                rewardIcon.add("store_capsule_a");
                rewardValue.add(product.shuffles);
            }
            if (product.wordHints > 0)
            {
                rewardText.add("gift_reward_wordhint_64");
                rewardIcon.add("store_capsule_a");
                rewardValue.add(product.wordHints);
            }
            if (product.tileHints > 0)
            {
                rewardText.add("gift_reward_tilehint_64");
                rewardIcon.add("store_capsule_b");
                rewardValue.add(product.tileHints);
            }
            if (product.bees > 0)
            {
                rewardText.add("gift_reward_spellingbee_64");
                rewardIcon.add("store_capsule_a");
                rewardValue.add(product.bees);
            }

            // pick the resource panel matching the item count, with a coin or not
            Widget dispatcher;
            // Small rows always use panel 80, which in those rows is a copy of the large
            // single-item panel, whatever the number of rewards.
            if (type.compareTo("offersmall") == 0 || type.compareTo("bundlesmall") == 0)
            {
                dispatcher = view.findProgress(80, true);
            }
            else
            {
                // The panel follows the item count and whether there are coins: two items with
                // coins use 81, two items with no coins use 85. Panels 84 to 87 are the coinless
                // versions of 80 to 83.
                if (rewardText.size() == 1) dispatcher = view.findProgress((coins > 0) ? 80 : 84, true);
                else if (rewardText.size() == 2) dispatcher = view.findProgress((coins > 0) ? 81 : 85, true);
                else if (rewardText.size() == 3) dispatcher = view.findProgress((coins > 0) ? 82 : 86, true);
                else if (rewardText.size() == 4) dispatcher = view.findProgress((coins > 0) ? 83 : 87, true);
                else {
                    // A large row with no item rewards shows no resource panel at all; the coin
                    // capsule alone shows the coins.
                    dispatcher = null;
                }
            }

            // Small rows with no item rewards reach the else branch below, which puts the coin
            // icon and count into panel 80 instead.
            if (dispatcher != null)
            {
                // see if we have resource icons to append to our box
                if (rewardText.size() > 0)
                {
                    // push the resources into the views
                    if (dispatcher.findIcon(128, true) != null) dispatcher.findIcon(128, true).setImage(rewardText.get(0));
                    // Slot k of the panel, icons 128 to 131 and texts 152 to 155, shows reward k;
                    // slots the chosen panel does not contain fail the null checks and are
                    // skipped.
                    if (dispatcher.findTextBox(152, true) != null) dispatcher.findTextBox(152, true).setText(String.valueOf(rewardValue.get(0)));
                    if (dispatcher.findIcon(129, true) != null) dispatcher.findIcon(129, true).setImage(rewardText.get(1));
                    if (dispatcher.findTextBox(153, true) != null) dispatcher.findTextBox(153, true).setText(String.valueOf(rewardValue.get(1)));
                    if (dispatcher.findIcon(130, true) != null) dispatcher.findIcon(130, true).setImage(rewardText.get(2));
                    if (dispatcher.findTextBox(154, true) != null) dispatcher.findTextBox(154, true).setText(String.valueOf(rewardValue.get(2)));
                    if (dispatcher.findIcon(131, true) != null) dispatcher.findIcon(131, true).setImage(rewardText.get(3));
                    if (dispatcher.findTextBox(155, true) != null) dispatcher.findTextBox(155, true).setText(String.valueOf(rewardValue.get(3)));

                    // show the requested capsule icons
                    PooledImageNode capsule_a0;
                    PooledImageNode capsule_b0;
                    PooledImageNode capsule_a1;
                    PooledImageNode capsule_b1;
                    PooledImageNode capsule_a2;
                    PooledImageNode capsule_b2;
                    PooledImageNode capsule_a3;
                    PooledImageNode capsule_b3;
                    // Each reward slot has two capsule backgrounds: ids 120 to 123 use capsule a
                    // and ids 124 to 127 use capsule b, paired by slot.
                    capsule_a0 = dispatcher.findImageNode(120, true);
                    capsule_b0 = dispatcher.findImageNode(124, true);
                    capsule_a1 = dispatcher.findImageNode(121, true);
                    capsule_b1 = dispatcher.findImageNode(125, true);
                    capsule_a2 = dispatcher.findImageNode(122, true);
                    capsule_b2 = dispatcher.findImageNode(126, true);
                    capsule_a3 = dispatcher.findImageNode(123, true);
                    capsule_b3 = dispatcher.findImageNode(127, true);
                    // Shows one capsule of each pair, picked by the reward's capsule name, and
                    // hides the other; a pair missing from the panel is skipped.
                    if (capsule_a0 != null && capsule_b0 != null)
                    {
                        if (rewardIcon.get(0).compareTo("store_capsule_a") == 0)
                        {
                            capsule_a0.setVisible(true);
                            capsule_b0.setVisible(false);
                            capsule_a0.setImage("store_capsule_a");
                        }
                        else {
                            capsule_b0.setVisible(true);
                            capsule_a0.setVisible(false);
                            capsule_b0.setImage("store_capsule_b");
                        }
                    }
                    if (capsule_a1 != null && capsule_b1 != null)
                    {
                        if (rewardIcon.get(1).compareTo("store_capsule_a") == 0)
                        {
                            capsule_a1.setVisible(true);
                            capsule_b1.setVisible(false);
                            capsule_a1.setImage("store_capsule_a");
                        }
                        else {
                            capsule_b1.setVisible(true);
                            capsule_a1.setVisible(false);
                            capsule_b1.setImage("store_capsule_b");
                        }
                    }
                    if (capsule_a2 != null && capsule_b2 != null)
                    {
                        if (rewardIcon.get(2).compareTo("store_capsule_a") == 0)
                        {
                            capsule_a2.setVisible(true);
                            capsule_b2.setVisible(false);
                            capsule_a2.setImage("store_capsule_a");
                        }
                        else {
                            capsule_b2.setVisible(true);
                            capsule_a2.setVisible(false);
                            capsule_b2.setImage("store_capsule_b");
                        }
                    }
                    if (capsule_a3 != null && capsule_b3 != null)
                    {
                        if (rewardIcon.get(3).compareTo("store_capsule_a") == 0)
                        {
                            capsule_a3.setVisible(true);
                            capsule_b3.setVisible(false);
                            capsule_a3.setImage("store_capsule_a");
                        }
                        else {
                            capsule_b3.setVisible(true);
                            capsule_a3.setVisible(false);
                            capsule_b3.setImage("store_capsule_b");
                        }
                    }

                    // make the dispatcher visible
                    dispatcher.setVisible(true);
                }
                else {
                    // set the combined controls
                    dispatcher.findIcon(128, true).setImage(coinIcon);
                    // Coin-only fallback for small rows: the coin icon and count go into the first
                    // slot, with its capsule-a background shown.
                    dispatcher.findTextBox(152, true).setText(String.valueOf(coins));

                    // show the requested capsule icon
                    dispatcher.findImageNode(120, true).setVisible(true);
                    dispatcher.findImageNode(124, true).setVisible(false);
                }
            }
        }

        return 0;
    }

    // close the dialog when the back key message arrives
    @Override
    public final int onNodeEvent(int messageId, Event extra, Event data, Event from)
    {
        // Message 10022 is the back key that show() registers for; it closes through
        // canInteract(), the same path as a user close.
        if (closing == true) return 0;

        // check for back keys
        if (messageId == 10022)
        {
            // call up the derived method
            canInteract();
        }

        return 0;
    }

    /**
     * The closing flag makes repeat calls do nothing. userTap is true for the back key and false
     * after a purchase. The dialog is not removed here: onScaleChanged() removes it once
     * dialogView's animation ends.
     */
    public final int close(boolean userTap)
    {
        if (closing != true)
        {
            // Pairs with the 10046 message that show() sends with the same name.
            EntityCommands.sendString(10047, getName());

            // release user input
            if (inputLocked == true)
            {
                // display the banner again
                AdManager.setBannerHidden(false);
                inputLocked = false;
            }

            // Set before the animations start, so from now on event handlers are ignored and
            // onScaleChanged() only waits for removal.
            closing = true;

            // stop the activity indicator
            if (findImage(510, true) != null) findImage(510, true).setVisible(false);

            // start the popup window sliding down
            dialogView.shrink(0.25f, 0);
            // The shrink and the hide run over the same 0.25 seconds; onScaleChanged() polls
            // dialogView for a running action to know when both are done.
            dialogView.hide(0.25f, false, false);

            SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);

            // let the main game resume
            AdManager2.dispatchAction(layerDepth, true);
            // Passes the same layerDepth that show() gave startGame, which undoes that call, then
            // hands back to the game: through onStoreClosed for a user close, or by only resuming
            // the tile layer otherwise.
            if (userTap == true) WordStacksGame.onStoreClosed(true);
            else AdManager2.getTileLayer().resume();

            // see if the user is eligible for the earn dialog
            if (userTap == true && canAutoClose == true && (AdManager.canShowBanner() || AdManager.isBannerShowing() || hasPiggyOffer == true))
            {
                // should we open up the watch video dialog?
                autoOpenNext = true;
                // Reached only on a user close when canAutoClose is set and a banner can show, a
                // banner is showing, or hasPiggyOffer is set. With video offers, a dialog opens
                // only while stat 85 is under stat 26: 2 of 3 opens one, 3 of 3 opens none.
                // Without video offers, the earn-coins dialog always opens.
                if (WordStacksGame.hasVideoOffers())
                {
                    // see if the user is permitted to see another bonus ad today
                    if (WordStacksGame.getStat(85) < WordStacksGame.getStat(26))
                    {
                        // open the video offer ad dialog
                        VideoOfferDialog dialog = new VideoOfferDialog();
                        dialog.open();
                    }
                }
                else
                {
                    // open an earn coins dialog
                    EarnCoinsDialog dialog = new EarnCoinsDialog();
                    dialog.setup();
                }
            }
        }
        return 0;
    }

    /**
     * Opens the store and returns this. Without a connection it shows a notice, marks itself
     * closing and drops from the screen queue without building any layout, and openCount stays
     * unchanged. Otherwise it builds, lays out and animates the dialog and registers the back key.
     */
    public final StoreDialog show(int coinsNeeded, boolean earnCoin)
    {
        // open the dialog box
        super.initialize("store_dialog2");

        // take over the pending reopen flag
        wasOpen = reopenPending;
        // Clears the static flag so only this dialog sees the pending reopen.
        reopenPending = false;

        // save away the number of coins still missing
        this.coinsNeeded = coinsNeeded - WordStacksGame.getStat(0);
        // Subtracts stat 0 from the requested amount and clamps the result at zero: asking for 500
        // with stat 0 at 320 leaves 180; with stat 0 at 600 it becomes 0 and no header is drawn.
        if (this.coinsNeeded < 0) this.coinsNeeded = 0;

        // see what sections the dialog is opening in
        bonusEnabled = (WordStacksGame.getStat(29) == 1);
        // With the bonus off, nothing is set unless ads are still on and stat 30 is nonzero; then
        // canAutoClose is set, plus hasPiggyOffer if stat 75 is nonzero or showPromo if it is
        // zero.
        if (bonusEnabled == false)
        {
            if (WordStacksGame.hasRemovedAds() == false && WordStacksGame.getStat(30) != 0)
            {
                // mark up the promotional state
                canAutoClose = true;

                if (WordStacksGame.getStat(75) != 0)
                {
                    // flag a special offer
                    hasPiggyOffer = true;
                }
                else {
                    // enable the promo
                    showPromo = true;
                }
            }
        }
        else {
            // show the regular promo
            showPromo = true;
        }

        // bail out when there is no connection
        boolean isConnected = LazyInit.isReady();
        // Returns early, so no banner is hidden, inputLocked stays false and no layout exists; the
        // closing flag keeps later callbacks from touching the missing widgets.
        if (isConnected == false)
        {
            YesNoDialog dialog = new YesNoDialog();
            dialog.setup("Please connect to the internet and try again", "OK", -1, "", -1);
            closing = true;
            ScreenManager.removeFromQueue(this);
            Analytics4.logEvent(10006, 0);
            return this;
        }

        // see if the user has enabled store items
        if (BillingStore.hasItems() == false) BillingStore.enable();

        // A value of true defers the lists: the spinner shows and onScaleChanged() waits on the
        // billing store. A value of false builds the lists from StoreManager here and inserts the
        // rows further down.
        purchaseReady = BillingStore.isIdle();

        // hide the banner
        AdManager.setBannerHidden(true);
        // Records that the banner was hidden, so close(), onRemoved() or the reopen path can
        // restore it exactly once.
        inputLocked = true;

        // populate with known items
        if (purchaseReady != true) rebuildLists();

        // build the ui
        buildLayout();

        // make sure everything is in the right place
        relayout();
        // The sound preloaded here is the one onItem() plays after a purchase. The widget lookups
        // that follow need widgets 20 and 50, which buildLayout() creates.
        SoundManager.preloadSound("purchase_complete", 0, false);

        // grab the handle to the newly formed popup window
        dialogView = findWidget(20, true);

        // grab the overall scroller
        rootView = findScroller(50, true);

        // draw the game back in a matte color
        layerDepth += 4;
        // 0 + 4 + 8 gives a layerDepth of 12; close() and the reopen path pass this same value to
        // dispatchAction, so it must not change in between.
        layerDepth += 8;
        AdManager2.startGame(layerDepth, true);

        // show the empty full screen container
        findImage(510, true).setFade(1.0f);

        // start the popup window falling into view
        dialogView.show(0.25f, false);
        // Clears any offset left on the popup, so it slides in from its own position.
        dialogView.setOffset(0.0f, 0.0f);

        // fade the store in
        FadeEffect2.create(dialogView, 0.4f, 512);

        // perform any screen centering
        centerView();

        // When the billing store is not ready, the lists were built above, so the rows can be
        // inserted now; otherwise the spinner shows until the reopen path opens a fresh dialog.
        if (purchaseReady == true)
        {
            // show the activity indicator
            findImage(510, true).setVisible(true);
        }
        else {
            // finish off the lists
            refreshOfferIds();
        }

        // The count is raised only here, after a full build; onRemoved() lowers it again.
        ScreenManager.addToTop(this);

        // keep track of how many dialogs we have open
        openCount += 1;

        // notify the game of the user action
        AdManager2.handleAction(getIndex2());

        // pause while a dialog is open
        AdManager2.setPaused(true);

        // log the dialog opening
        EntityCommands.sendString(10046, getName());

        // intercept back keys
        getInputHandler().listen(10022);

        return this;
    }

    /**
     * Back-key path: sends message 10006 with zero coins, the same message onItem() sends with the
     * bought coins, and then closes as a user tap.
     */
    @Override
    public final boolean canInteract()
    {
        EntityCommands.sendInt(10006, 0);
        close(true);
        return true;
    }

    @Override
    public final int onUpdate()
    {
        // Re-aligns the scroller on every update, so it follows changes to the touch offset and
        // the view height.
        centerView();
        return 0;
    }

    /**
     * Update pass with an elapsed delta. While closing, it only waits for the popup animation and
     * then removes the dialog. Otherwise it waits on the billing store, fires the promo, starts a
     * delayed purchase, and refreshes the countdowns and the daily reset, in that order.
     */
    @Override
    public final int onScaleChanged(float delta)
    {
        // remove the dialog once the closing animation has finished
        if (closing)
        {
            // Removal waits until dialogView has no action 0 running, so the slide-out finishes
            // before focus is released and the game is unpaused.
            if (!dialogView.hasAction(0))
            {
                AdManager2.releaseFocus();
                AdManager2.setPaused(false);
                ScreenManager.moveToFront(this, true);
            }
            return 0;
        }

        // wait for the billing store, retrying every ten seconds
        if (purchaseReady)
        {
            // While the billing store is not idle: once it has items, the wait ends; otherwise a
            // 10-second timer is armed on the first pass and counts down by delta on later passes,
            // with BillingStore.enable() retried at zero. With a delta of 0.5, that is 20 passes
            // per retry. While the store reports idle, nothing changes and the wait goes on.
            if (purchaseReady && !BillingStore.isIdle())
            {
                if (BillingStore.hasItems())
                {
                    purchaseReady = false;
                }
                else if (purchaseTimer > 0.0f)
                {
                    purchaseTimer -= delta;
                    if (purchaseTimer <= 0.0f) BillingStore.enable();
                }
                else {
                    purchaseTimer = 10.0f;
                }
            }

            // reopen a fresh store once the items are available
            if (!purchaseReady)
            {
                // Replaces this dialog instead of filling it in: it restores the banner, undoes
                // the layer and pause, opens a new StoreDialog with the same coinsNeeded, and then
                // marks itself closing. The new show() runs before this dialog's onRemoved(), so
                // openCount briefly reads 2.
                if (inputLocked)
                {
                    AdManager.setBannerHidden(false);
                    inputLocked = false;
                }
                AdManager2.dispatchAction(layerDepth, true);
                AdManager2.releaseFocus();
                AdManager2.setPaused(false);
                new StoreDialog().show(coinsNeeded, false);
                closing = true;
                ScreenManager.moveToFront(this, true);
                return 0;
            }
        }

        // At most one interstitial request per dialog, because showPromo is cleared before the
        // request is made.
        if (showPromo && AdManager.canShowInterstitialNow())
        {
            showPromo = false;
            AdManager.requestInterstitial(false, false);
        }

        // start the selected purchase after the short delay
        if (purchaseDelay > 0.0f)
        {
            // The purchase starts on the first pass where the delay reaches zero or below; it is
            // set back to exactly zero so it cannot fire again.
            purchaseDelay -= delta;
            if (purchaseDelay <= 0.0f)
            {
                purchaseDelay = 0.0f;
                if (selectedItem != null)
                {
                    // This dialog is the listener for the result. If the store is not idle right
                    // after the call, the overlay and spinner fade and input comes back at once;
                    // otherwise they stay until onItem() runs.
                    BillingStore.purchase(selectedItem.sku, this);
                    if (!BillingStore.isIdle())
                    {
                        findOverlay(500, false).fadeOut(0.25f, false, false);
                        findImage(510, true).fadeOut(0.25f, false, false);
                        setInputEnabled(true);
                    }
                }
            }
        }

        // Runs on every pass that is not closing and not reopening, so countdown text and the day
        // check stay current while the store is open.
        refreshCountdowns();
        checkDailyReset();
        return 0;
    }

    /**
     * Lowers the count raised in show() and restores the banner if close() or the reopen path has
     * not already done it.
     */
    @Override
    public final int onRemoved()
    {
        openCount -= 1;
        if (inputLocked)
        {
            AdManager.setBannerHidden(false);
            inputLocked = false;
        }
        return 0;
    }

    /**
     * Moves the scroller up by the touch offset and sizes it to the visible view height, then lays
     * it out again so the rows fit the new bounds.
     */
    public final int centerView()
    {
        // keep the scroller aligned with the visible screen area
        rootView.setPosition(rootView.getX(), -GameScreen.touchOffsetY);
        rootView.setSize(rootView.getWidth(), GameState.getViewHeight());
        rootView.updateLayout();
        return 0;
    }

    /**
     * Clears and refills the five sorted lists from StoreManager categories 0 to 2, then takes the
     * remove-ads product from category 3. piggybankItem is left untouched. refreshOfferIds() must
     * follow so the row counts match the new sizes.
     */
    public final int rebuildLists()
    {
        coinItems.clear();
        offerItems.clear();
        bundleItems.clear();
        offerSmallItems.clear();
        bundleSmallItems.clear();

        // coin packs
        int coinCount = StoreManager.getCount(0);
        for (int i = 0; i < coinCount; i++)
        {
            StoreProduct product = StoreManager.getProduct(0, i);
            // Products whose sku starts with "removeads" are kept out of the coin packs, since
            // they have their own row.
            if (product != null && product.isValid() && !product.hidden && !product.sku.startsWith("removeads"))
            {
                addSortedItem(product, coinItems);
            }
        }

        // offers, with a single reward going to the small list
        int offerCount = StoreManager.getCount(1);
        for (int i = 0; i < offerCount; i++)
        {
            StoreProduct product = StoreManager.getProduct(1, i);
            // An order below zero hides an offer. The rewards counted below send it to the small
            // list or the large list.
            if (product != null && product.isValid() && product.order >= 0)
            {
                int rewards;
                // Coins count as one reward: 100 coins plus 2 shuffles makes 2, so the offer goes
                // to offerItems; coins alone, or a lone item, makes 1, and so does nothing at all
                // after the count, so it goes to offerSmallItems.
                if (product.coins > 0)
                {
                    rewards = 1;
                }
                else {
                    rewards = 0;
                }
                if (product.shuffles > 0) rewards++;
                if (product.wordHints > 0) rewards++;
                if (product.tileHints > 0) rewards++;
                if (product.bees > 0) rewards++;
                addSortedItem(product, rewards <= 1 ? offerSmallItems : offerItems);
            }
        }

        // bundles, with a single reward going to the small list
        int bundleCount = StoreManager.getCount(2);
        for (int i = 0; i < bundleCount; i++)
        {
            StoreProduct product = StoreManager.getProduct(2, i);
            // Bundles follow the same rules as offers: a negative order hides them, and at most
            // one reward, coins included, puts them in the small list.
            if (product != null && product.isValid() && product.order >= 0)
            {
                int rewards;
                if (product.coins > 0)
                {
                    rewards = 1;
                }
                else {
                    rewards = 0;
                }
                if (product.shuffles > 0) rewards++;
                if (product.wordHints > 0) rewards++;
                if (product.tileHints > 0) rewards++;
                if (product.bees > 0) rewards++;
                addSortedItem(product, rewards <= 1 ? bundleSmallItems : bundleItems);
            }
        }

        // the remove ads product
        StoreProduct product = StoreManager.getProduct(3, 0);
        // Only a valid product replaces the earlier value; an invalid or missing one leaves
        // removeAdsItem as it was.
        if (product != null && product.isValid())
        {
            removeAdsItem = product;
        }
        return 0;
    }

    /**
     * Creates the popup, the scroller, the title and spacer rows, and one template row for each
     * bar id 60 to 68, with child ids that populateItemView(), refreshCountdowns() and the tap
     * handler look up. Later rows copy parts of the offer row through rescaleFrom, so the offer
     * row must be built first.
     */
    public final int buildLayout()
    {
        // fill in the store layout
        SceneNode2 frame = getBackChild();
        float topHeight;
        float bottomHeight;

        // grow the top and bottom bars by the screen margin
        if (GameScreen.windowMarginTop > 0)
        {
            // Splits the top window margin, scaled to the 640-unit layout, between the top and
            // bottom bars in proportion to touchOffsetY. Example: a margin of 100 with getLevel()
            // at 1280 gives 50; a touchOffsetY of 40 gives a share of 0.4, so the top bar is 85 +
            // 20 = 105 and the bottom bar 100 + 30 = 130.
            float margin = (float)GameScreen.windowMarginTop / GameState.getLevel() * 640.0f;
            float topShare = (float)GameScreen.touchOffsetY / GameScreen.windowMarginTop;
            topHeight = 85.0f + topShare * margin;
            bottomHeight = 100.0f + margin * (1.0f - topShare);
        }
        else {
            topHeight = 85.0f;
            bottomHeight = 100.0f;
        }

        // Widget 20 is the popup root that show() stores as dialogView and animates.
        SceneNode2 field = SceneNode2.createRootNode(frame, 0.0f, 0.0f, 640.0f, 960.0f, 30, 20).setDisabled(false).setPivot(0.5f, 0.5f);

        // see if there is a needed coin tag
        float titleOffset = 25.0f;
        // A nonzero coinsNeeded makes room for the header line: 25 extra units on the top bar and
        // a title pushed down by 25.
        if (coinsNeeded != 0)
        {
            topHeight += 25.0f;
        }
        else {
            titleOffset = 0.0f;
        }

        // the scroller holding all rows
        SceneNode2 scroller = SceneNode2.createToggleNode(field, 0.0f, 0.0f, 615.0f, 960.0f, 60, 50, false);

        // the title row at the top of the list
        SceneNode2 topBar = SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, topHeight, 64, 30);
        // The header reads, for example, "You need 1,250 more coins!" when Browser.formatThousands
        // groups the digits.
        if (coinsNeeded != 0) SceneNode2.createLayerNode(topBar, 0.0f, 3.0f, 500.0f, 32.0f, 28, 302, "You need " + Browser.formatThousands(coinsNeeded) + " more coins!", "hdr", 30.0f, Dialog.getActiveScreen().clueColor, 0, 0, false);
        SceneNode2.createLayerNode(topBar, 0.0f, titleOffset + 4.0f, 239.0f, 78.0f, 28, 301, "SHOP", "hdr", 54.0f, Dialog.getActiveScreen().clueColor, 0, 0, false).setPivot(0.5f, 0.5f);
        // A second, outlined title layer is drawn only when the screen's clue color is that exact
        // value.
        if (Dialog.getActiveScreen().clueColor == 16777215)
        {
            SceneNode2.createLayerNode(topBar, 0.0f, titleOffset, 239.0f, 78.0f, 28, 300, "SHOP", "hdr", 54.0f, 0, 0, 0, false).setSpacing(0.5f).setOutlineColor(-1);
        }

        // the spacer row at the bottom of the list
        SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, bottomHeight, 64, 31);

        // offer row
        SceneNode2 offerPanel = SceneNode2.createRootNode(SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 338.0f, 64, 60), 0.0f, -19.0f, 615.0f, 290.0f, 126, 53);
        // Box 201 covers the whole panel, so a tap anywhere on the row starts the same purchase as
        // buy button 200.
        SceneNode2.createBox(offerPanel, 0.0f, 0.0f, 615.0f, 290.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createButton(offerPanel, 0.0f, 0.0f, 615.0f, 290.0f, 30, 53, "panel_bundle", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createButton(offerPanel, 0.0f, 38.0f, 615.0f, 290.0f, 30, 52, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setColor(16725052).setOutlineColor(-1).setClipChildren(false);

        // product title
        SceneNode2 titleTemplate = SceneNode2.createRootNode(offerPanel, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141);
        SceneNode2.createLayerNode(titleTemplate, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141, "", "hdr", 34.0f, 16777215, 0, 0, false);
        SceneNode2.createLayerNode(titleTemplate, 0.0f, 4.0f, 295.0f, 40.0f, 26, 140, "", "hdr", 34.0f, 0, 0, 0, false).setSpacing(0.5f);

        // offer clock
        SceneNode2 clockGroup = SceneNode2.createRootNode(offerPanel, 0.0f, -33.0f, 615.0f, 35.0f, 28, 169).setDisabled(false);
        // Text 169 is the "LIMITED TIME:" label and text 175 the countdown; refreshCountdowns()
        // rewrites 175 by id.
        SceneNode2.createLayerNode(clockGroup, 125.0f, 0.0f, 250.0f, 35.0f, 8, 169, "", "hdr", 20.0f, 16777215, 0, 1, false);
        SceneNode2.createLayerNode(clockGroup, 280.0f, 0.0f, 80.0f, 35.0f, 8, 175, "", "hdr", 20.0f, 16777215, 0, 1, false);

        // create the badge
        SceneNode2 badgeTemplate = SceneNode2.createRootNode(offerPanel, -15.0f, -15.0f, 90.0f, 90.0f, 114, 170).setPivot(0.5f, 0.5f).setRotation(15.0f).setDisabled(false);
        SceneNode2.createTextureNode(badgeTemplate, 0.0f, 0.0f, 90.0f, 90.0f, 126, 170, "store_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(badgeTemplate, 0.0f, -10.0f, 80.0f, 26.0f, 30, 170, "", "hdr", 34.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(badgeTemplate, -1.0f, 15.0f, 80.0f, 18.0f, 30, 172, "", "hdr", 20.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // add the sunburst rays
        SceneNode2.createTextureNode(offerPanel, -20.0f, -10.0f, 336.0f, 336.0f, 22, 99, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f).setDisabled(false);

        // add the large product image
        SceneNode2.createTextureNode(offerPanel, 20.0f, -10.0f, 252.0f, 204.8f, 22, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);

        // add the coin capsule
        SceneNode2 coinTemplate = SceneNode2.createRootNode(offerPanel, 20.0f, 55.0f, 80.0f, 80.0f, 10, 133);
        SceneNode2.createTextureNode(coinTemplate, 0.0f, 0.0f, 80.0f, 80.0f, 10, 133, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(coinTemplate, 55.0f, 13.0f, 175.0f, 60.0f, 10, 119, "store_capsule_a", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(coinTemplate, 100.0f, 3.0f, 120.0f, 40.0f, 14, 151, "", "hdr", 34.0f, 16777215, 0, 1, false);

        // add the resource bar for one item
        SceneNode2 oneResourceTemplate = SceneNode2.createRootNode(offerPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 80).setDisabled(false);
        // Panel 80 for one reward: icon 128, capsules 120 and 124, count 152; panel 84 just below
        // is the larger coinless form.
        SceneNode2.createTextureNode(oneResourceTemplate, 0.0f, 0.0f, 45.0f, 45.0f, 14, 128, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(oneResourceTemplate, 25.0f, 0.0f, 85.0f, 45.0f, 14, 120, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(oneResourceTemplate, 15.0f, 0.0f, 95.0f, 45.0f, 14, 124, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(oneResourceTemplate, 50.0f, 0.0f, 80.0f, 40.0f, 14, 152, "", "hdr", 26.0f, 16777215, 0, 1, false);

        // add the large resource bar for one item
        SceneNode2 oneResourceLargeTemplate = SceneNode2.createRootNode(offerPanel, 15.0f, 40.0f, 220.0f, 80.0f, 12, 84).setDisabled(false);
        SceneNode2.createTextureNode(oneResourceLargeTemplate, -7.0f, -4.0f, 70.0f, 70.0f, 14, 128, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(oneResourceLargeTemplate, 40.0f, 0.0f, 180.0f, 60.0f, 14, 120, "store_capsule_a", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(oneResourceLargeTemplate, 5.0f, 0.0f, 215.0f, 60.0f, 14, 124, "store_capsule_b", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(oneResourceLargeTemplate, 90.0f, 0.0f, 120.0f, 40.0f, 14, 152, "", "hdr", 34.0f, 16777215, 0, 1, false);

        // add the resource bar for two items
        SceneNode2 twoResourceTemplate = SceneNode2.createRootNode(offerPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 81).setDisabled(false);
        SceneNode2.createTextureNode(twoResourceTemplate, 0.0f, 0.0f, 55.0f, 55.0f, 14, 128, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(twoResourceTemplate, 25.0f, 0.0f, 105.0f, 45.0f, 14, 120, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(twoResourceTemplate, 15.0f, 0.0f, 115.0f, 45.0f, 14, 124, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(twoResourceTemplate, 60.0f, 0.0f, 80.0f, 40.0f, 14, 152, "", "hdr", 30.0f, 16777215, 0, 1, false);
        SceneNode2.createTextureNode(twoResourceTemplate, 0.0f, 55.0f, 55.0f, 55.0f, 14, 129, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(twoResourceTemplate, 25.0f, 55.0f, 105.0f, 45.0f, 14, 121, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(twoResourceTemplate, 15.0f, 55.0f, 115.0f, 45.0f, 14, 125, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(twoResourceTemplate, 60.0f, 55.0f, 80.0f, 40.0f, 14, 153, "", "hdr", 30.0f, 16777215, 0, 1, false);
        // Panel 85 is a copy of the two-item panel 81, picked when the product has no coins.
        SceneNode2.createRootNode(offerPanel, 30.0f, 50.0f, 220.0f, 80.0f, 12, 85).rescaleFrom(twoResourceTemplate, true).setDisabled(false);

        // add the resource bar for three items
        SceneNode2 threeResourceTemplate = SceneNode2.createRootNode(offerPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 82).setDisabled(false);
        SceneNode2.createTextureNode(threeResourceTemplate, 0.0f, 0.0f, 55.0f, 55.0f, 14, 128, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(threeResourceTemplate, 25.0f, 0.0f, 105.0f, 55.0f, 14, 120, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(threeResourceTemplate, 15.0f, 0.0f, 115.0f, 55.0f, 14, 124, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(threeResourceTemplate, 60.0f, 0.0f, 80.0f, 40.0f, 14, 152, "", "hdr", 30.0f, 16777215, 0, 1, false);
        SceneNode2.createTextureNode(threeResourceTemplate, 0.0f, 55.0f, 45.0f, 45.0f, 14, 129, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(threeResourceTemplate, 25.0f, 55.0f, 85.0f, 45.0f, 14, 121, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(threeResourceTemplate, 15.0f, 55.0f, 95.0f, 45.0f, 14, 125, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(threeResourceTemplate, 50.0f, 55.0f, 80.0f, 40.0f, 14, 153, "", "hdr", 26.0f, 16777215, 0, 1, false);
        SceneNode2.createTextureNode(threeResourceTemplate, 115.0f, 55.0f, 45.0f, 45.0f, 14, 130, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(threeResourceTemplate, 140.0f, 55.0f, 85.0f, 45.0f, 14, 122, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(threeResourceTemplate, 130.0f, 55.0f, 95.0f, 45.0f, 14, 126, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(threeResourceTemplate, 165.0f, 55.0f, 85.0f, 40.0f, 14, 154, "", "hdr", 26.0f, 16777215, 0, 1, false);
        // Panel 86 is the coinless copy of the three-item panel 82.
        SceneNode2.createRootNode(offerPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 86).rescaleFrom(threeResourceTemplate, true).setDisabled(false);

        // add the resource bar for four items
        SceneNode2 fourResourceTemplate = SceneNode2.createRootNode(offerPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 83).setDisabled(false);
        SceneNode2.createTextureNode(fourResourceTemplate, 0.0f, 0.0f, 45.0f, 45.0f, 14, 128, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(fourResourceTemplate, 25.0f, 0.0f, 85.0f, 45.0f, 14, 120, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(fourResourceTemplate, 15.0f, 0.0f, 95.0f, 45.0f, 14, 124, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(fourResourceTemplate, 50.0f, 0.0f, 80.0f, 40.0f, 14, 152, "", "hdr", 26.0f, 16777215, 0, 1, false);
        SceneNode2.createTextureNode(fourResourceTemplate, 115.0f, 0.0f, 45.0f, 45.0f, 14, 129, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(fourResourceTemplate, 140.0f, 0.0f, 85.0f, 45.0f, 14, 121, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(fourResourceTemplate, 130.0f, 0.0f, 95.0f, 45.0f, 14, 125, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(fourResourceTemplate, 165.0f, 0.0f, 80.0f, 40.0f, 14, 153, "", "hdr", 26.0f, 16777215, 0, 1, false);
        SceneNode2.createTextureNode(fourResourceTemplate, 0.0f, 55.0f, 45.0f, 45.0f, 14, 130, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(fourResourceTemplate, 25.0f, 55.0f, 85.0f, 45.0f, 14, 122, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(fourResourceTemplate, 15.0f, 55.0f, 95.0f, 45.0f, 14, 126, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(fourResourceTemplate, 50.0f, 55.0f, 80.0f, 40.0f, 14, 154, "", "hdr", 26.0f, 16777215, 0, 1, false);
        SceneNode2.createTextureNode(fourResourceTemplate, 115.0f, 55.0f, 45.0f, 45.0f, 14, 131, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createButton(fourResourceTemplate, 140.0f, 55.0f, 85.0f, 45.0f, 14, 123, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createButton(fourResourceTemplate, 130.0f, 55.0f, 95.0f, 45.0f, 14, 127, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.7f);
        SceneNode2.createLayerNode(fourResourceTemplate, 165.0f, 55.0f, 80.0f, 40.0f, 14, 155, "", "hdr", 26.0f, 16777215, 0, 1, false);
        // Panel 87 is the coinless copy of the four-item panel 83, finishing the 80 to 87 set that
        // populateItemView() chooses from.
        SceneNode2.createRootNode(offerPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 87).rescaleFrom(fourResourceTemplate, true).setDisabled(false);

        // add the buy button
        SceneNode2.createLayerNode(SceneNode2.createBox(offerPanel, 20.0f, 15.0f, 160.0f, 70.0f, 20, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // bundle row
        SceneNode2 bundlePanel = SceneNode2.createButton(SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 300.0f, 64, 61), 0.0f, 0.0f, 615.0f, 290.0f, 30, 53, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.5f);
        // The bundle row, bar 61, copies the coin capsule, badge and resource panels from the
        // offer templates, but has no clock group, so its timer checks find nothing to show.
        SceneNode2.createBox(bundlePanel, 0.0f, 0.0f, 615.0f, 290.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(bundlePanel, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141, "", "hdr", 34.0f, 16777215, 0, 0, false);
        SceneNode2.createTextureNode(bundlePanel, 20.0f, -10.0f, 252.0f, 204.8f, 22, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(bundlePanel, 20.0f, 55.0f, 80.0f, 80.0f, 10, 133).rescaleFrom(coinTemplate, true);
        SceneNode2.createRootNode(bundlePanel, -15.0f, -15.0f, 90.0f, 90.0f, 114, 170).rescaleFrom(badgeTemplate, true).setPivot(0.5f, 0.5f).setRotation(15.0f).setDisabled(false);
        SceneNode2.createRootNode(bundlePanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 80).rescaleFrom(oneResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(bundlePanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 81).rescaleFrom(twoResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(bundlePanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 82).rescaleFrom(threeResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(bundlePanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 83).rescaleFrom(fourResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(bundlePanel, 20.0f, 65.0f, 220.0f, 80.0f, 12, 84).rescaleFrom(oneResourceLargeTemplate, true).setDisabled(false);
        SceneNode2.createLayerNode(SceneNode2.createBox(bundlePanel, 20.0f, 15.0f, 160.0f, 70.0f, 20, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // small offer row
        SceneNode2 offerSmallPanel = SceneNode2.createButton(SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 213.0f, 64, 65), 0.0f, -19.0f, 615.0f, 165.0f, 30, 53, "panel_bundle", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        // The small offer row, bar 65, uses the large single-item panel under id 80 and has its
        // own clock with preset text.
        SceneNode2.createBox(offerSmallPanel, 0.0f, 0.0f, 615.0f, 165.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createButton(offerSmallPanel, 0.0f, 38.0f, 615.0f, 165.0f, 30, 52, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setColor(16725052).setOutlineColor(-1).setClipChildren(false);
        SceneNode2.createRootNode(offerSmallPanel, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141).rescaleFrom(titleTemplate, true);
        SceneNode2.createTextureNode(offerSmallPanel, 250.0f, 10.0f, 160.0f, 130.0f, 108, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(offerSmallPanel, 30.0f, 15.0f, 220.0f, 80.0f, 14, 80).rescaleFrom(oneResourceLargeTemplate, true);
        SceneNode2 smallClockGroup = SceneNode2.createRootNode(offerSmallPanel, 0.0f, -33.0f, 615.0f, 35.0f, 28, 169).setDisabled(false);
        SceneNode2.createLayerNode(smallClockGroup, 125.0f, 0.0f, 250.0f, 35.0f, 8, 169, "LIMITED TIME:", "hdr", 20.0f, 16777215, 0, 1, false);
        SceneNode2.createLayerNode(smallClockGroup, 280.0f, 0.0f, 80.0f, 35.0f, 8, 175, "00:00:00", "hdr", 20.0f, 16777215, 0, 1, false);
        SceneNode2 offerBadgeTemplate = SceneNode2.createRootNode(offerSmallPanel, -15.0f, -15.0f, 90.0f, 90.0f, 114, 170).setPivot(0.5f, 0.5f).setRotation(15.0f).setDisabled(false);
        SceneNode2.createTextureNode(offerBadgeTemplate, 0.0f, 0.0f, 90.0f, 90.0f, 126, 170, "store_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(offerBadgeTemplate, 0.0f, -10.0f, 80.0f, 26.0f, 30, 170, "", "hdr", 34.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(offerBadgeTemplate, -1.0f, 15.0f, 80.0f, 18.0f, 30, 172, "", "hdr", 20.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(SceneNode2.createBox(offerSmallPanel, 20.0f, 20.0f, 160.0f, 70.0f, 20, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // small bundle row
        SceneNode2 bundleSmallPanel = SceneNode2.createButton(SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 175.0f, 64, 66), 0.0f, 0.0f, 615.0f, 165.0f, 30, 53, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.5f);
        // The small bundle row, bar 66, has a single resource panel under id 80, like the small
        // offer row.
        SceneNode2.createBox(bundleSmallPanel, 0.0f, 0.0f, 615.0f, 165.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(bundleSmallPanel, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141, "", "hdr", 34.0f, 16777215, 0, 0, false);
        SceneNode2.createTextureNode(bundleSmallPanel, 250.0f, 10.0f, 160.0f, 130.0f, 108, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(bundleSmallPanel, 30.0f, 15.0f, 220.0f, 80.0f, 14, 80).rescaleFrom(oneResourceLargeTemplate, true);
        SceneNode2.createLayerNode(SceneNode2.createBox(bundleSmallPanel, 20.0f, 20.0f, 160.0f, 70.0f, 20, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // piggy bank row
        SceneNode2 piggybankPanel = SceneNode2.createButton(SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 175.0f, 64, 63), 0.0f, 0.0f, 615.0f, 165.0f, 30, 53, "panel_bundle", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        // The piggybank row, bar 63, places the coin capsule under id 80; populateItemView() fills
        // the coin text 151 with piggyCoins.
        SceneNode2.createBox(piggybankPanel, 0.0f, 0.0f, 615.0f, 165.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(piggybankPanel, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141).rescaleFrom(titleTemplate, true);
        SceneNode2.createTextureNode(piggybankPanel, 250.0f, -10.0f, 189.0f, 153.6f, 108, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(piggybankPanel, 220.0f, -30.0f, 252.00002f, 252.00002f, 108, 99, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(piggybankPanel, 20.0f, 15.0f, 80.0f, 80.0f, 14, 80).rescaleFrom(coinTemplate, true);
        SceneNode2.createLayerNode(SceneNode2.createBox(piggybankPanel, 20.0f, 20.0f, 160.0f, 70.0f, 20, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // basic remove ads row
        SceneNode2 removeAdsPanel = SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 110.0f, 64, 64);
        // The basic remove-ads row, bar 64, used when the product has no items and no coins.
        SceneNode2.createButton(removeAdsPanel, 0.0f, 0.0f, 615.0f, 100.0f, 30, 64, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.5f);
        SceneNode2.createBox(removeAdsPanel, 0.0f, 0.0f, 615.0f, 100.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(removeAdsPanel, -30.0f, 0.0f, 295.0f, 40.0f, 30, 141, "", "hdr", 34.0f, 16777215, 0, 0, false);
        SceneNode2.createTextureNode(removeAdsPanel, -15.0f, -5.0f, 185.3f, 150.0f, 110, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(SceneNode2.createBox(removeAdsPanel, 20.0f, 20.0f, 160.0f, 70.0f, 20, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // remove ads row with coins
        SceneNode2 removeAdsSavePanel = SceneNode2.createButton(SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 175.0f, 64, 67), 0.0f, 0.0f, 615.0f, 165.0f, 30, 53, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.5f);
        // Remove-ads row with a coin capsule, bar 67, picked when the product has coins but no
        // items.
        SceneNode2.createBox(removeAdsSavePanel, 0.0f, 0.0f, 615.0f, 165.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(removeAdsSavePanel, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141, "", "hdr", 34.0f, 16777215, 0, 0, false);
        SceneNode2.createTextureNode(removeAdsSavePanel, 40.0f, 15.0f, 200.0f, 162.5f, 126, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(removeAdsSavePanel, 40.0f, 15.0f, 200.0f, 162.5f, 126, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(removeAdsSavePanel, 20.0f, 15.0f, 80.0f, 80.0f, 14, 133).rescaleFrom(coinTemplate, true);
        SceneNode2.createLayerNode(SceneNode2.createBox(removeAdsSavePanel, 20.0f, 15.0f, 160.0f, 70.0f, 22, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // remove ads row with items
        SceneNode2 removeAdsMaxRow = SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 300.0f, 64, 68);
        // Remove-ads row with the full set of resource panels, bar 68, picked when the product
        // carries any items.
        SceneNode2 removeAdsMaxPanel = SceneNode2.createButton(removeAdsMaxRow, 0.0f, 0.0f, 615.0f, 290.0f, 30, 53, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.5f);
        SceneNode2.createBox(removeAdsMaxPanel, 0.0f, 0.0f, 615.0f, 290.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(removeAdsMaxPanel, 0.0f, 0.0f, 295.0f, 40.0f, 26, 141, "", "hdr", 34.0f, 16777215, 0, 0, false);
        SceneNode2.createTextureNode(removeAdsMaxRow, -15.0f, -5.0f, 185.3f, 150.0f, 18, 134, "store_treasure_noads", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(removeAdsMaxPanel, 30.0f, 0.0f, 220.5f, 179.2f, 22, 132, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(removeAdsMaxPanel, 20.0f, 55.0f, 80.0f, 80.0f, 10, 133).rescaleFrom(coinTemplate, true);
        SceneNode2.createRootNode(removeAdsMaxPanel, -15.0f, -15.0f, 90.0f, 90.0f, 114, 170).rescaleFrom(offerBadgeTemplate, true).setPivot(0.5f, 0.5f).setRotation(15.0f).setDisabled(false);
        SceneNode2.createRootNode(removeAdsMaxPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 80).rescaleFrom(oneResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(removeAdsMaxPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 81).rescaleFrom(twoResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(removeAdsMaxPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 82).rescaleFrom(threeResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(removeAdsMaxPanel, 20.0f, 75.0f, 220.0f, 80.0f, 12, 83).rescaleFrom(fourResourceTemplate, true).setDisabled(false);
        SceneNode2.createRootNode(removeAdsMaxPanel, 20.0f, 65.0f, 220.0f, 80.0f, 12, 84).rescaleFrom(oneResourceLargeTemplate, true).setDisabled(false);
        SceneNode2.createLayerNode(SceneNode2.createBox(removeAdsMaxPanel, 20.0f, 15.0f, 160.0f, 70.0f, 20, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // coin pack row
        SceneNode2 coinsPanel = SceneNode2.createEmptyNode(scroller, 0.0f, 0.0f, 615.0f, 110.0f, 64, 62);
        // The coin pack row, bar 62; text 142 shows each pack's bonus string.
        SceneNode2.createButton(coinsPanel, 0.0f, 0.0f, 615.0f, 100.0f, 30, 62, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setSpacing(0.5f);
        SceneNode2.createBox(coinsPanel, 0.0f, 0.0f, 615.0f, 100.0f, 30, 201, "", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f);
        SceneNode2.createRootNode(coinsPanel, 20.0f, -3.0f, 80.0f, 80.0f, 14, 80).rescaleFrom(coinTemplate, true);
        SceneNode2.createLayerNode(coinsPanel, 275.0f, 0.0f, 105.0f, 30.0f, 14, 142, "", "hdr", 24.0f, 16777215, 0, 1, false);
        SceneNode2.createLayerNode(SceneNode2.createBox(coinsPanel, 20.0f, 0.0f, 160.0f, 70.0f, 22, 200, "button_green", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setPivot(0.5f, 0.5f), 0.0f, 0.0f, 160.0f, 70.0f, 30, 200, "", "hdr", 32.0f, 16777215, 0, 0, false).setPivot(0.5f, 0.5f);

        // make a layer for the wait spinner sprite
        SceneNode2.createBackgroundNode(frame, 0.0f, 0.0f, 640.0f, 960.0f, 0, 500, 0).setSpacing(0.3f).setDisabled(false);
        // Overlay 500 above and spinner 510 are the layers the purchase flow dims, shows and
        // hides.
        SceneNode2.createTextureNode(frame, 0.0f, 0.0f, 64.0f, 64.0f, 126, 510, "spinner", -1, 0.5f, 0.5f, 1.0f, 1.0f).setDisabled(false);

        // force out the size of the layout
        renderTree(0.0f);

        // Returns only after renderTree, which forces sizes out so the relayout() that follows in
        // show() has real bounds.
        return 0;
    }

    // Restore the product counts to the scroller rows; the views find their
    // products by their offset into the scroller.
    public final int refreshOfferIds()
    {
        // update the layout widget item ids so they can be queried by the adapters
        ScrollableItemList layout = findScroller(50, true);

        // update all item counts - start by clearing the cache
        layout.clearItemData();

        // add the items to the component and list cache
        layout.insertItems(30, 1, -1);
        // Rows run top to bottom: title 30, piggybank, large offers, small offers, one remove-ads
        // variant, large bundles, small bundles, coin packs, spacer 31.
        if (piggybankItem != null) layout.insertItems(63, 1, -1);
        // Each bar gets exactly its list's size in rows, so row offset k within a bar addresses
        // entry k of that list in bindItem() and the tap handler.
        layout.insertItems(60, offerItems.size(), -1);
        offerItems.size();
        layout.insertItems(65, offerSmallItems.size(), -1);
        offerSmallItems.size();

        // Any items pick bar 68; otherwise coins above zero pick bar 67; otherwise bar 64.
        // Example: 0 word hints, 0 tile hints, 0 shuffles and 500 coins gives bar 67.
        if (removeAdsItem != null)
        {
            // see if there are any item values left to display
            if (removeAdsItem.wordHints > 0 || removeAdsItem.tileHints != 0 || removeAdsItem.shuffles != 0)
            {
                // use the template with the item values
                layout.insertItems(68, 1, -1);
            }
            else if (removeAdsItem.coins > 0)
            {
                // use the template with the coin value
                layout.insertItems(67, 1, -1);
            }
            else {
                // use the basic no-ads button
                layout.insertItems(64, 1, -1);
            }
        }
        layout.insertItems(61, bundleItems.size(), -1);
        bundleItems.size();
        layout.insertItems(66, bundleSmallItems.size(), -1);
        bundleSmallItems.size();
        layout.insertItems(62, coinItems.size(), -1);
        coinItems.size();
        // The spacer goes last. The views are then reloaded, so bindItem() runs again with the new
        // offsets instead of leaving stale rows.
        layout.insertItems(31, 1, -1);

        // force a reload of items so the new ids are used
        layout.refreshViews(false);
        return 0;
    }
}
