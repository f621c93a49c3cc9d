/*
 * Plays a layered, frame-based level animation inside a pooled widget. loadLevel fetches the
 * MovieData and an optional renaming filter by name, then builds one TextureSet per image and one
 * SpriteState slot per layer. onUpdate advances currentIndex each time the elapsed time passes
 * frameDelay, and raises event 104 whenever playback runs past the last timeline. refreshItems
 * then replays every timeline from lastIndex+1 through currentIndex into the per-layer states.
 * draw walks the layers from bottom to top and slips pendingSlots layouts in between them. reset
 * unloads all textures and clears the names, so the next initPuzzle reloads everything.
 */
package com.solvelix.wordstacks;

class PuzzleWidget extends Widget {
    /**
     * Null when the level name is empty; loadLevel then also empties labels and spriteStates.
     */
    MovieData levelData = null;
    /**
     * Optional renaming source for image names, loaded from the sub name.
     */
    CharacterBuilder wordFilter = null;
    /**
     * One entry per level image, addressed by a shape's primary index. An entry is null when its
     * image name is empty or filters to empty.
     */
    TextureSet[] labels = new TextureSet[0];
    /**
     * One slot per layer, created the first time a timeline frame touches that layer.
     */
    SpriteState[] spriteStates = new SpriteState[0];
    LayoutList activeSlots = null;
    /**
     * Layer whose sprite draws focusLabel instead of going through releaseSlot; -1 selects no
     * layer.
     */
    int focusedSlot = 0;
    TextureSet focusLabel = null;
    /**
     * Layouts that draw places between layers. draw expects them in ascending order of count, and
     * refreshItems empties the list on every frame change.
     */
    LayoutList pendingSlots = null;
    boolean dirty = false;
    /**
     * Names of the loaded level and sub animation; loadLevel reloads only when a requested name
     * differs from these.
     */
    String currentLevelName = "";
    String currentSubName = "";
    boolean autoFit = true;
    // When false, playback stops after the last frame once no extra loops remain.
    boolean filterEnabled = true;
    /**
     * Put in front of every image name when textures are loaded.
     */
    String prefix = "";
    /**
     * currentIndex is the timeline to show and lastIndex the last one applied, -1 before any.
     * elapsed is the time carried toward the next frameDelay step.
     */
    int currentIndex = 0;
    int lastIndex = -1;
    float elapsed = 0.0F;
    int loopCount = 0;
    /**
     * Extra loops still allowed when filterEnabled is false; onUpdate counts it down on each wrap.
     */
    int maxLoops = 0;
    /**
     * finished is true only for the update in which playback wrapped. stopped freezes playback and
     * paused skips it.
     */
    boolean finished = false;
    boolean stopped = false;
    boolean paused = false;

    PuzzleWidget() {
        LayoutList active = new LayoutList();
        active.init();
        this.activeSlots = active;
        this.focusedSlot = -1;
        this.focusLabel = null;
        LayoutList pending = new LayoutList();
        pending.init();
        this.pendingSlots = pending;
        this.dirty = false;
        this.paused = false;
    }

    public static PuzzleWidget create(Widget parent, int id, SceneNode2 scene, String levelName, String subName, String prefix, boolean randomStart, boolean loop, int layerIndex, float x, float y, float width, float height) {
        // Whether the widget came from the pool or was newly built, initPuzzle then configures it
        // with these arguments.
        PuzzleWidget widget = Utils.castOrNull(PuzzleWidget.class, obtainPooled());
        widget.initPuzzle(parent, id, scene, levelName, subName, prefix, randomStart, loop, layerIndex, x, y, width, height);
        return widget;
    }

    // Reuses a pooled widget of pool type 9 when one is available.
    public static Object obtainPooled() {
        Pool pool = SlotRegistry.slot(9);
        if (pool.size() > 0) {
            return pool.pop();
        }

        PuzzleWidget widget = new PuzzleWidget();
        // A new widget gets pool type 9 through initPooled, the same type as the pool read above.
        widget.initPooled(9);
        return widget;
    }

    @Override
    public final float getWidth() {
        return super.getWidth();
    }

    @Override
    public final int setWidth(float width) {
        super.setWidth(width);
        // A width change refits only the horizontal scale against the level width.
        this.fitToLevel(true, false);
        return 0;
    }

