/*
 * Shows a skeletal animation whose data SkeletonCache may deliver later, so most calls work in two
 * modes. Until skeleton exists, requests for an animation, skin, pause or attached widget are
 * stored in pending fields and queuedEvents. initSkeleton applies them once skinData reports
 * loaded, whether it is reached from setAnimation, onUpdate or isReady. As the skeleton's listener
 * it receives onStart, onProgress and onComplete, and onProgress turns event names into sounds,
 * commands and temporary effect widgets. Widgets pinned to bones are kept by key in attachments
 * and repositioned each onUpdate. Instances are pooled through obtain and create, and onRelease
 * clears them for reuse.
 */
package com.solvelix.wordstacks;

class SpineActor extends Widget implements MessageListener {
    /**
     * Bone-pinned widgets keyed by the caller's slot name; released entries go back to the
     * SpineSlotAttachment pool.
     */
    SortedStringRing      attachments;
    Skeleton              skeleton;
    boolean               loadFailed;
    String                pendingAnimation;
    String                pendingSkin;
    /**
     * Holds the loop flag for pendingAnimation: initSkeleton passes it as playAnimation's loop
     * argument, and setAnimation sets it true.
     */
    boolean               hasPendingAnimation;
    SkeletonResource      skinData;
    /**
     * Sound-loop request for the next animation start; onStart copies it into loopSounds and
     * resets it, so it applies to one start only.
     */
    boolean               nextLoop;
    boolean               pausedOnLoad;
    /**
     * attachActor calls made before the skeleton exists, replayed in order by initSkeleton and
     * then cleared.
     */
    PendingAttachmentList queuedEvents;
    PoolEntryStack        soundTracks;
    boolean               looping;
    boolean               completed;
    String                charSoundPrefix;
    /**
     * Multiplier on frame time in onUpdate; 1 plays at normal speed.
     */
    float                 timeScale;
    boolean               loopSounds;
    /**
     * Suffix for auto_fx keys, raised per effect so each gets a distinct key such as temp_fx_0,
     * then temp_fx_1.
     */
    int                   fxCounter;
    /**
     * Shared by every instance; onUpdate empties it before returning, so each update starts with
     * it empty.
     */
    static StringStack    removalQueue;

    /**
     * Mix time between the current animation and the given one: a tenth of the shorter duration,
     * clamped to 0.1 to 0.2. Durations 1.5 and 3 give 0.15; 0.5 gives 0.05, raised to 0.1; 5 gives
     * 0.5, cut to 0.2. Returns 0 when nothing is playing or the argument is null.
     */
    public final float clampMixScale(Animation animation) {
        Animation current = skeleton.getCurrentAnimation();
        if (current == null)
            { return 0; }
        if (animation == null)
            { return 0; }
        float minDuration = current.duration < animation.duration?current.duration:animation.duration;
        float scale = minDuration * 0.1f;
        if (scale < 0.1f) { scale = 0.1f; }
        if (scale > 0.2f) { scale = 0.2f; }
        return scale;
    }

    /**
     * Remembers a playing sound so stopSounds can stop it; the stack is created on first use.
     * Always returns 0.
     */
    public final int addSoundTrack(PoolEntry channel) {
        if (soundTracks == null)
            { soundTracks = new PoolEntryStack().asSelf(); }
        soundTracks.push(channel);
        return 0;
    }

    /**
     * A negative timeScale asks for the automatic mix from clampMixScale. loopSound is stored in
     * nextLoop and takes effect at the next onStart. A null track changes nothing.
     */
    public final int playTrack(Animation track, boolean loop, float timeScale, boolean loopSound) {
        if (skeleton == null)
            { return 0; }
        if (track != null) {
            nextLoop = loopSound;
            if (timeScale < 0)
                { timeScale = clampMixScale(track); }
            skeleton.setAnimation(track, loop, timeScale);
        }
        return 0;
    }

