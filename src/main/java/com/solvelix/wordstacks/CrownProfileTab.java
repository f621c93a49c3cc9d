/*
 * Builds and animates a profile tab that lists season crowns four to a page. onLayout gathers the
 * claimable seasons plus the current one, pads the gaps between seasons with nulls and computes
 * the page count. It also creates the node templates: a header (a season-complete banner for a
 * newly won crown, an in-progress card for the current season, or nothing) and a scroller whose
 * page template holds four crown panels. refreshHeader, run from onInit2, fills the header and the
 * scroller items, and onTouchZone binds each page's four panels through bindCrownRow. When a crown
 * was just won, a timed chain runs playCrownAnimation, which flies the header icon into its slot
 * on the page, and handleTimer plays the matching sounds.
 */
package com.solvelix.wordstacks;

class CrownProfileTab extends PopupNode
{
    /**
     * True while a newly won crown waits for its reveal. It is set in onLayout and cleared by
     * handleTimer(1) just before the animation starts.
     */
    boolean hasActiveCrown;
    /**
     * The latest active season whose points were above zero and whose rewards had not yet been
     * shown when onLayout ran.
     */
    SeasonEvent activeCrown;
    /**
     * Header container 200, looked up in refreshHeader and used by playCrownAnimation. It stays
     * null unless a crown was just won.
     */
    Widget root;
    SeasonEvent currentCrown;
    /**
     * After onLayout this holds the seasons in order, with nulls for skipped ones, and its size
     * fixes pageCount.
     */
    SortableList crowns;
    /**
     * Type of the first crown, or of the current season. wrapPageIndex uses it to rotate season
     * names across the four columns.
     */
    int firstCrownIndex;
    /**
     * Scroller node 400, assigned in refreshPageSelector.
     */
    WordTileScroller pageSelector;
    /**
     * Pages of four crowns, rounded up.
     */
    int pageCount;
    Label seasonLabel;
    /**
     * Panel bound to the just-won crown, recorded by bindCrownRow. playCrownAnimation does nothing
     * while it is null.
     */
    Widget currentPageView;

    CrownProfileTab()
    {
        this.hasActiveCrown = false;
        this.activeCrown = null;
        this.root = null;
        this.currentCrown = null;
        this.crowns = null;
        this.firstCrownIndex = 0;
        this.pageSelector = null;
        this.pageCount = 0;
        this.seasonLabel = null;
        this.currentPageView = null;
    }

    @Override
    public final int onInit2()
    {
        refreshHeader();
        return 0;
    }

