package com.solvelix.wordstacks;

/**
 * Static 2D drawing state: transform stack, color, flags, clip rectangle and font, with draw calls forwarded to the current draw
 * target.
 */
class RenderState {
    static DrawState state;
    static GraphicsDriver view;
    static GraphicsDriver drawTarget;

    /**
     * Set the blue color component for rendering
     * <p>
     * @param blueIn Blue color value
     */
    static public int setBlue(float blueIn) {
        state.blue = blueIn;
        drawTarget.setBlue(blueIn);
        return 0;
    }

    /**
     * Set rendering flags for draw calls
     * <p>
     * @param mode Render flags
     */
    static public int setFlags(int mode) {
        state.flags = mode;
        drawTarget.setFlags(mode);
        return 0;
    }

    /**
     * Set the color for subsequent draw calls
     * <p>
     * @param r Red component
     * @param g Green component
     * @param b Blue component
     */
    static public int setColor(float r, float g, float b) {
        // The three components are stored in alpha, red and green in argument order. getColor
        // returns them in that same order.
        state.alpha = r;
        state.red = g;
        state.green = b;
        drawTarget.setColor(r, g, b);
        return 0;
    }

    /**
     * Set the font for text drawing operations.
     * <p>
     * @param fontIn      The font sprite sheet, or null to use the default font
     * @param glyphHeight Value stored with the font; 32 is used for the default font
     */
    static public int setFont(SpriteSheet fontIn, int glyphHeight) {
        // The default font is loaded once and cached in state.target. If loading fails, owner
        // becomes null and the load is tried again on the next null call.
        if (fontIn == null) {
            if (state.target == null) {
                state.target = loadFont("mojo_font.png", 96, 2);
            }
            fontIn = state.target;
            glyphHeight = 32;
        }
        state.owner = fontIn;
        state.count = glyphHeight;
        return 0;
    }

    /**
     * Set the view that reset() makes the draw target.
     * <p>
     * @param viewIn The view to use for drawing operations
     */
    static public int setView(GraphicsDriver viewIn) {
        view = viewIn;
        return 0;
    }

    /**
     * Set the six components of the current 2D affine transformation and mark it dirty.
     * <p>
     * @param m0 Scale X component
     * @param m1 Skew Y component
     * @param m2 Skew X component
     * @param m3 Scale Y component
     * @param m4 Translate X component
     * @param m5 Translate Y component
     */
    static public int setMatrix(float m0, float m1, float m2, float m3, float m4, float m5) {
        state.scaleX = m0;
        state.skewY = m1;
        state.skewX = m2;
        state.scaleY = m3;
        state.translateX = m4;
        state.translateY = m5;
        // size is 0 only for the exact identity matrix and 1 otherwise. dirty is raised on every
        // call, even when the values did not change.
        state.size = m0 == 1.0F && m1 == 0.0F && m2 == 0.0F && m3 == 1.0F && m4 == 0.0F && m5 == 0.0F ? 0 : 1;
        state.dirty = 1;
        return 0;
    }

    static public int setMatrixArray(float[] matrixIn) {
        // matrixIn needs at least six elements; any extra ones are ignored.
        setMatrix(matrixIn[0], matrixIn[1], matrixIn[2], matrixIn[3], matrixIn[4], matrixIn[5]);
        return 0;
    }

    /**
     * Set the clip rectangle and pass it to the draw target as integers.
     * <p>
     * @param pivotX X position
     * @param pivotY Y position
     * @param depth  Width
     * @param time   Height
     */
    static public int setViewport(float pivotX, float pivotY, float depth, float time) {
        state.pivotX = pivotX;
        state.pivotY = pivotY;
        state.depth = depth;
        state.time = time;
        // The state keeps the float values, but the draw target gets them truncated toward zero.
        // So 10.7 is sent as 10 while getClip still returns 10.7.
        drawTarget.setViewport((int) pivotX, (int) pivotY, (int) depth, (int) time);
        return 0;
    }

