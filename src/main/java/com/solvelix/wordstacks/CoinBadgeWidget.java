/*
 * Builds and drives a pooled reward badge. buildCoinsLayout creates a scene tree of groups, each
 * keyed by an id: 12410/12420 for the reward label, 12430 for coins, 12440 for the crown, 12450
 * for a divider and 12460/12470 for icons. Textures are tagged 1 and text layers 3. Instances come
 * from pool slot 0xCE through obtain and create. The setters then look up those ids to fill in
 * image and text and make the chosen group visible. updateReward picks between the coins display
 * and the reward display depending on whether ServiceHolder is available.
 */
package com.solvelix.wordstacks;

class CoinBadgeWidget extends Widget {
    public static int buildCoinsLayout(SceneNode2 parent) {
        // The root and every group span 100x100 here, and the resize at the end fits the root to
        // the parent's initial width and base height.
        SceneNode2 root = SceneNode2.createRootNode(parent, 0.00f, 0.00f, 100.0f, 100.0f, 126, 12400);
        SceneNode2 rewardGroup = SceneNode2.createRootNode(root, 0.00f, 0.00f, 100.0f, 100.0f, 0x1E, 12410);
        rewardGroup.setDisabled(false);
        SceneNode2.createTextureNode(rewardGroup, 0.00f, 0.00f, (float) 88, (float) 88, 0x1E, 12410, "", -1, 0.00f, 0.00f, 1.00f, 1.00f).setTagId(1);
        // The two reward text layers share one group but have ids 12410 (56 wide) and 12420 (70
        // wide). setRewardInfo writes to 12420 for index 0 and to 12410 for indices 1 and 2.
        SceneNode2.createLayerNode(rewardGroup, 0.00f, (float) 61, (float) 56, (float) 20, 0x1A, 12410, "", "hdr", (float) 20, 16777215, 14, 0, false, false).setTagId(3);
        SceneNode2.createLayerNode(rewardGroup, 0.00f, (float) 61, (float) 70, (float) 20, 0x1A, 12420, "", "hdr", (float) 20, 16777215, 14, 0, false, false).setTagId(3);
        SceneNode2 coinsGroup = SceneNode2.createRootNode(root, 0.00f, 0.00f, 100.0f, 100.0f, 0x1E, 12430);
        coinsGroup.setDisabled(false);
        SceneNode2.createTextureNode(coinsGroup, 0.00f, -18f, (float) 64, (float) 64, 0x1E, 12430, "", -1, 0.00f, 0.00f, 1.00f, 1.00f).setTagId(1);
        SceneNode2.createLayerNode(coinsGroup, 0.00f, 24f, (float) 56, (float) 20, 0x1E, 12430, "", "hdr", (float) 20, 16777215, 14, 0, false, false).setTagId(3);
        SceneNode2 smallIconGroup = SceneNode2.createRootNode(root, 0.00f, 0.00f, 100.0f, 100.0f, 0x1E, 12470);
        smallIconGroup.setDisabled(false);
        SceneNode2.createTextureNode(smallIconGroup, 0.00f, -8f, 70f, 70f, 0x1E, 12470, "", -1, 0.00f, 0.00f, 1.00f, 1.00f).setTagId(1);
        SceneNode2 largeIconGroup = SceneNode2.createRootNode(root, 0.00f, 0.00f, 100.0f, 100.0f, 0x1E, 12460);
        largeIconGroup.setDisabled(false);
        SceneNode2.createTextureNode(largeIconGroup, 0.00f, -8f, 85f, 85f, 0x1E, 12460, "", -1, 0.00f, 0.00f, 1.00f, 1.00f).setTagId(1);
        SceneNode2 crownGroup = SceneNode2.createRootNode(root, 0.00f, 0.00f, 100.0f, 100.0f, 0x1E, 12440);
        crownGroup.setDisabled(false);
        SceneNode2.createTextureNode(crownGroup, 0.00f, -16f, 46f, 46f, 0x1E, 12440, "crownpoint", -1, 0.00f, 0.00f, 1.00f, 1.00f).setTagId(1);
        SceneNode2.createLayerNode(crownGroup, 0.00f, 24f, (float) 56, (float) 20, 0x1E, 12440, "", "hdr", (float) 20, 16777215, 14, 0, false, false).setTagId(3);
        // This 16x2 background shape with id 12450 is what setCoinsCount and setCount show when
        // the count is zero or below.
        SceneNode2 divider = SceneNode2.createBackgroundNode(root, 0.00f, 0.00f, (float) 16, 2f, 0x1E, 12450, 16777215);
        divider.setSpacing(0.60f);
        divider.setDisabled(false);
        root.resize(parent.getInitialWidth(), parent.getBaseHeight(), true);
        root.markDirty();
        return 0;
    }
    
