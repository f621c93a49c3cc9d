/*
 * Builds and animates the title logo layer. applyTransform lays out two equal-sized textures,
 * "title01_blocks" (id 60) and "title01" (id 61), plus an empty child node 62 lower down.
 * animateIn moves both images either onto node 62 or back to their own texture nodes. onActivate
 * takes a shortcut when restartPending is set.
 */
package com.solvelix.wordstacks;

class LogoScene extends Widget3 {
   boolean restartPending = false;

   public final LogoScene initLogo(Scene sem) {
      super.attachTo(sem, 64, "logo");
      setAnimType(1);
      setIndex(61);
      return this;
   }

   @Override
   public final int onSpriteAttached(Widget drawable) {
      Widget bannerAnchor = drawable.findImage(60, true);
      ColorTintNode.createTinted(bannerAnchor, true);
      return 0;
   }

   @Override
   public final SceneNode2 applyTransform(SceneNode2 root, boolean shared) {
      // Root covers a 640x960 area, and both textures share position (0, -204) and size 576x223,
      // so they overlap.
      SceneNode2 treeRoot =
         SceneNode2.createRootNode(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 61)
            .setDisabled(false);

      SceneNode2.createTextureNode(treeRoot, 0.0f, -204.0f, 576.0f, 223.0f, 126, 60, "title01_blocks", -1,
                        0.0f, 0.0f, 1.0f, 1.0f);

      SceneNode2.createTextureNode(treeRoot, 0.0f, -204.0f, 576.0f, 223.0f, 126, 61, "title01", -1,
                        0.0f, 0.0f, 1.0f, 1.0f);

      treeRoot.createChild(0.0f, 21.0f, 403.2f, 83.3f, 250, 62, null);

      return treeRoot;
   }

   @Override
   public final int onActivate() {
      // A pending restart only resets visibility, alpha and running actions and skips
      // super.onActivate.
      if (restartPending) {
         restartPending = false;
         getSprite().setVisible(true);
         getSprite().setAlpha(1.0f);
         getSprite().setAlpha(1.0f);
         getSprite().clearActions();
         return 0;
      } else {
         super.onActivate();
         return 0;
      }
   }

   public final int animateIn(boolean logoIn, float longestDuration) {
      Widget root = getSprite();
      if (root != null) {
         // An inactive scene snaps to the target at once, with zero duration.
         if (!isActive()) { longestDuration = 0.0f; }

         SceneNode2 backAnchor;
         if (logoIn) {
            SceneNode2 scene = root.getNode();
            // With logoIn, both images, 61 and then 60, are sent to child node 62; otherwise each
            // returns to its own texture node.
            backAnchor = scene.findChild(62, true);

            Widget drawableAnchor = root.findImage(61, true);
            drawableAnchor.animateToNode(backAnchor, longestDuration, 0.0f);
         } else {
            backAnchor = root.getNode().findTextureNode(61, true);

            Widget drawableAnchor = root.findImage(61, true);
            drawableAnchor.animateToNode(backAnchor, longestDuration, 0.0f);
            backAnchor =
               root.getNode().findTextureNode(60, true);
         }

         Widget drawableAnchor =
            root.findImage(60, true);
         drawableAnchor.animateToNode(backAnchor, longestDuration, 0.0f);
      }

      return 0;
   }

}
