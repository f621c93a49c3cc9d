package com.solvelix.wordstacks;

class LeaderboardScreen extends Widget3 {
   float timeLeft = 0.0F;
   int stage = 1;
   boolean newBest = false;
   SceneNode2 frame2 = null;
   SceneNode2 closeButton = null;
   int score = 0;

   public final int getScore() {
      return this.score;
   }

   @Override
   public final int onUpdate(float delta) {
      TournamentManager.getRoundIndex();
      // The time label is refreshed only while its group is shown, which is states 3 and 4 of
      // `updateLabels`.
      if(this.getDrawable().findNode(10, true).isVisibleSelf()) {
         this.getDrawable().findTextLabel(10, true).setRawText(Clock.formatTime(TournamentManager.getCurrentCount(), true, true));
      }

      if(AdManager2.instance != null && this.timeLeft > 0.0F) {
         this.timeLeft -= delta;
         if(this.timeLeft <= 0.0F) {
            this.setEnabled(true);
            this.timeLeft = 0.0F;
         }
      }

      return 0;
   }

   public final int animateIn(float time, float offset) {
      OrbitTween.obtain(this.getDrawable().findNode(34, true), 1.03F, offset + 0.05F, time - 1.0F).setOrbitRadius(1.0F);
      this.getDrawable().createRing(0.25F, 1.25F, 0).onUpdate(time);
      return 0;
   }

   @Override
   public final int onTouch(int id, Event first, Event second) {
      // 170 is the frame id set in `setup`. Round 5 with a ready connection falls through to the
      // last branch, which logs and opens the leaderboard. Round 8 does nothing.
      if(id == 170) {
         this.getDrawable().createRing(0.25F, 1.25F, 0);
         int round = TournamentManager.getRoundIndex();
         if(round == 1) {
            (new NicknameDialog()).open(true);
         } else if(round == 2) {
            (new TournamentDialog()).startTournament(true);
         } else if(round == 5 && !LazyInit.isReady()) {
            (new YesNoDialog2()).configure("Please connect to the internet and try again", "OK", -1, "", -1);
         } else if(round == 6) {
            (new TournamentResultsDialog()).open();
         } else if(round == 7) {
            (new LeaderboardDialog()).open(true, false);
         } else if(round != 8) {
            Analytics.logTournamentLeaderboard();
            (new LeaderboardDialog()).open(false, false);
         }
      }

      return 0;
   }

   @Override
   public final int onTouchAt(int id, Event event, Event second, Event third) {
      int round;
      // Event 10063 carries the round as its value, while 10055 re-reads it from the manager. Both
      // are registered in `setup`.
      if(id == 10063) {
         round = event.intValue();
      } else {
         if(id != 10055) {
            return 0;
         }

         round = TournamentManager.getRoundIndex();
      }

      this.updateLabels(round);
      return 0;
   }

   @Override
   public final int onVisibilityChanged(boolean visible) {
      if(visible) {
         TimedMoveEffect.create(this.getDrawable().findBitmap(0, true), -20.0F, 1.0F, 65536);
         this.updateLabels(TournamentManager.getRoundIndex());
      }

      return 0;
   }

