/*
 * Runs a screen dialog through a forward-only state machine. setActive starts it at state 1, which
 * may pass through an ad step (2) and a loading spinner (3) to showing (4), then settles at 5;
 * states 6 to 8 take a covered scene out and queue it for removal. setState runs each state's
 * entry actions once, and update polls the conditions that move the current state on. Scenes are
 * linked two ways through nextScene and previousScene, and a static theme and skip flag are shared
 * by all scenes. dispatchAction builds child widgets from packed type ids written by the add
 * helpers and read back by the find helpers.
 */
package com.solvelix.wordstacks;

class GameScene extends Dialog {
   /**
    * When set, entering state 1 sends the covered scene to state 6 and keeps the link; otherwise
    * the covered scene goes to state 7 and is unlinked.
    */
   static boolean    skipRequested;
   /**
    * Filled lazily from LevelTheme.getDefault by getSharedInstance and replaced through
    * setSharedInstance.
    */
   static LevelTheme      sharedInstance;
   /**
    * Starts at 0 and only rises, because setState ignores values not above it; isInTransition
    * treats 0 and 5 as the resting states.
    */
   int               state = 0;
   /**
    * The scene this one covers; setNextScene keeps its previousScene pointing back here.
    */
   GameScene         nextScene = null;
   /**
    * The scene covering this one; while it is set, state 7 does not advance to 8.
    */
   GameScene         previousScene = null;
   /**
    * Non-null exactly while the spinner is shown; only setOverlay creates or drops it.
    */
   LoadingSpinner    overlay = null;
   /**
    * Toggled by events 10001 and 10002; while true, update returns before even calling the base
    * update.
    */
   boolean           inputBlocked = false;
   /**
    * Set once in state 2 when cross promotion is ready, and not reset anywhere in this class.
    */
   boolean           hasAdvanced = false;
   /**
    * Counts 10046 events for other tags not yet matched by 10047; the back child animates in on 0
    * to 1 and out on 1 to 0.
    */
   int               pendingAnimations = 0;

   /**
    * Subscribes to the events handled in onNodeEvent, plus 10045, which setSharedInstance
    * broadcasts and the base class handles. Resetting state to 0 lets setActive start the machine
    * again.
    */
   public final GameScene initScene(String name) {
      super.initialize(name);
      this.getInputHandler().listen(10002);
      this.getInputHandler().listen(10001);
      this.getInputHandler().listen(10045);
      this.getInputHandler().listen(10046);
      this.getInputHandler().listen(10047);
      this.state = 0;
      return this;
   }

   public static LevelTheme getSharedInstance() {
      if (sharedInstance == null) {
         sharedInstance = LevelTheme.getDefault();
      }

      return sharedInstance;
   }

   // Scales the node to cover the screen while keeping the scene's aspect ratio.
   public final int fitScreen(Widget node) {
      float screenWidth = GameState.screenWidth();
      float screenHeight = GameState.screenHeight();
      float sceneWidth = node.getNode().getScaledWidth();
      float sceneHeight = node.getNode().getScaledHeight();
      // Both ratios are height over width. Example: a 1080x1920 screen (1.78) and a 1000x1500 node
      // (1.5) take the middle branch, giving 1280x1920, wider than the screen so it still covers
      // it.
      float screenRatio = screenHeight / screenWidth;
      float sceneRatio = sceneHeight / sceneWidth;
      if (screenRatio == sceneRatio) {
         node.setSize(screenWidth, screenHeight);
      } else if (screenRatio > sceneRatio) {
         node.setSize(screenHeight / sceneRatio, screenHeight);
      } else {
         node.setSize(screenWidth, screenWidth * sceneRatio);
      }

      // Integer division; the node moves down by half of the top margin minus twice the touch
      // offset.
      int offsetY = (GameScreen.windowMarginTop - GameScreen.touchOffsetY * 2) / 2;
      node.setPosition(node.getNode().getPosX(), node.getNode().getPosY() + offsetY);
      return 0;
   }

   /**
    * Places the node at the negative touch offsets at full screen size; a null node is ignored.
    */
   public int restoreView(Widget node) {
      if (node != null) {
         node.setPosition(-GameScreen.touchOffsetX, -GameScreen.touchOffsetY);
         node.setSize(GameState.screenWidth(), GameState.screenHeight());
      }

      return 0;
   }

   public static int clearSkipRequested() {
      skipRequested = false;
      return 0;
   }

   public boolean isReady() {
      return this.isReadyState();
   }

   /**
    * With no open dialog, interaction is allowed; a GameScene answers through its overridable
    * isReady, and any other dialog through the base isReadyState.
    */
   public static boolean canInteract() {
      Dialog current = Dialog.getCurrentDialog();
      if (current == null) {
         return true;
      } else {
         GameScene scene = Utils.castOrNull(GameScene.class, current);
         return scene != null ? scene.isReady() : current.isReadyState();
      }
   }

