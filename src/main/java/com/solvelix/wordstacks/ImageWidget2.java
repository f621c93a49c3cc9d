package com.solvelix.wordstacks;

/**
 * Image widget drawn as a textured polygon (a rectangle, or a rounded outline when both corner
 * factors are non-zero), optionally letterboxed to keep the image's aspect ratio; instances are
 * pooled and reset in onHide for reuse.
 */
class ImageWidget2 extends Widget {
    /**
     * Passed to AssetLoader.load as its second argument on each reload.
     */
    boolean cached = false;
    /**
     * Corner factors kept in 0..1 by setCorners; either one being 0 gives a plain rectangle in
     * rebuildMesh.
     */
    float cornerX = 1.0f;
    float cornerY = 1.0f;
    String imageName = "";
    Texture image = null;
    /**
     * True while a freshly requested texture is still loading, so onUpdate knows to finish the
     * setup once it completes.
     */
    boolean loaded = false;
    /**
     * Set by every size, image or mirror change; onResize rebuilds the vertex array only while
     * this is true.
     */
    boolean dirty = true;
    /**
     * Scratch buffer shared by all instances; rebuildMesh fills it, copies it out and clears it.
     */
    static ResettableWidget sharedMesh;
    /**
     * Static scratch values set at the start of rebuildMesh and read by addVertex, so one mesh
     * must be built at a time.
     */
    static float imageX;
    static float imageY;
    boolean fitToBounds = false;
    boolean mirrorX = false;
    boolean mirrorY = false;
    float[] vertices = Utils.EMPTY_FLOATS;
    static float imageWidth;
    static float imageHeight;

    public final ImageWidget2 setKind(int kind) { super.setupIndex(kind); return this; }

    /**
     * Reuses a widget from pool slot 38 when one is available, otherwise builds a new one tagged
     * with that kind.
     */
    public static Object obtain()
    {
        Pool pool = SlotRegistry.slot(38);
        if (pool.size() > 0) return pool.pop();
        return new ImageWidget2().setKind(38);
    }

    /**
     * A negative y copies the clamped x, so setCorners(1.5f, -1.0f) sets both factors to 1.
     */
    public final int setCorners(float x, float y)
    {
        float clampX = x;
        if (clampX < 0.0f) clampX = 0.0f;
        if (clampX > 1.0f) clampX = 1.0f;
        float clampY = y;
        if (y < 0.0f) clampY = clampX;
        else {
            if (clampY < 0.0f) clampY = 0.0f;
            if (clampY > 1.0f) clampY = 1.0f;
        }
        cornerX = clampX;
        cornerY = clampY;
        return 0;
    }

    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    @Override
    public final int setWidth(float value)
    {
        super.setWidth(value);
        dirty = true;
        return 0;
    }

    @Override
    public final float getHeight()
    {
        return super.getHeight();
    }

    @Override
    public final int setHeight(float value)
    {
        super.setHeight(value);
        dirty = true;
        return 0;
    }

    /**
     * Shrinks one side so the image keeps its aspect ratio inside the bounds and centres it with a
     * translate. Example: a 200x100 image in 100x100 bounds gives ratio 2, so the height becomes
     * 50 and translateY 25. A 100x200 image gives ratio 0.5, so the width becomes 50 and
     * translateX 25.
     */
    public final int fitImageToBounds()
    {
        if (image == null) return 0;
        float aspect = (float)image.getWidth() / (float)image.getHeight();
        SceneNode2 node = getNode();
        float w, h;
        if (node != null) {
            w = node.getScaledWidth();
            h = node.getScaledHeight();
        } else {
            w = getWidth();
            h = getHeight();
        }
        // Resets to the full bounds first, so fitting again measures from the full area rather
        // than the already shrunk size; setWidth and setHeight do not re-enter setSize.
        setWidth(w);
        setHeight(h);
        float sizeAspect = w / h;
        float ratio = aspect / sizeAspect;
        if (ratio < 1.0f) {
            float newW = ratio * w;
            setWidth(newW);
            setTranslateX((w - newW)/2.0f);
        } else {
            float newH = h / ratio;
            setHeight(newH);
            setTranslateY((h - newH)/2.0f);
        }
        return 0;
    }

