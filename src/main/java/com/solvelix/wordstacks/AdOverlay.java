/*
 * Covers the screen with a backdrop, spinner and status text while an ad of the chosen type loads,
 * then shows it and closes once it is gone. configure must run first: it builds the nodes, fades
 * them in, registers the overlay with ScreenManager and counts it in openCount. The per-frame
 * onScaleChanged drives the phases in order: wait for AdManager, count down loadTimeout, count
 * down showDelay, poll while the ad is up, count down closeDelay. Every exit goes through dismiss,
 * whose fade-out must end before finished is set. Node events and taps can cut any phase short.
 */
package com.solvelix.wordstacks;

class AdOverlay extends SceneNode3 {
   /**
    * Incremented in configure and decremented in onInit, so hasOpenScreens reports whether any
    * configured overlay has not yet reached onInit.
    */
   static int openCount;
   int adType = 0;
   // Also pauses the game while the overlay is open and shows the close button.
   boolean pausesGame = false;
   /**
    * When set, the status label shows the game title and updateLoadTimer uses setting 39 with no
    * extension or show delay.
    */
   boolean splashMode = false;
   boolean grantsReward = false;
   /**
    * False when AdManager was not ready at configure time; onScaleChanged then keeps checking and
    * calls updateLoadTimer once it becomes ready.
    */
   boolean adsReady = true;
   // Time left to wait for the ad to load.
   float loadTimeout = 0.0F;
   // Delay before the ad is actually shown.
   float showDelay = 0.0F;
   RectSprite backdrop = null;
   TextFitSprite loadingIndicator = null;
   Label statusLabel = null;
   /**
    * Set only after dismissal once the backdrop fade ends, or at once on event 10176.
    */
   boolean finished = false;
   /**
    * Set only on the default ad type, when handleInterstitialResult returns true, together with
    * starting the poll timers.
    */
   boolean showFailed = false;
   /**
    * Guards dismiss so the state reset and the fade-outs run at most once, and makes
    * onScaleChanged switch to waiting for the fade.
    */
   boolean dismissed = false;
   // Interval for polling whether the shown ad is still on screen.
   float pollTimer = 0.0F;
   // Time before a tap may close the shown ad.
   float tapDelay = 0.0F;
   // Delay before the overlay closes after the ad went away.
   float closeDelay = 0.0F;
   /**
    * Set by onEnd while polling is active, and cleared by onStart, which shortens the next poll to
    * 0.25 seconds.
    */
   boolean pausedWhileShowing = false;

   public static boolean hasOpenScreens() {
      return openCount > 0;
   }

   /**
    * pausesGame must be stored before buildLayout, which reads it for the close box. The ids 1, 2
    * and 3 looked up below are the ones buildLayout gives the background, spinner and text nodes.
    */
   public final AdOverlay configure(int type, boolean splash, boolean reward, boolean pause) {
      super.initWithName("ad");
      this.adType = type;
      this.pausesGame = pause;
      this.splashMode = splash;
      this.grantsReward = reward;
      // If AdManager is not ready, loadTimeout stays 0 and no timer is started here; the adsReady
      // branch of onScaleChanged starts it later.
      if(!AdManager.isReadyToShow()) {
         this.adsReady = false;
      } else {
         this.updateLoadTimer();
      }

      this.buildLayout();
      this.attach();
      this.backdrop = this.findOverlay(1, true);
      this.backdrop.fadeIn(0.15F, false);
      this.alignToScreen(this.backdrop);
      this.loadingIndicator = this.findImage(2, true);
      this.loadingIndicator.setAlpha(1.0F);
      this.loadingIndicator.fadeIn(0.15F, false);
      this.statusLabel = this.findLabel(3, true);
      // Text is set only for splash mode or while the requested ad type is still unavailable;
      // otherwise the label keeps its layout text and is not faded in.
      if(splash) {
         this.statusLabel.setText("Word Stacks");
         this.statusLabel.fadeIn(0.15F, false);
      } else if(this.adType == 3 && !AdManager.canShowBanner()) {
         this.statusLabel.setText("Loading video");
         this.statusLabel.fadeIn(0.15F, false);
      } else if(this.adType == 4 && !AdManager.isOfferwallReady()) {
         this.statusLabel.setText("Loading offers");
         this.statusLabel.fadeIn(0.15F, false);
      } else if(this.adType == 5 && !AdManager.isVideoAdAvailable()) {
         this.statusLabel.setText("Loading surveys");
         this.statusLabel.fadeIn(0.15F, false);
      }

      this.getInputHandler().listen(10176);
      ScreenManager.addToTop(this);
      ++openCount;
      if(pause) {
         GameController.startLevel(0, true);
      }

      return this;
   }