   /**
    * A scene already covered by another is refused, and this scene's link is cleared instead, so a
    * scene never has two covering scenes. Example: if C already covers B, A.setNextScene(B)
    * releases A's old target and leaves A with no next scene. The old target is only unlinked if
    * it still points back here.
    */
   public final int setNextScene(GameScene scene) {
      if (this.nextScene == scene) {
         return 0;
      } else {
         GameScene target = scene;
         if (scene != null && scene.previousScene != null) {
            target = null;
         }

         if (this.nextScene != null && this.nextScene.previousScene == this) {
            this.nextScene.previousScene = null;
         }

         this.nextScene = target;
         if (this.nextScene != null) {
            this.nextScene.previousScene = this;
         }

         return 0;
      }
   }

   /**
    * Repeated requests for the current visibility do nothing, so states 3, 4 and 6 can call this
    * freely; hiding fades the spinner out and drops it.
    */
   public final int setOverlay(boolean visible) {
      boolean shown;
      if (this.overlay != null) {
         shown = true;
      } else {
         shown = false;
      }

      if (visible == shown) {
         return 0;
      } else {
         if (this.overlay != null) {
            this.overlay.fadeOut();
            this.overlay = null;
         } else {
            this.overlay = new LoadingSpinner().setupSpinner();
         }

         return 0;
      }
   }

   @Override
   public final int detach() {
      this.setNextScene(null);
      this.setOverlay(false);
      if (this.previousScene != null) {
         this.previousScene.setNextScene(null);
      }

      super.detach();
      return 0;
   }

   public final int getState() {
      return this.state;
   }

   /**
    * With no back child the scene counts as finished; otherwise it waits for the back child to be
    * fully ready and the sound queue to empty. This chooses between states 3 and 4.
    */
   public boolean isFinished() {
      SceneNode2 root = this.getBackChild();
      if (root == null) {
         return true;
      }

      return this.getBackChild().isFullyReady() && SoundManager.getQueuedCount() == 0;
   }

   // States only move forward; each state runs its entry actions once.
   public final int setState(int newState) {
      if (this.state >= newState) {
         return 0;
      } else {
         // The new state is stored before its entry actions, so nested setState calls from those
         // actions see it and move on from it.
         this.state = newState;
         int current = this.state;
         if (current == 0) {
            return 0;
         } else if (current == 5) {
            // The resting state drops the link to the covered scene, which lets that scene's
            // update move it from 7 to 8.
            this.setNextScene(null);
            this.setBlocking(true);
            return 0;
         } else {
            if (current == 1) {
               this.cleanup();
               this.setBlocking(false);
               if (this.nextScene != null) {
                  // Skip trace: the covered scene runs 6, calls prepare, reaches 7 if loaded and
                  // stops there while this scene still covers it; when this scene reaches 5 the
                  // link is cut and the old scene moves to 8. Without skip, the covered scene
                  // stops at 7, is unlinked on the next line, and reaches 8 on its next update.
                  if (skipRequested) {
                     this.nextScene.setState(6);
                  } else {
                     this.nextScene.setState(7);
                     this.setNextScene((GameScene)null);
                  }
               }

               // Waits here while the covered scene is still loading; update repeats the same
               // checks each frame.
               if (this.nextScene != null && !this.nextScene.isLoaded()) {
                  return 0;
               }

               // The ad step is taken when interstitials are blocked or eligibility is nonzero;
               // otherwise a finished scene shows at once (4), and an unfinished one shows the
               // spinner (3).
               if (AdManager.isInterstitialBlocked() || AdManager.checkEligibility() != 0) {
                  this.setState(2);
                  return 0;
               }

               if (this.isFinished()) {
                  this.setState(4);
                  return 0;
               }

               this.setState(3);
               return 0;
            }

            if (current == 2) {
               // A nonzero eligibility starts the creative ad; otherwise an interstitial is
               // requested. update leaves this state once no ad or cross promotion is active.
               if (AdManager.checkEligibility() != 0) {
                  AdManager.startCreativeAd("appScene", false);
                  return 0;
               }

               AdManager.requestInterstitial(false, false);
               return 0;
            }

            if (current == 3) {
               this.setOverlay(true);
               return 0;
            }

            if (current == 4) {
               this.setOverlay(false);
               // onShow is a hook for subclasses; with the default isShowFinished of true, the
               // scene passes straight to 5 and onComplete.
               this.onShow();
               if (this.isShowFinished()) {
                  this.setState(5);
                  this.onComplete();
                  return 0;
               }

               return 0;
            }

            if (current == 6) {
               // Entered only on a covered scene being skipped: it hides its spinner, unblocks,
               // drops its own next link and calls the prepare hook, then waits for isLoaded.
               this.setOverlay(false);
               this.setBlocking(false);
               this.setNextScene(null);
               this.prepare();
               if (this.isLoaded()) {
                  this.setState(7);
               }

               return 0;
            }

            if (current == 7) {
               this.onFinish();
               // While another scene still covers this one it stays at 7; update moves it to 8
               // once previousScene is cleared.
               if (this.previousScene != null) {
                  return 0;
               } else {
                  try {
                     this.setState(8);
                     return 0;
                  } catch (Throwable error) {
                     throw error;
                  }
               }
            } else {
               if (current == 8) {
                  // States above 8 do nothing here.
                  GameScreen.queueForRemoval(this);
               }

               return 0;
            }
         }
      }
   }