    @Override
    public final int onLayout()
    {
        ServiceHolder.instance.requestSeasonUpdate();
        
        // A crown counts as newly won only once. setShowRewards(true) makes a later layout find
        // isShowRewards true and show the normal header.
        if (ServiceHolder.instance.findLatestActiveSeason() != null && ServiceHolder.instance.findLatestActiveSeason().getPointsLabel() > 0 && ServiceHolder.instance.findLatestActiveSeason().isShowRewards() == false)
        {
            ServiceHolder.instance.findLatestActiveSeason().setShowRewards(true);
            this.activeCrown = ServiceHolder.instance.findLatestActiveSeason();
            this.hasActiveCrown = true;
        }
        
        final SceneNode2 base = this.getBackChild();
        this.crowns = ServiceHolder.instance.buildClaimableList();
        this.currentCrown = ServiceHolder.instance.getActiveSeason();

        // While a crown is being revealed the current season is not appended, so only the
        // claimable list is used.
        if (this.currentCrown != null && !this.hasActiveCrown)
        {
            this.crowns.add(this.currentCrown);
        }

        /* Pad crowns with nulls for seasons with missing crowns */
        final SortableList filledCrowns = new SortableList();
        filledCrowns.self();

        SeasonEvent lastSeason = null;
        for (int i = 0; i < this.crowns.size(); ++i)
        {
            final SeasonEvent crown = this.crowns.get(i);

            // Null entries in the source list are dropped. Only gaps measured by cyclicDistance
            // become nulls.
            if (crown != null)
            {
                if (lastSeason != null)
                {
                    // Example: if cyclicDistance reports 2 between consecutive crowns A and B, the
                    // result holds A, null, null, B. Those null slots read NO CROWN in
                    // bindCrownRow.
                    final int missingCrowns = SeasonEvent.cyclicDistance(lastSeason, crown);

                    for (int j = 0; j < missingCrowns; ++j)
                    {
                        filledCrowns.add(null);
                    }
                }

                filledCrowns.add(crown);
                lastSeason = crown;
            }
        }

        this.crowns = filledCrowns;

        // Ceiling of size / 4: 9 entries give 2 full pages plus 1 for the remainder, so 3.
        this.pageCount = this.crowns.size() / 4;

        if ((this.crowns.size() % 4) != 0)
        {
            ++this.pageCount;
        }

        // Canvas id 10 is the widget that onLeave and onExit fade.
        final SceneNode2 canvas = SceneNode2.createRootNode(base, 0, 0, 512, base.getBaseHeight(), 58, 10);
        
        int ct = 0;
        float py = 0.0f;
        // ct chooses whether an extra star_frame_shadow strip is drawn at py when there are
        // several pages (1 draws it, 0 is used for the in-progress card). py is where the scroller
        // begins.
        if (ServiceHolder.instance.findLatestActiveSeason() != null && this.hasActiveCrown)
        {
	        // Ids 200 to 206 are the nodes that refreshHeader and playCrownAnimation look up:
	        // titles 201 and 202, icon 203, its shadow 204, banner 205 and reward text 206.
	        final SceneNode2 container = SceneNode2.createRootNode(canvas, 0, 0, 512, 240, 250, 200);
	        final SceneNode2 title1 = SceneNode2.createLayerNode(container, 0, 24, 92, 26, 122, 201, ServiceHolder.instance.findLatestActiveSeason().getTitle().toUpperCase() + " SEASON", "hdr", 26, 0, 0, 0, false, false);
	        title1.setSpacing(0.75f);
	        title1.setDisabled(false);
	        final SceneNode2 title2 = SceneNode2.createLayerNode(container, 0, 56, 92, 18, 122, 202, "COMPLETE", "hdr", 18, 0, 0, 0, false, false);
	        title2.setSpacing(0.75f);
	        title2.setDisabled(false);
	        
	        final SceneNode2 sunburst = SceneNode2.createTextureNode(container, 0, 0, 224, 224, 122, 203, "", -1, 0, 0, 1, 1);
	        sunburst.setPivot(0.5f, 0.75f);
	        final SceneNode2 rule = SceneNode2.createTextureNode(container, 0, 208, 201, 57, 26, 204, "item_shadow", -1, 0, 0, 1, 1);
	        rule.setPivot(0.5f, 0.5f);
	        rule.setDisabled(false);
	        
	        final SceneNode2 button = SceneNode2.createButton(container, 0, 0, 512, 82, 30, 205, "set_banner", 1, 0.5f, 0.5f, 1, 1, 16777215);
	        button.setColor(15474619);
	        button.setPivot(0.5f, 0.5f);
	        button.setDisabled(false);
	        SceneNode2.createLayerNode(button, 0, -5, 512, 82, 30, 205, "CONGRATULATIONS!", "hdr", 38, 16777215, 0, 0, false, false);
	        final SceneNode2 shadow6 = SceneNode2.createLayerNode(button, 0, 92, 512, 28, 30, 206, "", "hdr", 28, 16777215, 0, 0, false, false);
	        shadow6.setDisabled(false);
	        ct = 1;
	        py = 266.0f;
        }
        else if (this.currentCrown != null)
        {
            // In-progress card for the current season. refreshHeader fills ids 180 to 182 with the
            // hint, the title and the date range.
            SceneNode2 container = SceneNode2.createButton(canvas, 0, 14, 512, 252, 250, 180, "list_border", 0, 0.5f, 0.5f, 1, 1, 16777215);
            container.setClipChildren(true);
            final SceneNode2 container2 = SceneNode2.createTextureNode(container, 0, 0, 512, 700, 26, 184, "dialog_panel_slice", -1, 0, 0, 1, 1);
            container2.setTagId(-1);
            Dialog.createHintLayer(container, 0, -32, 512, 284, 250, 180);
            final SceneNode2 star = SceneNode2.createTextureNode(container, 0, -24, 512, 24, 28, 180, "star_frame_shadow", -1, 0, 0, 1, 1);
            star.setTagId(-1);
            final SceneNode2 shadow7 = SceneNode2.createLayerNode(container, 14, 14, 200, 24, 10, 181, "", "hdr", 24, 0, 0, 1, false, false);
            shadow7.setTagId(2);
            final SceneNode2 shadow8 = SceneNode2.createLayerNode(container, 14, 40, 200, 24, 10, 182, "", "hdr", 18, 0, 0, 1, false, false);
            shadow8.setTagId(2);
            final SceneNode2 shadow9 = SceneNode2.createLayerNode(container, 14, 14, 200, 24, 18, 183, "IN PROGRESS", "hdr", 24, 16777215, 0, 2, false, false);
            shadow9.setTagId(2);
            ct = 0;
            py = 264.0f;
        }
        else
        {
            ct = 1;
            py = 0.0f;
        }
        if (this.pageCount > 0)
        {
	        // The scroller (id 400) fills the canvas below the header. Its height is the canvas
	        // height minus py, for example 266 less under the banner header.
	        final SceneNode2 pores = SceneNode2.createToggleNode(canvas, 0, py, 512, canvas.getBaseHeight() - py, 1946, 400, false);
	        pores.setTagId(-1);
	        // Item templates used by refreshPageSelector: 301 is 28 high, 300 is a 512 high page
	        // and 302 is 14 high.
	        SceneNode2.createEmptyNode(pores, 0, 0, 512, 28, 122, 301);
	        final SceneNode2 node3 = SceneNode2.createEmptyNode(pores, 0, 0, 512, 512, 122, 300);
	        SceneNode2.createEmptyNode(pores, 0, 0, 512, 14, 122, 302);
	        // First of four crown panels in the page template. onTouchZone finds them as ids 111
	        // to 114, one per column.
	        final SceneNode2 root = SceneNode2.createRootNode(node3, 0, 0, 256, 256, 74, 111);
	        final SceneNode2 frame = SceneNode2.createRootNode(root, 0, 0, 256, 256, 1946, 130);
	        final SceneNode2 wings = SceneNode2.createButton(frame, 0, 0, 256, 256, 30, 132, "", 0, 0.5f, -1, 1, 1, 16777215);
	        wings.setTagId(-1);
	        final SceneNode2 base3 = SceneNode2.createRootNode(frame, 0, 0, 248, 248, 30, 132);
	        base3.setClipChildren(true);
	        // Inside each panel are effect 140, season name 133, status text 136, crown slots 150
	        // to 154 used by getCrownSlot, and glow 141 on slot 150.
	        final SceneNode2 ears = SceneNode2.createTextNode(base3, 0, 0, 1, 1, 126, 140, "");
	        ears.setPivot(0.5f, 0.5f);
	        ears.setDisabled(false);
	        final SceneNode2 pad2 = SceneNode2.createLayerNode(base3, 0, 44, 224, 30, 284, 133, "", "hdr", 26, 0, 0, 0, false, false);
	        pad2.setTagId(2);
	        final SceneNode2 congratulations = SceneNode2.createLayerNode(base3, 0, 12, 224, 30, 284, 136, "", "hdr", 24, 16777215, 0, 0, false, false);
	        congratulations.setTagId(2);
	        final SceneNode2 glow2 = SceneNode2.createTextureNode(base3, 0, -60, 210, 210, 122, 150, "", -1, 0, 0, 1, 1);
	        glow2.setPivot(0.5f, 0.75f);
	        glow2.setDisabled(false);
	        final SceneNode2 swirl = SceneNode2.createTextureNode(glow2, 0, 72, 360, 360, 30, 141, "sunburst", -1, 0, 0, 1, 1);
	        swirl.setPivot(0.5f, 0.5f);
	        swirl.setTagId(-1);
	        swirl.setDisabled(false);
	        final SceneNode2 color = SceneNode2.createTextureNode(base3, 0, -52, 210, 210, 122, 151, "", -1, 0, 0, 1, 1);
	        color.rescaleFrom(glow2, true);
	        color.setPivot(0.5f, 0.75f);
	        color.setDisabled(false);
	        final SceneNode2 white = SceneNode2.createTextureNode(base3, 0, -30, 196, 196, 122, 152, "", -1, 0, 0, 1, 1);
	        white.rescaleFrom(glow2, true);
	        white.setPivot(0.5f, 0.75f);
	        white.setDisabled(false);
	        final SceneNode2 dust = SceneNode2.createTextureNode(base3, 0, -22, 184, 184, 122, 153, "", -1, 0, 0, 1, 1);
	        dust.rescaleFrom(glow2, true);
	        dust.setPivot(0.5f, 0.75f);
	        dust.setDisabled(false);
	        final SceneNode2 snow = SceneNode2.createTextureNode(base3, 0, 4, 162, 162, 122, 154, "", -1, 0, 0, 1, 1);
	        snow.rescaleFrom(glow2, true);
	        snow.setPivot(0.5f, 0.75f);
	        snow.setDisabled(false);
	        final SceneNode2 grey = SceneNode2.createRootNode(node3, 0, 0, 256, 256, 82, 112);
	        grey.rescaleFrom(root, true);
	        final SceneNode2 leg4 = SceneNode2.createRootNode(node3, 0, 0, 256, 256, 76, 113);
	        leg4.rescaleFrom(root, true);
	        final SceneNode2 leg5 = SceneNode2.createRootNode(node3, 0, 0, 256, 256, 84, 114);
	        leg5.rescaleFrom(root, true);
	        // Strips are added only when the scroller has more than one page.
	        if (this.pageCount > 1)
	        {
	            if (ct != 0)
	            {
	                final SceneNode2 crownList = SceneNode2.createTextureNode(canvas, 0, py, 640, 24, 1690, 310, "star_frame_shadow", -1, 0, 0, 1, 1);
	                crownList.setTagId(2);
	            }
	            final SceneNode2 clip = SceneNode2.createTextureNode(canvas, 0, 0, 640, 24, 1820, 311, "star_frame_shadow", -1, 0, 0, 1, 1);
	            clip.setFocusable(false, true);
	            clip.setTagId(2);
	        }
        }
        this.renderTree(0.0f);
        return 0;
    }

