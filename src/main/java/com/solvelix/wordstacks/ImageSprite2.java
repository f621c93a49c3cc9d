/*
 * A pooled sprite that keeps an image name and turns it into a load path. create takes an instance
 * from pool slot 27, or builds one, and init attaches it and stores the name. reset clears the
 * name before the instance is reused.
 */
package com.solvelix.wordstacks;

class ImageSprite2 extends ActorWidget {
    String imageName;

    ImageSprite2() {
        this.imageName = "";
    }

    public static ImageSprite2 create(final Widget parent, final int zOrder, final SceneNode2 model, final String color) {
        final ImageSprite2 node = Utils.castOrNull(ImageSprite2.class, obtainPooled());
        node.init(parent, zOrder, model, color);
        return node;
    }

    public static Object obtainPooled() {
        final Pool p = SlotRegistry.slot(27);
        // Pooled instances already carry type 27, so only new ones need initType.
        if (p.size() > 0) return p.pop();
        final ImageSprite2 child = new ImageSprite2();
        child.initType(27);
        return child;
    }

    @Override
    public final int reset() {
        super.reset();
        this.imageName = "";
        return 0;
    }

    public final ImageSprite2 initType(final int type) {
        super.setupIndex(type);
        return this;
    }

    // Names without a scheme are taken relative to the asset base, names without an extension get ".png".
    public final String getImagePath() {
        String url = "";
        if (!this.imageName.startsWith("http")) url = AssetLoader.getBasePath();
        url += this.imageName;
        // Any dot counts, so "ui.v2/star" gets no suffix. "star" becomes the base path plus
        // "star.png", and any name starting with "http" skips the base path.
        if (this.imageName.indexOf(".") == -1) url += ".png";
        return url;
    }

    public final int init(final Widget parent, final int zOrder, final SceneNode2 model, final String color) {
        super.drawChild(parent, zOrder, model);
        // The name is stored after drawChild and before updateState, so updateState runs with the
        // new name in place.
        this.imageName = color;
        super.updateState();
        return 0;
    }
}
