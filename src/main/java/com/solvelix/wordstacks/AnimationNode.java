/*
 * Plays a particle effect as a pooled widget. loadAnimation turns a name into a full path under
 * the shared rootPath and takes the ParticleEffect from the static definitionCache. Once that
 * definition reports it is loaded, startPlayback creates one EmitterTicker per emitter in
 * activeEffects, reusing tickers from the static freeEffects list. Each onUpdate waits for the
 * definition, for every ticker to be active, for visibility and for any delay, then advances the
 * tickers and the SpriteLayer that holds the live particles. applyTransforms strips rotation and
 * scale from the node's matrix, and advanceEffects passes them to the tickers instead. setRootPath
 * has to run before the first loadAnimation, because every path is checked against rootPath.
 */
package com.solvelix.wordstacks;

class AnimationNode extends Widget {
    /**
     * Holds the live particles. It is created once in init or initForNode and kept when the node
     * goes back to the pool, so reset and draw expect it to be non-null.
     */
    SpriteLayer effectHolder;
    static String rootPath;
    String currentPath;
    /**
     * Shared through definitionCache, so other nodes that load the same path see the same object
     * and its load state.
     */
    ParticleEffect currentDefinition;
    static SortedStringBag definitionCache;
    /**
     * Holds one ticker per emitter of currentDefinition, in the definition's order, and is rebuilt
     * by each startPlayback.
     */
    EmitterTickerList activeEffects;
    /**
     * Holds tickers released by clearEffects from any node; addEffectEntry takes from here before
     * it creates new ones.
     */
    static EmitterTickerList freeEffects;
    /**
     * Simulated time still owed from the definition's skip-forward, drained in onUpdate before the
     * first normal step.
     */
    float pendingTime;
    /**
     * True until startPlayback has built tickers for currentDefinition; onUpdate keeps retrying
     * until the definition is loaded.
     */
    boolean needsReload;

    boolean animationEnabled;
    boolean loopEffects;
    /**
     * Counts down in onUpdate only while the node is visible, and playback holds until it reaches
     * zero.
     */
    float delayRemaining;
    float speed;
    boolean autoRepeat;
    boolean followsParent;
    AnimationNode() {
        super();
        this.effectHolder = null;
        this.currentPath = "";
        this.currentDefinition = null;
        this.pendingTime = 0.0f;
        this.activeEffects = new EmitterTickerList();
        this.activeEffects.init();
        this.needsReload = true;
        this.animationEnabled = true;
        this.loopEffects = true;
        this.delayRemaining = 0.0f;
        this.speed = 1.0f;
        this.autoRepeat = false;
        this.followsParent = true;
    }

    public static AnimationNode create(final Widget widget, final String s) {
        // Pool slot 10 holds nodes of this class; init then loads s, so a reused node plays its
        // new effect.
        final AnimationNode obj = Utils.castOrNull(AnimationNode.class, obtainPooled());
        obj.init(widget, 0, 0.0f, 0.0f, s, 1.0f, 1.0f);
        return obj;
    }

    public static AnimationNode createAt(final Widget widget, final int n, final float n2, final float n3, final String s, final float n4, final float n5) {
        final AnimationNode obj = Utils.castOrNull(AnimationNode.class, obtainPooled());
        obj.init(widget, n, n2, n3, s, n4, n5);
        return obj;
    }

    public static AnimationNode createForNode(final Widget widget, final int n, final SceneNode2 sceneNode2, final String s) {
        final AnimationNode obj = Utils.castOrNull(AnimationNode.class, obtainPooled());
        obj.initForNode(widget, n, sceneNode2, s);
        return obj;
    }

    public final String getCurrentPath() {
        return this.currentPath;
    }

    public static String getRootPath() {
        return AnimationNode.rootPath;
    }

    /**
     * Loads and caches a definition on the first request. The cached object is returned even while
     * its load is unfinished, so callers check isLoaded before they use it.
     */
    public static ParticleEffect getDefinition(final String s) {
        ParticleEffect particleEffect = AnimationNode.definitionCache.get(s);
        if (particleEffect == null) {
            particleEffect = new ParticleEffect();
            particleEffect.load(s, "");
            AnimationNode.definitionCache.put(s, particleEffect);
        }
        return particleEffect;
    }

    public static int setRootPath(final String rootPath2) {
        AnimationNode.rootPath = rootPath2;
        return 0;
    }

