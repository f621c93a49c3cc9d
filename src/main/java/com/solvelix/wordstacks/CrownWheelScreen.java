/*
 * Shows the season's crown tiers as a strip of 15 slots in a horizontal scroll view, with a
 * progress fill and a marker that track the session's points. setup binds a SeasonEvent and calls
 * rebuildItems, which creates the slots and finds the fill and marker. refreshLayout then runs on
 * each layout and each time step: it places the slots, scales crowns by how close they are to the
 * view centre, and moves the fill and marker. addStars starts a timer chain, handled in
 * handleTimer, that splits the points gain into per-tier stops and scrolls to each one;
 * getSpinPosition interpolates the shown points while onUpdate eases the scroll. Instances come
 * from pool slot 207, and reset releases the slots and clears the spin state.
 */
package com.solvelix.wordstacks;

class CrownWheelScreen extends Widget {
   /**
    * Season data shown on the screen; with null the headers are left untouched and getSpinPosition
    * starts from zero points.
    */
   SeasonEvent session;
   /**
    * Set from setup's isActive; a change of focused slot fades the header labels back in only when
    * this is true.
    */
   boolean withHeaders;
   /**
    * The scroll view found under id 13010; most layout and scroll code needs rebuildItems to have
    * set it first.
    */
   WordTileScroller activeItem;
   /**
    * The 15 WheelSlot widgets; slot i shows the crown for tier i + 1.
    */
   WidgetList items;
   /**
    * Index of the slot most in focus at the last refreshLayout, or -1 before any slot was chosen.
    */
   int selectedIndex;
   TextFitSprite progressFill;
   Widget progressMarker;
   /**
    * True from addStars until timer step 4; while it is set, getSpinPosition interpolates and
    * refreshLayout counts passed ticks.
    */
   boolean spinning;
   /**
    * Timer of step 3, whose progress drives the interpolation in getSpinPosition.
    */
   Timer spinTween;
   /**
    * Index into the stop lists of the stop being animated; -1 before the first step 2 runs.
    */
   int spinStep;
   /**
    * Parallel lists: entry i holds the starting and ending points of spin stop i.
    */
   IntList2 stopValues;
   IntList2 stopTargets;
   /**
    * Points value passed to addStars; getSpinPosition subtracts it while spinning when no stop is
    * active.
    */
   int spinTarget;
   /**
    * Number of ticks the fill had passed at the last click, so the click sound plays only when the
    * count rises.
    */
   int wheelClicks;
   /**
    * Whether the scroll view's ready state was already handled, so the call in onUpdate happens
    * once per transition.
    */
   boolean rimPlaying;
   /**
    * Scroll tween state for onUpdate: seconds left, full duration, and the start and end scroll
    * positions.
    */
   float remainingTime;
   float totalTime;
   float fromScale;
   float toScale;

   CrownWheelScreen() {
      this.session = null;
      this.withHeaders = false;
      this.activeItem = null;
      WidgetList list = new WidgetList();
      list.init();
      this.items = list;
      this.selectedIndex = -1;
      this.progressFill = null;
      this.progressMarker = null;
      this.spinning = false;
      this.spinTween = null;
      this.spinStep = 0;
      IntList2 values = new IntList2();
      values.self();
      this.stopValues = values;
      IntList2 targets = new IntList2();
      targets.self();
      this.stopTargets = targets;
      this.spinTarget = 0;
      this.wheelClicks = 0;
      this.rimPlaying = false;
      this.remainingTime = 0.0F;
      this.totalTime = 0.0F;
      this.fromScale = 0.0F;
      this.toScale = 0.0F;
   }