    @Override
    public final int setSize(float w, float h)
    {
        super.setSize(w, h);
        if (fitToBounds) fitImageToBounds();
        return 0;
    }

    /**
     * With loadNew, releases the lock on the old texture, then loads and locks the named one. In
     * every case it applies the default size and the fit, and marks the mesh for rebuilding.
     */
    public final int reloadImage(boolean loadNew)
    {
        if (loadNew) {
            if (image != null) {
                image.unlock();
                image = null;
            }
            loaded = false;
            if (imageName.length() != 0) {
                image = AssetLoader.load(imageName, cached, true);
                image.lock();
                // If the texture is still loading, loaded stays true so onUpdate calls this again
                // without loadNew once it finishes.
                if (image != null && image.isLoading()) loaded = true;
            }
        }
        // A widget with no size takes the image's pixel size.
        if (getWidth() == 0.0f && getHeight() == 0.0f && image != null) {
            setSize((float)image.getWidth(), (float)image.getHeight());
        }
        if (fitToBounds) fitImageToBounds();
        dirty = true;
        return 0;
    }

    public final int setImageName(String name)
    {
        // Reassigning the same name does not reload the texture.
        if (imageName.compareTo(name) == 0) return 0;
        imageName = name;
        reloadImage(true);
        return 0;
    }

    public final int initialize(Widget parent, int x, SceneNode2 addData, String path, int borderColor, float size, float xPos, float yPos, float w, float h, boolean useCache)
    {
        super.initPooledWidget(parent, x, addData, xPos, yPos, w, h, 0.0f, 0, 1.0f, 16777215);
        cached = useCache;
        // The -1 makes both corner factors equal to size.
        setCorners(size, -1.0f);
        setImageName(path);
        setBorderColor(borderColor);
        return 0;
    }

    public static ImageWidget2 create(Widget parent, int x, SceneNode2 addData, String path, int borderColor, float size, float xPos, float yPos, float w, float h, boolean useCache)
    {
        ImageWidget2 m = Utils.castOrNull(ImageWidget2.class, obtain());
        m.initialize(parent, x, addData, path, borderColor, size, xPos, yPos, w, h, useCache);
        return m;
    }

    /**
     * Reloading without loadNew only marks the mesh dirty, so the next draw rebuilds it with
     * flipped texture coordinates.
     */
    public final int setMirrorX(boolean flip)
    {
        mirrorX = flip;
        reloadImage(false);
        return 0;
    }

    public final int setMirrorY(boolean flip)
    {
        mirrorY = flip;
        reloadImage(false);
        return 0;
    }

    public final int setFitToBounds(boolean enable)
    {
        if (fitToBounds != enable) {
            fitToBounds = enable;
            if (fitToBounds) fitImageToBounds();
            else {
                // Turning the fit off restores the node's full scaled size and clears the centring
                // offsets.
                if (getNode() != null)
                    setSize(getNode().getScaledWidth(), getNode().getScaledHeight());
                setTranslateX(0.0f);
                setTranslateY(0.0f);
            }
        }
        return 0;
    }

    @Override
    public final boolean isReady()
    {
        // A widget without an image counts as ready.
        if (image != null) return image.isReady();
        return true;
    }

    @Override
    public final int setPosition(float x, float y)
    {
        super.setPosition(x, y);
        if (fitToBounds) fitImageToBounds();
        return 0;
    }

    @Override
    public final int onHide()
    {
        if (image != null) {
            image.unlock();
            image = null;
        }
        imageName = "";
        loaded = false;
        fitToBounds = false;
        mirrorY = false;
        mirrorX = false;
        cornerX = 1.0f;
        cornerY = 1.0f;
        dirty = true;
        return 0;
    }

    @Override
    public final int onUpdate(float dt)
    {
        // Runs once after an asynchronous load completes, applying the default size, the fit and
        // the mesh rebuild.
        if (image != null && loaded && !image.isLoading()) {
            loaded = false;
            reloadImage(false);
        }
        super.onUpdate(dt);
        return 0;
    }