    /**
     * Pops a released node from slot 10 when one exists, otherwise builds a new one tagged with
     * pool id 10 so it returns to the same slot.
     */
    public static Object obtainPooled() {
        final Pool slot = SlotRegistry.slot(10);
        if (slot.size() > 0) {
            return slot.pop();
        }
        final AnimationNode animationNode = new AnimationNode();
        animationNode.setPoolId(10);
        return animationNode;
    }

    @Override
    public final int reset() {
        // The tickers go to the shared free list and the sprites are cleared, but
        // currentDefinition stays. Emptying currentPath makes the next loadAnimation load even the
        // same file again instead of returning early.
        this.effectHolder.clear();
        this.clearEffects();
        this.animationEnabled = true;
        this.loopEffects = true;
        this.needsReload = true;
        this.currentPath = "";
        this.delayRemaining = 0.0f;
        this.speed = 1.0f;
        this.autoRepeat = false;
        this.followsParent = true;
        this.pendingTime = 0.0f;
        return 0;
    }

    @Override
    public final int draw() {
        this.effectHolder.draw();
        return 0;
    }

    @Override
    public final int applyTransforms() {
        if (!this.animationEnabled) {
            super.applyTransforms();
            return 0;
        }
        // The push and pop leave the shared RenderState matrix unchanged for whatever is drawn
        // after this node; only the copy set as the local matrix survives.
        RenderState.pushMatrix();
        this.applyParentTransform();
        this.applyPosition();
        // keep the translation, drop rotation and scale
        final float[] matrix = RenderState.getMatrix();
        matrix[0] = 1.0f;
        matrix[1] = 0.0f;
        matrix[2] = 0.0f;
        matrix[3] = 1.0f;
        // With the 2x2 part set to identity, advanceEffects passes -rotation and the scale to each
        // ticker, so the effect is rotated and scaled once, not twice.
        this.getDisplayNode().setLocalMatrix(matrix);
        RenderState.popMatrix();
        return 0;
    }

    public final AnimationNode setPoolId(final int poolIndex) {
        super.setupIndex(poolIndex);
        return this;
    }

    public final int addEffectEntry(final ParticleEmitter particleEmitter) {
        // A free ticker is rebound with bind; only when the free list is empty is a new one made
        // and set up with attach.
        if (AnimationNode.freeEffects.isEmpty()) {
            final EmitterTickerList activeEffects = this.activeEffects;
            final EmitterTicker emitterTicker = new EmitterTicker();
            emitterTicker.attach(this.effectHolder, particleEmitter);
            activeEffects.addLast(emitterTicker);
        }
        else {
            final EmitterTickerList activeEffects2 = this.activeEffects;
            final EmitterTicker emitterTicker4 = AnimationNode.freeEffects.removeFirst();
            emitterTicker4.bind(this.effectHolder, particleEmitter);
            activeEffects2.addLast(emitterTicker4);
        }
        return 0;
    }

    public final int clearEffects() {
        // Each ticker is detached before it goes to the shared free list, so another node can bind
        // it. The list is cleared after the loop rather than during it.
        final D7Iterator enumerator = this.activeEffects.enumerate();
        while (enumerator.hasNext()) {
            final EmitterTicker emitterTicker = enumerator.next();
            emitterTicker.detach();
            AnimationNode.freeEffects.addLast(emitterTicker);
        }
        this.activeEffects.clear();
        return 0;
    }

    @Override
    public final int animateToNode(final SceneNode2 templateNode, final float p0, final float p1) {
        super.animateToNode(templateNode, p0, p1);
        // The template's width becomes a uniform scale: a width of 2 gives scale (2, 2). Its
        // height is not used.
        if (templateNode != null) {
            final float width = templateNode.getWidth();
            if (width > 0.0f) {
                this.setScale(width, width);
            }
        }
        return 0;
    }

    public final int setDelay(final float n) {
        // Negative values are stored as zero, so -1 means no delay.
        this.delayRemaining = ((n < 0.0f) ? 0.0f : n);
        return 0;
    }

