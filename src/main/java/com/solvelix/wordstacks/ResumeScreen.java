/*
 * Runs the resume screen: a title, a loading bar that fills over time, and an update prompt.
 * onScaleChanged is the driver: it waits two ticks and then fades in the title and bar. Next it
 * waits for the bar's fade action to end and for the session to be settled. If the remote revision
 * is above 115, it shows the prompt and fills the bar at once; otherwise, once analytics can send
 * events, it enters the main menu and finishes after that loader reports finished and the bar is
 * full. animateBar() shares the progress fields with advanceTarget() and snapBar(): progress
 * follows a target, and the drawn barProgress chases progress.
 */
package com.solvelix.wordstacks;

class ResumeScreen extends Dialog {

   boolean finished = false;
   float elapsed = 0.0F;
   int frameCountdown = 2;
   float progress = 0.0F;
   float previousProgress = 0.0F;
   float totalTime = 0.0F;
   float targetProgress = 0.0F;
   float progressDelta = 0.0F;
   float barProgress = 0.0F;
   float barTime = 0.0F;
   boolean downloadChecked = false;
   boolean readyToShow = false;
   boolean barFull = false;
   boolean waiting = true;
   boolean updateNeeded = false;
   boolean done = false;
   Pollable adLoader = null;
   boolean adSeen = false;
   boolean adStarted = false;

   @Override
   public final int onNodeEventWithData(int id, Event sender, Event data) {
      // Id 50 belongs to the prompt group, its text and the badge.
      if (id == 50) {
         AdvertisingInfo.refreshAds();
      }

      return 0;
   }

   @Override
   public final int onInit() {
      return 0;
   }

   @Override
   public final int onScaleChanged(float f) {
      if (this.finished) {
         // After finishing, the screen leaves the queue once the back child no longer has flag 0.
         if (!this.getBackChild().hasFlag(0)) {
            ScreenManager.removeFromQueue(this);
         }

         return 0;
      } else {
         this.elapsed += f;
         // The first two ticks only count down; on the second, the bar gets a target of 1 and is
         // drawn once with zero time.
         if (this.frameCountdown != 0) {
            --this.frameCountdown;
            if (this.frameCountdown == 0) {
               float fade = 0.25F;
               this.findChild(25, true).fadeIn(fade, false);
               this.findPanel(30, true).fadeIn(fade, false);
               float time = 1.0F;
               this.advanceTarget(time);
               f = 0.0F;
               this.animateBar(f);
            }
         } else {
            if (this.waiting) {
               // Waits until the bar node has no action 0 left, meaning its fade-in has ended.
               if (!this.findPanel(30, true).hasAction(0)) {
                  this.waiting = false;
               }

               return 0;
            }

            if (!this.downloadChecked) {
               // The check passes when no upload is in flight and no sync is requested, or
               // whenever LazyInit is not ready.
               if (!GameSession.isUploadInFlight() && !GameSession.isSyncRequested() || !LazyInit.isReady()) {
                  this.downloadChecked = true;
               }

               if (this.downloadChecked) {
                  this.updateNeeded = true;
                  // When the remote revision is above 115, label fonts are set, sprite 50 is
                  // shown, and done stops the loading flow and bar animation.
                  if (115 < GameSession.getRemoteRevision()) {
                     this.findSprite(50, true).setVisible(true);
                     this.findLabel(40, true).setFontName("hdr");
                     this.findLabel(50, true).setFontName("hdr");
                     this.snapBar();
                     this.done = true;
                  }
               }
            }

            if (!this.readyToShow && this.downloadChecked && Analytics.canSendEvents()) {
               this.readyToShow = true;
            }

            if (this.readyToShow && this.updateNeeded && !this.done) {
               // The main menu is entered only once; the returned pollable is kept and polled on
               // later ticks.
               if (this.adLoader == null) {
                  MainMenuScreen mm = new MainMenuScreen();
                  this.adLoader = mm.enterMainMenu(true, true);
               }

               // Finishing needs both the loader to be finished and the bar to be drawn full.
               if (this.adLoader != null && this.adLoader.isFinished() && this.barFull) {
                  this.finished = true;
                  GameController.setOverlayEnabled(true);
                  AdvertisingInfo.pauseAds();
                  this.adLoader.getProgress();
                  float fade = 0.25F;
                  this.findChild(25, true).fadeOut(fade, false, false);
                  this.findPanel(30, true).fadeOut(fade, false, false, 0);
                  // Pairs with clearSkipIntro() in show().
                  Dialog.setSkipIntro();
                  return 0;
               }

               if (this.adLoader != null && !this.adSeen && this.adLoader.isFinished()) {
                  this.adSeen = true;
               }

               if (!this.adStarted && this.barFull) {
                  this.adStarted = true;
               }
            }

            if (!this.done) {
               // After done is set, the bar is no longer animated, which keeps the width snapBar()
               // set.
               this.animateBar(f);
            }
         }

         return 0;
      }
   }