    public static CoinBadgeWidget create(Widget parent, int index, SceneNode2 node) {
        // obtain is typed to return Object, so the result is narrowed to CoinBadgeWidget before
        // setup.
        CoinBadgeWidget widget = Utils.castOrNull(CoinBadgeWidget.class, CoinBadgeWidget.obtain());
        widget.setup(parent, index, node);
        return widget;
    }
    
    public static Object obtain() {
        // A pooled instance from slot 0xCE is reused when one exists. Otherwise a new widget is
        // created and given that same slot id through init.
        Pool pool = SlotRegistry.slot(0xCE);
        if(pool.size() > 0) {
            return pool.pop();
        }
        
        CoinBadgeWidget widget = new CoinBadgeWidget();
        widget.init(0xCE);
        return widget;
    }
    
    public final CoinBadgeWidget init(int id) {
        super.setupIndex(id);
        return this;
    }
    
    public final Widget getInnerWidget() {
        // Returns the crown group, found by id 12440.
        return this.findWidget(12440, true);
    }
    
    public final int setup(Widget parent, int index, SceneNode2 node) {
        super.initPooledWidget(parent, index, node, 0.00f, 0.00f, 1f, 1f, 0.00f, 0, (float) 1, 16777215);
        return 0;
    }
    
    public final int setCoinsCount(int count, int tier) {
        Widget target;
        // A count of zero or below shows only the divider shape. Any positive count fills and
        // shows the coins group instead.
        if(count <= 0) {
            target = this.findShape(12450, true);
        } else {
            // The coin texture is chosen by whether tier is below 3. For example, tier 1 and tier
            // 4 fall on opposite sides of that test.
            this.findImage(12430, true).setText(Utils.pick(tier < 3, "store_coins_3", "store_coins_2"));
            this.findTextBox(12430, true).setText(Browser.formatThousands(count));
            target = this.findWidget(12430, true);
        }
        
        target.setVisible(true);
        return 0;
    }
    
    public final int setCount(int count) {
        // Uses the same zero rule as setCoinsCount: a count of zero or below shows the divider and
        // leaves the crown group untouched.
        if(count <= 0) {
            this.findShape(12450, true).setVisible(true);
            return 0;
        }
        
        this.findWidget(12440, true).setVisible(true);
        this.findTextBox(12440, true).setText(String.valueOf(count));
        return 0;
    }
    
    public final int updateReward(Prize prize, int index, boolean flag) {
        // When the service is available, the prize amount goes to the coins display with index
        // used as the tier. Otherwise setRewardInfo uses index to pick the layout.
        if(ServiceHolder.instance.isAvailable()) {
            this.setCoinsCount(prize.amount, index);
        } else {
            this.setRewardInfo(prize, index);
        }
        
        return 0;
    }
    
    public final int setRewardInfo(Prize prize, int index) {
        if(prize == null) {
            return 0;
        }
        
        int count = prize.amount;
        String texture = prize.getLabel(index);
        // An index above 2 reuses the coins group with the prize label texture. Index 0 writes the
        // wider 12420 label, and indices 1 and 2 write 12410. For example, index 4 fills group
        // 12430 and index 0 fills text 12420.
        if(index > 2) {
            this.findWidget(12430, true).setVisible(true);
            this.findImage(12430, true).setText(texture);
            this.findTextBox(12430, true).setText(Browser.formatThousands(count));
            return 0;
        }
        
        this.findWidget(12410, true).setVisible(true);
        this.findImage(12410, true).setText(texture);
        if(index == 0) {
            this.findTextBox(12420, true).setText(Browser.formatThousands(count));
            // Shrink-to-fit keeps a long formatted amount, such as "1,000,000", inside the label
            // width.
            this.findTextBox(12420, true).setShrinkToFit(true);
            return 0;
        }
        
        this.findTextBox(12410, true).setText(Browser.formatThousands(count));
        this.findTextBox(12410, true).setShrinkToFit(true);
        return 0;
    }
}
