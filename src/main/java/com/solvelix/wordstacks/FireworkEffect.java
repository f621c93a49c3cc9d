/*
 * Animates a hint rocket. launch places a rocket sprite near the bottom centre of the screen,
 * turns it toward the hinted word slots, moves it there and registers this updater with the scene.
 * Each update checks whether rocket.hasAction(0, true) is still true. Once it is false, update
 * spawns a fireworks animation at the rocket's position and reveals hint letters in the slots. It
 * then plays the explosion sound, calls rocket.bind(), clears the field and removes itself from
 * the scene.
 */
package com.solvelix.wordstacks;

class FireworkEffect extends DefaultUpdater
    {
        LayoutGroup scene = null;
        WordSlot2List hintPath = null;
        IntList2 hintSource = null;
        TextFitSprite rocket = null;

        @Override
        public final int update( float f)
        {
            // The burst runs once: afterwards rocket is null, so this branch cannot run again.
            if (rocket != null && !rocket.hasAction(0, true))
            {
                // The effect is scaled by the rocket's width over 64, so a rocket 32 wide gives a
                // scale of 0.5 on both axes.
                AnimationNode effectSprite = AnimationNode.createAt(scene, 0, rocket.getPosX(), rocket.getPosY(), "wsfx_fireworks", rocket.getWidth() / 64.0f, rocket.getWidth() / 64.0f);
                effectSprite.setLayerDepth(1 + scene.getLayerValue() + 2);
                effectSprite.setAutoRepeat(true);
                effectSprite.setAnimationEnabled(false);
                // With several slots, each slot queues a reveal tied to the rocket, with a count
                // taken from hintSource at the same index, or 1 when hintSource is null. With a
                // single slot, letters are revealed directly: hintSource.get(0) times, so none for
                // 0, or once without hintSource.
                if (hintPath.size() != 1)
                {
                    WordSlot2Iterator it = hintPath.iterator();
                    for (int i = 0; it.hasNext(); i++)
                    {
                        WordSlot2 slot = it.next();
                        if (hintSource != null)
                        slot.queueRevealAnim(rocket, hintSource.get(i));
                        else
                        slot.queueRevealAnim(rocket, 1);
                    }
                }
                else if (hintSource != null)
                {
                    int byteAt = hintSource.get(0);
                    for (int i = 0; i < byteAt; i++)
                    {
                        hintPath.get(0).revealNext(false);
                    }
                }
                else
                {
                    hintPath.get(0).revealNext(false);
                }
                SoundManager.play("hint_rocket_explode", 0, 1.0f, 0, false, false);
                rocket.bind();
                rocket = null;
                // Removing the updater ends the per-frame calls started by addAction in launch.
                scene.removeAction(this);
            }
            return 0;
        }
        FireworkEffect()
        {
            super();
        }
        public final FireworkEffect launch( LayoutGroup group,  WordSlot2List hintPath,  IntList2 colorSet)
        {
            super.self();
            scene = group;
            this.hintPath = hintPath;
            hintSource = colorSet;
            // The rocket width x is a twentieth of the screen width when width*1.5 is below the
            // height, otherwise a thirtieth of the height, and the rocket's height is twice that.
            // For example, at 720x1600, 1080 < 1600 gives x = 36 and height 72.
            float x = SessionState.getCachedWidth() * 1.5f < SessionState.getCachedHeight() ? SessionState.getCachedWidth() / 20.0f : SessionState.getCachedHeight() / 30.0f;
            float f = x * 2.0f;
            // The start point is the horizontal screen centre, half a rocket height above the
            // bottom less touchOffsetY, converted to scene coordinates by subtracting the scene's
            // screen position.
            float x2 = (SessionState.getCachedWidth() / 2.0f) - scene.getScreenX();
            float cachedHeight = SessionState.getCachedHeight() - GameScreen.touchOffsetY;
            float startY = (cachedHeight - (f * 0.5f)) - scene.getScreenY();
            rocket = TextFitSprite.create(group, 0, x2, startY, x, f, "firework_rocket", 16777215, 0.5f, 0.5f, 1.0f, 1.0f, false);
            rocket.setLayer(1 + scene.getLayerValue() + 3);
            // The sparkle trail scales with the rocket's width over 32 and sits at half the
            // rocket's width and 90% of its height.
            float f2 = x / 32.0f;
            AnimationNode.createAt(rocket, 0, x * 0.5f, f * 0.9f, "wsfx_sparkletrail02", f2, f2).setLoopEffects(true);
            // Aim at the mean horizontal centre of the hinted slots
            float f3 = 0.0f;
            WordSlot2Iterator it = hintPath.iterator();
            while(it.hasNext())
            {
                Widget dVar = it.next();
                f3 += dVar.getPosX() + (dVar.getWidth() * 0.5f);
            }
            float size = f3 / hintPath.size();
            // The target y is the vertical centre of the single slot, or minus half the scene
            // height when there are several slots.
            float x3 = hintPath.size() == 1 ? hintPath.get(0).getPosY() + (hintPath.get(0).getHeight() * 0.5f) : -(scene.getHeight() / 2.0f);
            // The rotation is atan2 of the horizontal offset over the vertical offset from start
            // to target, in degrees. For example, a target with the same x and an x3 below startY
            // gives atan2(0, positive) = 0.
            double atan2 = Math.atan2(x2 - size, startY - x3); 
            double RAD_TO_DEG = Utils.RAD_TO_DEG;
            Double.isNaN(RAD_TO_DEG); float f4 = (float) (atan2 * RAD_TO_DEG); 
            rocket.setRotation(f4);
            // The rocket moves to the target; from here update polls each frame for the move to
            // finish.
            rocket.moveTo(size, x3, 1.0f, 8);
            scene.addAction(this);
            SoundManager.play("hint_rocket_launch", 0, 1.0f, 0, false, false);
            return this;
        }
    }
