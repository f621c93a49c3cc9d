/*
 * Animates a star sprite from widgetB toward widgetA and reports when it is done. start adds the
 * sprite under widgetA at widgetB's centre, then queues three actions, the last two delayed by
 * 0.25 and 0.6; isActive polls the sprite.
 */
package com.solvelix.wordstacks;

class StarEffect extends ActiveViewSlot {
    TextFitSprite sprite = null;

    @Override
    final public boolean isActive() {
        // Returns false while the sprite still has action 512, then drops the sprite and returns
        // true from then on.
        if (this.sprite != null) {
            if (this.sprite.hasAction(512, true)) {
                return false;
            }

            this.sprite = null;
        }

        return true;
    }

    final public StarEffect start(Widget widgetA, Widget widgetB) {
        super.self();
        this.count = 1;
        float starWidthA = widgetA.getWidth();
        widgetA.getHeight();
        float starWidthB = widgetB.getWidth() * 0.75F;
        float starHeightB = widgetB.getHeight() * 0.75F;
        // Centre of widgetB's 75% box relative to widgetA: width 80 at x 200 with widgetA at x 50
        // gives 30 + 200 - 50 = 180.
        this.sprite = TextFitSprite.create(
                widgetA,
                0,
                starWidthB * 0.5F + widgetB.getPosX() - widgetA.getPosX(),
                starHeightB * 0.5F + widgetB.getPosY() - widgetA.getPosY(),
                starWidthB,
                starHeightB,
                "star",
                16777215,
                0.0F,
                0.0F,
                1.0F,
                1.0F,
                false
        );
        this.sprite.setAlpha(1.0F, false);
        this.sprite.setAnchor(0.5F, 0.5F);
        // Ratio of widgetA's width to the star's, e.g. 120 / 60 = 2.
        float scale = starWidthA / starWidthB;
        SineMoveAction.create(this.sprite, widgetA.getLayoutWidth() * 0.5F, widgetA.getLayoutHeight() * 0.5F, 0.2F, 0.75F, 2);
        MoveTo.createFromActor(this.sprite, scale, scale, 0.5F, 0).setDelay(0.25F);
        MoveAction2.ofNode(this.sprite, 0.0F, 0.2F, 655362).setDelay(0.6F);
        return this;
    }
}
