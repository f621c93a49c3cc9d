/*
 * A pooled widget that draws a rectangle covering its width and height in its color. create takes
 * an instance from pool slot 17 or builds one tagged for that slot, and init binds it to a scene
 * node and sets the color.
 */
package com.solvelix.wordstacks;

class PooledImageNode extends Widget
{
    public static PooledImageNode create(final Widget widget, final int n, final SceneNode2 sceneNode2, final int n2) {
        final PooledImageNode obj = Utils.castOrNull(PooledImageNode.class, obtainPooled());
        obj.init(widget, n, sceneNode2, n2);
        return obj;
    }
    
    public static Object obtainPooled() {
        final Pool slot = SlotRegistry.slot(17);
        // Released instances are popped from slot 17 before a new one is made.
        if (slot.size() > 0) {
            return slot.pop();
        }
        final PooledImageNode pooledImageNode = new PooledImageNode();
        pooledImageNode.setPoolIndex(17);
        return pooledImageNode;
    }
    
    public final PooledImageNode setPoolIndex(final int poolIndex) {
        super.setupIndex(poolIndex);
        return this;
    }
    
    @Override
    public final int draw() {
        // Drawn from the local origin, so the rectangle spans the widget's own size.
        RenderState.fillRect(0.0f, 0.0f, this.getWidth(), this.getHeight());
        return 0;
    }
    
    public final int init(final Widget widget, final int n, final SceneNode2 sceneNode2, final int n2) {
        super.initPooledWidget(widget, n, sceneNode2, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.setColor(n2);
        return 0;
    }
    
    @Override
    public final boolean containsPoint(final float x, final float y, final float padLeft, final float padTop, final float padRight, final float padBottom) {
        // Hit testing is left to the base widget, padding included.
        return super.containsPoint(x, y, padLeft, padTop, padRight, padBottom);
    }
}
