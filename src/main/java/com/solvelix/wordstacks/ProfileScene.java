/*
 * Runs a tabbed profile dialog whose profiles come from a static int-keyed store filled through
 * storeProfile. setUp copies the enabled stored profiles into this instance's list, builds one tab
 * per profile, picks the starting tab and selects it. Each tab's view is created on its first
 * selection and cached in tabCache by index. Static fields carry state between instances: current,
 * openCount, the remembered selectedIndex, pendingProfile and useDefaultSelection. Closing starts
 * in slideOut, which fades the panels, and finishes in onScaleChanged once the title panel has no
 * running action; onInit then saves the current tab and decrements openCount.
 */
package com.solvelix.wordstacks;

class ProfileScene extends Dialog {
    /**
     * Shared by all instances and created lazily by ensureStorage, so it stays null until the
     * first store or opening.
     */
    static IntSubtractor storage;
    static ProfileScene current;
    /**
     * Keeps the tab of the last closed instance between openings; setUp uses it as its final
     * fallback and clamps it into range.
     */
    static int selectedIndex;
    static int openCount;
    static NodeBehavior pendingProfile;
    static boolean useDefaultSelection;
    boolean visible;
    PopupNode tabScene;
    NodeBehavior selectedProfile;
    SceneNode2 rootWidget;
    boolean closing;
    /**
     * Stays -1 until the first successful selectTab; onInit copies it into selectedIndex.
     */
    int tabIndex;
    Widget titlePanel;
    Widget headerPanel;
    /**
     * Set to 4 in setUp and passed to GameController.setHudEnabled in slideOut.
     */
    int slideLayer;
    NodeBehaviorList profiles;
    int profileCount;
    /**
     * Holds views by tab position; selectTab creates each one lazily and reuses it on later
     * selections.
     */
    PopupNodeList tabCache;

    ProfileScene() {
        this.visible = false;
        this.tabIndex = -1;
        this.headerPanel = null;
        NodeBehaviorList list = new NodeBehaviorList();
        list.init();
        this.profiles = list;
        this.profileCount = 0;
        this.tabScene = null;
        this.selectedProfile = null;
        PopupNodeList cache = new PopupNodeList();
        cache.init();
        this.tabCache = cache;
        this.rootWidget = null;
        this.closing = false;
        this.titlePanel = null;
        this.slideLayer = 0;
    }

    public static boolean isOpen() {
        return openCount > 0;
    }

    /**
     * Probes upward from key to the first free slot, so storing at 5 while 5 and 6 are taken uses
     * 7; a null profile is skipped, though the store is still created.
     */
    public static int storeProfile(NodeBehavior profile, int key) {
        ensureStorage();
        if (profile != null) {
            while (storage.containsKey(key)) {
                key++;
            }
            storage.insert(key, profile);
        }
        return 0;
    }