    @Override
    public final int reset() {
        // Clearing the names makes the next loadLevel treat any name as new and reload it.
        this.currentLevelName = "";
        this.currentSubName = "";
        this.levelData = null;
        this.wordFilter = null;
        this.currentIndex = 0;
        this.lastIndex = -1;
        this.elapsed = 0.0F;
        TextureSet[] labelArray = this.labels;
        int labelIndex = 0;

        while(labelIndex < Utils.arrayLength(labelArray)) {
            TextureSet label = labelArray[labelIndex];
            ++labelIndex;
            if (label != null) {
                label.unload();
            }
        }

        // Textures are unloaded first, and only then do the arrays shrink to length zero.
        this.labels = (TextureSet[])Utils.resizeArray(this.labels, 0, TextureSet.class);
        SpriteState[] states = this.spriteStates;
        int stateIndex = 0;

        while(stateIndex < Utils.arrayLength(states)) {
            SpriteState state = states[stateIndex];
            ++stateIndex;
            if (state != null) {
                state.discard();
            }
        }

        this.spriteStates = (SpriteState[])Utils.resizeArray(this.spriteStates, 0, SpriteState.class);
        ArrayCursor5 activeCursor = this.activeSlots.iterator();

        while(activeCursor.hasNext()) {
            Layout layout = activeCursor.next();
            if (layout != null) {
                layout.size();
            }
        }

        this.activeSlots.clear();
        ArrayCursor5 pendingCursor = this.pendingSlots.iterator();

        while(pendingCursor.hasNext()) {
            Layout layout = pendingCursor.next();
            if (layout != null) {
                layout.size();
            }
        }

        this.pendingSlots.clear();
        TextureSet label = this.focusLabel;
        if (label != null) {
            label.unload();
        }

        // Restores field defaults for the next reuse, such as no focused layer, with autoFit and
        // filterEnabled on.
        this.focusedSlot = -1;
        this.dirty = false;
        this.loopCount = 0;
        this.maxLoops = 0;
        this.autoFit = true;
        this.filterEnabled = true;
        this.finished = false;
        this.stopped = false;
        this.paused = false;
        return 0;
    }

    @Override
    public final int applyTint() {
        // 16777215 is 0xFFFFFF; draw treats this color as untinted and resets the renderer to 255,
        // 255, 255.
        this.getDisplayNode().setTint(ColorMath.unpackRgb(16777215));
        return 0;
    }