   /**
    * Sets the target from the total time passed in, capped at 1; with duration 1, one call with
    * time 1 sets the target straight to 1. It must run before animateBar(), which divides by
    * totalTime.
    */
   public final void advanceTarget(float time) {
      float duration = 1.0F;
      this.previousProgress = this.progress;
      this.totalTime += time;
      this.targetProgress = this.totalTime / duration;
      if (this.targetProgress > 1.0F) {
         this.targetProgress = 1.0F;
      }

      this.progressDelta = this.targetProgress - this.previousProgress;
   }

   public final int animateBar(float dt) {
      // Once the drawn bar is full, nothing changes any more.
      if (this.barProgress >= 1.0F) {
         return 0;
      } else {
         this.barTime += dt;

         if (this.progress < 1.0F) {
            float x = 1.0F;
            // Progress rises at 1 per second but never passes the target or 1.
            this.progress += dt / x;
            if (this.progress > this.targetProgress) {
               this.progress = this.targetProgress;
            }

            if (this.progress > 1.0F) {
               this.progress = 1.0F;
            }
         }

         // until loading is done the bar may not pass 70%
         if (!this.downloadChecked || !this.readyToShow) {
            // With totalTime 1, the cap equals elapsed bar time: 0.5 after half a second, and 0.7
            // from 0.7 s on.
            float barCap = this.barTime / this.totalTime;
            if (barCap > 0.7F) {
               barCap = 0.7F;
            }

            if (this.progress > barCap) {
               this.progress = barCap;
            }
         }

         if (this.barProgress < 1.0F) {
            float step = dt / 1.0F;
            // Example at dt 0.016: with progress 0.5 and bar 0.3, gap is 0.184, the factor 9.2 is
            // capped to 5, and the step becomes 0.08. With progress 0.3 and bar 0.4, the gap is
            // -0.116 and the step shrinks to 0.0032.
            float gap = this.progress - (this.barProgress + step);
            float factor = MathUtil.absFloat(gap) / 0.02F;
            if (factor > 5.0F) {
               factor = 5.0F;
            }

            // speed up while behind the target, slow down while ahead of it
            if (gap > 0.02F) {
               step *= factor;
            } else if (gap < -0.02F) {
               step /= factor;
            }

            this.barProgress += step;
            if (this.barProgress >= 1.0F) {
               this.barProgress = 1.0F;
               this.barFull = true;
            }
         }

         float fill = this.barProgress;
         // The fill sprite is the sliced sprite with id 30 under node 30; its width is the full
         // bar width times barProgress.
         PooledTextLabel slc = this.createNode(30, true).findSlicedSprite(30, true);
         SceneNode2 rect = slc.getLayout();
         float w = rect.getWidth();
         slc.setWidth(w * fill);
         float xo = 0.5F;
         float yo = 0.5F;
         float sx = rect.getScaleX();
         float sy = rect.getScaleY();
         slc.setSliceSizes(xo, yo, sx, sy);
         return 0;
      }
   }

