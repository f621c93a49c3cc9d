/*
 * Shows a texture loaded from the string held in text, sized and optionally mirrored through scale
 * and translate. setText reloads it through reloadContent, which either scales it to the widget's
 * set size or, with no size set, adopts the texture's size. autoFit additionally letterboxes it
 * inside the parent node at its aspect ratio. While the texture is still loading, contentLoaded
 * stays true, and onUpdate reruns reloadContent(false) once loading ends so the scale uses final
 * dimensions.
 */
package com.solvelix.wordstacks;

class TextView2 extends Widget {
    public final TextView2 withStyle(int i) {
        super.setupIndex(i);
        return this;
    }

    /**
     * Passed through to ResourcePaths.loadTexture when the content is reloaded.
     */
    boolean wrapText = false;
    String text = "";
    Texture content = null;
    /**
     * True while a freshly loaded texture is still loading; onUpdate rescales once and clears it.
     */
    boolean contentLoaded = false;
    boolean flipHorizontal = false;
    boolean flipVertical = false;
    boolean autoFit = false;

    /**
     * Pops a pooled instance from registry slot 3 when available, otherwise builds one with style
     * 3.
     */
    public static Object acquire() {
        Pool pathList = SlotRegistry.slot(3);
        if (pathList.size() > 0) {
            return pathList.pop();
        }
        return new TextView2().withStyle(3);
    }

    @Override
    public final float getWidth() {
        return super.getWidth();
    }

    @Override
    public final float getHeight() {
        return super.getHeight();
    }

    /**
     * Rescales only the x axis so the texture stretches to the new width.
     */
    @Override
    public final int setWidth(float f) {
        super.setWidth(f);
        applyScale(true, false);
        return 0;
    }

    @Override
    public final int setHeight(float f) {
        super.setHeight(f);
        applyScale(false, true);
        return 0;
    }

    @Override
    public final int setSize(float f, float f2) {
        super.setSize(f, f2);
        if (this.autoFit) {
            fitContent();
        }
        return 0;
    }

    @Override
    public final int setPosition(float f, float f2) {
        super.setPosition(f, f2);
        if (this.autoFit) {
            fitContent();
        }
        return 0;
    }

    /**
     * Scale per axis is widget size over texture size; for example, a texture 50 wide in a
     * 100-wide widget gives scaleX 2. A flip negates the scale and translates by the widget size
     * so the mirrored image stays in the box. An axis is skipped when there is no texture or its
     * size is 0.
     */
    public final int applyScale(boolean z, boolean z2) {
        if (z && this.content != null && this.content.getWidth() > 0.0f) {
            float width = this.content.getWidth();
            float width2 = getWidth();
            if (width == width2 || width == 0.0f) {
                setScaleX(1.0f);
            } else {
                setScaleX(width2 / width);
            }
            if (this.flipHorizontal) {
                setScaleX(getScaleX() * -1.0f);
                setTranslateX(width2);
            } else {
                setTranslateX(0.0f);
            }
        }
        if (z2 && this.content != null && this.content.getHeight() > 0.0f) {
            float height = this.content.getHeight();
            float height2 = getHeight();
            if (height == height2 || height == 0.0f) {
                setScaleY(1.0f);
            } else {
                setScaleY(height2 / height);
            }
            if (this.flipVertical) {
                setScaleY(getScaleY() * -1.0f);
                setTranslateY(height2);
            } else {
                setTranslateY(0.0f);
            }
        }
        getSprite().setDirty(false);
        return 0;
    }

    // Fits the content into the parent's bounds (or its own), keeping the aspect ratio and centering it.
    public final int fitContent() {
        if (this.content != null) {
            // Aspect ratio of the texture, width over height.
            float width = this.content.getWidth() / this.content.getHeight();
            SceneNode2 scene = getNode();
            float width2;
            float height;
            if (scene != null) {
                width2 = scene.getWidth();
                height = scene.getHeight();
            } else {
                width2 = getWidth();
                height = getHeight();
            }
            setWidth(width2);
            setHeight(height);
            // The texture aspect divided by the box aspect. For example, 200x100 in a 100x100 box
            // gives 2, so the height becomes 50 with translateY 25; 100x200 gives 0.5, so the
            // width becomes 50 with translateX 25.
            float f = width / (width2 / height);
            if (f < 1.0f) {
                f *= width2;
                setWidth(f);
                // The translate is set after setWidth, because setWidth calls applyScale, which
                // resets translateX to 0 when not flipped.
                setTranslateX((width2 - f) / 2.0f);
            } else {
                f = height / f;
                setHeight(f);
                setTranslateY((height - f) / 2.0f);
            }
        }
        return 0;
    }