   @Override
   public int update(float delta) {
      // While input is blocked the whole frame is skipped, so no state can advance.
      if (this.inputBlocked) {
         return 0;
      } else {
         super.update(delta);
         int current = this.state;
         if (current == 0) {
            return 0;
         } else if (current == 5) {
            return 0;
         } else if (current == 1) {
            if (this.nextScene != null && !this.nextScene.isLoaded()) {
               return 0;
            } else if (!AdManager.isInterstitialBlocked() && AdManager.checkEligibility() == 0) {
               if (this.isFinished()) {
                  this.setState(4);
                  return 0;
               } else {
                  this.setState(3);
                  return 0;
               }
            } else {
               this.setState(2);
               return 0;
            }
         } else if (current == 2) {
            // Cross promotion being ready only records hasAdvanced; the state holds until no ad or
            // promotion remains.
            if (!AdManager.hasActiveAd(false) && AdManager.hasCrossPromo() == 0) {
               this.setState(3);
               return 0;
            } else {
               if (!this.hasAdvanced && AdManager.isCrossPromoReady()) {
                  this.hasAdvanced = true;
               }

               return 0;
            }
         } else if (current == 3) {
            if (this.isFinished()) {
               this.setState(4);
               return 0;
            } else {
               return 0;
            }
         } else if (current == 4) {
            if (this.isShowFinished()) {
               this.setState(5);
               this.onComplete();
               return 0;
            } else {
               return 0;
            }
         } else if (current == 6) {
            if (this.isLoaded()) {
               this.setState(7);
            }

            return 0;
         } else if (current == 7 && this.previousScene == null) {
            this.setState(8);
            return 0;
         } else {
            return 0;
         }
      }
   }

   @Override
   public int onNodeEvent(int eventId, Event first, Event second, Event third) {
      if (eventId == 10001) {
         this.inputBlocked = true;
      } else if (eventId == 10002) {
         this.inputBlocked = false;
      } else if (eventId == 10046) {
         // Only events whose first name differs from the current tag are counted.
         if (first.getName().compareTo(this.getCurrentTag()) != 0) {
            if (this.pendingAnimations == 0) {
               this.getBackChild().animateIn(0.25F, false, false);
            }

            ++this.pendingAnimations;
         }
      } else if (eventId == 10047 && first.getName().compareTo(this.getCurrentTag()) != 0 && this.pendingAnimations > 0) {
         --this.pendingAnimations;
         // Scenes in state 6 or later do not animate their back child out.
         if (this.pendingAnimations == 0 && this.state < 6) {
            this.getBackChild().animateOut(0.25F, false);
         }
      }

      // The base class still receives every event, including the ones handled above.
      super.onNodeEvent(eventId, first, second, third);
      return 0;
   }

   @Override
   public final int dispatchAction(Scene scene, Widget parent) {
      // The type index packs the widget type in its high part and a per-widget id in its low part,
      // as the add helpers below write it.
      int type = IntPacking.getHigh(scene.getTypeIndex());
      int value = IntPacking.getLow(scene.getTypeIndex());
      if (type == 2000) {
         TileTray.create(parent, value, scene).initialize(scene, parent, this);
      } else if (type == 2001) {
         WordBoard.create(parent, value, scene).initialize(scene, parent, this);
      } else if (type == 2002) {
         Input.create(parent, value, scene, this).initialize(scene, parent, this);
      } else {
         super.dispatchAction(scene, parent);
      }

      return 0;
   }