    /**
     * Each component is divided by 255, so 255 becomes 1.0; colorLocked keeps later updateColor
     * calls from overwriting the tint. A null attachment is ignored.
     */
    public final int tintAttachment(RegionAttachment attachment, int color) {
        if (attachment != null)
            {
            float[] rgb = ColorUtils.toFloatRgb(color);
            attachment.red = rgb[0] / 255.0f;
            attachment.green = rgb[1] / 255.0f;
            attachment.blue = rgb[2] / 255.0f;
            attachment.colorLocked = true;
            }
        return 0;
    }

    /**
     * Drops the current skeleton and every attached widget, then requests new data. The first
     * argument names the data for SkeletonCache; an empty name marks the load failed, after which
     * pending requests are no longer stored. initialAnim and initialSkin become pending and are
     * applied by initSkeleton, at once if the data is already loaded, otherwise later from
     * onUpdate or isReady.
     */
    public final int setAnimation(String atlasName, String skeletonName, String initialAnim, String initialSkin) {
        if (attachments != null)
            {
            LinkedSpineSlotAttachmentStack i = attachments.values().iterator();
            while (i.hasNext())
                { i.next().release(); }
            attachments.clear();
            }
        if (skeleton != null)
            {
            skeleton.dispose();
            skeleton = null;
            }
        if (atlasName.compareTo("") == 0)
            {
            loadFailed = true;
            return 0;
            }
        pendingAnimation = initialAnim;
        pendingSkin = initialSkin;
        hasPendingAnimation = true;
        // loadFailed is cleared after the load call so an earlier failure does not linger, and
        // failure is checked before loaded.
        skinData = SkeletonCache.load(atlasName, true);
        loadFailed = false;
        if (skinData.isFailed())
            { loadFailed = true; }
        else if (skinData.isLoaded())
            { this.initSkeleton(); }
        return 0;
    }

    /**
     * False without a skeleton or with an empty skin name; otherwise the skeleton decides.
     */
    public final boolean hasValidSkin() {
        if (skeleton == null) { return false; }
        if (skeleton.getSkinName().compareTo("") == 0) { return false; }
        return skeleton.isSkinValid();
    }

    /**
     * Before the skeleton exists, a non-empty name is kept for initSkeleton unless loading failed;
     * afterward an unknown skin name is ignored.
     */
    public final int setSkin(String skinName) {
        if (skeleton == null)
            {
            if (loadFailed) { return 0; }
            if (skinName.compareTo("") != 0)
                { pendingSkin = skinName; }
            return 0;
            }
        Skin skin = skeleton.findSkin(skinName);
        if (skin != null) { skeleton.setSkin(skin); }
        return 0;
    }

    /**
     * Builds the skeleton only when skinData is loaded and not failed, and returns early
     * otherwise, so it can be called repeatedly while waiting. The pending animation starts with
     * the automatic mix (-1), and an empty pending name starts nothing.
     */
    public final int initSkeleton() {
        if (skinData == null) { return 0; }
        if (!skinData.isLoaded()) { return 0; }
        if (skinData.isFailed()) { return 0; }
        skeleton = new Skeleton().init(skinData.getAtlas(), skinData.getSkeletonData());
        skeleton.setListener(this);
        this.playAnimation(pendingAnimation, hasPendingAnimation, -1.0f, false);
        setSkin(pendingSkin);
        this.touch();
        if (pausedOnLoad) { pause(); }
        loadFailed = false;
        // skeleton is already set here, so each replayed attachActor takes its immediate path
        // instead of queuing again.
        if (queuedEvents != null)
            {
            int last = queuedEvents.size();
            for (int j = 0; j < last; j++)
                {
                PendingAttachment pending = queuedEvents.get(j);
                if (pending != null)
                    {
                    this.attachActor(pending.actor, pending.slotName, pending.attachmentName, pending.offsetX, pending.offsetY,
                                     pending.scaleX, pending.scaleY, pending.rotation, pending.visible, pending.autoRemove);
                    }
                }
            queuedEvents.clear();
            }
        return 0;
    }

    public static SkeletonResource loadAnimationData(String skinPath, String assetPath, boolean sharedAssets) {
        return SkeletonCache.load(skinPath, false);
    }

    public final SpineActor setDepth(int depth) {
        super.setupIndex(depth);
        return this;
    }

    public final int touch() {
        if (skeleton == null) { return 0; }
        return 0;
    }