    /**
     * With z, it unlocks the old texture and loads a new one from text, leaving content empty when
     * text is empty. It then rescales to a set size, or adopts the texture's own size when width
     * and height are both 0.
     */
    public final int reloadContent(boolean z) {
        if (z) {
            if (this.content != null) {
                this.content.unlock();
            }
            this.content = null;
            this.contentLoaded = false;
            if (this.text.length() != 0) {
                this.content = ResourcePaths.loadTexture(this.text, this.wrapText, true);
                // Locked here and unlocked by the next reload or by onHide.
                this.content.lock();
                if (this.content != null && this.content.isLoading()) {
                    this.contentLoaded = true;
                }
            }
        }
        if (getWidth() != 0.0f || getHeight() != 0.0f) {
            applyScale(true, true);
        } else if (this.content != null) {
            setSize(this.content.getWidth(), this.content.getHeight());
        } else {
            applyScale(true, true);
        }
        if (this.autoFit) {
            fitContent();
        }
        return 0;
    }

    public final Texture getContent() {
        return this.content;
    }

    /**
     * Only a changed string triggers a reload.
     */
    public final int setText(String str) {
        if (this.text.compareTo(str) != 0) {
            this.text = str;
            reloadContent(true);
        }
        return 0;
    }

    public final int initFromRect(Widget node, int i, float f, float f2, float f3, float f4, String str, int i2, float f5, float f6, float f7, float f8, boolean z) {
        super.initFromParams(node, i, f, f2, f3, f4, f5, f6, f7, f8, 0.0f, 0, 1.0f, 16777215);
        // wrapText must be set before setText, because the reload passes it to loadTexture.
        this.wrapText = z;
        setText(str);
        setBorderColor(i2);
        return 0;
    }

    public final int initFromLayout(Widget node, int i, SceneNode2 element, String str, int i2, float f, float f2, float f3, float f4, boolean z) {
        super.initFromElement(node, i, element, f, f2, f3, f4, 0.0f, 0, 1.0f, 16777215);
        this.wrapText = z;
        setText(str);
        setBorderColor(i2);
        return 0;
    }

    public static TextView2 createFromRect(Widget node, int i, float f, float f2, float f3, float f4, String str, int i2, float f5, float f6, float f7, float f8, boolean z) {
        TextView2 textView2 = Utils.castOrNull(TextView2.class, TextView2.acquire());
        textView2.initFromRect(node, i, f, f2, f3, f4, str, i2, f5, f6, f7, f8, z);
        return textView2;
    }

    public static TextView2 createFromLayout(Widget node, int i, SceneNode2 element, String str, int i2, float f, float f2, float f3, float f4, boolean z) {
        TextView2 textView2 = Utils.castOrNull(TextView2.class, TextView2.acquire());
        textView2.initFromLayout(node, i, element, str, i2, f, f2, f3, f4, z);
        return textView2;
    }

    /**
     * With no texture, the view counts as ready.
     */
    @Override
    public final boolean isReady() {
        return this.content != null ? this.content.isReady() : true;
    }

    @Override
    public final int onResize() {
        if (this.content != null) {
            // Draws the texture, if any, at the local origin.
            this.content.draw(0.0f, 0.0f);
        }
        return 0;
    }

    /**
     * Releases the texture and clears text, autoFit and flips; wrapText keeps its value.
     */
    @Override
    public final int onHide() {
        if (this.content != null) {
            this.content.unlock();
        }
        this.content = null;
        this.text = "";
        this.contentLoaded = false;
        this.autoFit = false;
        this.flipHorizontal = false;
        this.flipVertical = false;
        return 0;
    }

    @Override
    public final int onDetach() {
        if (this.autoFit) {
            fitContent();
        }
        return 0;
    }

    /**
     * Re-applies scale and translate without reloading the texture.
     */
    public final int setFlipHorizontal(boolean z) {
        this.flipHorizontal = z;
        reloadContent(false);
        return 0;
    }

    public final int setFlipVertical(boolean z) {
        this.flipVertical = z;
        reloadContent(false);
        return 0;
    }

    /**
     * Turning autoFit off restores the parent node's size, if there is one, and removes the
     * centring offsets set by fitContent.
     */
    public final int setAutoFit(boolean z) {
        if (this.autoFit != z) {
            this.autoFit = z;
            if (this.autoFit) {
                fitContent();
            } else {
                if (getNode() != null) {
                    setSize(getNode().getWidth(), getNode().getHeight());
                }
                setTranslateX(0.0f);
                setTranslateY(0.0f);
            }
        }
        return 0;
    }

    @Override
    public final int onUpdate(float f) {
        if (this.content != null && this.contentLoaded && !this.content.isLoading()) {
            // Cleared before the reload so the rescale happens only once per load.
            this.contentLoaded = false;
            reloadContent(false);
        }
        super.onUpdate(f);
        return 0;
    }
}
