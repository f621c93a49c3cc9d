package com.solvelix.wordstacks;

class ScaledBox {
    float x = 0.0f;
    float y = 0.0f;
    float width = 0.0f;
    float height = 0.0f;

    public final ScaledBox setBounds(Texture layout, float x, float y, int paddingX, int paddingY, int width, int height) {
        this.x = x;
        this.y = y;
        // Width and height are scaled by the layout when either padding is negative. Otherwise
        // they are used as given. For example, width 10 with scaleX 2 gives 20.
        if (paddingX >= 0 && paddingY >= 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = (layout.getScaleX() * width);
            this.height = (layout.getScaleY() * height);
        }
        return this;
    }
}