    /**
     * Shows or hides the widget attached under slotName; does nothing before the skeleton loads or
     * for an unknown key.
     */
    public final int setSlotEnabled(String slotName, boolean enabled) {
        if (skeleton == null) { return 0; }
        if (attachments == null) { return 0; }
        SpineSlotAttachment entry = attachments.get(slotName);
        if (entry != null) { entry.setVisible(enabled); }
        return 0;
    }

    /**
     * Removes the entry for slotName and releases it to the pool; unknown keys are ignored.
     */
    public final int clearAttachment(String slotName) {
        if (skeleton == null) { return 0; }
        if (attachments == null) { return 0; }
        SpineSlotAttachment entry = attachments.remove(slotName);
        if (entry != null) { entry.release(); }
        return 0;
    }

    /**
     * Pins actor to the bone named attachmentName and stores it under the key slotName, replacing
     * any entry with that key. Returns true only when the entry is created. autoRemove makes
     * onUpdate clear the entry once it reports finished.
     */
    public final boolean attachActor(Widget actor, String slotName, String attachmentName,
                                     float offsetX, float offsetY, float scaleX, float scaleY,
                                     float rotationDeg, boolean initialVisible, boolean autoRemove) {
        if (actor == null) { return false; }
        if (actor == this) { return false; }
        // Not loaded yet: every argument is queued for initSkeleton and false is returned,
        // although the attachment may still be made later; after a failed load nothing is queued.
        if (skeleton == null)
            {
            if (loadFailed) { return false; }
            if (queuedEvents == null)
                { queuedEvents = new PendingAttachmentList().self(); }
            queuedEvents.add(new PendingAttachment().set(actor, slotName, attachmentName,
                                         offsetX, offsetY, scaleX, scaleY,
                                         rotationDeg, initialVisible, autoRemove));
            return false;
            }
        // The actor becomes a child before the bone lookup, so with a missing bone it is still
        // added, then bind is called on it and false returned.
        this.addChild(actor);
        Bone bone = skeleton.findBone(attachmentName);
        if (bone == null)
            { actor.bind(); return false; }
        if (attachments == null)
            { attachments = new SortedStringRing().settle(); }
        // Releasing any previous entry first keeps one entry per key.
        clearAttachment(slotName);
        SpineSlotAttachment entry = SpineSlotAttachment.create(slotName, actor, attachmentName, bone,
                                                               rotationDeg, offsetX, offsetY, scaleX, scaleY);
        entry.setVisible(initialVisible);
        entry.setLoop(autoRemove);
        attachments.put(slotName, entry);
        return true;
    }

    @Override
    public final void onStart(String animName) {
        // Sounds from the previous animation stop before the new one runs, and the one-shot
        // nextLoop flag is latched into loopSounds for this animation's events.
        this.stopSounds();
        loopSounds = nextLoop;
        nextLoop = false;
    }

