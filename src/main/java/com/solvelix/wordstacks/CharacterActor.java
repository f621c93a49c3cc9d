/*
 * Displays a pooled skeletal-animation actor whose skeleton data arrives through a cached
 * SkeletonLoader handle. Until the handle is done, requests for an animation, a skin, a show or an
 * attached effect are stored in pending fields. startSkeleton builds the Skeleton and replays
 * them, and it is reached from initSkeleton, onUpdate or isReady, whichever first sees the handle
 * done. After that, onUpdate advances the skeleton by dt times timeScale and keeps the
 * bone-attached effects in fxMap in step, dropping any whose applyTo returns true. As the
 * skeleton's listener, the actor turns animation events in onProgress into sounds, 401 commands or
 * temporary effects, and once loadFailed is set new requests are discarded.
 */
package com.solvelix.wordstacks;

class CharacterActor extends Widget implements MessageListener {
    /**
     * Starts in the unloaded state: no handle or skeleton, empty pending requests, a time scale of
     * 1 and a fresh, empty list of action names.
     */
    CharacterActor() {
        this.fxMap = null;
        this.skeleton = null;
        this.loadFailed = false;
        this.pendingAnimation = "";
        this.pendingSkin = "";
        this.pendingLoop = false;
        this.assetHandle = null;
        this.suppressSound = false;
        this.pendingShow = false;
        this.pendingFx = null;
        this.soundQueue = null;
        this.mirrored = false;
        this.soundPrefix = "";
        this.timeScale = 1.0f;
        StringList list = new StringList();
        list.self();
        this.actionQueue = list;
        this.lastSuppress = false;
        this.fxCounter = 0;
    }

    /**
     * Takes a pooled or new actor and initializes it. The four strings reach initSkeleton as
     * skeleton path, atlas path, initial animation and initial skin, in that order, and sceneIndex
     * is passed on as the content type.
     */
    public static CharacterActor create(Widget actor, int sceneIndex, SceneNode2 parentNode, String oldPath, String widthStr, String position, String size,
            int targetType) {
        CharacterActor created;
        ((created = Utils.castOrNull(CharacterActor.class, obtain()))).initialize(actor, sceneIndex, parentNode, oldPath, widthStr, position, size, targetType);
        return created;
    }

