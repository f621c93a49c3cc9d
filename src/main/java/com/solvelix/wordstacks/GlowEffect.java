/*
 * Widget that repeatedly plays the sound named by text through SoundManager while it is visible,
 * waiting scale plus a random offset of up to jitter between plays. Each frame, onUpdate counts
 * the timer down and starts a new play when it runs out; otherwise it updates the playing sound's
 * volume from computeAlpha. computeAlpha combines the widget's alpha with an optional falloff near
 * the screen edges. clear stops and releases the current sound and zeroes the timer, so a new play
 * starts on the next update. Instances are pooled in slot 18, and onReset returns them to
 * defaults.
 */
package com.solvelix.wordstacks;

class GlowEffect
    extends Widget {

    public static Object obtain() {

        Pool list = SlotRegistry.slot(18);
        if (list.size() > 0) { return list.pop(); }
        return new GlowEffect().setType(18);
    }

    public static GlowEffect create(Widget parent, int index, SceneNode2 scene, String text, int volume, float start, float stop) {

        GlowEffect effect = Utils.castOrNull(GlowEffect.class, obtain());
        effect.setup(parent, index, scene, text, volume, start, stop);
        return effect;
    }

    public final int setup(Widget parent, int index, SceneNode2 scene, String text, int volume, float start, float stop) {

        initPooledWidget(parent, index, scene, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
        setTextScaled(text, volume, start, stop);
        return 0;
    }

    public final int setText(String text, int volume) {

        this.text = text;
        size = volume;
        clear();
        return 0;
    }

    public final int setTextScaled(String text, int volume, float start, float stop) {

        setText(text, volume);
        this.scale = start;
        jitter = stop;
        timer = RandomUtil.randomOffset(jitter);
        return 0;
    }

    public final GlowEffect setType(int type) { super.setupIndex(type); return this; }

    @Override
    public final int setVisible(boolean v) {

        // Hiding stops the sound at once instead of letting it play out.
        if (!v) { clear(); }
        super.setVisible(v);
        return 0;
    }

    @Override
    public final int onUpdate(float dt) { // override

        if (SoundManager.isDisabled()) {
            // While sound is off, the handle is released and the timer zeroed, so a play starts on
            // the first update after sound comes back.
            if (handle3 != null) {
                release2();
                timer = 0.0f;
            }
            return 0;
        }

        if (text.length() != 0 && isVisibleSelf()) {

            timer -= dt;
            if (timer <= 0.0f) {
                // The next wait is set before start, and start may shorten it to 0.1 if the sound
                // would be silent.
                timer = scale + RandomUtil.randomOffset(jitter);
                start(computeAlpha());
                return 0;
            }

            if (handle3 != null) {
                float _alpha = computeAlpha();
                if (_alpha != cachedAlpha) {
                    cachedAlpha = _alpha;
                    if (cachedAlpha <= 0.0f) { clear(); }
                    else {
                        // If the volume can no longer be set, the handle is released so that the
                        // next timer expiry plays the sound afresh.
                        if (!SoundManager.setEffectVolume(handle3, cachedAlpha)) { release2(); }
                    }
                }
            }
        }
        return 0;
    }

    public final int release2() {

        if (handle3 != null) {
            handle3.recycle();
            handle3 = null;
        }
        return 0;
    }

    public final int start(float alpha) {

        release2();
        cachedAlpha = alpha;
        // A silent start plays nothing and retries after 0.1.
        if (alpha <= 0.0f) { timer = 0.1f; }
        else { handle3 = SoundManager.play(text, size, alpha, 0, true, false); }
        return 0;
    }

    public final int clear() {

        if (handle3 != null) {
            SoundManager.stopEffect(handle3);
            release2();
            timer = 0.0f;
        }
        return 0;
    }

    @Override
    public final int onReset() {

        clear();
        text = "";
        timer = 0.0f;
        scale = 1.0f;
        jitter = 0.0f;
        release2();
        cachedAlpha = 1.0f;
        mode = 0;
        size = 0;
        // Sentinel values, so the first computeAlpha after a reset almost always recomputes
        // instead of using the cache.
        lastX = -999.0f;
        lastY = -999.0f;
        lastBase = -999.0f;
        active = true;
        return 0;
    }

    public final float computeAlpha() {

        float base = getAlpha() * getParentAlpha();
        int x = (int) getScreenX();
        int y = (int) getScreenY();
        // The cached result is reused while the alpha and the integer screen position are
        // unchanged; this relies on cachedAlpha holding the last value returned.
        if (base == lastBase && x == lastX && y == lastY) { return cachedAlpha; }
        lastX = x;
        lastY = y;
        lastBase = base;
        // Bit 1 of mode enables horizontal falloff and bit 2 vertical falloff. Example: on a
        // screen 600 wide the margins are 100, so the central band runs from 100 to 500. At x = 40
        // with bit 1 set, dx = 60 and nx = 0.1, so base is multiplied by 1 - 0.3 = 0.7. The
        // falloff reaches zero at a distance of a third of the screen.
        if ((mode & 3) != 0) {
            // Attenuate by the distance outside a central area with 1/6 screen margins
            int screenW = (int) GameScreen.getScreenWidth();
            int screenH = (int) GameScreen.getScreenHeight();
            float width = screenW;
            float marginX = width / 6.0f;
            int left = (int) marginX;
            float height = screenH;
            float marginY = height / 6.0f;
            int top = (int) marginY;
            int right = (int) (width - marginX);
            int bottom = (int) (height - marginY);
            float dx;
            if ((mode & 1) != 0) {
                if (x < left) { dx = -(x - left); }
                else if (x <= right) { dx = 0.0f; }
                else { dx = x - right; }
            }
            else { dx = 0.0f; }
            float dy;
            if ((mode & 2) != 0) {
                if (y < top) { dy = -(y - top); }
                else if (y <= bottom) { dy = 0.0f; }
                else { dy = y - bottom; }
            }
            else { dy = 0.0f; }
            float nx = dx / width;
            float ny = dy / height;
            base *= 1.0f - (float) Math.sqrt(nx * nx + ny * ny) * 3.0f;
        }
        else if (!active) {
            int screenW = (int) GameScreen.getScreenWidth();
            int screenH = (int) GameScreen.getScreenHeight();
            // lastX and lastY were just set to x and y, so any position left of, above, or past
            // the screen edges silences the sound when active is false.
            if (lastX < 0.0f || x > screenW) { base = 0.0f; }
            if (lastY < 0.0f || y > screenH) { base = 0.0f; }
        }
        if (base > 1.0f) { base = 1.0f; }
        return base < 0.0f ? 0.0f : base;
    }

    @Override
    public final boolean isVisibleSelf() {

        return super.isVisibleSelf();
    }

    // State
    String text = "";
    int size = 0;
    PooledJob handle3 = null;
    float timer = 0.0f;
    float scale = 1.0f;
    float jitter = 0.0f;
    float cachedAlpha = 0.0f;
    int mode = 0;
    float lastX = -999.0f;
    float lastY = -999.0f;
    float lastBase = -999.0f;
    boolean active = true;
}