    @Override
    public final int draw() {
        int tinted;
        // Any widget color other than 16777215 (0xFFFFFF) tints the color textures, and red, green
        // and blue hold its channels.
        if (this.getColor() != 16777215) {
            tinted = 1;
        } else {
            tinted = 0;
        }

        float red;
        float green;
        float blue;
        if (tinted != 0) {
            red = ColorMath.redOf(this.getColor());
            green = ColorMath.greenOf(this.getColor());
            blue = ColorMath.blueOf(this.getColor());
        } else {
            red = 0.0F;
            green = 0.0F;
            blue = 0.0F;
        }

        // Whether the widget tint is currently set on the renderer; it is applied lazily.
        int tintApplied = 0;
        int layerCount = Utils.arrayLength(this.spriteStates);
        int pendingCount = this.pendingSlots.size();
        int pendingIndex = 0;

        // Runs layerCount + 1 passes so that pending layouts can also draw after the top layer.
        // The last pass breaks before it touches spriteStates.
        for(int layer = 0; layer <= layerCount; ++layer) {
            if (pendingCount != 0) {
                // pendingIndex carries over between passes, so each pending layout draws once,
                // just before the first layer whose index reaches its count. Example: with three
                // layers, counts 0 and 2 draw before layers 0 and 2. A count above layerCount is
                // never reached.
                while(pendingIndex < pendingCount) {
                    Layout pending = this.pendingSlots.get(pendingIndex);
                    if (pending.count > layer) {
                        break;
                    }

                    // Each layout gets its own matrix: translate by left and top, rotate by right,
                    // then scale by bottom and spacing.
                    RenderState.pushMatrix();
                    if (pending.left != 0.0F || pending.top != 0.0F) {
                        RenderState.translate(pending.left, pending.top);
                    }

                    float rotation = pending.right;
                    if (rotation != 0.0F) {
                        RenderState.rotate(rotation);
                    }

                    if (pending.bottom != 1.0F || pending.spacing != 1.0F) {
                        RenderState.scale(pending.bottom, pending.spacing);
                    }

                    // Layout paint is drawn untinted, so a tint that is in place is reset to white
                    // first.
                    if (tinted != 0 && tintApplied != 0) {
                        RenderState.setColor(255.0F, 255.0F, 255.0F);
                        tintApplied = 0;
                    }

                    pending.paint.draw(0.0F, 0.0F);
                    RenderState.popMatrix();
                    ++pendingIndex;
                }
            }

            if (layer == layerCount) {
                break;
            }

            SpriteState state = this.spriteStates[layer];
            if (state != null && state.visible) {
                int shapeIndex = state.frame;
                if (shapeIndex != -1) {
                    // state.frame indexes the level's shapes, and the state's own animator takes
                    // precedence over the shape's default label.
                    TreeCounters shape = this.levelData.shapes[shapeIndex];
                    TextureSet label = state.animator;
                    if (label == null) {
                        label = this.labels[shape.primary];
                    }

                    if (label != null) {
                        float savedAlpha;
                        boolean alphaChanged;
                        // Alpha scales the value read by RenderState.getBlue and written by
                        // setBlue, and the old value is restored afterwards. For example, 0.5 over
                        // 0.8 gives 0.4.
                        if (state.alpha != 1.0F) {
                            savedAlpha = RenderState.getBlue();
                            RenderState.setBlue(state.alpha * savedAlpha);
                            alphaChanged = true;
                        } else {
                            alphaChanged = false;
                            savedAlpha = 0.0F;
                        }

                        // Transforms apply in this order: state translate, rotate, scale, then the
                        // shape's own offset within that transformed space.
                        RenderState.pushMatrix();
                        if (state.offsetX != 0.0F || state.offsetY != 0.0F) {
                            RenderState.translate(state.offsetX, state.offsetY);
                        }

                        if (state.rotation != 0.0F) {
                            RenderState.rotate(state.rotation);
                        }

                        if (state.scaleX != 1.0F || state.scaleY != 1.0F) {
                            RenderState.scale(state.scaleX, state.scaleY);
                        }

                        if (shape.secondary != 0 || shape.tertiary != 0) {
                            RenderState.translate(shape.secondary, shape.tertiary);
                        }

                        // Base and shadow textures always draw untinted; only the color texture
                        // takes a tint.
                        if (label.baseTexture != null) {
                            if (tinted != 0 && tintApplied != 0) {
                                RenderState.setColor(255.0F, 255.0F, 255.0F);
                                tintApplied = 0;
                            }

                            label.baseTexture.draw(0.0F, 0.0F);
                        }

                        if (label.colorTexture != null) {
                            int labelColor = label.layer;
                            // A label color other than 16777215 overrides the widget tint for this
                            // one texture. White is restored right after, so tintApplied becomes
                            // 0.
                            if (labelColor != 16777215) {
                                RenderState.setColor(ColorMath.redOf(labelColor), ColorMath.greenOf(label.layer), ColorMath.blueOf(label.layer));
                                label.colorTexture.draw(0.0F, 0.0F);
                                RenderState.setColor(255.0F, 255.0F, 255.0F);
                                tintApplied = 0;
                            } else {
                                // Otherwise the widget tint is set only when needed, once, and
                                // left in place for the color textures that follow.
                                if (tinted != 0 && tintApplied == 0) {
                                    RenderState.setColor(red, green, blue);
                                    tintApplied = 1;
                                }

                                label.colorTexture.draw(0.0F, 0.0F);
                            }
                        }

                        if (label.shadowTexture != null) {
                            if (tinted != 0 && tintApplied != 0) {
                                RenderState.setColor(255.0F, 255.0F, 255.0F);
                                tintApplied = 0;
                            }

                            label.shadowTexture.draw(0.0F, 0.0F);
                        }

                        RenderState.popMatrix();
                        if (alphaChanged) {
                            RenderState.setBlue(savedAlpha);
                        }
                    }
                }
            }
        }

        // Leaves the renderer white for whatever draws next.
        if (tinted != 0 && tintApplied != 0) {
            RenderState.setColor(255.0F, 255.0F, 255.0F);
        }

        return 0;
    }

    public final PuzzleWidget initPooled(int poolType) {
        super.setupIndex(poolType);
        return this;
    }

