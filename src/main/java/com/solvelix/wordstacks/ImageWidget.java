/*
 * An image widget that stores a path and registers a native image view. The view is given a full
 * path built by getFullImagePath, and onHide clears the path for pooled reuse.
 */
package com.solvelix.wordstacks;

class ImageWidget extends WidgetBase {
   String imagePath = "";

   public static ImageWidget create(Widget parent, int index, SceneNode2 spec, String path) {
      Object pooled = obtainPooled();
      ImageWidget widget = Utils.castOrNull(ImageWidget.class, pooled);
      widget.init(parent, index, spec, path);
      return widget;
   }

   public static Object obtainPooled() {
      Pool pool = SlotRegistry.slot(27);
      Object pooled = pool.size() > 0 ? pool.pop() : null;
      // An object popped from slot 27 that is not an ImageWidget is not used; a fresh image is
      // created in its place.
      return pooled instanceof ImageWidget ? pooled : (new ImageWidget()).withDepth(27);
   }

   public final int init(Widget parent, int index, SceneNode2 spec, String path) {
      super.init(parent, index, spec);
      this.imagePath = path;
      super.register();
      return 0;
   }

   public final ImageWidget withDepth(int depth) {
      super.setDepth(depth);
      return this;
   }

   // Local paths get the base path prefix; names without an extension get ".png"
   public final String getFullImagePath() {
      // Example: "star" becomes the base path plus "star.png". A path starting with "http" gets no
      // prefix, and any dot anywhere in the path suppresses the ".png" suffix.
      String fullPath = !this.imagePath.startsWith("http") ? AssetLoader.getBasePath() : "";
      fullPath = fullPath + this.imagePath;
      return this.imagePath.indexOf(".") == -1 ? fullPath + ".png" : fullPath;
   }

   @Override
   public final int onHide() {
      super.onHide();
      this.imagePath = "";
      return 0;
   }
}