   @Override
   public final SceneNode2 filter(SceneNode2 parent, boolean flag) {
      // The frame starts disabled; `updateLabels` or the timer enables it.
      this.frame2 = SceneNode2.createRootNode(parent, 24.0F, 280.0F, 114.4F, 144.8F, 106, 170).setOffset(0.5F, 0.5F).setEnabled(false);
      SceneNode2 star = SceneNode2.createRootNode(this.frame2, 0.0F, 0.0F, 80.08F, 101.36F, 96, 34).setOffset(0.5F, 0.5F);
      SceneNode2.createTextureNode(star, 0.0F, -7.0F, 91.0F, 91.0F, 30, 0, "rays", -1, 0.0F, 0.0F, 1.0F, 1.0F).setOffset(0.5F, 0.5F);
      SceneNode2 button = SceneNode2.createBox(star, 0.0F, 0.0F, 80.08F, 101.36F, 126, 170, "button_star", "click", false, 0.0F, false).setOffset(0.5F, 0.5F);
      // Labels 31 and 30 are two stacked copies of the same number, a coloured one offset below a
      // white one. Both are always written together.
      SceneNode2.createLayerNode(button, -1.4F, -14.0F, 28.0F, 28.0F, 30, 31, "", "num", 19.6F, 11893250, 0, 0, false).setOffset(0.5F, 0.5F);
      SceneNode2.createLayerNode(button, -1.4F, -12.599999F, 28.0F, 28.0F, 30, 30, "", "num", 19.6F, 16777215, 0, 0, false).setOffset(0.5F, 0.5F);
      SceneNode2.createLayerNode(SceneNode2.createButton(button, 0.0F, 0.0F, 80.08F, 101.36F, 24, 32, "button_star_banner", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setOffset(0.5F, 0.5F), -1.4F, 21.0F, 28.0F, 28.0F, 30, 33, "TOURNEY", "hdr", 12.599999F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(SceneNode2.createRootNode(button, 0.0F, 4.9F, 57.399998F, 10.5F, 28, 10).setEnabled(false), 0.0F, 0.0F, 57.399998F, 10.5F, 30, 10, "00:00:00", "num", 12.599999F, 16777215, 0, 0, false);
      SceneNode2.createLayerNode(SceneNode2.createRootNode(button, 0.0F, 4.9F, 57.399998F, 10.5F, 28, 20), 0.0F, 0.0F, 57.399998F, 10.5F, 30, 20, "", "num", 12.599999F, 16777215, 0, 0, true);
      SceneNode2.createRootNode(this.frame2, 0.0F, 9.8F, 56.0F, 56.0F, 26, 171).setOffset(1.0F, 0.5F);
      this.closeButton = parent.addChild(24.0F, 372.0F, 143.0F, 181.0F, 106, 170, (String)null).setOffset(0.5F, 0.5F).attachTo(this.frame2, true);
      return parent;
   }

   public final LeaderboardScreen setup(Scene container) {
      super.init(container, 8192, "leaderboard");
      this.setAnimType(2);
      this.setFrame(170);
      this.setEffects(10063);
      this.setEffects(10055);
      return this;
   }

   public final int refresh() {
      // A new best exists when stat 131 is positive and above the saved entry score.
      // `celebrateBest` later clears the flag.
      if(WordStacksGame.unlockHintIfEligible() && TournamentManager.findEntryByName() != null) {
         this.score = WordStacksGame.getStat(131);
         if(this.score > 0 && this.score > TournamentManager.findEntryByName().getScore()) {
            this.newBest = true;
            this.getDrawable().findTextLabel(31, true).setRawText(String.valueOf(this.score));
            this.getDrawable().findTextLabel(30, true).setRawText(String.valueOf(this.score));
         }
      }

      return 0;
   }

   /**
    * Disables the screen for `seconds`. `onUpdate` re-enables it when the time runs out.
    */
   public final int setTimer(float seconds) {
      this.setEnabled(false);
      this.timeLeft = seconds;
      return 0;
   }

   /**
    * States 1 and 2 show NEW, 3 and 4 show the count, 5 shows PENDING, and 6 and 7 show RESULTS.
    * Any other state disables the screen. Enabling is skipped while a `setTimer` lockout is still
    * running.
    */
   public final int updateLabels(int state) {
      RankEntry entry = TournamentManager.findEntryByName();
      String scoreText = "";
      if(entry != null && entry.getScore() > 0) {
         scoreText = scoreText + String.valueOf(entry.getScore());
      }

      String text;
      TextLabel label;
      if(state != 1 && state != 2) {
         if(state == 3) {
            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getDrawable().findNode(10, true).setVisible(true);
            this.getDrawable().findNode(20, true).setVisible(false);
            this.getDrawable().findTextLabel(10, true).setRawText(String.valueOf(TournamentManager.getCurrentCount()));
            this.getDrawable().findTextLabel(31, true).setRawText("");
            this.getDrawable().findTextLabel(30, true).setRawText("");
            return 0;
         } else if(state == 4) {
            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getDrawable().findNode(10, true).setVisible(true);
            this.getDrawable().findNode(20, true).setVisible(false);
            this.getDrawable().findTextLabel(10, true).setRawText(String.valueOf(TournamentManager.getCurrentCount()));
            // `stage` is 1 when stat 131 is 0. The score labels are written only when `stage` is 0
            // and no new best is pending.
            if(WordStacksGame.getStat(131) == 0) {
               this.stage = 1;
            } else {
               this.stage = 0;
            }

            if(this.newBest || this.stage != 0) {
               return 0;
            }
         } else if(state == 5) {
            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getDrawable().findNode(10, true).setVisible(false);
            this.getDrawable().findNode(20, true).setVisible(true);
            label = this.getDrawable().findTextLabel(20, true);
            text = "PENDING";
            label.setRawText(text);
         } else {
            if(state != 6 && state != 7) {
               this.setEnabled(false);
               return 0;
            }

            if(this.timeLeft == 0.0F) {
               this.setEnabled(true);
            }

            this.getDrawable().findNode(10, true).setVisible(false);
            this.getDrawable().findNode(20, true).setVisible(true);
            label = this.getDrawable().findTextLabel(20, true);
            text = "RESULTS";
            label.setRawText(text);
         }

         this.getDrawable().findTextLabel(31, true).setRawText(scoreText);
         this.getDrawable().findTextLabel(30, true).setRawText(scoreText);
         return 0;
      }

      if(this.timeLeft == 0.0F) {
         this.setEnabled(true);
      }

      this.getDrawable().findNode(10, true).setVisible(false);
      this.getDrawable().findNode(20, true).setVisible(true);
      label = this.getDrawable().findTextLabel(20, true);
      text = "NEW";
      label.setRawText(text);
      this.getDrawable().findTextLabel(31, true).setRawText("");
      this.getDrawable().findTextLabel(30, true).setRawText("");
      return 0;
   }

   public final int showPanel(boolean primary) {
      Widget owner;
      SceneNode2 panel;
      if(primary) {
         owner = this.getDrawable();
         panel = this.frame2;
      } else {
         owner = this.getDrawable();
         panel = this.closeButton;
      }

      owner.loadLayout(panel, 0.0F, 0.0F);
      return 0;
   }

   /**
    * Fireworks play only if the stored stat beats the entry score or `stage` is nonzero.
    * Afterwards stat 131 is set to the entry score, so the next comparison starts from the saved
    * value.
    */
   public final int celebrateBest() {
      this.newBest = false;
      RankEntry entry = TournamentManager.findEntryByName();
      if(entry != null) {
         this.score = WordStacksGame.getStat(131);
      }

      if(entry != null && (this.score > entry.getScore() || this.stage != 0)) {
         this.getDrawable().createRing(0.25F, 1.25F, 0);
         TextView2 view = this.getDrawable().findBitmap(0, true);
         JsonAnimationActor fireworks = JsonAnimationActor.createAt(view, 0, view.getWidth() / 2.0F, view.getHeight() / 2.0F, "wsfx_fireworks", 0.5F, 0.5F);
         fireworks.setSpeed(2.0F);
         fireworks.configure(0.25F, false, false).setLifetime(3.5F);
         SoundManager.play("hint", 0, 1.0F, 0, false, false);
      }

      String scoreText = "";
      if(entry != null && entry.getScore() > 0) {
         scoreText = scoreText + String.valueOf(entry.getScore());
      }

      this.getDrawable().findTextLabel(31, true).setRawText(scoreText);
      this.getDrawable().findTextLabel(30, true).setRawText(scoreText);
      if(entry != null) {
         WordStacksGame.setStat(131, entry.getScore());
      }

      return 0;
   }

   public final int setScore(int value) {
      this.score = value;
      return 0;
   }
}
