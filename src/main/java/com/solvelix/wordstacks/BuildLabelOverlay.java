/*
 * Puts a fixed "Build 808" text label in the top-left corner of a 640 by 125 root node;
 * attachBuildLabel attaches this overlay to a scene under the name "build".
 */
package com.solvelix.wordstacks;

class BuildLabelOverlay extends Widget3 {
   @Override
   public final SceneNode2 applyTransform(SceneNode2 parent, boolean flag) {
      SceneNode2 root = SceneNode2.createRootNode(parent, 0.0F, 0.0F, 640.0F, 125.0F, 1860, 5);
      root.setDisabled(false);
      return SceneNode2.createLayerNode(root, 5.0F, 5.0F, 80.0F, 24.0F, 124, 5, "Build 808", "txt", 24.0F, 16777215, 1, 0, false, false);
   }

   public final BuildLabelOverlay attachBuildLabel(Scene scene) {
      super.attachTo(scene, 1, "build");
      this.setAnimType(1);
      this.setIndex(5);
      return this;
   }
}