    @Override
    public final void onProgress(Skeleton skel, String eventName, int argA, float argF, String payload) {
        PoolEntry sound;
        // Events are dispatched by name prefix. sound: payload is the sound name, argA goes to
        // SoundManager.play and loopSounds decides looping; started sounds are tracked so the next
        // onStart stops them.
        if (Utils.substringRange(eventName, 0, 5).compareTo("sound") == 0)
            {
            sound = SoundManager.play(payload, argA, 1.0f, 1, loopSounds, false);
            if (sound == null) { return ; }
            this.addSoundTrack(sound);
            return ;
            }
        if (Utils.substringRange(eventName, 0, 9).compareTo("charSound") == 0)
            {
            // charSound: as sound, with charSoundPrefix put in front of the payload.
            sound = SoundManager.play(charSoundPrefix + payload, argA, 1.0f, 1, loopSounds, false);
            if (sound == null) { return ; }
            this.addSoundTrack(sound);
            return ;
            }
        if (Utils.substringRange(eventName, 0, 6).compareTo("action") == 0)
            {
            // action: the payload is forwarded through EntityCommands with code 401.
            EntityCommands.sendString(401, payload);
            return ;
            }
        if (Utils.substringRange(eventName, 0, 2).compareTo("fx") == 0)
            {
            // fx: the payload is an attachment key; a non-zero argA shows it, zero hides it.
            this.setSlotEnabled(payload, argA != 0);
            return ;
            }
        if (Utils.substringRange(eventName, 0, 7).compareTo("auto_fx") == 0)
            {
            // payload: "animation, bone[, detached][, behind][, key=value...]"
            String[] params = Utils.splitString(payload, ",");
            // Fewer than two fields leaves no animation and bone, so the event is dropped.
            if (Utils.arrayLength(params) < 2) { return ; }
            String anim = params[0].trim();
            String slot = params[1].trim();
            boolean detached = false;
            boolean behind = false;
            float ofsX = 0;
            float ofsY = 0;
            float sizeX = 1;
            float sizeY = 1;
            float rot = 0;
            // Payload "spark, hand, behind, x=5, r=90" gives anim spark, bone hand, behind true,
            // ofsX 5 and rot 90, with the other values at their defaults. Unknown words and keys
            // are skipped; a non-numeric value makes Float.parseFloat throw NumberFormatException.
            for (int i = 2; i < Utils.arrayLength(params); i++)
                {
                String kv = params[i].trim();
                if (kv.compareTo("detached") == 0) { detached = true; }
                else if (kv.compareTo("behind") == 0) { behind = true; }
                else
                    {
                    String[] bits = Utils.splitString(params[i], "=");
                    if (Utils.arrayLength(bits) >= 2)
                        {
                        String bk = bits[0].trim();
                        if (bk.compareTo("x") == 0) { ofsX = Float.parseFloat(bits[1].trim()); }
                        else if (bk.compareTo("y") == 0) { ofsY = Float.parseFloat(bits[1].trim()); }
                        else if (bk.compareTo("scale_x") == 0) { sizeX = Float.parseFloat(bits[1].trim()); }
                        else if (bk.compareTo("scale_y") == 0) { sizeY = Float.parseFloat(bits[1].trim()); }
                        else if (bk.compareTo("r") == 0) { rot = Float.parseFloat(bits[1].trim()); }
                        }
                    }
                }
            AnimationNode actor = AnimationNode.create(this, AnimationNode.getRootPath() + anim);
            actor.setAnimationEnabled(detached);
            if (behind) { actor.setLayerDepth(-1); }
            // Attached with autoRemove true under a fresh temp_fx key, so onUpdate removes the
            // widget once its entry reports it finished.
            String autoSlot = "temp_fx_" + String.valueOf(fxCounter);
            this.attachActor(actor, autoSlot, slot, ofsX, ofsY, sizeX, sizeY, rot, true, true);
            fxCounter += 1;
            return ;
            }
        // Names matching no prefix are only logged.
        Utils.logVerbose("!!error!!: unknown spine event (" + eventName + ")");
    }

    @Override
    public final void onComplete(Skeleton skel, String name) { completed = true; }

    /**
     * Before the skeleton exists, name and loop replace the pending animation, so only the last
     * request survives. Afterward an empty name does nothing, and an unknown name reaches
     * playTrack as null, which ignores it.
     */
    public final int playAnimation(String name, boolean loop, float timeScale, boolean loopSound) {
        if (skeleton == null)
            {
            if (loadFailed) { return 0; }
            pendingAnimation = name;
            hasPendingAnimation = loop;
            return 0;
            }
        if (name.compareTo("") != 0)
            { this.playTrack(skeleton.findAnimation(name), loop, timeScale, loopSound); }
        return 0;
    }

    /**
     * Appends an animation after the current one. Before the skeleton exists it acts like
     * playAnimation and replaces the pending animation rather than queuing.
     */
    public final int queueAnimation(String name, boolean loop, float timeScale, boolean loopSound) {
        if (skeleton == null)
            {
            if (loadFailed) { return 0; }
            pendingAnimation = name;
            hasPendingAnimation = loop;
            return 0;
            }
        nextLoop = loopSound;
        // Without a valid skin the animation replaces the current one instead of being queued,
        // with sound looping off.
        if (!hasValidSkin())
            {
            this.playAnimation(name, loop, timeScale, false);
            return 0;
            }
        // An unknown name is ignored; a negative timeScale requests the clampMixScale mix, as in
        // playTrack.
        Animation animation = skeleton.findAnimation(name);
        if (animation != null)
            {
            if (timeScale < 0)
                { timeScale = clampMixScale(animation); }
            skeleton.addAnimation(animation, loop, timeScale);
            }
        return 0;
    }

