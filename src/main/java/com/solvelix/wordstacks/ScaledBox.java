package com.solvelix.wordstacks;

class ScaledBox {
    float x = 0.0f;
    float y = 0.0f;
    float width = 0.0f;
    float height = 0.0f;

    public final ScaledBox setBounds(Texture layout, float x, float y, int paddingX, int paddingY, int width, int height) {
        this.x = x;
        this.y = y;
        // Width and height are scaled by the texture's size when either padding is negative (as
        // Particle2). Otherwise they are used as given. For example, width 10 on a texture 2 wide gives 20.
        if (paddingX >= 0 && paddingY >= 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = (layout.getWidth() * width);
            this.height = (layout.getHeight() * height);
        }
        return this;
    }
}