   public final int buildLayout() {
      SceneNode2 p = this.getBackChild();
      SceneNode2 img = SceneNode2.createTextureNode(p, 0.0F, -160.0F, 576.0F, 223.0F, 126, 20, "title01_blocks", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      img.setColor(Dialog.getActiveScreen().tileBgColor);
      img = SceneNode2.createTextureNode(p, 0.0F, -160.0F, 576.0F, 223.0F, 126, 25, "title01", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      img.setColor(Dialog.getActiveScreen().tileLetterColor);
      SceneNode2.createTextureNode(p, 0.0F, -160.0F, 576.0F, 223.0F, 126, 27, "title01_gloss_overlay", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      SceneNode2 bar = SceneNode2.createButton(p, 0.0F, 45.0F, 540.0F, 10.0F, 124, 30, "slider_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      bar = bar.setDisabled(false);
      SceneNode2.createButton(bar, 0.0F, 0.0F, 540.0F, 10.0F, 0, 30, "slider_handle", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      float h;
      int layerId;
      // Wide screens put the prompt group at y 250 on layer 122; other screens put it at y -150 on
      // layer 126.
      if (Globals.isWideScreen()) {
         h = 250.0F;
         layerId = 122;
      } else {
         h = -150.0F;
         layerId = 126;
      }

      SceneNode2 group = SceneNode2.createRootNode(p, 0.0F, h, 600.0F, 140.0F, layerId, 50);
      group = group.setPivot(0.5F, 0.5F);
      group = group.setDisabled(false);
      String key = "PLEASE DOWNLOAD THE UPDATE\nTO CONTINUE PLAYING";
      // The shadow copy sits 3 units below the white text, which has the same string.
      SceneNode2 shadow = SceneNode2.createLayerNode(group, 0.0F, -37.0F, 600.0F, 60.0F, 30, 40, key, "", 30.0F, 0, 0, 0, true);
      shadow.setSpacing(0.3F);
      SceneNode2.createLayerNode(group, 0.0F, -40.0F, 600.0F, 60.0F, 30, 50, key, "", 30.0F, 16777215, 0, 0, true);
      SceneNode2.createBox(group, 0.0F, 40.0F, 201.5F, 60.0F, 30, 50, "googleplay_badge", "click", false, 0.0F, false);
      this.fadeIn(0.0F);
      return 0;
   }

   public final ResumeScreen show() {
      String s = "resume";
      super.initialize(s);
      // Cleared here and set again in onScaleChanged when the screen finishes.
      Dialog.clearSkipIntro();
      this.buildLayout();
      this.attach();
      ScreenManager.addToTop(this);
      byte layerCount = 9;
      this.setLayerCount(layerCount);
      GameController.setOverlayEnabled(false);
      GameController.refreshBoard();
      // The banner update only happens when both daily checks are true.
      if (WordStacksGame.isDailyRewardReady()) {
         if (WordStacksGame.isDailyTimeElapsed()) {
            AdManager.updateBanner(false);
         }
      }

      ThemeBackgroundScreen background = new ThemeBackgroundScreen();
      background.setup((LevelTheme) null);
      return this;
   }

   public final void snapBar() {
      // Sets progress, target and previous progress to 1 and draws the fill at full width;
      // barProgress and barFull stay unchanged.
      float v = 1.0F;
      this.progress = v;
      this.targetProgress = v;
      this.previousProgress = v;
      PooledTextLabel slc = this.createNode(30, true).findSlicedSprite(30, true);
      SceneNode2 rect = slc.getLayout();
      v = rect.getWidth();
      slc.setWidth(v);
      float xo = 0.5F;
      float yo = 0.5F;
      float sx = rect.getScaleX();
      float sy = rect.getScaleY();
      slc.setSliceSizes(xo, yo, sx, sy);
   }
}