    @Override
    public final int onUpdate(final float n) {
        super.onUpdate(n);
        // The delay only counts down while the node is visible, so a node shown after being hidden
        // still waits its full delay.
        if (this.delayRemaining > 0.0f && this.isVisible()) {
            this.delayRemaining -= n;
        }
        // While the shared definition is still loading, each update returns here. Once it loads,
        // startPlayback builds the tickers and clears needsReload.
        if (this.needsReload) {
            if (!this.currentDefinition.isLoaded()) {
                return 0;
            }
            this.startPlayback();
        }
        // Nothing advances until every ticker reports active.
        final D7Iterator enumerator = this.activeEffects.enumerate();
        while (enumerator.hasNext()) {
            if (!enumerator.next().isActive()) {
                return 0;
            }
        }
        if (!this.isVisible()) {
            return 0;
        }
        if (this.delayRemaining > 0.0f) {
            return 0;
        }
        if (this.loopEffects) {
            // catch up on skipped time in steps of at most 0.1
            while (this.pendingTime > 0.0f) {
                if (this.pendingTime < 0.1f) {
                    this.advanceEffects(this.pendingTime);
                    this.pendingTime = 0.0f;
                }
                else {
                    this.advanceEffects(0.1f);
                    this.pendingTime -= 0.1f;
                }
            }
        }
        // The normal step is scaled by speed: a 0.016 frame at speed 2 advances 0.032.
        this.advanceEffects(n * this.speed);
        // Once no sprites or ticker work remain, bind is called so the effect plays again.
        if (this.autoRepeat && !this.hasPendingEffects()) {
            this.bind();
        }
        return 0;
    }

    public final int setAutoRepeat(final boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
        return 0;
    }

    public final int setAnimationEnabled(final boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        // Invalidating the display node makes it pick up the changed transform handling; this is
        // skipped when there is no node.
        if (this.getNode() != null) {
            this.getDisplayNode().invalidate(false);
        }
        return 0;
    }

    public final int setLoopEffects(final boolean loopEffects) {
        this.loopEffects = loopEffects;
        return 0;
    }

    /**
     * While set (the default), setPosition moves live particles back so they stay where they were
     * emitted. Cleared, they move with the node (GameScreen's backdrop effects, placed and scaled
     * with the background).
     */
    public final int setAutoSize(final boolean followsParent) {
        this.followsParent = followsParent;
        return 0;
    }

    public final int loadAnimation(String string) {
        // "spark" becomes rootPath + "spark.json"; a name that already has rootPath and the suffix
        // is used as is.
        if (!string.endsWith(".json")) {
            string += ".json";
        }
        if (!string.startsWith(AnimationNode.rootPath)) {
            string = AnimationNode.rootPath + string;
        }
        // When the path is the one already playing, the running effect is kept rather than
        // restarted.
        if (this.currentPath.compareTo(string) == 0) {
            return 0;
        }
        this.currentPath = string;
        this.currentDefinition = getDefinition(string);
        if (this.currentDefinition.isLoaded()) {
            this.startPlayback();
            return 0;
        }
        // When the definition is not loaded yet, the old tickers are stopped and the sprites
        // cleared, and onUpdate calls startPlayback once the load finishes.
        this.resetPlayback();
        this.needsReload = true;
        return 0;
    }