    public final CrownProfileTab initCrownTab(final SceneNode3 screen, final SceneNode2 canvas)
    {
        // Hands the tab name, screen and canvas to the base setup and returns this so that
        // creation can be chained.
        super.setup("Crown profile tab", screen, canvas);
        return this;
    }

    public final int playCrownAnimation()
    {
        final Widget page = this.currentPageView;
        final TextFitSprite iconSprite = this.root.findImage(203, true);
        final SeasonEvent crown = this.activeCrown;
        // Needs the header icon and a bound page. currentPageView is set only once bindCrownRow
        // has bound the just-won crown's panel.
        if (crown == null || iconSprite == null || page == null)
        {
            return 0;
        }
        // The target is the slot that matches the crown's points. It is hidden now and revealed
        // when the icon lands.
        final TextFitSprite targetSprite = this.getCrownSlot(page, crown.getPointsLabel());
        targetSprite.setVisible(false);
        // Phase one, from 0 to 0.6 s: the icon grows to 1.2 times its size and rises by half its
        // height. It is drawn one layer above the page so it passes over it.
        final float startX = iconSprite.getPosX();
        final float startY = iconSprite.getPosY() - iconSprite.getHeight() * 0.5f;
        final float startWidth = iconSprite.getWidth() * 1.2f;
        final float startHeight = iconSprite.getHeight() * 1.2f;
        iconSprite.moveTo(startX, startY, 0.6f, 3).setDelay(0.0f);
        iconSprite.sizeTo(startWidth, startHeight, 0.6f, 3).setDelay(0.0f);
        iconSprite.setLayerDepth(page.getLayerIndex() + 1);
        final TextFitSprite trailSprite = this.root.findImage(204, true);
        final float trailWidth = trailSprite.getWidth();
        final float trailHeight = trailSprite.getHeight();
        // The shadow starts at half size and grows back to its stored size while fading in.
        trailSprite.setWidth(trailWidth * 0.5f);
        trailSprite.setHeight(trailHeight * 0.5f);
        trailSprite.sizeTo(trailWidth, trailHeight, 0.6f, 3).setDelay(0.0f);
        trailSprite.fadeIn(0.25f, false).setDelay(0.0f);
        // Moves the slot position into the icon's space by adding the on-screen gap. Example: a
        // slot at local x 0 and screen x 300, with the icon at screen x 100, gives targetX 200.
        final float targetX = targetSprite.getPosX() + (targetSprite.getScreenX() - iconSprite.getScreenX());
        final float targetY = targetSprite.getPosY() + (targetSprite.getScreenY() - iconSprite.getScreenY());
        final float targetWidth = targetSprite.getWidth();
        final float targetHeight = targetSprite.getHeight();
        // Phase two starts at 0.85 s and lasts 1.2 s, so at 2.05 s the icon vanishes and the real
        // slot appears in its place.
        iconSprite.curveTo(targetX, targetY, 0.1f, 1.2f, 3).setDelay(0.85f);
        iconSprite.sizeTo(targetWidth, targetHeight, 1.2f, 3).setDelay(0.85f);
        iconSprite.fadeOut(0.0f, false, false, 0).setDelay(2.0500002f);
        targetSprite.fadeIn(0.0f, false).setDelay(2.0500002f);
        trailSprite.curveTo(targetX, targetY + iconSprite.getHeight() * 0.5f, 0.1f, 1.2f, 3).setDelay(0.85f);
        trailSprite.fadeOut(0.95000005f, false, false, 0).setDelay(0.85f);
        // Effect ids 1 to 5, here and in refreshHeader, match the cases of handleTimer. That
        // method plays a swish for 2, the reward sound for 3 and pops for 4 and 5, with the delays
        // given here.
        this.createEffect(2, 0.85f, true);
        this.createEffect(3, 2.3000002f, true);
        // After landing, the season details appear in turn: progress 132 at 2.3 s, glow 141 and
        // effect 140 at 2.8 s, and status text 136 at 3.55 s.
        page.findProgress(132, true).setScale(0.5f, 0.5f);
        page.findProgress(132, true).fadeIn(0.5f, true).setDelay(2.3000002f);
        targetSprite.findImage(141, true).setVisible(false);
        targetSprite.findImage(141, true).setPosition(0.0f, 0.0f);
        targetSprite.findImage(141, true).animateIn(0.4f, 256).setDelay(2.8000002f);
        page.findEffect(140, true).setVisible(false);
        page.findEffect(140, true).fadeIn(0.4f, false).setDelay(2.8000002f);
        page.findTextBox(136, true).setVisible(false);
        page.findTextBox(136, true).fadeIn(0.25f, false).setDelay(3.5500002f);
        // At 4.05 s the header titles give way to banner 205, and the reward line follows at 4.55
        // s.
        this.root.findTextBox(201, true).fadeOut(0.25f, false, false, 0).setDelay(4.05f);
        this.root.findTextBox(202, true).fadeOut(0.25f, false, false, 0).setDelay(4.05f);
        this.root.findProgress(205, true).animateIn(0.4f, 256).setDelay(4.05f);
        this.createEffect(4, 4.05f, false);
        this.root.findTextBox(206, true).setText("You won the {$FC60DD}" + this.activeCrown.getRewardText() + "{$}!");
        this.root.findTextBox(206, true).fadeIn(0.4f, false).setDelay(4.55f);
        this.createEffect(5, 4.55f, false);
        return 0;
    }