    /**
     * Reuses an instance from SlotRegistry slot 16 when one is available, otherwise builds one
     * with setDepth(16); the result is typed Object, so create casts it.
     */
    public static Object obtain() {
        Pool arena = SlotRegistry.slot(16);
        if (arena.size() > 0) { return arena.pop(); }
        return new SpineActor().setDepth(16);
    }

    public static SpineActor create(Widget parentActor, int rootBoneIndex, SceneNode2 nodeData,
                                    String skin, String atlasName, String spineDataName,
                                    String originAnim, int originSkin) {
        SpineActor actor = Utils.castOrNull(SpineActor.class, SpineActor.obtain());
        actor.init(parentActor, rootBoneIndex, nodeData, skin, atlasName, spineDataName,
                   originAnim, originSkin);
        return actor;
    }

    public final int init(Widget parentActor, int rootBoneIndex, SceneNode2 nodeData,
                          String skin, String atlasName, String spineDataName,
                          String originAnim, int originSkin) {
        // After the widget setup, a positive width and height become the x and y scale.
        // setAnimation then receives skin, atlasName, spineDataName and originAnim in that order,
        // so skin names the data that is loaded.
        super.initPooledWidget(parentActor, rootBoneIndex, nodeData, 0, 0, 1, 1, 0, 0, 1, 16777215);
        if (this.getWidth() > 0) { this.setScaleX(this.getWidth()); }
        if (this.getHeight() > 0) { this.setScaleY(this.getHeight()); }
        this.setAnimation(skin, atlasName, spineDataName, originAnim);
        return 0;
    }

    @Override
    public final int animateToNode(SceneNode2 scene, float offsetX, float offsetY) {
        // After moving to the new node, its positive width and height again become the scale, as
        // in init.
        super.animateToNode(scene, offsetX, offsetY);
        if (this.getNode().getWidth() > 0) { this.setScaleX(this.getNode().getWidth()); }
        if (this.getNode().getHeight() > 0) { this.setScaleY(this.getNode().getHeight()); }
        return 0;
    }

    /**
     * Before the skeleton exists the pause is remembered and applied by initSkeleton.
     */
    public final int pause() {
        if (skeleton == null)
            {
            if (loadFailed) { return 0; }
            pausedOnLoad = true;
            return 0;
            }
        skeleton.pause();
        return 0;
    }

    /**
     * Stops and recycles each tracked sound, skipping null entries, then empties the list.
     */
    public final int stopSounds() {
        if (soundTracks == null) { return 0; }
        int count = soundTracks.size();
        if (count > 0)
            {
            for (int i = 0; i < count; i++)
                {
                PoolEntry entry = soundTracks.get(i);
                if (entry != null)
                    {
                    SoundManager.stopEffect(entry);
                    entry.recycle();
                    }
                }
            soundTracks.clear();
            }
        return 0;
    }

    public final Attachment findAttachment(String attachmentName) {
        // Walks slots from firstSlot through nextSlot and returns the attachment of the first slot
        // whose data name matches and that has one, or null. skeleton must be non-null.
        Slot slot = skeleton.firstSlot();
        while (slot != null)
            {
            if (slot.data != null && slot.data.name.compareTo(attachmentName) == 0 && slot.getAttachment() != null)
                { return slot.getAttachment(); }
            slot = skeleton.nextSlot(slot);
            }
        return null;
    }