   public static int setSharedInstance(LevelTheme theme) {
      // Setting the same instance does nothing; a theme that sameAs the old one is swapped in
      // without refreshing.
      if (theme == sharedInstance) {
         return 0;
      } else {
         if (sharedInstance != null && sharedInstance.sameAs(theme)) {
            sharedInstance = theme;
         } else {
            sharedInstance = theme;
            // A different theme refreshes every tint, broadcasts 10045 to listening scenes and
            // sets up a new theme background screen.
            ColorTintNode.refreshAllTints();
            EntityCommands.dispatchThree(10045, null, null, null);
            (new ThemeBackgroundScreen()).setup((LevelTheme)null);
         }

         return 0;
      }
   }

   public static Scene addPrimaryButton(Scene parent, float x, float y, float width, float height, int style, int id) {
      // The packed type 2000 makes dispatchAction build a TileTray for this child; the two helpers
      // below use 2001 for WordBoard and 2002 for Input.
      Scene child = parent.addChild(x, y, width, height, style, IntPacking.pack(2000, id), null);
      if (child.getFlags() == 0) {
         child.setFlag(0);
      }

      return child;
   }

   public static Scene addSecondaryButton(Scene parent, float x, float y, float width, float height, int style, int id) {
      Scene child = parent.addChild(x, y, width, height, style, IntPacking.pack(2001, id), null);
      if (child.getFlags() == 0) {
         child.setFlag(0);
      }

      return child;
   }

   public static Scene addTertiaryButton(Scene parent, float x, float y, float width, float height, int style, int id) {
      Scene child = parent.addChild(x, y, width, height, style, IntPacking.pack(2002, id), null);
      if (child.getFlags() == 0) {
         child.setFlag(0);
      }

      return child;
   }

   /**
    * Looks under the back child for the child packed as (2001, id); recursive controls a deep
    * search, and a missing child or one of another class gives null.
    */
   public final WordBoard findSecondaryButton(int id, boolean recursive) {
      SceneNode2 root = this.getBackChild();
      int childType = IntPacking.pack(2001, id);
      boolean deep;
      if (recursive) {
         deep = true;
      } else {
         deep = false;
      }

      return Utils.castOrNull(WordBoard.class, root.findChild(childType, deep, 0));
   }

   public final TileTray findPrimaryButton(int id, boolean recursive) {
      SceneNode2 root = this.getBackChild();
      int childType = IntPacking.pack(2000, id);
      boolean deep;
      if (recursive) {
         deep = true;
      } else {
         deep = false;
      }

      return Utils.castOrNull(TileTray.class, root.findChild(childType, deep, 0));
   }

   /**
    * Unlike the two finders above, this searches the given parent rather than the back child.
    */
   public final Input findTertiaryButton(Widget parent, int id, boolean recursive) {
      int childType = IntPacking.pack(2002, id);
      boolean deep;
      if (recursive) {
         deep = true;
      } else {
         deep = false;
      }

      return Utils.castOrNull(Input.class, parent.findChild(childType, deep, 0));
   }

   @Override
   public final float getProgress(float value) {
      return 0.0F;
   }

   /**
    * Hook run on entering state 1, before the covered scene is handed off; the default does
    * nothing.
    */
   public int cleanup() {
      return 0;
   }

   @Override
   public final int onScroll(float delta) {
      return 0;
   }

   @Override
   public final boolean isSuspended() {
      return super.isSuspended();
   }

   public static int requestSkip() {
      skipRequested = true;
      return 0;
   }

   public final boolean hasPendingAnimations() {
      return this.pendingAnimations > 0;
   }

   /**
    * True in states 1 to 4 and 6 and above.
    */
   public final boolean isInTransition() {
      boolean inTransition;
      if (this.state != 0 && this.state != 5) {
         inTransition = true;
      } else {
         inTransition = false;
      }

      return inTransition;
   }

   public int onShow() {
      return 0;
   }

   public final boolean hasAdvanced() {
      return this.hasAdvanced;
   }

   /**
    * Subclasses can return false to hold state 4 until update sees the show finish.
    */
   public boolean isShowFinished() {
      return true;
   }

   @Override
   public final int setActive(boolean active) {
      boolean current;
      if (Dialog.getCurrentDialog() == this) {
         current = true;
      } else {
         current = false;
      }

      if (active == current) {
         return 0;
      } else {
         if (current) {
            super.setActive(false);
         } else {
            this.setNextScene(Utils.castOrNull(GameScene.class, Dialog.getCurrentDialog()));
            super.setActive(true);
            this.setState(1);
         }

         return 0;
      }
   }

   /**
    * States 1 and 6 wait on this; the default is always ready.
    */
   public boolean isLoaded() {
      return true;
   }

   @Override
   public boolean matchesName(String name) {
      return false;
   }

   public final int onComplete() {
      return 0;
   }

   /**
    * Hook run on entering state 6, before the loaded check.
    */
   public int prepare() {
      return 0;
   }

   public final int onFinish() {
      return 0;
   }
}