    /** Multiplies the current transformation by the given one. */
    static public int transform(float m0, float m1, float m2, float m3, float m4, float m5) {
        // The given matrix is applied in the current local space. With the current matrix scaled
        // by 2, translate(5, 0) moves the origin by 10 units.
        float c0 = state.scaleX;
        float c1 = state.skewX;
        float c2 = state.skewY;
        float c3 = state.scaleY;
        setMatrix(m0 * c0 + m1 * c1, m1 * c3 + m0 * c2, m3 * c1 + m2 * c0, m3 * c3 + m2 * c2, m4 * c0 + m5 * c1 + state.translateX, m5 * c3 + m4 * c2 + state.translateY);
        return 0;
    }

    /**
     * Translates the current transformation matrix by the specified amounts.
     * <p>
     * @param deltaX The translation distance along the x-axis
     * @param deltaY The translation distance along the y-axis
     */
    static public int translate(float deltaX, float deltaY) {
        transform(1.0F, 0.0F, 0.0F, 1.0F, deltaX, deltaY);
        return 0;
    }

    /** Makes the view the draw target, empties the matrix stack and resets transform, color, flags and clip. */
    static public int reset() {
        // The draw target has to be set before the setters below, since each of them forwards to
        // it.
        drawTarget = view;
        // Empties the matrix stack without shrinking its buffer.
        state.mode = 0;
        setMatrix(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        setColor(255.0F, 255.0F, 255.0F);
        setBlue(1.0F);
        setFlags(0);
        setViewport(0.0F, 0.0F, SessionState.getCachedWidth(), SessionState.getCachedHeight());
        return 0;
    }

    /** Forwards the three values to the draw target. */
    static public int applyDepth(float planeIn, float normalIn, float vIn) {
        drawTarget.applyDepth(planeIn, normalIn, vIn);
        return 0;
    }

    /**
     * Create a sprite sheet on a new blank surface of (frameWidth * frameHeight) by height pixels.
     * <p>
     * @param frameWidth  The width of each frame
     * @param height      The surface height
     * @param frameHeight The number of frames
     * @param flags       Flags passed to the sprite sheet
     * @return The created sprite sheet, or null if the surface could not be created
     */
    static public SpriteSheet createGrid(int frameWidth, int height, int frameHeight, int flags) {
        // The surface is frameWidth * frameHeight wide; for example, 4 frames of 32 give a surface
        // 128 wide by height.
        Surface v = view.createSurface(frameWidth * frameHeight, height);
        if (v != null) {
            SpriteSheet sheet = new SpriteSheet();
            sheet.self();
            sheet.initGrid(v, frameHeight, flags);
            return sheet;
        }
        return null;
    }

    /**
     * Draw a sprite from a sprite sheet at the specified coordinates.
     * <p>
     * Renders a single frame from the sprite sheet with position adjusted by the sprite offset values.
     * <p>
     * @param source The sprite sheet containing the sprite
     * @param xpos   The x-coordinate to draw at
     * @param ypos   The y-coordinate to draw at
     * @param frame  The frame index to draw
     */
    static public int draw(SpriteSheet source, float xpos, float ypos, int frame) {
        IntPair2 pos = source.frames[frame];
        RenderState.state.flushMatrix();
        // With flag 0x10000 the whole surface is drawn and the frame position is not used. frame
        // is still used as an index, though, and must be in range.
        if ((source.flags & 0x10000) != 0) {
            drawTarget.drawImage(source.surface, xpos - source.offsetX, ypos - source.offsetY);
        } else {
            drawTarget.drawImageRegion(source.surface, xpos - source.offsetX, ypos - source.offsetY, pos.x, pos.y, source.width, source.height);
        }
        return 0;
    }

    /**
     * Draws a sprite from a sprite sheet with translation, rotation and scaling.
     * <p>
     * @param source The sprite sheet containing the frames
     * @param xpos   The x-coordinate for rendering position
     * @param ypos   The y-coordinate for rendering position
     * @param angle  The rotation in degrees
     * @param scaleX The horizontal scaling factor
     * @param scaleY The vertical scaling factor
     * @param frame  The frame index to render from the sprite sheet
     */
    static public int drawTransformed(SpriteSheet source, float xpos, float ypos, float angle, float scaleX, float scaleY, int frame) {
        IntPair2 pos = source.frames[frame];

        // Order matters: move to the position, rotate and scale there, then shift by the sprite
        // offset. This makes rotation and scaling happen around the point at (xpos, ypos). The
        // push and pop leave the caller's matrix unchanged.
        RenderState.pushMatrix();
        RenderState.translate(xpos, ypos);
        RenderState.rotate(angle);
        RenderState.scale(scaleX, scaleY);
        float offsetX = -source.offsetX;
        float offsetY = -source.offsetY;
        RenderState.translate(offsetX, offsetY);

        RenderState.state.flushMatrix();
        if ((source.flags & 0x10000) != 0) {
            drawTarget.drawImage(source.surface, 0.0F, 0.0F);
        } else {
            drawTarget.drawImageRegion(source.surface, 0.0F, 0.0F, pos.x, pos.y, source.width, source.height);
        }

        RenderState.popMatrix();
        return 0;
    }

    /**
     * Draws a sub-region of a sprite from a sprite sheet.
     * <p>
     * @param source   The sprite sheet to draw from
     * @param xpos     The x-coordinate to draw at
     * @param ypos     The y-coordinate to draw at
     * @param xOffset  The x-offset within the source frame
     * @param yOffset  The y-offset within the source frame
     * @param widthIn  The width of the sub-region to draw
     * @param heightIn The height of the sub-region to draw
     * @param frame    The frame index to draw from
     */
    static public int drawSubRegion(SpriteSheet source, float xpos, float ypos, int xOffset, int yOffset, int widthIn, int heightIn, int frame) {
        IntPair2 pos = source.frames[frame];

        RenderState.state.flushMatrix();
        // xOffset and yOffset are added to the frame's position in the surface, while the sprite
        // offset still shifts the destination.
        drawTarget.drawImageRegion(source.surface, -source.offsetX + xpos, -source.offsetY + ypos, xOffset + pos.x, yOffset + pos.y, widthIn, heightIn);
        return 0;
    }

    /**
     * Draws a sub-region of a sprite with translation, rotation and scaling.
     * <p>
     * @param source   The sprite sheet from which to draw
     * @param xpos     The x-coordinate to draw at
     * @param ypos     The y-coordinate to draw at
     * @param xOffset  The x-offset within the source frame
     * @param yOffset  The y-offset within the source frame
     * @param widthIn  The width of the sub-region to draw
     * @param heightIn The height of the sub-region to draw
     * @param angle    The rotation in degrees
     * @param scaleX   The horizontal scaling factor
     * @param scaleY   The vertical scaling factor
     * @param frame    The frame index to render from the sprite sheet
     */
    static public int drawRotatedRegion(SpriteSheet source, float xpos, float ypos, int xOffset, int yOffset, int widthIn, int heightIn, float angle, float scaleX, float scaleY, int frame) {
        IntPair2 pos = source.frames[frame];

        RenderState.pushMatrix();
        RenderState.translate(xpos, ypos);
        RenderState.rotate(angle);
        RenderState.scale(scaleX, scaleY);
        RenderState.translate(-source.offsetX, -source.offsetY);
        RenderState.state.flushMatrix();
        drawTarget.drawImageRegion(source.surface, 0.0F, 0.0F, xOffset + pos.x, yOffset + pos.y, widthIn, heightIn);
        RenderState.popMatrix();
        return 0;
    }

    /** Fill a rectangle. */
    static public int fillRect(float xpos, float ypos, float width, float height) {
        state.flushMatrix();
        drawTarget.fillRect(xpos, ypos, width, height);
        return 0;
    }

    /**
     * Draws a line using the current transformation matrix.
     * <p>
     * @param x1 The starting x-coordinate of the line
     * @param y1 The starting y-coordinate of the line
     * @param x2 The ending x-coordinate of the line
     * @param y2 The ending y-coordinate of the line
     */
    static public int drawLine(float x1, float y1, float x2, float y2) {
        state.flushMatrix();
        drawTarget.drawLine(x1, y1, x2, y2);
        return 0;
    }

    /**
     * Draws a single point at the specified coordinates using the current transformation matrix.
     * <p>
     * @param x The x-coordinate of the point to draw
     * @param y The y-coordinate of the point to draw
     */
    static public int drawPoint(float x, float y) {
        state.flushMatrix();
        drawTarget.drawPoint(x, y);
        return 0;
    }

    /**
     * Passes a float array to the draw target together with a sprite sheet's surface and the given frame's position.
     * <p>
     * @param colors The float array to draw
     * @param source The sprite sheet
     * @param frame  The frame index
     */
    static public int drawFramePixels(float[] colors, SpriteSheet source, int frame) {
        IntPair2 pos = source.frames[frame];
        state.flushMatrix();
        drawTarget.drawFramePixels(colors, source.surface, pos.x, pos.y);
        return 0;
    }

    /**
     * Like drawFramePixels, but with an explicit position instead of the frame's.
     * <p>
     * @param pixels The float array to draw
     * @param source The sprite sheet
     * @param dstX   The x-coordinate, truncated to int
     * @param dstY   The y-coordinate, truncated to int
     * @param frame  The frame index
     */
    static public int drawPixelsAt(float[] pixels, SpriteSheet source, float dstX, float dstY, int frame) {
        IntPair2 pos = source.frames[frame];

        state.flushMatrix();
        drawTarget.drawFramePixels(pixels, source.surface, (int) dstX, (int) dstY);
        return 0;
    }

    /**
     * Draws through the draw target's outline call after flushing the current matrix state.
     * <p>
     * @param xpos   The X coordinate
     * @param ypos   The Y coordinate
     * @param width  The width
     * @param height The height
     */
    static public int drawRectOutline(float xpos, float ypos, float width, float height) {
        state.flushMatrix();
        drawTarget.drawRectOutline(xpos, ypos, width, height);
        return 0;
    }

    /** Clear the current draw target. */
    static public int clearDrawTarget() {
        // Until reset runs again, every method here that forwards to drawTarget throws a
        // NullPointerException.
        drawTarget = null;
        return 0;
    }

    /**
     * Get the current blue color component.
     * <p>
     * @return The blue component value
     */
    static public float getBlue() {
        return state.blue;
    }

    /**
     * Get the current draw flags.
     * <p>
     * @return The current draw flags value
     */
    static public int getFlags() {
        return state.flags;
    }

    /**
     * Get the current color values.
     * <p>
     * @return Array with the three components set by setColor
     */
    static public float[] getColor() {
        // A fresh array is returned on each call, so changing it does not change the state.
        float[] color = new float[3];
        color[0] = state.alpha;
        color[1] = state.red;
        color[2] = state.green;
        return color;
    }

    /**
     * Get the current rendering view.
     * <p>
     * @return The current rendering view, or null if not set
     */
    static public GraphicsDriver getView() {
        return view;
    }

    /**
     * Get the current transformation matrix.
     * <p>
     * @return array containing the 6 transformation matrix values [m0, m1, m2, m3, m4, m5]
     */
    static public float[] getMatrix() {
        float[] matrix = new float[6];
        matrix[0] = state.scaleX;
        matrix[1] = state.skewY;
        matrix[2] = state.skewX;
        matrix[3] = state.scaleY;
        matrix[4] = state.translateX;
        matrix[5] = state.translateY;
        return matrix;
    }

    /**
     * Get the current clip rectangle coordinates.
     * <p>
     * @return array containing the four clip rectangle values: [x, y, w, h]
     */
    static public float[] getClip() {
        float[] clip = new float[4];
        clip[0] = state.pivotX;
        clip[1] = state.pivotY;
        clip[2] = state.depth;
        clip[3] = state.time;
        return clip;
    }

    /**
     * Load an image through the view and wrap it in a sprite sheet.
     * <p>
     * @param path  The path to the image asset
     * @param cellW The number of frames
     * @param cellH Flags passed to the sprite sheet
     * @return The loaded sprite sheet, or null if loading failed
     */
    static public SpriteSheet loadFont(String path, int cellW, int cellH) {
        // The path is made a data path before loading. cellW is passed on as the frame count and
        // cellH as flags, as in setFont's default call with 96 and 2.
        Surface request = view.loadSurface(PlatformUtils.resolvePath(path));
        if (request != null) {
            SpriteSheet sheet = new SpriteSheet();
            sheet.self();
            sheet.initGrid(request, cellW, cellH);
            return sheet;
        }
        return null;
    }

    /**
     * Pop a transformation from the internal stack; does nothing when the stack is empty.
     * <p>
     * @return Always 0
     */
    static public int popMatrix() {
        // mode counts floats, six per saved matrix. After two pushes it is 12, and a pop reads
        // entries 6 to 11. An empty stack is left as is.
        int newMode = state.mode;
        if (newMode == 0) {
            return 0;
        }
        newMode -= 6;
        float[] matrix = state.buffer;
        setMatrix(matrix[newMode + 0], matrix[newMode + 1], matrix[newMode + 2], matrix[newMode + 3], matrix[newMode + 4],
                matrix[newMode + 5]);
        state.mode = newMode;
        return 0;
    }

    /**
     * Push the current transformation matrix onto the internal stack, doubling the stack when full.
     * <p>
     * @return Always 0
     */
    static public int pushMatrix() {
        int mode = state.mode;
        // The stack grows only when mode equals the buffer length exactly, so the buffer must
        // start with a positive multiple of six floats.
        if (mode == Utils.arrayLength(state.buffer)) {
            state.buffer = (float[]) Utils.resizeArray(state.buffer, mode * 2, float.class);
        }

        float[] matrix = state.buffer;
        matrix[mode + 0] = state.scaleX;
        matrix[mode + 1] = state.skewY;
        matrix[mode + 2] = state.skewX;
        matrix[mode + 3] = state.scaleY;
        matrix[mode + 4] = state.translateX;
        matrix[mode + 5] = state.translateY;
        state.mode = mode + 6;
        return 0;
    }

    /**
     * Pass an int pixel array to the draw target; a zero last argument falls back to the width.
     */
    static public int drawPixels(int[] pixels, int srcOffset, int srcStride, int width, int x, int y, int clipHeight) {
        // A clipHeight of 0 sends width as the last argument instead.
        int clipWidth = clipHeight == 0 ? width : clipHeight;
        drawTarget.drawPixels(pixels, srcOffset, srcStride, width, x, y, clipWidth);
        return 0;
    }

    /**
     * Rotates the current transformation matrix by the specified angle in degrees.
     * <p>
     * @param degrees The rotation angle in degrees
     */
    static public int rotate(float degrees) {
        // The matrix passed is (cos, -sin, sin, cos); for 90 degrees that is about (0, -1, 1, 0).
        float cos = (float) Math.cos(Utils.DEG_TO_RAD * degrees);
        float sin = -(float) Math.sin(Utils.DEG_TO_RAD * degrees);
        float sin2 = (float) Math.sin(Utils.DEG_TO_RAD * degrees);
        float cos2 = (float) Math.cos(degrees * Utils.DEG_TO_RAD);
        transform(cos, sin, sin2, cos2, 0.0F, 0.0F);
        return 0;
    }

    /**
     * Scales the current transformation matrix by the specified amounts along each axis.
     * <p>
     * @param sx the scaling factor for the x-axis
     * @param sy the scaling factor for the y-axis
     */
    static public int scale(float sx, float sy) {
        transform(sx, 0.0F, 0.0F, sy, 0.0F, 0.0F);
        return 0;
    }
}