    /**
     * Pushes one vertex of four floats: the position in widget units, then the texture coordinate
     * in image pixels, reflected when mirrored. With mirrorX, u=0 maps to the image's right edge.
     */
    public final int addVertex(float u, float v)
    {
        sharedMesh.push(imageX * u);
        sharedMesh.push(imageY * v);
        sharedMesh.push(imageWidth * (mirrorX ? 1.0f - u : u));
        sharedMesh.push(imageHeight * (mirrorY ? 1.0f - v : v));
        return 0;
    }

    /**
     * Emits segments+1 points over 90 degrees by rotating the start vector (scaleX, scaleY).
     * Example: start (0,-1) ends at (1,0), so the first corner runs from the top edge to the right
     * edge around (offsetX, offsetY).
     */
    public final int addArc(float offsetX, float offsetY, float scaleX, float scaleY, float centerU, float centerV, int segments)
    {
        float step = 90.0f / (float)segments;
        float angle = 0.0f;
        int i = 0;
        while (i <= segments) {
            float s = (float)Math.sin(Utils.DEG_TO_RAD * angle);
            float c = (float)Math.cos(Utils.DEG_TO_RAD * angle);
            float x = c * scaleX - s * scaleY;
            float y = s * scaleX + c * scaleY;
            addVertex(x * centerU + offsetX, y * centerV + offsetY);
            i++;
            angle += step;
        }
        return 0;
    }

    /**
     * Needs a non-null image; onResize checks this before calling.
     */
    public final int rebuildMesh()
    {
        if (sharedMesh == null) sharedMesh = new ResettableWidget().reset();
        imageX = getWidth();
        imageY = getHeight();
        imageWidth = (float)image.getWidth();
        imageHeight = (float)image.getHeight();
        if (cornerX != 0.0f && cornerY != 0.0f) {
            // Rounded outline: one quarter arc per corner, with more segments for larger corners
            float u = cornerX * 0.5f;
            float v = cornerY * 0.5f;
            // Estimates the corner size in widget units to pick the arc detail. Example: a 100x100
            // widget with corners of 0.5 gives u=v=0.25 and largest=50, which is not above 50, so
            // it uses 45 segments.
            float largest = imageX * u + imageY * v;
            float oneU = 1.0f - u;
            int steps = largest > 50.0f ? 90 :
                largest > 37.0f ? 45 :
                (largest > 25.0f ? 30 :
                (largest > 12.0f ? 15 :
                (largest > 7.0f ? 10 :
                (largest > 3.0f ? 5 : 3))));

            // The four arcs are emitted in order around the outline, each centred at one corner's
            // inset point.
            addArc(oneU, v, 0.0f, -1.0f, u, v, steps);
            float oneV = 1.0f - v;
            addArc(oneU, oneV, 1.0f, 0.0f, u, v, steps);
            addArc(u, oneV, 0.0f, 1.0f, u, v, steps);
            addArc(u, v, -1.0f, 0.0f, u, v, steps);
        } else {
            addVertex(0.0f, 0.0f);
            addVertex(1.0f, 0.0f);
            addVertex(1.0f, 1.0f);
            addVertex(0.0f, 1.0f);
        }
        int count = sharedMesh.size();
        // Reuses the existing array when the vertex count is unchanged, avoiding a new allocation
        // each rebuild.
        if (Utils.arrayLength(vertices) == count) {
            for (int i=0;i<count;i++)
                vertices[i] = sharedMesh.get(i);
        } else {
            vertices = sharedMesh.toArray(0);
        }
        // Clears the shared buffer so the next rebuild starts empty.
        sharedMesh.clear();
        dirty = false;
        return 0;
    }

    @Override
    public final int onResize()
    {
        if (image != null) {
            SpriteSheet graphicsImage = image.getImage();
            if (graphicsImage != null) {
                if (dirty) rebuildMesh();
                Renderer.drawPolygon(vertices, graphicsImage, 0);
            }
        }
        return 0;
    }

    @Override
    public final int onDetach()
    {
        // Refits against the current bounds when the widget is detached.
        if (fitToBounds) fitImageToBounds();
        return 0;
    }
}