    // Applies the timeline frames from the last shown index up to the current one.
    public final int refreshItems() {
        if (this.currentIndex != this.lastIndex && Utils.arrayLength(this.levelData.timelines) != 0) {
            // Starts one past the last applied timeline and wraps to 0. Example: with 10
            // timelines, lastIndex 9 and currentIndex 2 apply timelines 0, 1 and 2. From lastIndex
            // -1 it starts at 0.
            int startIndex = this.lastIndex + 1;
            if (startIndex >= this.levelData.timelineCount) {
                startIndex = 0;
            }

            int activeCount = this.activeSlots.size();
            int timelineIndex = startIndex;

            do {
                // Reaching timeline 0 hides every layer, so each cycle rebuilds the scene from its
                // first frame.
                if (timelineIndex == 0) {
                    SpriteState[] states = this.spriteStates;
                    int stateIndex = 0;

                    while(stateIndex < Utils.arrayLength(states)) {
                        SpriteState state = states[stateIndex];
                        ++stateIndex;
                        if (state != null) {
                            state.visible = false;
                        }
                    }
                }

                MovieElement[] frames = this.levelData.timelines[timelineIndex].items;
                int frameIndex = 0;

                while(frameIndex < Utils.arrayLength(frames)) {
                    MovieElement frame = frames[frameIndex];
                    ++frameIndex;
                    // frame.layer must be below the level's layerCount, the length that
                    // spriteStates was sized to.
                    SpriteState slotState = this.spriteStates[frame.layer];
                    if (slotState == null) {
                        slotState = new SpriteState();
                        slotState.getSelf();
                        this.spriteStates[frame.layer] = slotState;
                    }

                    // Frame symbols: 1 and 3 assign a shape, and 1 also hides the layer unless a
                    // transform follows. 2 only updates transform and alpha, 4 hides the layer,
                    // and any other value is skipped.
                    if (frame.symbol != 1 && frame.symbol != 3) {
                        if (frame.symbol != 2) {
                            if (frame.symbol != 4) {
                                continue;
                            }

                            slotState.visible = false;
                            continue;
                        }

                        if (frame.hasTransform) {
                            slotState.offsetX = frame.x;
                            slotState.offsetY = frame.y;
                            slotState.scaleX = frame.scaleX;
                            slotState.scaleY = frame.scaleY;
                            slotState.rotation = frame.rotation;
                        }

                        // Here a nonzero alpha shows the layer and a zero alpha hides it; a
                        // transform alone leaves visibility as it was.
                        if (frame.hasAlpha) {
                            slotState.alpha = frame.alpha;
                            if (slotState.alpha == 0.0F) {
                                slotState.visible = false;
                                continue;
                            }

                            slotState.visible = true;
                        }
                        continue;
                    }

                    if (frame.symbol == 1) {
                        slotState.visible = false;
                    }

                    slotState.frame = frame.frame;
                    if (frame.hasTransform) {
                        slotState.offsetX = frame.x;
                        slotState.offsetY = frame.y;
                        slotState.scaleX = frame.scaleX;
                        slotState.scaleY = frame.scaleY;
                        slotState.rotation = frame.rotation;
                        slotState.visible = true;
                    }

                    if (frame.hasAlpha) {
                        slotState.alpha = frame.alpha;
                        if (slotState.alpha == 0.0F) {
                            slotState.visible = false;
                        }
                    }

                    // The focused layer takes focusLabel, and every other layer that gets a shape
                    // goes through releaseSlot.
                    if (this.focusedSlot == frame.layer) {
                        slotState.animator = this.focusLabel;
                    } else {
                        this.releaseSlot(slotState, activeCount);
                    }
                }

                ++timelineIndex;
                // Stops right after applying currentIndex. Coming back around to startIndex also
                // ends the loop, which limits the work to one full cycle.
                if (timelineIndex == this.currentIndex + 1) {
                    break;
                }

                if (timelineIndex >= this.levelData.timelineCount) {
                    timelineIndex = 0;
                }
            } while(timelineIndex != startIndex);

            // Pending layouts are dropped whenever the shown frame changes.
            if (this.pendingSlots.size() != 0) {
                this.pendingSlots.clear();
            }

            if (activeCount != 0) {
                this.dispatchEvents(activeCount);
            }

            return 0;
        } else {
            return 0;
        }
    }

    public final int dispatchEvents(int count) {
        Utils.arrayLength(this.spriteStates);
        if (count > 0) {
            ThrowingStub2 style = this.activeSlots.get(0).style;
            CharacterBuilder stringTable = this.levelData.stringTable;
            style.fail();
            throw null;
        } else {
            return 0;
        }
    }

