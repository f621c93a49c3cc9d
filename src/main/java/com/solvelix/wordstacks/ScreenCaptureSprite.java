/*
 * Pooled widget (slot 37) that, while state is 1, copies the screen pixels under its rectangle
 * into a Texture. capturedImage keeps both the Texture and the pixels. The copy happens in
 * onResize, which sets state 2 on success, or 3 when the rectangle starts off-screen or clips to
 * nothing. reset returns state to 0 and clears the image.
 */
package com.solvelix.wordstacks;

class ScreenCaptureSprite extends Widget {
    /**
     * 0 idle, 1 capture on the next onResize, 2 captured, 3 no capture possible.
     */
    int state = 0;
    IntArrayHolder capturedImage = null;

    public static ScreenCaptureSprite create(Widget target, int slot, SceneNode2 layer) {
        ScreenCaptureSprite node = Utils.castOrNull(ScreenCaptureSprite.class, obtain());
        node.init(target, slot, layer);
        return node;
    }

    public static Object obtain() {
        Pool slot = SlotRegistry.slot(37);
        if (slot.size() > 0) {
            return slot.pop();
        }
        ScreenCaptureSprite node = new ScreenCaptureSprite();
        node.initType(37);
        return node;
    }

    @Override
    public final int reset() {
        state = 0;
        IntArrayHolder image = capturedImage;
        if (image != null) {
            image.clear();
        }
        return 0;
    }

    @Override
    public final int onResize() {
        if (state == 1) {
            if (getScreenX() >= SessionState.getCachedWidth() || getScreenY() >= SessionState.getCachedHeight()) {
                state = 3;
                return 0;
            }
            int originX = (int) getPosX();
            if (originX < 0) {
                originX = 0;
            }
            // The y origin adds ScreenManager's panel height to the widget's y position, then
            // clamps at 0.
            int originY = (int) (getPosY() + ScreenManager.getPanelHeight());
            if (originY < 0) {
                originY = 0;
            }
            int width = (int) getWidth();
            // Width and height are clipped to the cached screen size. For example, screen width
            // 640, x 600 and width 100 capture 40 columns.
            if (width + originX > SessionState.getCachedWidth()) {
                width = SessionState.getCachedWidth() - originX;
            }
            int height = (int) getHeight();
            if (height + originY > SessionState.getCachedHeight()) {
                height = SessionState.getCachedHeight() - originY;
            }
            if (width <= 0 || height <= 0) {
                state = 3;
                return 0;
            }
            int[] pixels = new int[width * height];
            RenderState.drawPixels(pixels, originX, originY, width, height, 0, 0);
            Texture layout = new Texture();
            layout.fromPixels(pixels, width, height);
            IntArrayHolder image = new IntArrayHolder();
            // The Texture and the raw pixel array are stored together as one image.
            image.setValues(layout, pixels);
            capturedImage = image;
            state = 2;
            return 0;
        } else {
            return 0;
        }
    }

    public final ScreenCaptureSprite initType(int slotIndex) {
        super.setupIndex(slotIndex);
        return this;
    }

    public final int init(Widget target, int slot, SceneNode2 layer) {
        super.initPooledWidget(target, slot, layer, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        return 0;
    }
}