   /**
    * Returns 0 in every case; a second call does nothing because of the dismissed flag.
    */
   public final int dismiss() {
      if(!this.dismissed) {
         AdManager.resetState();
         this.backdrop.fadeOut(0.15F, false, false, 0);
         this.loadingIndicator.fadeOut(0.15F, false, false, 0);
         this.statusLabel.fadeOut(0.15F, false, false, 0);
         if(this.pausesGame) {
            GameController.setHudEnabled(0, true);
         }

         this.dismissed = true;
      }

      return 0;
   }

   /**
    * Sets loadTimeout from setting 40 when the ad still has to load. If no load is in progress
    * yet, it starts one and adds half again, e.g. a setting of 10 gives 10 + 5 = 15 seconds. When
    * the ad is already available, no wait is set and only the 0.2 second showDelay is.
    */
   public final int updateLoadTimer() {
      // Splash mode while the offerwall check fails uses setting 39 as-is and returns without
      // setting showDelay.
      if(this.splashMode && !AdManager.canShowOfferwall()) {
         AdManager.hideBannerIfIdle();
         this.loadTimeout = GameSave.getSetting(39);
      } else {
         float timeout;
         if(this.adType == 3 && !AdManager.canShowBanner()) {
            this.loadTimeout = GameSave.getSetting(40);
            if(AdManager.isBannerShowing()) {
               return 0;
            }

            AdManager.updateBanner(true);
            this.loadTimeout += this.loadTimeout / 2.0F;
            return 0;
         }

         if(this.adType == 4 && !AdManager.isOfferwallReady()) {
            this.loadTimeout = GameSave.getSetting(40);
            if(AdManager.hasOfferwall()) {
               return 0;
            }

            AdManager.closeOfferwall();
            timeout = this.loadTimeout;
            this.loadTimeout = timeout + timeout / 2.0F;
            return 0;
         }

         if(this.adType == 5 && !AdManager.isVideoAdAvailable()) {
            this.loadTimeout = GameSave.getSetting(40);
            if(AdManager.isRewardReady()) {
               return 0;
            }

            AdManager.preloadRewardedAd();
            timeout = this.loadTimeout;
            this.loadTimeout = timeout + timeout / 2.0F;
            return 0;
         }

         // Ad is already available: show it after a short delay.
         this.showDelay = 0.2F;
      }

      return 0;
   }

   public final boolean isFinished() {
      return this.finished;
   }

   /**
    * Shifting by the negated screen offsets and using the cached screen size makes the widget
    * cover the whole screen; onUpdate repeats this every update so the backdrop follows size
    * changes.
    */
   public final int alignToScreen(Widget widget) {
      if(widget != null) {
         widget.setPosition(-ScreenManager.offsetX, -ScreenManager.offsetY);
         widget.setSize(SessionState.getCachedWidth(), SessionState.getCachedHeight());
      }

      return 0;
   }

   /**
    * Coordinates are in a 640 by 960 layout; the 30 by 30 node with id 4 is later looked up as the
    * anchor for the reward coin.
    */
   public final int buildLayout() {
      SceneNode2 root = this.getBackChild();
      SceneNode2 node = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1, 0);
      node.setSpacing(0.6F);
      node.setDisabled(false);
      node = SceneNode2.createLayerNode(root, 0.0F, -26.0F, 200.0F, 32.0F, 126, 3, "Word Stacks", "hdr", 28.0F, 16777215, 0, 0, false, false);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      node = SceneNode2.createTextureNode(root, 0.0F, 26.0F, 64.0F, 64.0F, 126, 2, "spinner", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      node.setDisabled(false);
      node.setPivot(0.5F, 0.5F);
      SceneNode2.createRootNode(root, 0.0F, 0.0F, 30.0F, 30.0F, 126, 4);
      node = SceneNode2.createBox(root, 10.0F, 5.0F, 72.0F, 72.0F, 1266, 5, "whitex", "click", false, 0.5F, false);
      node.setColor(13882323);
      node.setDisabled(this.pausesGame);
      this.renderTree(0.0F);
      return 0;
   }

   public final boolean isShowFailed() {
      return this.showFailed;
   }