    public final int setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        return 0;
    }

    // Scales the widget so the level's native size maps onto its current size.
    public final int fitToLevel(boolean fitWidth, boolean fitHeight) {
        // Example: a level 200 wide in a widget 100 wide gives scaleX 0.5. No level, a level width
        // that is zero or less, or equal widths give 1.
        if (fitWidth) {
            MovieData data = this.levelData;
            if (data != null) {
                int levelWidth = data.width;
                if (levelWidth > 0) {
                    float width = levelWidth;
                    if (width != this.getWidth()) {
                        this.setScaleX(this.getWidth() / width);
                    } else {
                        this.setScaleX(1.0F);
                    }
                } else {
                    this.setScaleX(1.0F);
                }
            } else {
                this.setScaleX(1.0F);
            }
        }

        // The height branch follows the same rule for scaleY.
        if (fitHeight) {
            MovieData data = this.levelData;
            if (data != null) {
                int levelHeight = data.height;
                if (levelHeight > 0) {
                    float height = levelHeight;
                    if (height != this.getHeight()) {
                        this.setScaleY(this.getHeight() / height);
                        return 0;
                    }
                }
            }

            this.setScaleY(1.0F);
        }

        return 0;
    }

    public final int setLoopEnabled(boolean loop) {
        // setLoopEnabled writes filterEnabled, the flag onUpdate reads to decide whether playback
        // wraps or stops.
        this.filterEnabled = loop;
        return 0;
    }

    public final int initPuzzle(Widget parent, int id, SceneNode2 scene, String levelName, String subName, String prefix, boolean randomStart, boolean loop, int layerIndex, float x, float y, float width, float height) {
        // Sets up the base widget with color 16777215, the value draw treats as untinted.
        super.initPooledWidget(parent, id, scene, x, y, width, height, 0.0F, 0, 1.0F, 16777215);
        this.setLayerDepth(layerIndex);
        this.setLoopEnabled(loop);
        // prefix and autoFit must be set before loadLevel, which builds texture names from prefix.
        // With autoFit off, it also scales the widget to the level rather than resizing it.
        this.prefix = prefix;
        this.setAutoFit(false);
        this.loadLevel(levelName, subName, randomStart);
        this.setActive(false);
        return 0;
    }

    public final int onStageFinished() {
        return 0;
    }

    public final int loadLevel(String levelName, String subName, boolean randomStart) {
        // A level is fetched only when its name changes, and an empty name clears it.
        if (this.currentLevelName.compareTo(levelName) != 0) {
            this.currentLevelName = levelName;
            if (levelName.length() != 0) {
                this.levelData = AssetCache.loadSprite(levelName);
            } else {
                this.levelData = null;
            }

            // With autoFit on, the widget takes the level's own size, or 0 by 0 when there is no
            // level. Otherwise the size stays and fitToLevel scales both axes.
            if (this.autoFit) {
                MovieData loaded = this.levelData;
                if (loaded != null) {
                    this.setSize(loaded.width, loaded.height);
                } else {
                    this.setSize(0.0F, 0.0F);
                }
            } else {
                this.fitToLevel(true, true);
            }
        }

        if (this.currentSubName.compareTo(subName) != 0) {
            this.currentSubName = subName;
            if (subName.length() != 0) {
                this.wordFilter = AssetCache.loadAnimation(subName, "");
            } else {
                this.wordFilter = null;
            }
        }

        // Playback restarts even when neither name changed. With no level the widget starts
        // stopped, so onUpdate does nothing.
        this.currentIndex = 0;
        this.lastIndex = -1;
        this.elapsed = 0.0F;
        this.loopCount = 0;
        this.maxLoops = 0;
        this.finished = false;
        this.stopped = this.levelData == null;
        MovieData data = this.levelData;
        if (data != null) {
            if (randomStart) {
                int timelineTotal = Utils.arrayLength(data.timelines);
                // The random factor is multiplied by one less than the timeline count and
                // truncated, so 0.95 with 10 timelines gives (int)8.55 = 8.
                this.currentIndex = (int)(RandomUtil.nextFloat() * (float)(timelineTotal - 1));
            }

            int imageCount = this.levelData.imageCount;
            this.labels = (TextureSet[])Utils.resizeArray(this.labels, imageCount, TextureSet.class);

            for(int imageIndex = 0; imageIndex < imageCount; ++imageIndex) {
                String imageName = this.levelData.imageNames[imageIndex];
                TextureSet label;
                if (imageName.length() != 0) {
                    CharacterBuilder filter = this.wordFilter;
                    StringBuilder builder;
                    // When replacements exist, the name is filtered first, and an empty result
                    // leaves that image without a texture.
                    if (filter != null && filter.replacer.size() > 0) {
                        imageName = this.wordFilter.replacer.filter(imageName);
                        if (imageName.length() == 0) {
                            label = null;
                        } else {
                            label = new TextureSet();
                            builder = new StringBuilder();
                            // The texture name is prefix followed by the image name; for example,
                            // "lvl/" and "tile" give "lvl/tile".
                            label.load(builder.append(this.prefix).append(imageName).toString(), 16777215);
                        }
                    } else {
                        label = new TextureSet();
                        builder = new StringBuilder();
                        label.load(builder.append(this.prefix).append(imageName).toString(), 16777215);
                    }
                } else {
                    label = null;
                }

                this.labels[imageIndex] = label;
            }

            // Earlier sprite states are dropped rather than reused. refreshItems then applies
            // timelines 0 through currentIndex, since lastIndex is -1.
            this.spriteStates = (SpriteState[])Utils.resizeArray(this.spriteStates = new SpriteState[0], this.levelData.layerCount, SpriteState.class);
            this.refreshItems();
        } else {
            this.labels = new TextureSet[0];
            this.spriteStates = new SpriteState[0];
        }

        return 0;
    }

    @Override
    public final float getHeight() {
        return super.getHeight();
    }

    @Override
    public final int setHeight(float height) {
        super.setHeight(height);
        this.fitToLevel(false, true);
        return 0;
    }

    @Override
    public final int onUpdate(float delta) {
        // finished stays true for one update only, the one after playback wrapped.
        if (this.finished) {
            this.finished = false;
        }

        if (!this.paused && !this.stopped) {
            MovieData data = this.levelData;
            if (data != null) {
                float frameDelay = data.frameDelay;
                // Time only accumulates when frameDelay and the timeline count are both positive.
                if (frameDelay > 0.0F && data.timelineCount > 0 && (this.elapsed += delta) >= frameDelay) {
                    // lastIndex is saved before stepping, so refreshItems replays every frame that
                    // a large delta skips.
                    this.lastIndex = this.currentIndex;

                    // Steps once for each whole frameDelay. For example, delta 0.25 with
                    // frameDelay 0.1, starting from 0, advances two frames and carries 0.05.
                    while(!this.stopped && this.elapsed >= this.levelData.frameDelay) {
                        if (++this.currentIndex >= this.levelData.timelineCount) {
                            this.finished = true;
                            EntityCommands.dispatchThree(IntPacking.pack(104, this.getLevelId()), Event.fromInt(this.getPlayerIndex()), Event.fromInt(this.getStatusId()), null);
                            // With looping off and no extra loops left, playback holds on the last
                            // timeline. Otherwise it restarts at 0 and uses up one extra loop if
                            // any remain.
                            if (!this.filterEnabled && this.maxLoops == 0) {
                                this.stopped = true;
                                this.currentIndex = this.levelData.timelineCount - 1;
                            } else {
                                if (this.maxLoops != 0) {
                                    --this.maxLoops;
                                }

                                this.currentIndex = 0;
                                ++this.loopCount;
                            }

                            this.onStageFinished();
                        }

                        // Subtracting rather than zeroing keeps the leftover time for the next
                        // update.
                        this.elapsed -= this.levelData.frameDelay;
                    }

                    this.refreshItems();
                    return 0;
                }
            }
        }

        return 0;
    }

    public final int releaseSlot(SpriteState state, int activeCount) {
        TreeCounters shape = this.levelData.shapes[state.frame];
        TextureSet label = this.labels[shape.primary];
        if (label != null) {
            Resource resource = StringIdRegistry.lookupResource(label.name);
            if (resource != null) {
                resource.release();
                throw null;
            }
        }

        // An animator left on the layer is unloaded and cleared, so draw falls back to the shape's
        // label in labels.
        TextureSet animator = state.animator;
        if (animator != null) {
            animator.unload();
        }

        state.animator = null;
        return 0;
    }

    /**
     * Sent as the third argument of event 104 from onUpdate.
     */
    int statusId = 0;

    // The 104 (playback finished) event is keyed like other widgets' events: id, then extra int.
    public final int getLevelId() {
        return this.getId();
    }

    public final int getPlayerIndex() {
        return this.getExtraInt();
    }

    public final int getStatusId() {
        return this.statusId;
    }
}