    public final int initialize(Widget actor, int contentType, SceneNode2 s, String oldPath, String widthStr, String position, String size,
            int targetType) {
        // After the base widget setup, a positive width or height becomes the X or Y scale; a zero
        // or negative size leaves that scale unchanged.
        super.initPooledWidget(actor, contentType, s, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        if (this.getWidth() > 0.0f) {
            this.setScaleX(this.getWidth());
        }
        if (this.getHeight() > 0.0f) {
            this.setScaleY(this.getHeight());
        }
        this.initSkeleton(oldPath, widthStr, position, size);
        return 0;
    }

    /**
     * Reuses an object from the pool in registry slot 16 when one is available, otherwise builds a
     * new actor and gives it index 16. The result is typed Object, so create casts it.
     */
    public static Object obtain() {
        Pool slot = SlotRegistry.slot(16);
        if (slot.size() > 0) {
            return slot.pop();
        }
        CharacterActor obj = new CharacterActor();
        obj.initSize(16);
        return obj;
    }

    /**
     * Returns the actor to its unloaded defaults for reuse. Attached effects are released, queued
     * sounds are stopped and the skeleton is disposed before the pending requests and the action
     * list are cleared.
     */
    @Override
    public final int reset() {
        if (this.fxMap != null) {
            ActorNodeIterator it = this.fxMap.values();
            while (it.hasNext()) {
                PooledActor eb = it.next();
                eb.release();
            }
            this.fxMap.clear();
        }
        this.clearEffects();
        if (this.skeleton != null) {
            this.skeleton.dispose();
        }
        this.skeleton = null;
        this.loadFailed = false;
        this.mirrored = false;
        this.soundPrefix = "";
        this.timeScale = 1.0f;
        this.pendingAnimation = "";
        this.pendingLoop = false;
        this.pendingSkin = "";
        this.pendingShow = false;
        if (this.pendingFx != null) {
            this.pendingFx.clear();
        }
        this.actionQueue.clear();
        return 0;
    }

    /**
     * Draws the skeleton, taking alpha from RenderState.getBlue() and truncating the colour
     * components to int for setColor. Nothing is drawn before the skeleton exists.
     */
    @Override
    public final int onResize() {
        if (this.skeleton == null) {
            return 0;
        }
        // Draw with the current tint, then restore the render state the skeleton changed
        float[] color = RenderState.getColor();
        float alpha = RenderState.getBlue();
        int blendMode = RenderState.getFlags();
        this.skeleton.setAlpha(alpha);
        this.skeleton.setColor((int) color[0], (int) color[1], (int) color[2]);
        this.skeleton.draw();
        RenderState.setColor(color[0], color[1], color[2]);
        RenderState.setBlue(alpha);
        RenderState.setFlags(blendMode);
        return 0;
    }

    /**
     * Sets the widget's pool index and returns this, so obtain can chain it on a newly built
     * actor.
     */
    public final CharacterActor initSize(int size) {
        super.setupIndex(size);
        return this;
    }

    /**
     * With a skeleton, advances it by dt scaled by timeScale, so a scale of 0.5 turns a 0.02 step
     * into 0.01, then updates each attached effect with the mirrored flag.
     */
    @Override
    public final int onUpdate(float dt) {
        if (this.skeleton != null) {
            this.skeleton.update(dt * this.timeScale);
            if (this.fxMap != null) {
                ActorNodeIterator it = this.fxMap.values();
                while (it.hasNext()) {
                    PooledActor eb = it.next();
                    // Keys of finished effects go to the shared pendingKeys stack and are removed
                    // only after the walk, so fxMap is not changed while its values are being
                    // iterated. The stack is emptied before the method returns, so nothing carries
                    // over to another actor.
                    if (eb.applyTo(this.mirrored, false)) {
                        pendingKeys.push(eb.getName());
                    }
                }
                while (!pendingKeys.isEmpty()) {
                    removeEffect(pendingKeys.pop());
                }
            }
        } else if (!this.loadFailed) {
            // Without a skeleton, the handle is polled once per frame: isReady() returning true
            // sets loadFailed and ends the polling, while isDone() builds the skeleton.
            if (this.assetHandle.isReady()) {
                this.loadFailed = true;
            } else if (this.assetHandle.isDone()) {
                this.startSkeleton();
            }
        }
        return 0;
    }

    /**
     * Reports false while the handle is loading. If the handle has finished but no skeleton exists
     * yet, the skeleton is built here and its own readiness is returned. With loadFailed set, no
     * handle, or still no skeleton, the result is true.
     */
    @Override
    public final boolean isReady() {
        if (!this.loadFailed && this.assetHandle != null) {
            if (this.assetHandle.isLoading()) {
                return false;
            }
            if (this.skeleton == null && this.assetHandle.isDone()) {
                this.startSkeleton();
            }
            if (this.skeleton != null) {
                return this.skeleton.isReady();
            }
        }
        return true;
    }

    /**
     * Only url is used; atlasUrl and async do not affect the lookup, which passes false where
     * initSkeleton passes true.
     */
    public static SkeletonLoader loadSkeleton(String url, String atlasUrl, boolean async) {
        return ObjectCache.getOrCreate(url, false);
    }

    /**
     * Builds the skeleton only from a handle that is done and whose isReady() is false; in any
     * other state it returns without change.
     */
    public final int startSkeleton() {
        if (this.assetHandle == null || !this.assetHandle.isDone() || this.assetHandle.isReady()) {
            return 0;
        }
        Skeleton skel = new Skeleton();
        skel.init(this.assetHandle.getAnimationState(), this.assetHandle.getSkeletonData());
        this.skeleton = skel;
        this.skeleton.setListener(this);
        // Apply what was requested while the asset was still loading
        this.queueAnimation(this.pendingAnimation, this.pendingLoop, -1.0f, false);
        this.setSkin(this.pendingSkin);
        this.resetTrack();
        // A stored show request goes through showIfReady, which, with the skeleton now present,
        // calls the skeleton's pause.
        if (this.pendingShow) {
            this.showIfReady();
        }
        this.loadFailed = false;
        // Stored effects are replayed in the order they were requested. lastIndex is the last
        // valid index, hence the inclusive bound, and the list is cleared so a later load does not
        // attach them again.
        if (this.pendingFx != null) {
            int count = this.pendingFx.lastIndex();
            for (int idx = 0; idx <= count; idx++) {
                PendingEffect cmd = this.pendingFx.get(idx);
                if (cmd != null) {
                    this.addEffect(cmd.target, cmd.fxName, cmd.slotName, cmd.x, cmd.y, cmd.scaleX, cmd.scaleY, cmd.rotation, cmd.visible,
                            cmd.checkEnabled);
                }
            }
            this.pendingFx.clear();
        }
        this.onReady();
        return 0;
    }

    public final int onReady() {
        return 0;
    }

    public final Skeleton getSkeleton() {
        return this.skeleton;
    }

    /**
     * Does nothing without a skeleton or an animation. The suppress flag is only latched: the next
     * onStart copies it into lastSuppress, which then governs that animation's sound events. A
     * negative mixDuration asks computeMixScale for the blend time.
     */
    public final int setAnimation(Animation anim, boolean loop, float mixDuration, boolean suppress) {
        if (this.skeleton == null) {
            return 0;
        }
        if (anim == null) {
            return 0;
        }
        this.suppressSound = suppress;
        if (mixDuration < 0.0f) {
            mixDuration = this.computeMixScale(anim);
        }
        this.skeleton.setAnimation(anim, loop, mixDuration);
        return 0;
    }

    /**
     * Without a skeleton, only the name and loop flag are kept as pending; the mix time and
     * suppress flag are not. With a skeleton, the animation replaces the current one at once. An
     * empty name does nothing, and if findAnimation returns null, setAnimation ignores it.
     */
    public final int queueAnimation(String animName, boolean loop, float mixDuration, boolean suppressSound) {
        if (this.skeleton == null) {
            if (this.loadFailed) {
                return 0;
            }
            this.pendingAnimation = animName;
            this.pendingLoop = loop;
            return 0;
        }
        if (animName.compareTo("") != 0) {
            Animation a = this.skeleton.findAnimation(animName);
            this.setAnimation(a, loop, mixDuration, suppressSound);
        }
        return 0;
    }

    /**
     * Before load, this behaves like queueAnimation and keeps only the name and loop flag. When
     * nothing is running, the animation is set at once. When something is running, it is appended
     * with addAnimation instead of replacing the current one.
     */
    public final int playOrQueue(String name, boolean loop, float mix, boolean suppress) {
        if (this.skeleton == null) {
            if (this.loadFailed) {
                return 0;
            }
            this.pendingAnimation = name;
            this.pendingLoop = loop;
            return 0;
        }
        this.suppressSound = suppress;
        if (!this.isPlaying()) {
            this.queueAnimation(name, loop, mix, suppress);
            return 0;
        }
        Animation anim = this.skeleton.findAnimation(name);
        if (anim != null) {
            if (mix < 0.0f) {
                mix = this.computeMixScale(anim);
            }
            this.skeleton.addAnimation(anim, loop, mix);
            return 0;
        }
        return 0;
    }

    /**
     * Counts as playing only with a skeleton, a non-empty current animation name and isRunning()
     * returning true.
     */
    public final boolean isPlaying() {
        if (this.skeleton == null) {
            return false;
        }
        if (this.skeleton.getAnimationName().compareTo("") == 0) {
            return false;
        }
        return this.skeleton.isRunning();
    }

    // Mix time is a tenth of the shorter animation, kept between 0.1 and 0.2
    public final float computeMixScale(Animation anim) {
        float mixDuration = 0.0f;
        Animation curAnim = this.skeleton.getCurrentAnimation();
        // With no current animation, or no new one, the result is 0.
        if (curAnim == null) {
            return 0.0f;
        }
        if (anim == null) {
            return 0.0f;
        }
        // Example: for a current 3.0 s animation and a new 1.5 s one, the shorter gives 0.15,
        // which is kept. A 0.5 s animation gives 0.05, raised to 0.1, and two 5 s animations give
        // 0.5, lowered to 0.2.
        if (curAnim.duration < anim.duration) {
            mixDuration = curAnim.duration;
        } else {
            mixDuration = anim.duration;
        }
        mixDuration *= 0.1f;
        if (mixDuration < 0.1f) {
            mixDuration = 0.1f;
        }
        if (mixDuration > 0.2f) {
            mixDuration = 0.2f;
        }
        return mixDuration;
    }

    /**
     * Before load, records a show request for startSkeleton unless loading has failed; with a
     * skeleton, it calls the skeleton's pause.
     */
    public final int showIfReady() {
        if (this.skeleton == null) {
            if (this.loadFailed) {
                return 0;
            }
            this.pendingShow = true;
        } else {
            this.skeleton.pause();
        }
        return 0;
    }

    public final int resetTrack() {
        Skeleton skel = this.skeleton;
        return 0;
    }

    /**
     * Each new animation first stops the sounds started by the previous one. It then takes the
     * suppress flag requested for it and resets the request, so the flag applies to this start
     * only.
     */
    @Override
    public final void onStart(String name) {
        this.clearEffects();
        this.lastSuppress = this.suppressSound;
        this.suppressSound = false;
    }

    @Override
    public final void onComplete(Skeleton entry, String name) {
    }

    // Animation events are dispatched by the prefix of their name
    @Override
    public final void onProgress(Skeleton e, String a, int b, float c, String d) {
        // The prefix tests read a. The payload used for sounds, commands and effects is d, and b
        // is either passed to SoundManager.play or tested against zero. A "sound" event plays d
        // with the latched lastSuppress flag; a returned entry is kept so clearEffects can stop it
        // at the next start, and a null return is dropped.
        if (Utils.substringRange(a, 0, 5).compareTo("sound") == 0) {
            PoolEntry ent = SoundManager.play(d, b, 1.0f, 1, this.lastSuppress,
                    false);
            if (ent == null) {
                return;
            }
            this.addSoundEffect(ent);
        } else {
            // "charSound" events do the same with soundPrefix placed before d; for example, prefix
            // "cat_" and payload "meow" play "cat_meow".
            if (Utils.substringRange(a, 0, 9).compareTo("charSound") == 0) {
                PoolEntry ent2 = SoundManager.play(this.soundPrefix + d, b, 1.0f, 1, this.lastSuppress, false);
                if (ent2 == null) {
                    return;
                }
                this.addSoundEffect(ent2);
                return;
            }
            // "action" events send d as a 401 command. "fx" events show the attached effect named
            // d when b is non-zero and hide it when b is zero.
            if (Utils.substringRange(a, 0, 6).compareTo("action") == 0) {
                EntityCommands.sendString(401, d);
                return;
            }
            if (Utils.substringRange(a, 0, 2).compareTo("fx") == 0) {
                this.setFxLoop(d, b != 0);
                return;
            }
            if (Utils.substringRange(a, 0, 7).compareTo("auto_fx") == 0) {
                // Format: effect,slot[,detached][,behind][,key=value...]
                String[] tokens = Utils.splitString(d, ",");
                // Events with fewer than two tokens are ignored. Example: "spark, hand, behind,
                // x=4, scale_x=2" creates effect spark on the bone hand at offset (4, 0), scale
                // (2, 1), rotation 0, at layer depth -1.
                if (Utils.arrayLength(tokens) >= 2) {
                    String effectName = tokens[0].trim();
                    String animName = tokens[1].trim();
                    float x = 0.0f;
                    float y = 0.0f;
                    float sx = 1.0f;
                    float sy = 1.0f;
                    float r = 0.0f;
                    boolean detached = false;
                    boolean behind = false;
                    for (int i = 2; i < Utils.arrayLength(tokens); i++) {
                        String tok = tokens[i].trim();
                        if (tok.compareTo("detached") == 0) {
                            detached = true;
                        } else if (tok.compareTo("behind") == 0) {
                            behind = true;
                        } else {
                            String[] pair = Utils.splitString(tokens[i], "=");
                            if (Utils.arrayLength(pair) < 2) {
                            } else {
                                String pk = pair[0].trim();
                                if (pk.compareTo("x") == 0) {
                                    x = Float.parseFloat(pair[1].trim());
                                } else if (pk.compareTo("y") == 0) {
                                    y = Float.parseFloat(pair[1].trim());
                                } else if (pk.compareTo("scale_x") == 0) {
                                    sx = Float.parseFloat(pair[1].trim());
                                } else if (pk.compareTo("scale_y") == 0) {
                                    sy = Float.parseFloat(pair[1].trim());
                                } else if (pk.compareTo("r") == 0) {
                                    r = Float.parseFloat(pair[1].trim());
                                }
                            }
                        }
                    }
                    // The effect's path is the root path plus the effect name, and the detached
                    // flag is passed to setAnimationEnabled.
                    AnimationNode instance = AnimationNode.create(this,
                            AnimationNode.getRootPath() + effectName);
                    instance.setAnimationEnabled(detached);
                    if (behind) {
                        instance.setLayerDepth(-1);
                    }
                    // Each automatic effect gets a unique key from fxCounter, such as temp_fx_0
                    // and then temp_fx_1, so addEffect's replace-by-key never removes an earlier
                    // one. It is made visible with checking enabled.
                    this.addEffect(instance, "temp_fx_" + this.fxCounter, animName, x, y, sx, sy, r, true, true);
                    ++this.fxCounter;
                }
            } else {
                // Any other event name is sent itself as a 401 command, unless it is in
                // actionQueue, which setActions fills.
                if (this.actionQueue.contains(a)) {
                    return;
                }
                EntityCommands.sendString(401, a);
                return;
            }
        }
    }

    /**
     * Stops and recycles every recorded sound and empties the list. Null entries are skipped, and
     * nothing happens before the first sound is recorded.
     */
    public final int clearEffects() {
        if (this.soundQueue == null) {
            return 0;
        }
        int count = this.soundQueue.getCount();
        if (count > 0) {
            for (int idx = 0; idx < count; idx++) {
                PoolEntry evt = this.soundQueue.get(idx);
                if (evt != null) {
                    SoundManager.stopEffect(evt);
                    evt.recycle();
                }
            }
            this.soundQueue.clear();
        }
        return 0;
    }

    /**
     * Releases and forgets the effect under key. An unknown key, no skeleton or no map leaves
     * everything as it is.
     */
    public final int removeEffect(String key) {
        if (this.skeleton == null) {
            return 0;
        }
        if (this.fxMap == null) {
            return 0;
        }
        PooledActor eb = this.fxMap.remove(key);
        if (eb != null) {
            eb.release();
        }
        return 0;
    }

    /**
     * Creates the sound list on first use.
     */
    public final int addSoundEffect(PoolEntry soundEffect) {
        if (this.soundQueue == null) {
            PoolEntryList stack = new PoolEntryList();
            stack.self();
            this.soundQueue = stack;
        }
        this.soundQueue.add(soundEffect);
        return 0;
    }

    /**
     * Returns true only when the effect is bound to a bone right away; a null source or the actor
     * itself is rejected. Before load, the request is stored for startSkeleton and false is
     * returned now. After load, the source is always added as a child; if animName names no bone,
     * the source is only bound and false is returned. An existing effect under fxName is released
     * first, so each key holds one effect. play sets visibility and clip sets the check flag.
     */
    public final boolean addEffect(Widget source, String fxName, String animName, float x, float y, float sx, float sy,
            float r, boolean play, boolean clip) {
        if (source == null || source == this) {
            return false;
        }
        if (this.skeleton == null) {
            if (this.loadFailed) {
                return false;
            }
            // Remember the effect until the skeleton has loaded
            if (this.pendingFx == null) {
                PendingEffectList list = new PendingEffectList();
                list.init();
                this.pendingFx = list;
            }
            PendingEffect cmd = new PendingEffect();
            cmd.init(source, fxName, animName, x, y, sx, sy, r, play, clip);
            this.pendingFx.add(cmd);
            return false;
        }
        this.addChild(source);
        Bone slot = this.skeleton.findBone(animName);
        if (slot == null) {
            source.bind();
            return false;
        }
        if (this.fxMap == null) {
            EffectMap map = new EffectMap();
            map.init();
            this.fxMap = map;
        }
        this.removeEffect(fxName);
        PooledActor eb = PooledActor.obtain(fxName, source, animName, slot, r, x, y, sx, sy);
        eb.setVisible(play);
        eb.setCheckEnabled(clip);
        this.fxMap.put(fxName, eb);
        return true;
    }

    /**
     * Walks the slots in skeleton order and returns the attachment of the first slot whose data
     * name equals slot and has one, or null if none does. Needs a loaded skeleton.
     */
    public final Attachment findAttachment(String slot) {
        for (Slot sn = this.skeleton.firstSlot(); sn != null; sn = this.skeleton.nextSlot(sn)) {
            SlotData ss = sn.data;
            if (ss != null && ss.name.compareTo(slot) == 0 && sn.getAttachment() != null) {
                return sn.getAttachment();
            }
        }
        return null;
    }

    /**
     * Returns the bone of that name rather than a slot; needs a loaded skeleton.
     */
    public final Bone findSlot(String slot) {
        return this.skeleton.findBone(slot);
    }

    /**
     * Names added here are not forwarded as commands by onProgress's fallback branch.
     */
    public final void setActions(String[] actions) {
        this.actionQueue.addAll(actions);
    }

    /**
     * Shows or hides the attached effect under fxName. A missing skeleton, map or entry leaves
     * things unchanged.
     */
    public final int setFxLoop(String fxName, boolean play) {
        if (this.skeleton == null) {
            return 0;
        }
        if (this.fxMap == null) {
            return 0;
        }
        PooledActor eb = this.fxMap.get(fxName);
        if (eb != null) {
            eb.setVisible(play);
        }
        return 0;
    }

    /**
     * Releases effects and disposes any previous skeleton before loading another; an empty path
     * sets loadFailed and stops there. Otherwise, the initial animation and skin become pending
     * with looping on, and the cached handle for path is fetched; atlasPath is not used.
     */
    public final int initSkeleton(String path, String atlasPath, String animName, String skinName) {
        if (this.fxMap != null) {
            ActorNodeIterator it = this.fxMap.values();
            while (it.hasNext()) {
                PooledActor eb = it.next();
                eb.release();
            }
            this.fxMap.clear();
        }
        if (this.skeleton != null) {
            this.skeleton.dispose();
            this.skeleton = null;
        }
        if (path.compareTo("") == 0) {
            this.loadFailed = true;
            return 0;
        }
        this.pendingAnimation = animName;
        this.pendingSkin = skinName;
        this.pendingLoop = true;
        SkeletonLoader handle = this.assetHandle = ObjectCache.getOrCreate(path, true);
        this.loadFailed = false;
        // If the handle reports isReady(), the actor is marked failed. If it is already done, the
        // skeleton is built now; otherwise onUpdate or isReady build it later.
        if (handle.isReady()) {
            this.loadFailed = true;
        } else if (this.assetHandle.isDone()) {
            this.startSkeleton();
        }
        return 0;
    }

    /**
     * Before load, only a non-empty name is stored, so an empty name never overwrites an earlier
     * request. After load, a skin findSkin does not return leaves the current one.
     */
    public final int setSkin(String skinName) {
        if (this.skeleton == null) {
            if (this.loadFailed) {
                return 0;
            }
            if (skinName.compareTo("") != 0) {
                this.pendingSkin = skinName;
            }
            return 0;
        }
        Skin skin = this.skeleton.findSkin(skinName);
        if (skin != null) {
            this.skeleton.setSkin(skin);
        }
        return 0;
    }

    /**
     * The unpacked components are divided by 255 to give factors, so a component of 255 gives 1.0
     * and 51 gives 0.2; inheritsParent is also set. A null sprite is ignored.
     */
    public final int setTint(TransformedSprite trans, int tint) {
        if (trans != null) {
            float[] c = ColorMath.unpackRgb(tint);
            trans.colorR = c[0] / 255.0f;
            trans.colorG = c[1] / 255.0f;
            trans.colorB = c[2] / 255.0f;
            trans.inheritsParent = true;
        }
        return 0;
    }

    /**
     * After the base animation step, the node's positive width and height are applied again as the
     * scale, the same rule as initialize.
     */
    @Override
    public final int animateToNode(SceneNode2 node, float dt, float level) {
        super.animateToNode(node, dt, level);
        if (this.getNode().getWidth() > 0.0f) {
            this.setScaleX(this.getNode().getWidth());
        }
        if (this.getNode().getHeight() > 0.0f) {
            this.setScaleY(this.getNode().getHeight());
        }
        return 0;
    }

    /**
     * Before load, this falls back to the widget's rectangle test.
     */
    @Override
    public final boolean containsPoint(float mx, float my, float x, float y, float w, float h) {
        if (this.skeleton == null) {
            return super.containsPoint(mx, my, x, y, w, h);
        }
        // Convert to the skeleton's local coordinates
        mx -= this.getScreenX();
        mx /= this.getWorldScaleX();
        my -= this.getScreenY();
        my /= this.getWorldScaleY();
        // Example: a point at screen x 300 on an actor at x 200 with a world scale of 2 becomes
        // local x 50.
        return this.skeleton.hitTest(mx, my, 0);
    }

    /**
     * Scratch stack shared by all actors for the keys of finished effects; onUpdate fills and
     * empties it in the same call.
     */
    static StringStack pendingKeys;
    /**
     * Bone-attached effects by key, created with the first effect bound to a bone.
     */
    EffectMap fxMap = null;
    Skeleton skeleton = null;
    /**
     * Set by an empty path or by a handle reporting isReady(). While it is set, requests made
     * before load are discarded; initSkeleton and startSkeleton clear it.
     */
    boolean loadFailed = false;
    /**
     * The pending animation, skin and loop flag take effect when startSkeleton runs.
     */
    String pendingAnimation = "";
    String pendingSkin = "";
    boolean pendingLoop = false;
    SkeletonLoader assetHandle = null;
    /**
     * One-shot request that onStart moves into lastSuppress.
     */
    boolean suppressSound = false;
    boolean pendingShow = false;
    /**
     * Effects requested before load, replayed in order.
     */
    PendingEffectList pendingFx = null;
    /**
     * Sounds started by events of the current animation, stopped at the next onStart or reset.
     */
    PoolEntryList soundQueue = null;
    /**
     * Passed to each effect's applyTo on every update.
     */
    boolean mirrored = false;
    /**
     * Placed before the sound id of charSound events.
     */
    String soundPrefix = "";
    /**
     * Multiplies dt before each skeleton update.
     */
    float timeScale = 1.0f;
    /**
     * Event names that onProgress does not forward.
     */
    StringList actionQueue;
    /**
     * Suppress flag for the sounds of the running animation.
     */
    boolean lastSuppress;
    /**
     * Source of the suffix for unique temp_fx_ keys.
     */
    int fxCounter;
}