    public final TextFitSprite getCrownSlot(final Widget page, final int points)
    {
        if (page != null)
        {
            int idx;
            // Points map to one of five slot images: up to 2 gives 150, 3 to 5 gives 151, 6 to 10
            // gives 152, 11 to 14 gives 153, and 15 or more gives 154. For example, 7 points pick
            // 152. A null page returns null.
            if (points <= 2)
            {
                idx = 150;
            }
            else if (points <= 5)
            {
                idx = 151;
            }
            else if (points <= 10)
            {
                idx = 152;
            }
            else if (points <= 14)
            {
                idx = 153;
            }
            else
            {
                idx = 154;
            }
            return page.findImage(idx, true);
        }
        return null;
    }

    public final int wrapPageIndex(final int pageIndex)
    {
        // Adds the column to the first crown's type and wraps once past 3: type 3 and column 2
        // give 5, which returns as 1. Results stay within 0 to 3 only while the sum is below 8.
        final int idx = this.firstCrownIndex + pageIndex;
        if (idx >= 4)
        {
            return idx - 4;
        }
        return idx;
    }

    public final int refreshHeader()
    {
        // Reads the header container built in onLayout and shows the crown's text on icon 203.
        if (this.hasActiveCrown && this.activeCrown != null)
        {
            this.root = this.findWidget(200, true);
            final TextFitSprite timerIcon = this.root.findImage(203, true);
            timerIcon.setText(ServiceHolder.instance.getCrownText(this.activeCrown.getPointsLabel(), this.activeCrown));
        }
        else if (this.currentCrown != null)
        {
            this.getHintNode(180, true).setup(this.currentCrown, false, false);
            this.findLabel(181, true).setText(this.currentCrown.getTitle().toUpperCase() + " SEASON");
            this.findLabel(182, true).setText(this.currentCrown.getDateRange());
        }
        // Reads crowns, so onLayout must have run first. With no crowns the scroller items are not
        // built.
        if (this.crowns.size() > 0)
        {
            this.refreshPageSelector();
        }
        if (this.hasActiveCrown && this.activeCrown != null)
        {
            // The icon starts hidden and pops in after 0.25 s. Effect id 1 at 0.5 s matches the
            // handleTimer case that starts playCrownAnimation.
            final Widget extra_panel = this.findImage(203, true);
            extra_panel.setVisible(false);
            extra_panel.animateIn(0.25f, 256).setDelay(0.25f);
            this.pageSelector.setInteractive(true);
            this.createEffect(1, 0.5f, true);
        }
        return 0;
    }