    @Override
    public final int onUpdate(float deltaTime) {
        // Not loaded yet: polls skinData and builds the skeleton when it is ready; the animation
        // does not advance in that frame.
        if (skeleton == null)
            {
            if (loadFailed) { return 0; }
            if (skinData.isFailed()) { loadFailed = true; return 0; }
            if (skinData.isLoaded()) { this.initSkeleton(); return 0; }
            return 0;
            }
        // Time is scaled by timeScale before the skeleton advances, and attached widgets are then
        // placed from the updated bones.
        skeleton.update(deltaTime * timeScale);
        if (attachments == null) { return 0; }
        LinkedSpineSlotAttachmentStack i = attachments.values().iterator();
        while (i.hasNext())
            {
            SpineSlotAttachment entry = i.next();
            // finished one-shot effects are collected and removed after the iteration
            if (entry.applyTransform(looping, false))
                { removalQueue.push(entry.getName()); }
            }
        while (!removalQueue.isEmpty())
            { this.clearAttachment(removalQueue.pop()); }
        return 0;
    }

    @Override
    public final int onRelease() {
        // Returns the actor to an idle state for pooling: attached widgets are released, sounds
        // stopped, the skeleton disposed, and the load, playback and pending fields reset to the
        // constructor's values.
        if (attachments != null)
            {
            LinkedSpineSlotAttachmentStack i = attachments.values().iterator();
            while (i.hasNext())
                { i.next().release(); }
            attachments.clear();
            }
        this.stopSounds();
        if (skeleton != null) { skeleton.dispose(); }
        skeleton = null;
        loadFailed = false;
        looping = false;
        completed = false;
        charSoundPrefix = "";
        timeScale = 1;
        pendingAnimation = "";
        hasPendingAnimation = false;
        pendingSkin = "";
        pausedOnLoad = false;
        if (queuedEvents != null) { queuedEvents.clear(); }
        return 0;
    }

    @Override
    public final int onResize() {
        if (skeleton == null) { return 0; }
        // Draws with the current render color and with the value from RenderState.getBlue as
        // alpha. The saved color, that value and the flags are written back afterward, so any
        // change made during the draw does not carry over.
        float[] rgb = RenderState.getColor();
        float alpha = RenderState.getBlue();
        int blend = RenderState.getFlags();
        skeleton.setAlpha(alpha);
        skeleton.setColor((int)rgb[0], (int)rgb[1], (int)rgb[2]);
        skeleton.draw();
        RenderState.setColor(rgb[0], rgb[1], rgb[2]);
        RenderState.setBlue(alpha);
        RenderState.setFlags(blend);
        return 0;
    }

    @Override
    public final boolean containsPoint(float localX, float localY, float allowedAxes,
                                       float spineOffsetX, float spineOffsetY, float rotation) {
        if (skeleton == null)
            { return super.containsPoint(localX, localY, allowedAxes, spineOffsetX, spineOffsetY, rotation); }
        // Moves the point into skeleton space by removing the screen position and dividing by
        // world scale: (110, 60) with screen position (100, 50) and scale 2 becomes (5, 5).
        // Without a skeleton the widget's own test is used.
        localX = (localX - this.getScreenX()) / this.getWorldScaleX();
        localY = (localY - this.getScreenY()) / this.getWorldScaleY();
        if (skeleton.hitTest(localX, localY, 0))
            { return true; }
        return false;
    }

    @Override
    public final boolean isReady() {
        // A failed or never-started load counts as ready since nothing is left to wait for, and a
        // file still loading does not. Once data has arrived, the skeleton is built here and its
        // own readiness decides.
        if (loadFailed) { return true; }
        if (skinData == null) { return true; }
        if (skinData.isLoadingFile()) { return false; }
        if (skeleton == null)
            {
            if (skinData.isLoaded()) { this.initSkeleton(); }
            }
        if (skeleton != null) { return skeleton.isReady(); }
        return true;
    }

    /**
     * Starts with no skeleton or data, a time scale of 1 and empty pending names; collections are
     * created on first use.
     */
    public SpineActor()
        {
        attachments = null;
        skeleton = null;
        loadFailed = false;
        pendingAnimation = "";
        pendingSkin = "";
        hasPendingAnimation = false;
        skinData = null;
        nextLoop = false;
        pausedOnLoad = false;
        queuedEvents = null;
        soundTracks = null;
        looping = false;
        completed = false;
        charSoundPrefix = "";
        timeScale = 1;
        loopSounds = false;
        fxCounter = 0;
        }
}