   @Override
   public final boolean canInteract() {
      // Returns true on every path; only when polling is active and tapDelay has run out does it
      // also call releaseNode, which ends polling.
      if(this.dismissed || this.pollTimer <= 0.0F || this.tapDelay > 0.0F) {
         return true;
      } else {
         this.releaseNode();
         return true;
      }
   }

   @Override
   public final int onInit() {
      --openCount;
      return 0;
   }

   @Override
   public final int onNodeEvent(int eventId, Event first, Event second, Event third) {
      // Event 10002 on types 3 to 5 schedules a close one second later; on other types it falls
      // through to an immediate dismiss. Event 10010 grants the reward, clears closeDelay and
      // dismisses. Event 10176 dismisses and finishes at once. Any other id is ignored.
      if(eventId == 10002) {
         if(this.adType == 3 || this.adType == 4 || this.adType == 5) {
            this.closeDelay = 1.0F;
            return 0;
         }
      } else {
         if(eventId != 10010) {
            if(eventId == 10176) {
               this.dismiss();
               this.finished = true;
               ScreenManager.moveToFront(this, true);
            }

            return 0;
         }

         Widget rewardAnchor = this.findWidget(4, true);
         if(rewardAnchor != null && this.grantsReward) {
            // The coin amount comes from setting 22 and spawns at the anchor's position and size;
            // nothing is spawned when grantsReward is false.
            GameController.spawnCoin(GameSave.getSetting(22), rewardAnchor.getPosX(), rewardAnchor.getPosY(), rewardAnchor.getWidth(), rewardAnchor.getHeight(), false, 0.0F);
         }

         this.closeDelay = 0.0F;
      }

      this.dismiss();
      return 0;
   }

   @Override
   public final boolean matchesName(String name) {
      // Always false, so a lookup by name never matches this overlay.
      return false;
   }

   @Override
   public final int onNodeEventWithData(int eventId, Event first, Event second) {
      if(this.dismissed) {
         return 0;
      } else {
         // Only event 5 is handled; after dismissal all events are ignored.
         if(eventId == 5) {
            this.dismiss();
         }

         return 0;
      }
   }

   @Override
   public final int onUpdate() {
      this.alignToScreen(this.backdrop);
      return 0;
   }

   @Override
   public final int onStart() {
      // Shortens the remaining poll interval to 0.25 seconds when the overlay resumes after onEnd
      // marked it as paused during polling.
      if(this.pausedWhileShowing && this.pollTimer > 0.0F) {
         this.pausedWhileShowing = false;
         this.pollTimer = 0.25F;
      }

      return 0;
   }

   @Override
   public final int onEnd() {
      if(this.pollTimer > 0.0F) {
         this.pausedWhileShowing = true;
      }

      return 0;
   }