    public final int updateCrownIcon(final Widget page, final int points, final SeasonEvent crown)
    {
        if (page != null)
        {
            final TextFitSprite crownSprite = this.getCrownSlot(page, points);
            if (crownSprite != null)
            {
                crownSprite.setText(ServiceHolder.instance.getCrownText(points, crown));
                crownSprite.setVisible(true);
            }
        }
        return 0;
    }

    public final int refreshPageSelector()
    {
        SeasonEvent firstCrown;

        // The first entry can't be a padding null, since padding only goes before later crowns.
        // The current season is the fallback only for an empty list.
        if (this.crowns.size() > 0 && this.crowns.get(0) != null)
        {
            firstCrown = this.crowns.get(0);
            this.firstCrownIndex = firstCrown.getType();
        }
        else
        {
            firstCrown = this.currentCrown;
            if (firstCrown != null)
            {
                this.firstCrownIndex = firstCrown.getType();
            }
        }

        this.pageSelector = this.findScroller(400, true);
        this.pageSelector.clearItemKeys();
        // Item order is 302, then pages 300 separated by 301, plus one more 301 at the end when
        // there are several pages. For example, 3 pages give 302 300 301 300 301 300 301.
        this.pageSelector.insertItems(302, 1, -1);
        for (int i = 0; i < this.pageCount; ++i)
        {
            this.pageSelector.insertItems(300, 1, -1);
            if (i < this.pageCount - 1)
            {
                this.pageSelector.insertItems(301, 1, -1);
            }
        }
        if (this.pageCount > 1)
        {
            this.pageSelector.insertItems(301, 1, -1);
        }
        this.pageSelector.relayout(false);
        if (this.pageCount <= 1)
        {
            this.pageSelector.setInteractive(true);
        }
        else
        {
            this.pageSelector.setTotal(1.0f);
        }
        return 0;
    }