    public final boolean hasPendingEffects() {
        // Also true while a load is pending, so autoRepeat in onUpdate does not fire before the
        // first playback.
        if (this.needsReload) {
            return true;
        }
        if (this.effectHolder.getActiveCount() > 0) {
            return true;
        }
        if (this.loopEffects) {
            final D7Iterator enumerator = this.activeEffects.enumerate();
            while (enumerator.hasNext()) {
                // Any ticker with a nonzero state still counts as pending. This check only applies
                // when loopEffects is set, the same case in which advanceEffects updates tickers.
                if (enumerator.next().getState() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int init(final Widget widget, final int n, final float n2, final float n3, final String s, final float n4, final float n5) {
        super.initWidget(widget, n, n2, n3, 0.0f, 0.0f, 0.5f, 0.5f, n4, n5, 0.0f, 0, 1.0f, 16777215);
        // The node does not inherit its parent's transform, because applyParentTransform builds
        // its matrix from the parent's world matrix itself.
        this.getDisplayNode().setInheritsTransform(false);
        if (this.effectHolder == null) {
            SpriteLayer emitterNode = new SpriteLayer();
            emitterNode.reset(this);
            this.effectHolder = emitterNode;
        }
        this.loadAnimation(s);
        this.getDisplayNode().prepareDraw();
        return 0;
    }

    public final int initForNode(final Widget widget, final int n, final SceneNode2 sceneNode2, final String s) {
        super.initPooledWidget(widget, n, sceneNode2, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.getDisplayNode().setInheritsTransform(false);
        // The scene node's size becomes the effect's scale, so an 80 by 40 node gives scale (80,
        // 40); zero or negative sizes keep the default.
        if (this.getWidth() > 0.0f) {
            this.setScaleX(this.getWidth());
        }
        if (this.getHeight() > 0.0f) {
            this.setScaleY(this.getHeight());
        }
        if (this.effectHolder == null) {
            SpriteLayer emitterNode = new SpriteLayer();
            emitterNode.reset(this);
            this.effectHolder = emitterNode;
        }
        this.loadAnimation(s);

        return 0;
    }

    public final int setSpeed(final float speed) {
        this.speed = speed;
        return 0;
    }

    public final int startPlayback() {
        if (this.currentDefinition.isLoaded()) {
            // Sprite capacity follows the definition's maximum particle count before any emitter
            // starts.
            this.effectHolder.clear();
            this.effectHolder.setCapacity(this.currentDefinition.getMaxParticles());
            this.pendingTime = this.currentDefinition.getSkipForward();
            // Old tickers return to the free list first, so addEffectEntry can reuse them for the
            // new emitters.
            this.clearEffects();
            final ParticleEmitterIterator enumerator = this.currentDefinition.particles.toList();
            while (enumerator.hasNext()) {
                this.addEffectEntry(enumerator.next());
            }
            this.getDisplayNode().prepareDraw();
            this.needsReload = false;
        }
        return 0;
    }

    public final int resetPlayback() {
        // Each ticker is snapshotted but stays in activeEffects until the next startPlayback
        // clears them.
        this.stopEffects();
        if (this.currentDefinition != null) {
            this.pendingTime = this.currentDefinition.getSkipForward();
        }
        this.effectHolder.clear();
        return 0;
    }

    public final int stopEffects() {
        final D7Iterator enumerator = this.activeEffects.enumerate();
        while (enumerator.hasNext()) {
            enumerator.next().snapshot();
        }
        return 0;
    }

    public final int advanceEffects(final float n) {
        if (this.loopEffects) {
            this.getDisplayNode().prepareDraw();
            final D7Iterator enumerator = this.activeEffects.enumerate();
            while (enumerator.hasNext()) {
                final EmitterTicker emitterTicker = enumerator.next();
                if (this.animationEnabled) {
                    // Tickers get the negated rotation and the node's scale that applyTransforms
                    // left out of the matrix; with animation disabled they get identity values.
                    emitterTicker.update(n, -this.getRotation(), this.getScaleX(), this.getScaleY());
                }
                else {
                    emitterTicker.update(n, 0.0f, 1.0f, 1.0f);
                }
            }
        }
        if (this.animationEnabled) {
            this.effectHolder.update(n, this.getScaleX(), this.getScaleY());
        }
        else {
            this.effectHolder.update(n, 1.0f, 1.0f);
        }
        return 0;
    }

    @Override
    public final boolean isReady() {
        // A failed definition counts as ready, so callers waiting on this do not wait forever.
        if (this.currentDefinition.hasFailed()) {
            return true;
        }
        if (this.needsReload) {
            return false;
        }
        final D7Iterator enumerator = this.activeEffects.enumerate();
        while (enumerator.hasNext()) {
            if (!enumerator.next().isActive()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int setPosition(final float n, final float n2) {
        // Screen position before the move, compared with the new one below.
        final float b = this.getScreenX();
        final float c = this.getScreenY();
        super.setPosition(n, n2);
        // move live particles back so they stay where they were emitted
        if (this.followsParent && !this.needsReload && this.animationEnabled && this.effectHolder != null && this.effectHolder.getActiveCount() > 0) {
            this.effectHolder.addScrollX(b - this.getScreenX());
            this.effectHolder.addScrollY(c - this.getScreenY());
        }
        return 0;
    }

    @Override
    public final int applyParentTransform() {
        if (!this.animationEnabled) {
            super.applyParentTransform();
        }
        final Widget parent = this.getParent();
        if (parent != null) {
            // Starts from the parent's world matrix and divides out the parent's own scale and
            // translation: a parent scaled by 2 adds a scale of 0.5. A zero scale is skipped to
            // avoid dividing by zero.
            RenderState.setMatrixArray(parent.getDisplayNode().getWorldMatrix());
            final float scaleX = parent.getScaleX();
            final float scaleY = parent.getScaleY();
            if (scaleX != 0.0f && scaleY != 0.0f) {
                RenderState.scale(1.0f / scaleX, 1.0f / scaleY);
            }
            final float offsetX = parent.getTranslateX();
            final float offsetY = parent.getTranslateY();
            if (offsetX != 0.0f || offsetY != 0.0f) {
                RenderState.translate(-offsetX, -offsetY);
            }
        }
        return 0;
    }
}