   @Override
   public final int onScaleChanged(float deltaTime) {
      if(this.dismissed) {
         // Waits until the backdrop's action 0, the fade started by dismiss, is over before
         // marking the overlay finished and moving it to the front.
         if(!this.backdrop.hasAction(0, true)) {
            this.finished = true;
            ScreenManager.moveToFront(this, true);
         }

         return 0;
      } else {
         if(!this.adsReady) {
            if(AdManager.isReadyToShow()) {
               this.adsReady = true;
               this.updateLoadTimer();
            }
         } else {
            String failureEvent;
            if(this.loadTimeout > 0.0F) {
               // As soon as the ad becomes available during the wait, the timeout stops, the label
               // fades and showDelay 0.14 starts the show phase.
               if(this.splashMode && AdManager.canShowOfferwall()) {
                  this.loadTimeout = 0.0F;
                  this.statusLabel.fadeOut(0.1F, false, false, 0);
                  this.showDelay = 0.14F;
                  return 0;
               }

               if(this.adType == 3 && AdManager.canShowBanner() || this.adType == 4 && AdManager.isOfferwallReady() || this.adType == 5 && AdManager.isVideoAdAvailable()) {
                  this.loadTimeout = 0.0F;
                  this.statusLabel.fadeOut(0.11F, false, false, 0);
                  this.showDelay = 0.14F;
                  return 0;
               }

               // When the countdown reaches zero the overlay closes; ad types 3 to 5 show a
               // message dialog, while other types report a fetch failure by event name.
               this.loadTimeout -= deltaTime;
               if(this.loadTimeout <= 0.0F) {
                  this.loadTimeout = 0.0F;
                  this.dismiss();
                  if(this.adType == 3) {
                     (new YesNoDialog()).setup("Sorry, a video isn't available\n at this time.", "OK", -1, "", -1);
                     // Only type 3 also dispatches event 10042 after the dialog.
                     EntityCommands.dispatchThree(10042, null, null, null);
                  } else if(this.adType == 4) {
                     (new YesNoDialog()).setup("Sorry, offers aren't available\n at this time.", "OK", -1, "", -1);
                  } else if(this.adType == 5) {
                     (new YesNoDialog()).setup("Sorry, surveys aren't available\n at this time.", "OK", -1, "", -1);
                  } else {
                     failureEvent = "interstitialFailedToFetch";
                     AdManager.startCreativeAd(failureEvent, true);
                  }
               }
            } else if(this.showDelay > 0.0F) {
               this.showDelay -= deltaTime;
               if(this.showDelay <= 0.0F) {
                  this.showDelay = 0.0F;
                  // On a successful show each type sets a 1 second poll interval and a 2 second
                  // tapDelay; a failed show on type 3 or the default type dismisses instead.
                  if(this.adType == 3) {
                     this.getInputHandler().listen(10002);
                     this.getInputHandler().listen(10010);
                     if(!AdManager.showInterstitialNow()) {
                        this.dismiss();
                        return 0;
                     }

                     this.pollTimer = 1.0F;
                     this.tapDelay = 2.0F;
                  } else if(this.adType == 4) {
                     if(!AdManager.showOfferwall()) {
                        return 0;
                     }

                     // Once dismissed, later frames take the dismissed branch above, so this
                     // method no longer counts down the poll values set here.
                     this.dismiss();
                     this.pollTimer = 1.0F;
                     this.tapDelay = 2.0F;
                  } else if(this.adType == 5) {
                     if(!AdManager.showRewardedNow()) {
                        return 0;
                     }

                     this.pollTimer = 1.0F;
                     this.tapDelay = 2.0F;
                     this.dismiss();
                  } else {
                     this.getInputHandler().listen(10002);
                     if(AdManager.handleInterstitialResult()) {
                        this.showFailed = true;
                        this.pollTimer = 1.0F;
                        this.tapDelay = 2.0F;
                     } else {
                        this.dismiss();
                        failureEvent = "interstitialFailedToShow";
                        AdManager.startCreativeAd(failureEvent, true);
                     }
                  }
               }
            } else {
               // closeDelay, set by events or by polling, takes priority over polling and
               // dismisses when it runs out.
               float remaining = this.closeDelay;
               if(remaining > 0.0F) {
                  this.closeDelay = remaining - deltaTime;
                  if(this.closeDelay <= 0.0F) {
                     this.closeDelay = 0.0F;
                     this.dismiss();
                  }
               } else if(this.pollTimer > 0.0F) {
                  // With pollTimer 1.0 and tapDelay 2.0, the ad is checked at 1 and 2 seconds, and
                  // a button press closes it only from 2 seconds on via releaseNode.
                  if(this.tapDelay > 0.0F) {
                     this.tapDelay -= deltaTime;
                  }

                  if(this.tapDelay <= 0.0F && InputBridge.getButtonState(0) != 0) {
                     this.releaseNode();
                  } else {
                     this.pollTimer -= deltaTime;
                     if(this.pollTimer <= 0.0F) {
                        this.pollTimer = 0.0F;
                        if(this.adType == 3) {
                           // Type 3 keeps polling each second while an ad is pending and schedules
                           // a one-second close once none is left.
                           if(!AdManager.hasPendingAd(false)) {
                              this.closeDelay = 1.0F;
                              return 0;
                           }

                           this.pollTimer = 1.0F;
                           return 0;
                        }

                        if(this.adType == 4) {
                           if(!AdManager.isOfferwallActive()) {
                              this.closeDelay = 1.0F;
                              return 0;
                           }
                        } else if(this.adType == 5) {
                           if(!AdManager.isRewardedVideoAvailable()) {
                              this.closeDelay = 1.0F;
                              return 0;
                           }
                        } else if(!AdManager.hasActiveAd(false)) {
                           this.dismiss();
                           return 0;
                        }

                        this.pollTimer = 1.0F;
                        return 0;
                     }
                  }
               }
            }
         }

         return 0;
      }
   }

   @Override
   public final int releaseNode() {
      this.pollTimer = 0.0F;
      if(this.adType == 3) {
         AdManager.stopBanner();
      } else {
         AdManager.showBanner();
      }

      return 0;
   }
}
