package com.solvelix.wordstacks;

class LevelsButtonScreen extends Widget3 {
   @Override
   public final int onDraw(int id, Event first, Event second) {
      // This check keeps a second level select screen from opening while one is already active.
      if(id == 25 && !LevelSelectScreen.screenActive) {
         this.getSprite().pulse(0.25F, 1.25F, 0);
         (new LevelSelectScreen()).open();
      }

      return 0;
   }

   @Override
   public final int onSpriteAttached(Widget actor) {
      // Shrinks the button to a fifth of its size in both axes before attaching the banner.
      Utils.castOrNull(ToggleButton.class, actor).setScaleX(0.2F);
      Utils.castOrNull(ToggleButton.class, actor).setScaleY(0.2F);
      ColorTintNode.createTinted(actor, true);
      return 0;
   }

   @Override
   public final int onActiveChanged(boolean visible) {
      // A hidden button is disabled so it cannot be touched.
      Utils.castOrNull(ToggleButton.class, this.drawable).setDisabled(!visible);
      return 0;
   }

   @Override
   public final SceneNode2 applyTransform(SceneNode2 parent, boolean flag) {
      SceneNode2 button = SceneNode2.createBox(parent, 92.0F, 5.0F, 72.0F, 72.0F, 746, 25, "button", "click", false, 0.0F, false).setPivot(0.5F, 0.5F).setDisabled(false);
      SceneNode2.createTextureNode(button, 0.0F, 0.0F, 72.0F, 72.0F, 0, 25, "button_levels", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      return button;
   }

   public final LevelsButtonScreen setup(Scene container) {
      super.attachTo(container, 1024, "levels");
      this.setAnimType(1);
      this.setIndex(25);
      this.playEffect(10005);
      return this;
   }
}
