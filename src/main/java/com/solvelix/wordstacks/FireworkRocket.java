/*
 * Hint effect that flies a rocket sprite from the bottom centre of the screen to its target word
 * slots, then bursts and reveals letters. launch sizes and places the rocket, aims it at the mean
 * centre of the targets, starts its move and registers itself with the scene. update then waits
 * until the rocket has no active effect 0. At that point it spawns a fireworks animation at the
 * rocket, reveals or queues letters, releases the rocket and unregisters.
 */
package com.solvelix.wordstacks;

class FireworkRocket extends Effect {
    TileTray scene = null;
    WordSlotList targets = null;
    ClearableWrapper pattern = null;
    TextFitSprite rocket = null;

    /**
     * Does nothing until launch has set rocket. After the burst, rocket is null, so any later call
     * returns at once.
     */
    @Override
    public final int update(float deltaTime) {

        if (rocket != null) {

            if (!rocket.hasActiveEffect(0)) {

                // Scales the burst to the rocket: a rocket of size 64 gives 1.0, and one of size
                // 36 gives 0.5625.
                float scaleFactor = rocket.getSize() / 64.0f;
                AnimationNode fxSprite = AnimationNode.createAt(scene, 0,
                        rocket.getPosX(), rocket.getPosY(), "wsfx_fireworks",
                        scaleFactor, scaleFactor);
                // Drawn three layers above the scene base, just under the rocket at +4.
                fxSprite.setLayerDepth(scene.getLayerValue() + 3);
                fxSprite.setAutoRepeat(true);
                fxSprite.setAnimationEnabled(false);

                // A single target reveals letters at once: get(0) times with a pattern, once
                // without. With several targets, each slot queues the effect in iteration order.
                if (targets.size() == 1) {
                    if (pattern != null) {
                        int letterCount = pattern.get(0);
                        for (int i = 0; i < letterCount; i++) {
                            targets.get(0).revealLetters(false);
                        }
                    } else {
                        targets.get(0).revealLetters(false);
                    }

                } else {
                    WordSlotIterator iter = targets.createHandle();
                    int index = 0;
                    while (iter.hasNext()) {
                        WordSlot view = (WordSlot) iter.next();

                        if (pattern != null) {
                            // pattern is read by slot position, so it needs a value for every
                            // target; index advances only on this branch.
                            int letterCount = pattern.get(index);
                            view.queueEffect(rocket, letterCount);
                            index++;
                        } else {
                            view.queueEffect(rocket, 1);
                        }
                    }
                }

                SoundManager.play("hint_rocket_explode", 0, 1.0f, 0, false, false);
                // Releases the rocket sprite and clears the field before unregistering, so the
                // burst happens only once.
                rocket.bind();
                rocket = null;
                scene.removeEffect(this);
            }
        }
        return 0;
    }

    public final FireworkRocket launch(TileTray scene, WordSlotList targets,
            ClearableWrapper pattern) {

        reset();
        this.scene = scene;
        this.targets = targets;
        this.pattern = pattern;

        // Portrait-like screens, where width × 1.5 is under height, size by width, and others by
        // height. For example, 720×1280 gives 1080 < 1280, so the width is 720 / 20 = 36 and the
        // height is 72.
        float rocketWidth = ((SessionState.getCachedWidth() * 1.5f) < SessionState.getCachedHeight()) ? (SessionState.getCachedWidth() / 20.0f)
                : (SessionState.getCachedHeight() / 30.0f);

        float rocketHeight = rocketWidth * 2.0f;
        // Starts horizontally centred and half a rocket above the bottom edge less
        // GameScreen.touchOffsetY, turned into scene coordinates by subtracting the scene offsets.
        float startX = (SessionState.getCachedWidth() / 2.0f) - scene.getHorizontalOffset();
        float startY = (SessionState.getCachedHeight() - GameScreen.touchOffsetY)
                - (rocketHeight * 0.5f) - scene.getVerticalOffset();

        rocket = TextFitSprite.create(scene, 0, startX, startY,
                rocketWidth, rocketHeight, "firework_rocket", 0xffffff, 0.5f,
                0.5f, 1.0f, 1.0f, false);

        rocket.setLayerDepth(scene.getLayerValue() + 4);
        // The trail scales against a 32-unit base; a 36-wide rocket gives 1.125, and the trail
        // sits at the rocket's horizontal centre, 90% of the way down.
        float trailScale = rocketWidth / 32.0f;

        AnimationNode trailSprite = AnimationNode.createAt(rocket, 0,
                rocketWidth * 0.5f, rocketHeight * 0.9f,
                "wsfx_sparkletrail02", trailScale, trailScale);
        trailSprite.setFrame(-1);

        // targetX is the mean of the slot centres. For example, slots at x = 100 and x = 300, each
        // 80 wide, give centres 140 and 340, so the mean is 240.
        float targetX = 0.0f;
        WordSlotIterator iter = targets.createHandle();
        while (iter.hasNext()) {
            WordSlot view = (WordSlot) iter.next();
            targetX += view.getX() + (view.getWidth() * 0.5f);
        }

        targetX /= targets.size();
        float targetY;

        // A single target is aimed at its exact centre. Several targets use the target centres'
        // mean x at the scene's top edge, -height / 2.
        if (targets.size() == 1) {
            WordSlot view = (WordSlot) targets.get(0);
            targetY = view.getY() + (view.getHeight() * 0.5f);

        } else {
            targetY = -(scene.getHeight() / 2.0f);
        }

        // atan2 takes the x difference first, so the angle is measured from the vertical. A target
        // straight above gives 0, and one to the left gives a positive angle, which is converted
        // to degrees by Utils.RAD_TO_DEG.
        double rotationRad = Math.atan2(startX - targetX, startY - targetY);
        double rotationDeg = Utils.RAD_TO_DEG;
        rotationRad *= rotationDeg;
        rocket.setRotation((float) rotationRad);
        rocket.moveTo(targetX, targetY, 1.0f, 8);
        // Registration is paired with the removeEffect call in update.
        scene.addEffect(this);
        SoundManager.play("hint_rocket_launch", 0, 1.0f, 0, false, false);

        return this;
    }
}