    public final int bindCrownRow(final Widget panel, final int index, final SeasonEvent crown, final boolean upcoming)
    {
        if (panel != null)
        {
            // index is the column's season slot from wrapPageIndex. It picks the name and the
            // fallback text from the static tables.
            final String seasonName = SeasonEvent.titleStrings.get(index);
            panel.findTextBox(133, true).setText(seasonName.toUpperCase());
            panel.findProgress(132, true).setText(SeasonEvent.fallbackStrings.get(index));
            panel.findProgress(132, true).setFill(true, true);
            if (crown != null)
            {
                // The slot for the crown's points is filled and shown first, and the branches
                // below may then rescale or hide it.
                this.updateCrownIcon(panel, crown.getPointsLabel(), crown);
                // A finished season with points shows its reward. The running season shows a
                // pulsing crown at a third of its size, marked IN PROGRESS. Any other crown reads
                // NO CROWN with half-size labels.
                if (crown.isExpired() && crown.getPointsLabel() > 0)
                {
                    panel.findTextBox(136, true).setText(crown.getRewardText().toUpperCase());
                    panel.findTextBox(136, true).setShrinkToFit(true);
                    final String CrownDescription = crown.getDescription();
                    // An empty description leaves effect 140 unloaded and its visibility as it
                    // was.
                    if (CrownDescription.compareTo("") != 0)
                    {
                        panel.findEffect(140, true).loadAnimation(CrownDescription);
                        panel.findEffect(140, true).setVisible(true);
                        panel.findEffect(140, true).setAutoSize(false);
                    }
                    final TextFitSprite glow = this.getCrownSlot(panel, crown.getPointsLabel()).findImage(141, true);
                    glow.setVisible(true);
                    SlideAction.createSlideFromActor(glow, 30, 1, 65536);
                }
                else if (crown == this.currentCrown)
                {
                    this.getCrownSlot(panel, crown.getPointsLabel()).setScale(0.33f, 0.33f);
                    PulseEffect.create(this.getCrownSlot(panel, crown.getPointsLabel()), 1, 0, 2, 262146);
                    panel.findTextBox(136, true).setText("IN PROGRESS");
                }
                else
                {
                    panel.findTextBox(136, true).setText("NO CROWN");
                    panel.findTextBox(136, true).setScale(0.5f, 0.5f);
                    panel.findProgress(132, true).setScale(0.5f, 0.5f);
                    panel.findTextBox(133, true).setScale(0.5f, 0.5f);
                }
                // The newly won crown stays hidden until its animation reveals it
                if (this.hasActiveCrown && crown == this.activeCrown)
                {
                    // Recording the panel lets playCrownAnimation find the slot to fly to.
                    this.currentPageView = panel;
                    panel.findProgress(132, true).setScale(0.5f, 0.5f);
                    panel.findImage(141, true).setVisible(false);
                    panel.findImage(141, true).setPosition(0.0f, 0.0f);
                    panel.findEffect(140, true).setVisible(false);
                    panel.findTextBox(136, true).setVisible(false);
                    this.getCrownSlot(panel, crown.getPointsLabel()).setVisible(false);
                }
            }
            else
            {
                // Offsets past the end of crowns are flagged as upcoming. Nulls inside the list
                // are padded gaps and read NO CROWN.
                if (upcoming)
                {
                    panel.findTextBox(136, true).setText("UPCOMING");
                }
                else
                {
                    panel.findTextBox(136, true).setText("NO CROWN");
                }
                panel.findTextBox(136, true).setScale(0.5f, 0.5f);
                panel.findProgress(132, true).setScale(0.5f, 0.5f);
                panel.findTextBox(133, true).setScale(0.5f, 0.5f);
            }
        }
        return 0;
    }

