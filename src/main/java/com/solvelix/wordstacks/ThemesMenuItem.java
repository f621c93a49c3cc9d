/*
 * Menu entry named Themes whose view is a ThemeTab initialised with 1. It is enabled only when
 * more than one level theme is playable, and show registers it with ProfileScene at slot 0.
 */
package com.solvelix.wordstacks;

class ThemesMenuItem implements NodeBehavior {
   @Override
   public final PopupNode createView(SceneNode3 handler, SceneNode2 parent) {
      ThemeTab tab = new ThemeTab();
      tab.init(handler, parent, 1);
      return tab;
   }

   @Override
   public final boolean isEnabled() {
      return LevelTheme.countPlayable() > 1;
   }

   public final ThemesMenuItem show() {
      ProfileScene.storeProfile(this, 0);
      return this;
   }

   @Override
   public final int getKind() {
      return 0;
   }

   @Override
   public final boolean isVisible() {
      return true;
   }

   @Override
   public final int getPriority() {
      return 0;
   }

   @Override
   public final String getName() {
      return "Themes";
   }
}