    /**
     * True only when the store exists and holds at least one enabled profile; an empty store, or
     * one never created, gives false.
     */
    public static boolean hasReadyItem() {
        KeyedRedBlackTree2 storage = ProfileScene.storage;
        if (storage != null) {
            PooledB20Iterator profileIterator = storage.toMap().iterator();
            while (profileIterator.hasNext()) {
                if (profileIterator.next().isEnabled()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static int open(NodeBehavior profile, String source) {
        new ProfileScene().setUp(profile);
        Analytics.logUiInteraction(source, "scene", "profileScene", "open");
        return 0;
    }

    public static int ensureStorage() {
        if (storage == null) {
            IntSubtractor a = new IntSubtractor();
            a.reset();
            storage = a;
        }
        return 0;
    }

    public final ProfileScene setUp(NodeBehavior profile) {
        super.initialize("profile");
        current = this;
        ensureStorage();
        // Must run before buildLayout, which sizes the tab strip from the profiles copied here.
        removeFinishedProfiles();
        AdManager.setBannerHidden(true);
        this.visible = true;
        buildLayout();
        attach();
        ScreenManager.addToTop(this);
        openCount++;
        EntityCommands.sendString(10046, getName());
        // Stores content node 100 as rootWidget, which selectTab later passes to createView; the
        // cache of this new instance is still empty, so no view is shown yet.
        updateTabs(findChild(100, true), 0.0f);
        // These lookups must come before slideIn, slideOut, refreshBanner and onScaleChanged,
        // which dereference the panels.
        this.titlePanel = findWidget(11, true);
        this.headerPanel = findPanel(10, true);
        refreshBanner();
        this.slideLayer = 4;
        GameController.startLevel(4, true);
        GameController.setOverlayVisible(true);
        GameController.applyScore(getIndex2());
        int found;
        findPreferred:
        {
            // First choice is the static pendingProfile, if it is in this instance's list.
            if (pendingProfile != null) {
                for (int idx = 0; idx < this.profiles.size(); ++idx) {
                    if (this.profiles.get(idx) == pendingProfile) {
                        selectedIndex = idx;
                        found = 1;
                        break findPreferred;
                    }
                }
            }
            found = 0;
        }
        if (found == 0) {
            int matched;
            matchOuter:
            {
                noMatch:
                {
                    matchEmpty:
                    {
                        // With no profile argument and useDefaultSelection set, the first visible
                        // profile wins; with a profile argument, its position wins; every other
                        // case falls through to the count search below.
                        if (profile == null) {
                            if (useDefaultSelection) {
                                for (int idx = 0; idx < this.profiles.size(); ++idx) {
                                    if (this.profiles.get(idx).isVisible()) {
                                        selectedIndex = idx;
                                        break matchEmpty;
                                    }
                                }
                            }
                            break noMatch;
                        } else {
                            int idx = 0;
                            while (true) {
                                if (idx >= this.profiles.size()) {
                                    break noMatch;
                                }
                                if (this.profiles.get(idx) == profile) {
                                    break;
                                }
                                ++idx;
                            }
                            selectedIndex = idx;
                        }
                    }
                    matched = 1;
                    break matchOuter;
                }
                matched = 0;
            }
            if (matched == 0) {
                // Fall back to the profile with the highest count
                int bestCount = 0;
                // Only a getKind value above zero replaces the index; if none is positive,
                // selectedIndex keeps its previous value, normally the tab saved by the last
                // onInit.
                for (int idx = 0; idx < this.profiles.size(); ++idx) {
                    int kind = this.profiles.get(idx).getKind();
                    if (kind > bestCount) {
                        bestCount = kind;
                        selectedIndex = idx;
                    }
                }
            }
        }
        // The default-selection request lasts for one opening only.
        useDefaultSelection = false;
        // Clamps into [0, size - 1]; with no profiles both checks run, -1 becomes 0, and
        // selectTab(0) then returns without selecting anything.
        if (selectedIndex >= this.profiles.size()) {
            selectedIndex = this.profiles.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        this.profileCount = this.profiles.size();
        selectTab(selectedIndex);
        // A zero duration makes the badges jump straight to their final state.
        updateTabBadges(0.0f);
        slideIn();
        EntityCommands.dispatchThree(10174, null, null, null);
        updateTitle();
        // These four events reach onNodeEvent: the first three refresh the title, and 10172
        // refreshes the badges.
        getInputHandler().listen(10171);
        getInputHandler().listen(10057);
        getInputHandler().listen(10169);
        getInputHandler().listen(10172);
        return this;
    }

    public final int slideOut() {
        // The closing flag makes repeated calls, for example from several canInteract calls, run
        // the fade-out only once.
        if (!this.closing) {
            this.closing = true;
            this.titlePanel.fadeOut(0.25f, false, false, 0);
            findWidget(50, true).fadeOut(0.25f, false, false, 0);
            this.headerPanel.fadeOut(0.25f, false, false, 0);
            GameController.setHudEnabled(this.slideLayer, true);
            if (this.visible) {
                AdManager.setBannerHidden(false);
                this.visible = false;
            }
            SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
            Dialog scene = this.tabScene;
            if (scene != null) {
                scene.onExit();
            }
            // These two dispatches pair with 10174 and 10046, which setUp sends.
            EntityCommands.dispatchThree(10173, null, null, null);
            EntityCommands.sendString(10047, getName());
        }
        return 0;
    }

    public final int slideIn() {
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
        this.titlePanel.setLocalScale(0.0f);
        this.titlePanel.fadeIn(0.25f, false);
        this.headerPanel.fadeIn(0.25f, false);
        findWidget(50, true).fadeIn(0.25f, false).setDelay(0.2f);
        Dialog scene = this.tabScene;
        if (scene != null) {
            // selectTab has already run by this point, so scene is the selected tab's view when
            // one exists.
            scene.onLeave();
        }
        return 0;
    }

    public final int removeFinishedProfiles() {
        // Appends every enabled stored profile to profiles, in the order getValues returns them;
        // disabled ones stay in the store.
        NodeBehavior[] profileArray = storage.getValues(0);
        int idx = 0;
        while (idx < Utils.arrayLength(profileArray)) {
            NodeBehavior profile = profileArray[idx];
            ++idx;
            if (profile.isEnabled()) {
                this.profiles.add(profile);
            }
        }
        return 0;
    }

    public final int updateTabs(SceneNode2 root, float duration) {
        // The root is set first, then every cached view is shown under it with the given duration.
        this.rootWidget = root;
        PooledIterator3 tabIterator = this.tabCache.iterator();
        while (tabIterator.hasMore()) {
            PopupNode scene = tabIterator.next();
            if (scene != null) {
                scene.showItem(this.rootWidget, duration);
            }
        }
        return 0;
    }

    public final int buildLayout() {
        SceneNode2 root = getBackChild();
        SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 0.0f, 640.0f, 960.0f, 30, 10, "dialog_panel_slice", 0, 0.5f, -1.0f, 1.0f, 1.0f, 16777215);
        panel.setDisabled(false);
        panel.setAlignmentMode(-3);
        SceneNode2 body = SceneNode2.createRootNode(root, 0.0f, 0.0f, 640.0f, 960.0f, 30, 11);
        body.setDisabled(false);
        body.setPivot(0.5f, 0.5f);
        SceneNode2 header = SceneNode2.createRootNode(root, 0.0f, 5.0f, 330.0f, 72.0f, 250, 50);
        header.setDisabled(false);
        header.setPivot(0.5f, 0.5f);
        Dialog.createHelpLayer(header, 0.0f, 0.0f, 72.0f, 72.0f, 14, 60);
        SceneNode2.createBox(header, 0.0f, 0.0f, 72.0f, 72.0f, 14, 60, "", "click", false, 0.0f, false);
        SceneNode2.createLayerNode(header, 90.0f, 0.0f, 240.0f, 72.0f, 14, 61, "", "hdr", 28.0f, Dialog.getActiveScreen().uiColor, 0, 1, false, false);
        int count = this.profiles.size();
        this.profileCount = count;
        float top;
        float tabWidth;
        // Tabs split 600 evenly, so three profiles give 200 each, at x 0, 200 and 400; with none,
        // the tab strip is skipped and content starts at 90 instead of 161.
        if (count >= 1) {
            tabWidth = 600.0f / (float) count;
            top = 161.0f;
        } else {
            top = 90.0f;
            tabWidth = 0.0f;
        }
        // Content node 100 below therefore gets a height of 799 with tabs or 870 without.
        float height = 960.0f - top;
        SceneNode2.createBackgroundNode(body, 0.0f, 161.0f, 1280.0f, 960.0f, 154, 10, 0).setOpacity(0.5f);
        if (tabWidth > 0.0f) {
            SceneNode2 tabStrip = SceneNode2.createRootNode(body, 0.0f, 90.0f, 600.0f, 71.0f, 250, 130);
            if (this.profileCount == 1) {
                SceneNode2.createBackgroundNode(tabStrip, 0.0f, 0.0f, 1280.0f, 4.0f, 28, 130, 16777215);
            } else {
                float insetA = 1;
                float insetB = 2;
                float insetC = insetA;
                float insetD = insetB;
                SceneNode2.createBackgroundNode(SceneNode2.createRootNode(tabStrip, insetA, insetC, insetB, insetD, 12, 131), 0.0f, 0.0f, 100.0f, 3.5f, 22, 131, 16777215);
                SceneNode2.createBackgroundNode(SceneNode2.createRootNode(tabStrip, insetA, insetC, insetB, insetD, 20, 132), 0.0f, 0.0f, 100.0f, 3.5f, 14, 132, 16777215);
            }
            for (int i = 0; i < this.profileCount; i++) {
                NodeBehavior profile = this.profiles.get(i);
                // Tab button ids are 140 + i, matching the ids 140 to 145 handled in
                // onNodeEventWithData, so only the first six tabs can be picked by tap.
                SceneNode2 tab = SceneNode2.createBox(tabStrip, tabWidth * i, 0.0f, tabWidth, 71.1f, 10, i + 140, "tab_inactive", "click", false, 0.0f, true);
                tab.setAlignmentMode(-1);
                SceneNode2.createLayerNode(tab, 0.0f, 0.0f, tabWidth, 71.0f, 30, 151, profile.getName(), "hdr", 34.0f, 13882323, 0, 0, false, false);
                // The badge image and its number label both use id 160; updateTabBadges finds them
                // within each tab.
                SceneNode2 badge = SceneNode2.createTextureNode(tab, 18.0f, -12.0f, 35.0f, 35.0f, 18, 160, "button_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f);
                badge.setPivot(0.5f, 0.5f);
                badge.setDisabled(false);
                SceneNode2.createLayerNode(badge, -2.0f, 0.0f, 35.0f, 35.0f, 30, 160, "", "num", 20.0f, 16777215, 0, 0, false, false);
            }
        }
        root.createChild(0.0f, 0.0f, 640.0f, height, 412, 100, null);
        renderTree(0.0f);
        return 0;
    }

    public final int updateTitle() {
        String name = AccountState.getUserName(false);
        // The name comes from the stored user name, else from the Facebook first name if that is
        // non-empty, else it is "YOU".
        if (name.compareTo("") == 0 && FacebookSession.getFirstName().length() != 0) {
            name = FacebookSession.getFirstName();
        }
        String displayName = name.compareTo("") == 0 ? "YOU" : name;
        findLabel(61, true).setText(displayName);
        findLabel(61, true).setShrinkToFit(true);
        getHelpNode(60, true).refresh();
        // Centres header 50 on the name plus the help icon: with text 200 wide, an icon 72 wide
        // and a header 330 wide, total is 200 + 80.64 = 280.64, the anchor is 280.64 / 330 * 0.5 ≈
        // 0.425 and the button offset is 350.8.
        float total = findLabel(61, true).getScaledTextWidth() + (getHelpNode(60, true).getWidth() * 1.12f);
        findWidget(50, true).setAnchorX((total / findWidget(50, true).getWidth()) * 0.5f);
        getChildButton(60, true).setOffsetX(total * 1.25f);
        return 0;
    }

    public final int selectTab(int index) {
        // Negative, unchanged or out-of-range indexes leave the selection as it is.
        if (index < 0) {
            return 0;
        }
        if (this.tabIndex == index) {
            return 0;
        }
        if (index >= this.profiles.size()) {
            return 0;
        }
        int prevIndex = this.tabIndex;
        if (prevIndex >= 0) {
            ToggleButton tabButton = getChildButton(prevIndex + 140, true);
            if (tabButton != null) {
                // The tab art is named only when there is more than one profile; a single tab gets
                // an empty name.
                tabButton.setText(Easing.chooseString(this.profileCount > 1, "tab_inactive", ""));
                tabButton.setGrayed(false);
                tabButton.findTextBox(151, true).setColor(13882323);
                tabButton.setLayerDepth(-1);
            }
        }
        this.tabIndex = index;
        ToggleButton tabButton = getChildButton(index + 140, true);
        if (tabButton != null) {
            tabButton.setText(Easing.chooseString(this.profileCount > 1, "tab_active", ""));
            tabButton.setGrayed(true);
            tabButton.findTextBox(151, true).setColor(Dialog.getActiveScreen().uiColor);
            tabButton.setLayerDepth(1);
        }
        PopupNode oldScene = this.tabScene;
        if (oldScene != null) {
            oldScene.setSelected(false);
        }
        this.selectedProfile = this.profiles.get(this.tabIndex);
        // Reuses the cached view for this index or, when none exists, creates one from the profile
        // under rootWidget and caches it.
        PopupNode scene = this.tabScene = this.tabCache.get(this.tabIndex);
        NodeBehavior profile = this.selectedProfile;
        if (profile != null) {
            if (scene == null) {
                PopupNode created = profile.createView(this, this.rootWidget);
                this.tabScene = created;
                this.tabCache.put(this.tabIndex, created);
            }
            this.selectedProfile.getPriority();
            this.tabScene.ensureInit();
            this.tabScene.setSelected(true);
        } else {
            this.tabScene = null;
        }
        return 0;
    }

    public final int refreshBanner() {
        Widget header = this.headerPanel;
        if (header != null) {
            // Resized to the cached session size on every onUpdate as well as in setUp.
            header.setSize(SessionState.getCachedWidth(), SessionState.getCachedHeight());
        }
        return 0;
    }

    public final int updateTabBadges(float duration) {
        int count = this.profiles.size();
        for (int i = 0; i < count; i++) {
            NodeBehavior profile = this.profiles.get(i);
            Widget tabNode = getChildButton(i + 140, true);
            if (tabNode == null) {
                continue;
            }
            if (profile == null) {
                continue;
            }
            if (profile.getKind() > 0) {
                // The flag records that the badge is showing, so it animates in once and
                // afterwards only its number changes.
                if (!tabNode.isFlagged()) {
                    tabNode.findImage(160, true).animateIn(duration, 256);
                    if (duration <= 0.0f) {
                        tabNode.findImage(160, true).finishActions();
                    }
                    tabNode.setFlagged(true);
                }
                tabNode.findTextBox(160, true).setText(String.valueOf(profile.getKind()));
            } else {
                // shrink runs on every pass without a positive count, while the text reset and
                // flag clear happen only once per hide.
                tabNode.findImage(160, true).shrink(duration, 0);
                if (tabNode.isFlagged()) {
                    if (duration <= 0.0f) {
                        tabNode.findImage(160, true).finishActions();
                    }
                    tabNode.findTextBox(160, true).setText("0");
                    tabNode.setFlagged(false);
                }
            }
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        // Back input starts the close and reports it as handled.
        slideOut();
        return true;
    }

    @Override
    public final int onInit() {
        if (this.visible) {
            AdManager.setBannerHidden(false);
            this.visible = false;
        }
        if (current == this) {
            current = null;
        }
        // Saves the tab for the next opening; the value is -1 if nothing was selected, which setUp
        // later clamps to 0.
        selectedIndex = this.tabIndex;
        openCount--;
        return 0;
    }

    @Override
    public final int onNodeEvent(int a, Event b, Event c, Event d) {
        if (a != 10171 && a != 10057 && a != 10169) {
            if (a == 10172) {
                updateTabBadges(0.25f);
            }
        } else {
            updateTitle();
        }
        return 0;
    }

    @Override
    public final int onNodeEventWithData(int a, Event b, Event c) {
        // Ids 140 to 145 map to tabs 0 to 5, and selectTab ignores tabs past the profile count; id
        // 60 is the header button next to the name.
        if (a == 140) {
            selectTab(0);
        } else if (a == 141) {
            selectTab(1);
        } else if (a == 142) {
            selectTab(2);
        } else if (a == 143) {
            selectTab(3);
        } else if (a == 144) {
            selectTab(4);
        } else if (a == 145) {
            selectTab(5);
        } else if (a == 60) {
            new EditProfileDialog().open(-1);
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        refreshBanner();
        return 0;
    }

    @Override
    public final int onScaleChanged(float scale) {
        // Completes the close only after slideOut has set closing and the title panel's fade has
        // no running action left.
        if (this.closing && !this.titlePanel.hasAction(0, true)) {
            if (this.visible) {
                AdManager.setBannerHidden(false);
                this.visible = false;
            }
            GameController.refreshUi();
            GameController.setOverlayVisible(false);
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }
}