    @Override
    public final int handleTimer(final int what)
    {
        if (what == 1)
        {
            // Cleared before the animation, so a later rebind of this crown's panel no longer
            // hides it.
            this.hasActiveCrown = false;
            this.playCrownAnimation();
            SoundManager.play("crown_animation", 0, 1, 0, false, false);
        }
        else if (what == 2)
        {
            SoundManager.play("swish_long_02", 0, 1, 0, false, false);
        }
        else if (what == 3)
        {
            if (this.pageCount > 1)
            {
                this.pageSelector.setInteractive(false);
            }
            SoundManager.play("daily_reward_show", 0, 1, 0, false, false);
        }
        else if (what == 4)
        {
            SoundManager.play("ui_pop_mid", 0, 1, 0, false, false);
        }
        else if (what == 5)
        {
            SoundManager.play("ui_pop_small", 0, 1, 0, false, false);
        }
        return 0;
    }

    @Override
    public final int onTouchZone(final Container selector, final int state, final int index, final boolean layerBottom)
    {
        // Only page items (template 300) are bound, and state is used as the page number.
        if (!layerBottom && index == 300)
        {
            // Each row holds four crowns
            for (int i = 0; i < 4; ++i)
            {
                final Widget panel = selector.findWidget(i + 111, true);
                // A column shows the same season on every page, since slot depends only on i.
                final int slot = this.wrapPageIndex(i);
                // Entries run four to a page. With 6 crowns, page 1 covers offsets 4 to 7, and
                // offsets 6 and 7 are flagged as upcoming.
                final int offset = state * 4 + i;
                final SeasonEvent crown = this.crowns.get(offset);
                this.bindCrownRow(panel, slot, crown, offset >= this.crowns.size());
            }
        }
        return 0;
    }

    @Override
    public final int onLeave()
    {
        // Only the selected tab fades its canvas (id 10) in. It is hidden first so the fade starts
        // from invisible.
        if (this.isSelected())
        {
            this.findWidget(10, true).setVisible(false);
            this.findWidget(10, true).fadeIn(0.25f, false);
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(final float deltaTime)
    {
        if (this.currentCrown != null && this.seasonLabel != null)
        {
            this.seasonLabel.setText(ServiceHolder.instance.getSeasonName());
        }
        return 0;
    }

    @Override
    public final int onExit()
    {
        if (this.isSelected())
        {
            this.findWidget(10, true).fadeOut(0.25f, false, false, 0);
        }
        return 0;
    }
}