   /**
    * Builds the node template the screen is loaded from. It holds a 600 by 320 root, header labels
    * 13003 and 13004, the bar image 13020, and the scroll view 13010, whose children are a left
    * pad 13011, a right pad 13012 and the slot template 13013. The template holds the crown 13014
    * with a sunburst 13016 and five ticks 13030 to 13034 at x -130, -65, 0, 65 and 130; the last
    * tick carries the threshold label 13040. The marker 13021 sits on its own layer with its
    * points label. Always returns 0.
    */
   public static int buildLayout(SceneNode2 container) {
      SceneNode2 root = SceneNode2.createRootNode(container, 0.0F, 0.0F, 600.0F, 320.0F, 122, 13000);
      SceneNode2 parent = SceneNode2.createRootNode(root, 0.0F, 0.0F, 640.0F, 320.0F, 1754, 13001);
      SceneNode2 silent = SceneNode2.createButton(parent, 0.0F, 0.0F, 600.0F, 320.0F, 1562, 13001, "", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      silent.setTagId(-2);
      silent.setClipChildren(true);
      SceneNode2.createButton(parent, 0.0F, 0.0F, 600.0F, 320.0F, 1562, 13002, "", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      SceneNode2 txtLabel = SceneNode2.createTextNode(parent, 0.0F, 24.0F, 1.0F, 1.0F, 126, 13001, "");
      txtLabel.setPivot(0.5F, 0.5F);
      txtLabel.setTagId(-1);
      SceneNode2 seasonImg = SceneNode2.createTextureNode(parent, 0.0F, 40.0F, 588.0F, 40.0F, 1564, 13020, "crown_bar", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      seasonImg.setTagId(2);
      SceneNode2 lblHdr = SceneNode2.createLayerNode(parent, 0.0F, 24.0F, 92.0F, 26.0F, 122, 13003, "", "hdr", 26.0F, 0, 0, 0, false, false);
      lblHdr.setSpacing(0.75F);
      SceneNode2 lblDat = SceneNode2.createLayerNode(parent, 0.0F, 56.0F, 92.0F, 18.0F, 122, 13004, "", "hdr", 18.0F, 0, 0, 0, false, false);
      lblDat.setSpacing(0.75F);
      SceneNode2 clip = SceneNode2.createToggleNode(parent, 0.0F, 24.0F, 588.0F, 280.0F, 1946, 13010, true);
      clip.createChild(0.0F, 0.0F, 164.0F, 280.0F, 32, 13011, null);
      clip.createChild(0.0F, 0.0F, 164.0F, 280.0F, 32, 13012, null);
      SceneNode2 center = clip.createChild(0.0F, 0.0F, 260.0F, 280.0F, 96, 13013, null);
      SceneNode2 crown = SceneNode2.createTextureNode(center, 0.0F, -32.0F, 224.0F, 224.0F, 26, 13014, ServiceHolder.instance.getCrownText(1, (SeasonEvent)null), -1, 0.0F, 0.0F, 1.0F, 1.0F);
      crown.setPivot(0.5F, 1.0F);
      SceneNode2 brst = SceneNode2.createTextureNode(crown, 0.0F, 78.0F, 360.0F, 360.0F, 30, 13016, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      brst.setPivot(0.5F, 0.5F);
      brst.setTagId(-1);
      brst.setDisabled(false);
      SceneNode2 tick0 = SceneNode2.createBackgroundNode(center, -130.0F, 16.0F, 4.0F, 16.0F, 12, 13030, 0);
      tick0.setPivot(0.5F, 0.0F);
      tick0.setSpacing(0.5F);
      SceneNode2 tick1 = SceneNode2.createBackgroundNode(center, -65.0F, 16.0F, 4.0F, 16.0F, 12, 13031, 0);
      tick1.setPivot(0.5F, 0.0F);
      tick1.setSpacing(0.5F);
      SceneNode2 tick2 = SceneNode2.createBackgroundNode(center, 0.0F, 16.0F, 4.0F, 16.0F, 12, 13032, 0);
      tick2.setPivot(0.5F, 0.0F);
      tick2.setSpacing(0.5F);
      SceneNode2 tick3 = SceneNode2.createBackgroundNode(center, 65.0F, 16.0F, 4.0F, 16.0F, 12, 13033, 0);
      tick3.setPivot(0.5F, 0.0F);
      tick3.setSpacing(0.5F);
      SceneNode2 tick4 = SceneNode2.createBackgroundNode(center, 130.0F, 16.0F, 4.0F, 16.0F, 12, 13034, 0);
      tick4.setPivot(0.5F, 0.0F);
      tick4.setSpacing(0.5F);
      SceneNode2.createLayerNode(tick4, 0.0F, -38.0F, 100.0F, 16.0F, 26, 13040, "", "hdr", 18.0F, 0, 0, 0, false, false);
      SceneNode2 arrow = SceneNode2.createRootNode(parent, 0.0F, 0.0F, 588.0F, 320.0F, 126, 13021);
      SceneNode2 sombra = SceneNode2.createTextureNode(arrow, 0.0F, 35.0F, 28.0F, 28.0F, 124, 13021, "crown_bar_marker", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      sombra.setDisabled(false);
      sombra.setTagId(3);
      SceneNode2 lblAms = SceneNode2.createLayerNode(sombra, 0.0F, 34.0F, 120.0F, 22.0F, 122, 13021, "", "hdr", 22.0F, 0, 0, 0, false, false);
      lblAms.setPivot(0.5F, 0.0F);
      // Fits the built tree to the container before it is marked for redraw.
      root.resize(container.getInitialWidth(), container.getBaseHeight(), true);
      root.markDirty();
      return 0;
   }

   public static CrownWheelScreen create(Widget node, int x, SceneNode2 type) {
      // obtain may hand back a pooled instance, so attach is what binds it to the new parent and
      // node.
      CrownWheelScreen screen = Utils.castOrNull(CrownWheelScreen.class, obtain());
      screen.attach(node, x, type);
      return screen;
   }

   public static Object obtain() {
      // Reuses a pooled screen when slot 207 has one; otherwise a new one is created and given the
      // same type index.
      Pool pool = SlotRegistry.slot(207);
      if(pool.size() > 0) {
         return pool.pop();
      } else {
         CrownWheelScreen screen = new CrownWheelScreen();
         screen.initType(207);
         return screen;
      }
   }

   /**
    * Releases every slot widget and clears the selection, spin stops and session, so the instance
    * is left with no slots.
    */
   @Override
   public final int reset() {
      this.progressFill = null;
      this.progressMarker = null;
      this.activeItem = null;
      this.selectedIndex = -1;
      WidgetIterator it = this.items.iterator();

      while(it.hasNext()) {
         WheelSlot widget = (WheelSlot)it.next();
         if(widget != null) {
            widget.release();
         }
      }

      this.items.clear();
      this.spinning = false;
      this.spinTarget = 0;
      this.spinTween = null;
      this.spinStep = 0;
      this.stopValues.clear();
      this.stopTargets.clear();
      this.rimPlaying = false;
      this.session = null;
      return 0;
   }

   /**
    * Repositions the slots, fill and marker after the base layout has run.
    */
   @Override
   public final int onLayout() {
      super.onLayout();
      this.refreshLayout();
      return 0;
   }

   public final CrownWheelScreen initType(int type) {
      super.setupIndex(type);
      return this;
   }

   /**
    * Starts the points animation: timer step 1 fires after duration seconds and builds the stops.
    * The click counter is zeroed so every tick passed during this spin can click once.
    */
   public final int addStars(int target, float duration) {
      this.spinning = true;
      this.spinTarget = target;
      this.wheelClicks = 0;
      this.addTimer(1, duration, false);
      return 0;
   }

   /**
    * Stops the animation where it is: the pending step 3 timer is removed and the stops are
    * emptied, so getSpinPosition falls back to the session's points at once.
    */
   public final int skipAnimation() {
      if(this.spinning) {
         this.spinning = false;
      }

      if(this.spinTween != null) {
         this.removeTimersOfKind(this.spinTween.type);
         this.spinTween = null;
      }

      this.spinStep = -1;
      this.stopValues.clear();
      this.stopTargets.clear();
      return 0;
   }

   /**
    * Crown image of the slot for the current tier, found as slot getSelectedIndex() - 1; null when
    * that index is outside the list.
    */
   public final TextFitSprite getPendingReward() {
      int v = this.getSelectedIndex() - 1;
      if(v >= 0 && v < this.items.size()) {
         Widget widget = this.items.get(v);
         if(widget != null) {
            return widget.findImage(13014, true);
         }
      }

      return null;
   }

   /**
    * While a stop runs, the points go from its start to its end, using easeInOutQuad of 1 minus
    * the tween's progress; for a stop from 100 to 200, an eased value of 0.5 gives 150. Otherwise
    * the session's points are used, reduced by spinTarget when spinning and at least that large:
    * 350 with a target of 100 gives 250.
    */
   public final float getSpinPosition() {
      float position;
      if(this.session != null) {
         position = (float)this.session.getPoints();
      } else {
         position = 0.0F;
      }

      if(this.spinning) {
         if(this.spinTween != null && this.spinStep >= 0 && this.spinStep < this.stopValues.size()) {
            int from = this.stopValues.get(this.spinStep);
            int to = this.stopTargets.get(this.spinStep);
            return (float)from + (float)(to - from) * Browser.easeInOutQuad(1.0F - this.spinTween.getProgress());
         }

         if(position >= (float)this.spinTarget) {
            position -= (float)this.spinTarget;
         }
      }

      return position;
   }

   /**
    * Tier for the shown points, which follows the spin interpolation while it runs; callers use
    * this value minus one as the slot index.
    */
   public final int getSelectedIndex() {
      return ServiceHolder.instance.tierForScore((int)this.getSpinPosition());
   }

   // 1 at the centre of the scroll view, falling linearly to 0 at its edges
   public final float getFocusAmount(float worldX, boolean ease) {
      float amount = 0.0F;
      if(this.activeItem != null) {
         float left = this.activeItem.getScrollPosition();
         float right = this.activeItem.getScrollPosition() + this.activeItem.getWidth();
         float middle = this.activeItem.getScrollPosition() + this.activeItem.getWidth() * 0.5F;
         float raw;
         // Rises linearly from the left edge to the middle and falls from the middle to the right
         // edge; within half a unit of the middle the value is 1. With a width of 588 and scroll
         // position 0 the middle is 294, so worldX 147 gives 0.5 before easing.
         if(worldX < middle - 0.5F) {
            raw = (worldX - left) / (middle - left);
         } else if(worldX > middle + 0.5F) {
            raw = (right - worldX) / (right - middle);
         } else {
            raw = 1.0F;
         }

         // Negative values, which occur outside the view, stay at 0, and values above 1 are
         // capped.
         if(!(raw < 0.0F)) {
            if(raw > 1.0F) {
               amount = 1.0F;
            } else {
               amount = raw;
            }
         }

         if(ease) {
            amount = Browser.easeOutQuad(amount);
         }
      }

      return amount;
   }

   public final Widget getStarTarget() {
      return this.progressMarker;
   }

   @Override
   public final int onUpdate(float elapsed) {
      // DefaultValues.fallbackLevel is called once each time the scroll view becomes ready;
      // rimPlaying resets while it is not ready, so the next ready state triggers it again.
      if(this.activeItem != null && this.activeItem.isReady()) {
         if(!this.rimPlaying) {
            DefaultValues.fallbackLevel();
            this.rimPlaying = true;
         }
      } else {
         this.rimPlaying = false;
      }

      // Scroll tween started by startScroll; totalTime is nonzero whenever remainingTime is
      // positive, since both get the same value there.
      if(this.remainingTime > 0.0F) {
         this.remainingTime -= elapsed;
         if(this.remainingTime < 0.0F) {
            this.remainingTime = 0.0F;
         }

         // The ratio runs from 1 down to 0, so the blend moves from fromScale to toScale; with 0.2
         // of 0.4 seconds left, the ratio is 0.5.
         float eased = Browser.easeInOutQuad(this.remainingTime / this.totalTime);
         float position = this.fromScale * eased + this.toScale * (1.0F - eased);
         this.activeItem.setScrollPosition(position);
      }

      return 0;
   }

   public final int attach(Widget parent, int index, SceneNode2 node) {
      super.initPooledWidget(parent, index, node, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      return 0;
   }

   /**
    * Starts the eased scroll that onUpdate runs, from the current position to targetPos over
    * animTime seconds. The scroll view's own scroll state is cleared before its position is read
    * as the start.
    */
   public final int startScroll(float targetPos, float animTime) {
      this.activeItem.clearScrollState();
      this.fromScale = this.activeItem.getScrollPosition();
      this.toScale = targetPos;
      this.totalTime = animTime;
      this.remainingTime = animTime;
      return 0;
   }

   /**
    * Scrolls to the slot of the current tier over 0.4 seconds and returns that duration.
    */
   public final float getRemainingTime() {
      this.scrollToIndex(this.getSelectedIndex() - 1, 0.4F);
      return 0.4F;
   }

   /**
    * Slots are taken as equally wide, so slot index lies index widths along; nothing happens when
    * the list yields no item for index.
    */
   public final int scrollToIndex(int index, float speed) {
      Widget item = this.items.get(index);
      if(item != null) {
         float width = item.getWidth();
         this.startScroll(width * (float)index, speed);
      }

      return 0;
   }

   /**
    * Binds the session and fills the headers, then rebuilds the slots. With isActive false, the
    * subtitle, label, animation and both headers are hidden, though the header texts are still
    * set. The fill and marker start hidden and fade in over 0.25 seconds after a 0.25 second
    * delay.
    */
   public final int setup(SeasonEvent data, boolean isActive, boolean animate) {
      this.session = data;
      this.withHeaders = isActive;
      if(this.session != null) {
         if(isActive) {
            this.findProgress(13001, true).setText(data.getSubtitle());
            this.findProgress(13002, true).setText(data.getShortLabel());
            // An empty description hides the animation instead of loading one.
            if(data.getDescription().compareTo("") != 0) {
               this.findEffect(13001, true).loadAnimation(data.getDescription());
            } else {
               this.findEffect(13001, true).setVisible(false);
            }
         } else {
            this.findProgress(13001, true).setVisible(false);
            this.findProgress(13002, true).setVisible(false);
            this.findEffect(13001, true).setVisible(false);
            this.findTextBox(13003, true).setVisible(false);
            Label dateLabel = this.findTextBox(13004, true);
            dateLabel.setVisible(false);
         }

         this.findTextBox(13003, true).setText(data.getTitle().toUpperCase() + " SEASON");
         this.findTextBox(13004, true).setText(data.getDateRange());
      }

      this.rebuildItems(animate);
      if(this.progressFill != null) {
         this.progressFill.setVisible(false);
         this.progressFill.fadeIn(0.25F, false).setDelay(0.25F);
      }

      if(this.progressMarker != null) {
         this.progressMarker.setVisible(false);
         this.progressMarker.fadeIn(0.25F, false).setDelay(0.25F);
      }

      return 0;
   }

   public final int rebuildItems(boolean animate) {
      // The scroll view and its template are looked up again on each rebuild, so this needs the
      // layout to be loaded already.
      this.activeItem = this.findScroll(13010, true);
      this.activeItem.setInteractive(true);

      // Old slots are handed back through bind before the list is emptied.
      for(int i = 0; i < this.items.size(); ++i) {
         this.items.get(i).bind();
      }

      this.items.clear();
      this.selectedIndex = -1;
      SceneNode2 slotParent = this.activeItem.getNode().findChild(13013, true);

      // Creates fifteen slots under the template node 13013, one per crown tier; each shows the
      // tier equal to its index plus one.
      for(int index = 0; index < 15; ++index) {
         WheelSlot slot = WheelSlot.create(this.activeItem.getContainer(), 0, slotParent, this.activeItem.getLocalScale());
         slot.show();
         TextFitSprite crown = slot.findImage(13014, true);
         crown.setText(ServiceHolder.instance.getCrownText(index + 1, (SeasonEvent)null));
         this.items.add(slot);
      }

      this.progressFill = this.findImage(13020, true);
      this.progressMarker = this.findImage(13021, true);
      Widget wrapper = this.findChild(13021, true);
      wrapper.setInteractive(true);
      // Lays out the slots before their width is used for the start position; the second call
      // below updates focus for the new scroll position.
      this.refreshLayout();
      int startIndex = this.getSelectedIndex();
      // Without animation the view starts on the slot for the current tier minus one, and with
      // animation one slot later. For tier 3 that is slot 2 or slot 3; a negative result is
      // clamped to slot 0.
      if(!animate) {
         --startIndex;
      }

      if(startIndex < 0) {
         startIndex = 0;
      }

      Widget startItem = this.items.get(startIndex);
      if(startItem != null) {
         this.activeItem.setScrollPosition(startItem.getWidth() * (float)startIndex);
      }

      this.refreshLayout();
      return 0;
   }

   /**
    * True when the focused slot is the one for the current tier, which is where getRemainingTime
    * scrolls.
    */
   public final boolean isIdle() {
      return this.selectedIndex == this.getSelectedIndex() - 1;
   }

   /**
    * Recomputes the whole strip from the current scroll position and spin points. It runs on every
    * layout and every time step, so the one-shot effects it starts are guarded by the
    * selectedIndex and wheelClicks state.
    */
   public final int refreshLayout() {
      if(this.activeItem != null) {
         SceneNode2 node = this.activeItem.getNode();
         // Slots are laid out left to right, starting after the left pad.
         float x = node.findChild(13011, false).getWidth();
         float viewStart = this.activeItem.getScrollPosition();
         float viewEnd = this.activeItem.getWidth() + viewStart;
         node.findChild(13011, false).getWidth();
         node.findChild(13012, false).getWidth();
         WidgetIterator it = this.items.iterator();

         while(it.hasNext()) {
            Widget item = it.next();
            item.setPosX(x);
            x += item.getWidth();
         }

         int focusedIndex = -1;
         float bestFocus = 0.0F;
         float fillStart = 0.0F;
         float fillEnd = -1.0F;

         for(int index = 0; index < this.items.size(); ++index) {
            Widget item = this.items.get(index);
            // A slot stays visible while the span of one width either side of its centre overlaps
            // the view range.
            if(item.getCenterX() + item.getWidth() < viewStart || item.getCenterX() - item.getWidth() > viewEnd) {
               item.setVisible(false);
            } else {
               item.setVisible(true);
            }

            float focus = this.getFocusAmount(item.getPosX() + item.getWidth() * 0.5F, true);
            // Using >= makes the later slot win a tie in focus.
            if(focus >= bestFocus) {
               bestFocus = focus;
               focusedIndex = index;
            }

            Widget crown = item.findWidget(13014, true);
            // Crowns scale from 0.33 out of focus to 0.99 in full focus; at focus 0.5, slot 13
            // gets (0.33 + 0.33) * 0.825, about 0.54.
            float scale = 0.66F * focus + 0.33F;
            // the last tiers get smaller crowns
            if(index >= 14) {
               scale *= 0.75F;
            } else if(index >= 13) {
               scale *= 0.825F;
            } else if(index >= 12) {
               scale *= 0.9F;
            }

            crown.setScale(scale, scale);
            // Below half focus the crown gets a trail and a dim tint unless flag 128 is set. At
            // half focus or more, the running action 128 is finished and the white tint is restored.
            if(focus < 0.5F) {
               if(!crown.hasAction(128, true)) {
                  PooledSpriteTrail.create(crown, 1, 0.0F, 0.03F, 0.9F, 196608);
                  ColorFade.apply(crown, 7372686, 0.25F, 2);
               }
            } else if(crown.hasAction(128, true)) {
               crown.removeAction(128, 100, true);
               ColorFade.apply(crown, 16777215, 0.25F, 2);
            }

            for(int tick = 0; tick < 5; ++tick) {
               Widget tickNode = item.findShape(tick + 13030, true);
               // Each tick is raised by its height times one minus its own focus, so ticks near
               // the centre sit lowest.
               tickNode.setTranslateY((1.0F - this.getFocusAmount(tickNode.getPosX() + tickNode.getWidth() * 0.5F, true)) * tickNode.getHeight() * -1.0F);
               // Tick 0 is shown only in the first slot, where it marks the start of the fill in
               // view coordinates.
               if(tick == 0) {
                  if(index == 0) {
                     tickNode.setVisible(true);
                     fillStart = tickNode.getPosX() - this.activeItem.getScrollPosition();
                     fillEnd = fillStart;
                  } else {
                     tickNode.setVisible(false);
                  }
               }
            }

            int nextIndex = index + 1;
            int threshold = ServiceHolder.instance.getTierThreshold(nextIndex);
            // The fill ends inside the slot whose index equals the current tier, at the fraction
            // of that tier's points span already reached. With thresholds 100 and 200 and 150
            // points the fraction is 0.5, so the fill runs half a slot width past that slot's
            // first tick. A negative span gives 0.
            if(index == this.getSelectedIndex()) {
               int tierStart = ServiceHolder.instance.getTierThreshold(index);
               int tierSpan = ServiceHolder.instance.getTierThreshold(nextIndex) - tierStart;
               float progress = tierSpan >= 0 ? Browser.clampFloat((this.getSpinPosition() - (float)tierStart) / (float)tierSpan, 0.0F, 1.0F) : 0.0F;
               Widget firstTick = item.findShape(13030, true);
               fillEnd = item.getPosX() - this.activeItem.getScrollPosition() - item.getWidth() * 0.5F + firstTick.getWidth() * 0.5F + item.getWidth() * progress;
            }

            // Each slot's label shows the next tier's threshold with thousands separators and
            // rises with the slot's focus; a negative threshold leaves it unchanged.
            if(threshold >= 0) {
               Label countLabel = item.findTextBox(13040, true);
               countLabel.setText(Browser.formatThousands(threshold));
               countLabel.setTranslateY((1.0F - focus) * countLabel.getHeight() * -1.0F);
            }
         }

         // Content width is the right edge of the last slot plus the right pad.
         float contentWidth = x + node.findChild(13012, false).getWidth();
         this.activeItem.setContentSize(contentWidth);
         // A change of focused slot is handled once, when it happens. A click plays only for a
         // move to a neighbouring slot; the old slot's sunburst fades back in while the new one's
         // slides in.
         if(this.selectedIndex != focusedIndex) {
            Widget focusedItem = this.items.get(focusedIndex);
            Widget previousItem = this.items.get(this.selectedIndex);
            if(focusedItem != null || previousItem != null) {
               int previousIndex = this.selectedIndex;
               this.selectedIndex = focusedIndex;
               if(MathUtil.absInt(previousIndex - focusedIndex) == 1) {
                  DefaultValues.fallbackScore();
                  SoundManager.play("click", 0, 1.0F, 0, false, false);
               }

               if(this.withHeaders) {
                  if(this.selectedIndex + 1 >= 15) {
                     this.findTextBox(13003, true).clearActions();
                     this.findTextBox(13003, true).setScale(1.0F, 1.0F);
                     this.findTextBox(13003, true).fadeIn(0.25F, false);
                     this.findTextBox(13004, true).clearActions();
                     this.findTextBox(13004, true).setScale(1.0F, 1.0F);
                     this.findTextBox(13004, true).fadeIn(0.25F, false);
                  } else if(previousIndex + 1 <= 15) {
                     this.findTextBox(13003, true).clearActions();
                     this.findTextBox(13003, true).setScale(1.0F, 1.0F);
                     this.findTextBox(13003, true).fadeIn(0.25F, false);
                     this.findTextBox(13004, true).clearActions();
                     this.findTextBox(13004, true).setScale(1.0F, 1.0F);
                     this.findTextBox(13004, true).fadeIn(0.25F, false);
                  }
               }

               if(previousItem != null) {
                  previousItem.findWidget(13016, true).clearActions();
                  previousItem.findWidget(13016, true).setScale(1.0F, 1.0F);
                  previousItem.findWidget(13016, true).fadeIn(0.25F, false);
               }

               if(focusedItem != null) {
                  focusedItem.findWidget(13016, true).clearActions();
                  focusedItem.findWidget(13016, true).setScale(1.0F, 1.0F);
                  SlideAction.createSlideFromActor(focusedItem.findWidget(13016, true), 30.0F, 1.0F, 65536);
                  Widget burst = focusedItem.findWidget(13016, true);
                  // With no earlier selection the burst appears at once instead of fading.
                  if(previousIndex == -1) {
                     burst.setVisible(true);
                  } else {
                     burst.fadeIn(0.25F, false);
                  }
               }
            }
         }

         if(this.spinning) {
            // count the ticks the fill has passed and click once per new tick
            int passedTicks = 0;

            for(int index = 0; index < this.items.size(); ++index) {
               Widget item = this.items.get(index);

               for(int tick = 0; tick < 5; ++tick) {
                  if((tick > 0 || index == 0) && fillEnd >= item.findShape(tick + 13030, true).getPosX()) {
                     ++passedTicks;
                  }
               }
            }

            // Plays one sound per frame whatever the rise, since the counter jumps straight to the
            // new total.
            if(passedTicks > this.wheelClicks) {
               SoundManager.play("wheel_click", 0, 1.0F, 0, false, false);
               this.wheelClicks = passedTicks;
            }

            if(passedTicks > this.wheelClicks) {
               this.wheelClicks = passedTicks;
            }
         }

         // The fill never extends left of its start, so a fill that would have negative width gets
         // zero width.
         if(fillEnd < fillStart) {
            fillEnd = fillStart;
         }

         this.progressFill.setMargins(fillStart, 0.0F, fillEnd - fillStart, this.progressFill.getHeight());
         // Visibility is left alone while action 0 runs on the fill; otherwise the fill hides when
         // its end lies left of the view origin.
         if(!this.progressFill.hasAction(0, true)) {
            this.progressFill.setVisible(fillEnd >= 0.0F);
         }

         if(!this.progressMarker.hasAction(0, true)) {
            this.progressMarker.setVisible(true);
         }

         // The marker is centred on the fill's end and raised by 0.7 of its height times one minus
         // its focus. Its label shows the points as an integer plus the check symbol and follows
         // the marker's offset.
         this.progressMarker.setPosX(fillEnd - this.progressMarker.getWidth() * 0.5F);
         float markerFocus = this.getFocusAmount(this.progressMarker.getPosX() + this.progressMarker.getWidth() * 0.5F, true);
         this.progressMarker.setTranslateY((1.0F - markerFocus) * this.progressMarker.getHeight() * -0.7F);
         this.progressMarker.findTextBox(13021, true).setText(String.valueOf((int)this.getSpinPosition()) + ServiceHolder.instance.getCheckSymbol());
         this.progressMarker.findTextBox(13021, true).setTranslateY(this.progressMarker.getTranslateY());
      }

      return 0;
   }

   @Override
   public final int propagateTime(float dt) {
      super.propagateTime(dt);
      this.refreshLayout();
      return 0;
   }

   // timer steps: 1 builds the spin stops, 2 scrolls to the next stop, 3 checks for a new crown, 4 finishes
   @Override
   public final int handleTimer(int nodeIndex) {
      // Step 1 rebuilds the stops from the session's start points (getIndex) and start tier
      // (getIndexPoints) to its end points (getPoints) and end tier (getPointsLabel).
      if(nodeIndex == 1) {
         if(this.session != null) {
            this.stopValues.clear();
            this.stopTargets.clear();
            this.spinStep = -1;
            // When the start and end tier are the same, one stop runs straight from the start
            // points to the end points.
            if(this.session.getPointsLabel() == this.session.getIndexPoints()) {
               this.stopValues.add(this.session.getIndex());
               this.stopTargets.add(this.session.getPoints());
            } else {
               // Otherwise there is one stop per tier, from the tier after the start (at least 1)
               // to the end tier. Each runs from the later of the start points and the previous
               // threshold up to that tier's threshold, and a last stop covers points beyond the
               // end tier's threshold. With thresholds 100, 200 and 300, going from 150 to 350
               // gives stops 150 to 200, 200 to 300 and 300 to 350.
               int startPoints = this.session.getIndex();
               int startTier = this.session.getIndexPoints();
               int tier = 1;
               if(startTier >= 1) {
                  tier = startTier + 1;
               }

               int endPoints = this.session.getPoints();
               int endTier = this.session.getPointsLabel();

               for(; tier <= endTier; ++tier) {
                  int tierEnd = ServiceHolder.instance.getTierThreshold(tier);
                  int tierStart = ServiceHolder.instance.getTierThreshold(tier - 1);
                  if(startPoints > tierStart) {
                     tierStart = startPoints;
                  }

                  this.stopValues.add(tierStart);
                  this.stopTargets.add(tierEnd);
               }

               if(endPoints > ServiceHolder.instance.getTierThreshold(endTier)) {
                  this.stopValues.add(ServiceHolder.instance.getTierThreshold(endTier));
                  this.stopTargets.add(endPoints);
               }
            }

            SoundManager.play("click", 0, 1.0F, 0, false, false);
            // Step 2 follows after 0.1 seconds; without a session nothing is scheduled.
            this.addTimer(2, 0.1F, false);
         }
      } else if(nodeIndex == 2) {
         // Step 2 advances to the next stop and scrolls over 1.5 seconds to the slot for its start
         // tier. It scrolls to slot 0 instead when the end tier is 0 or that tier is above 15.
         if(this.stopValues.size() > 0) {
            ++this.spinStep;
            int startValue = this.stopValues.get(this.spinStep);
            int tier = ServiceHolder.instance.tierForScore(startValue);
            if(this.session != null && this.session.getPointsLabel() > 0 && tier <= 15) {
               this.scrollToIndex(tier, 1.5F);
            } else {
               this.scrollToIndex(0, 1.5F);
            }

            Widget progress = this.findTextBox(13021, true);
            if(progress != null) {
               progress.scaleTo(1.25F, 1.25F, 0.25F, 3);
               MoveAction2.ofNode(progress, 0.5F, 0.25F, 2);
            }
         }

         // The step 3 timer lasts as long as the 1.5 second scroll, so the points interpolation in
         // getSpinPosition ends as the scroll does. It is scheduled even when no stops exist, and
         // step 3 then goes straight to step 4.
         this.spinTween = this.addTimer(3, 1.5F, false);
      } else if(nodeIndex == 3) {
         if(this.spinStep >= 0 && this.spinStep < this.stopValues.size()) {
            int target = this.stopTargets.get(this.spinStep);
            int tier = ServiceHolder.instance.tierForScore(target);
            // A stop that ends exactly on a tier threshold earns a crown: the focused slot's crown
            // pulses and a sound plays.
            if(target == ServiceHolder.instance.getTierThreshold(tier)) {
               Widget slot = this.items.get(this.selectedIndex);
               if(slot != null) {
                  slot.findImage(13014, true).pulse(0.25F, 0.9F, 0).setDelay(0.2F);
                  SoundManager.play("gt_crown_pop", 0, 1.0F, 0, false, false);
               }
            }

            // If more stops remain, step 2 runs again after 0.6 seconds; after the last one, step
            // 4 finishes the spin after 0.3 seconds.
            if(this.spinStep < this.stopValues.size() - 1) {
               this.addTimer(2, 0.6F, false);
            } else {
               this.addTimer(4, 0.3F, false);
            }
         } else {
            this.addTimer(4, 0.6F, false);
         }
      } else if(nodeIndex == 4) {
         // Ends the spin, so getSpinPosition returns the session's points again, and settles the
         // marker label back to normal scale with a flash.
         this.spinning = false;
         Label progress = this.findTextBox(13021, true);
         if(progress != null) {
            progress.scaleTo(1.0F, 1.0F, 0.25F, 3);
            progress.flash(0, 0.25F, 65537);
            MoveAction2.ofNode(progress, 1.5F, 0.25F, 2);
         }

         SoundManager.play("click", 0, 1.0F, 0, false, false);
      }

      return 0;
   }
}
