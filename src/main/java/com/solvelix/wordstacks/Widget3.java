/*
 * Node in a tree of UI elements, each bound to a Widget sprite found by index under its parent's
 * sprite, whose shown or hidden state is derived rather than set directly. refreshActive combines
 * enabled, a lock count, the timer's tri-state and a forced flag; a change calls owner.render,
 * plays the show or hide animation chosen by animType and marks the parent dirty. updateScale then
 * processes finished pending tasks, which release locks, relayouts dirty nodes to place active
 * children in a row or column, and recurses. State changes walk down children while propagateState
 * is set, while forceActive, lock and unlock walk up the parent chain.
 */
package com.solvelix.wordstacks;

class Widget3 implements ActionHandler {
    /**
     * Tri-state override: when set and no lock is held, its value decides activity; tickTimer
     * clears it.
     */
    TriStateFlag timer;
    Widget3Array children = null;
    boolean propagateState = true;
    /**
     * Tasks whose completion releases locks; null when empty, created by addPending.
     */
    ActiveViewSlotList pendingActions = null;
    /**
     * Stack of layer values saved by startMotion and restored by applyMotion.
     */
    IntList motion;
    Widget sprite = null;
    Widget overlaySprite = null;
    SceneNode2 transform = null;
    TileRow2 owner = null;
    Widget3 parent = null;
    /**
     * Bitmask set from attachTo's layer; zero means updateState never turns this node on.
     */
    int flags = 0;
    int index = 0;
    int slot = 0;
    TextListener effect = null;
    float scale = 1.0f;
    String tag = "";
    /**
     * Chooses the show and hide animation: 1 fade, 2 to 5 slides up, down, left and right, 6 plain
     * visibility; any other value animates nothing.
     */
    int animType = 1;
    boolean forced = false;
    boolean enabled = true;
    boolean active = false;
    /**
     * Nested lock count; any positive value keeps an enabled node active.
     */
    int lockCount = 0;
    boolean dirty = false;
    /**
     * Mode handed to children by relayout; zero makes relayout do nothing but clear dirty.
     */
    int layoutStep = 0;
    int layoutRow = 0;
    int layoutCol = 0;
    /**
     * Its 1 bit makes layoutSprite animate hidden sprites and send sprites with count 0 back to
     * the origin.
     */
    int layoutMode = 0;

    /**
     * timer and motion exist from construction; children and pendingActions stay null until first
     * needed.
     */
    Widget3() {
        TriStateFlag flag = new TriStateFlag();
        flag.init();
        this.timer = flag;
        IntList list = new IntList();
        list.self();
        this.motion = list;
    }

    /**
     * When the owner has an anchor, a widget under it matching the transform's base type replaces
     * root, so transform must be set then. The child found by index becomes sprite and
     * onSpriteAttached runs; children then attach under that sprite, and with no sprite found they
     * are left unattached.
     */
    public final int attachSprite(Widget root) {
        if ((this.owner != null) && (this.owner.getAnchor() != null)) {
            Widget overlay = this.owner.getAnchor().findChild(this.transform.getBaseType());
            this.overlaySprite = overlay;
            if (overlay != null) {
                root = overlay;
            }
        }
        Widget found = root.findChild(this.index);
        this.sprite = found;
        if (found != null) {
            this.onSpriteAttached(found);
        }
        if (this.sprite != null) {
            Widget3Array list = this.children;
            if (list != null) {
                ArrayCursor3 it = list.iterate();
                while (it.hasNext()) {
                    it.next().attachSprite(this.sprite);
                }
            }
        }
        return 0;
    }

    public int onActiveChanged(boolean newState) {
        return 0;
    }

    public int onPendingAction(int i) {
        return 0;
    }

    public SceneNode2 applyTransform(SceneNode2 input, boolean applyScale) {
        return input;
    }

    public final int setOwner(TileRow2 owner) {
        this.owner = owner;
        return 0;
    }

    public final int setAnimType(int animType) {
        this.animType = animType;
        return 0;
    }

    public final Widget getSprite() {
        return this.sprite;
    }

    public int onLayout() {
        return 0;
    }

    public int onRefresh() {
        return 0;
    }

    public int onDraw(int i, Event closeEvent, Event pressEvent) {
        return 0;
    }

    public int onSpriteAttached(Widget widget) {
        return 0;
    }

    public int onScale(float scale) {
        return 0;
    }

    public int reset()
    {
        return 0;
    }

    public final int arrange(int count)
    {
        return 0;
    }

    public int refresh()
    {
        onRefresh();

        if (this.children != null) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                childIt.next().refresh();
            }
        }
        return 0;
    }

    public final int layoutAt(int mode, int newRow, int newCol)
    {
        // Only a change of row or count moves the sprite; a new mode with the same pair does not.
        if (this.layoutRow != newRow || this.layoutCol != newCol) {
            this.layoutRow = newRow;
            this.layoutCol = newCol;
            layoutSprite(mode, newRow, newCol);
        }
        return 0;
    }

    /**
     * Counts active children first, then gives each active one its ordinal and that count and
     * sends inactive ones to (0, 0, 0). Example: three children with the middle one inactive give
     * (step, 0, 2), (0, 0, 0) and (step, 1, 2). dirty is cleared even when nothing ran.
     */
    public final int relayout() {
        if (this.children != null) {
            if (this.layoutStep != 0) {
                ArrayCursor3 it = this.children.iterate();
                int count = 0;
                while (it.hasNext()) {
                    if (it.next().active) {
                        ++count;
                    }
                }
                it = this.children.iterate();
                int row = 0;
                while (it.hasNext()) {
                    Widget3 child = it.next();
                    if (child.active) {
                        int j = this.layoutStep;
                        int index = row;
                        row++;
                        child.layoutAt(j, index, count);
                    } else {
                        child.layoutAt(0,0,0);
                    }
                }
                this.arrange(count);
            }
        }
        this.dirty = false;
        return 0;
    }

    public final int attachSpriteToChildren(Widget widget)
    {
        if (this.children != null) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                Widget3 child = childIt.next();
                child.attachSprite(widget);
            }
        }
        return 0;
    }

    @Override
    public int handle(int command, Event event, Event event1, Event event2) {
        return 0;
    }

    /**
     * Every flag bit must be in mask: flags 0b0110 matches mask 0b0111 but not 0b0100, and flags 0
     * never matches. With force the result goes into timer, so it can also switch the node off;
     * without force a match forces this node and its ancestors on and a mismatch changes nothing.
     */
    public final int updateState(int mask, boolean force) {
        boolean shouldBeActive = (this.flags != 0) && ((this.flags & mask) == this.flags);

        if (force) {
            this.timer.set(shouldBeActive);
        } else if (shouldBeActive) {
            this.forceActive(true);
        }
        refreshActive();
        if (this.children != null && propagateState) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                childIt.next().updateState(mask, force);
            }
        }
        return 0;
    }

    /**
     * Sets forced here and, when asked, on every ancestor, so a shown child keeps its parents
     * shown.
     */
    public final int forceActive(boolean propagateToParent) {
        this.forced = true;
        refreshActive();

        if (this.parent != null && propagateToParent) {
            this.parent.forceActive(propagateToParent);
        }
        return 0;
    }

    /**
     * Gate for every other rule in refreshActive; subclasses may override it.
     */
    public boolean shouldBeActive() {
        return this.enabled;
    }

    /**
     * Clears forced on this subtree only, not on ancestors forced through it.
     */
    public final int clearForced() {
        this.forced = false;
        refreshActive();
        if (this.children != null && propagateState) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                childIt.next().clearForced();
            }
        }
        return 0;
    }

    public final int activateByTag(String tag) {
        // compareTo on the argument, so a null tag throws; a match forces this node and its
        // ancestors.
        if (tag.compareTo(this.tag) == 0) {
            this.forceActive(true);
        }
        refreshActive();
        if (this.children != null && propagateState) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                childIt.next().activateByTag(tag);
            }
        }
        return 0;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int setIndex(int index) {
        this.index = index;
        return 0;
    }

    /**
     * Per node: finish pending tasks, relayout if a child changed state, recurse into children,
     * then call onScale when a sprite is bound.
     */
    public final int updateScale(float f1) {
        this.processPending(false);
        if (this.dirty) {
            relayout();
        }
        if (this.children != null) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                childIt.next().updateScale(f1);
            }
        }
        if (this.sprite != null) {
            this.onScale(f1);
        }
        return 0;
    }

    /**
     * For an enabled node a held lock shows it, else a set timer decides, else forced shows it;
     * every other case, including disabled, hides it.
     */
    public final int refreshActive() {
        if (this.shouldBeActive()) {
            if (this.lockCount > 0) {
                this.setActive(true);
                return 0;
            }
            if (this.timer.isSet()) {
                this.setActive(this.timer.get());
                return 0;
            }
            if (this.forced) {
                this.setActive(true);
                return 0;
            }
        }
        this.setActive(false);
        return 0;
    }

    /**
     * Clears the timer override across the subtree so activity falls back to locks and forced.
     */
    public final int tickTimer(int ticks)
    {
        this.timer.clear();
        this.refreshActive();
        if (this.children != null && this.propagateState) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                childIt.next().tickTimer(ticks);
            }
        }
        return 0;
    }

    /**
     * Walks from the end so removeAt(i) never shifts an entry still to visit. With force, an
     * unfinished task counts as finished after its view's finishActions. Each finished task calls
     * onPendingAction with its count and releases one lock up the parent chain; an emptied list
     * becomes null.
     */
    public final int processPending(boolean force) {
        if (this.pendingActions != null) {
            int size = this.pendingActions.size();
            for (int i = size - 1; i >= 0; --i) {
                ActiveViewSlot pendingTask = this.pendingActions.get(i);
                boolean active = pendingTask.isActive();
                if (force && !active) {
                    active = true;
                    if (pendingTask.view != null) {
                        pendingTask.view.finishActions();
                    }
                }
                if (active) {
                    this.onPendingAction(pendingTask.count);

                    this.unlock(true);
                    this.pendingActions.removeAt(i);
                }
            }
            
            if (this.pendingActions.isEmpty()) {
                this.pendingActions = null;
            }
        }
        return 0;

    }

    /**
     * layer becomes the flags mask tested by updateState; the node joins the scene's icon-scene
     * root when there is one.
     */
    public final Widget3 attachTo(Scene scene, int layer, String tag) {
        this.flags = layer;
        this.tag = tag;
        Widget3 iconScene = scene.getIconScene();
        if (iconScene != null) {
            iconScene.addChild(this);
        }
        return this;
    }

    public final int layoutSprite(int mode, int index, int count) {
        if (this.sprite != null) {
            float baseX = 0.0f;
            // count 0 is what relayout gives inactive children: with the 1 bit of layoutMode the
            // sprite returns to the origin, otherwise it stays put.
            if (count == 0) {
                if ((this.layoutMode & 1) != 0) {
                    if (this.sprite.isVisible()) {
                        MoveAction.createForElement(this.sprite, 0.0f, 0.0f, 0.3f, 0);
                    } else {
                        this.sprite.setPosition(0.0f, 0.0f);
                    }
                }
            } else {
                // x and y are base plus step times index. With count 3 the center is 1: mode 2
                // gives y 1, 0, -1 at x 0, mode 5 gives x 1, 0, -1, mode 7 gives x 0, 1, 2, and
                // unlisted modes put every sprite at the origin.
                float center = count / 2.0f - 0.5f;
                float baseY = center;
                float stepX = -1.0f;
                float stepY = 1.0f;
                switch (mode) {
                    case 2:
                        stepX = 0.0f;
                        stepY = -1.0f;
                        break;
                    case 3:
                        baseY = 0.0f;
                        stepX = 0.0f;
                        stepY = -1.0f;
                        break;
                    case 4:
                        baseY = 0.0f;
                        stepX = 0.0f;
                        break;
                    case 5:
                        baseX = center;
                        baseY = 0.0f;
                        stepY = 0.0f;
                        break;
                    case 6:
                        baseY = 0.0f;
                        stepY = 0.0f;
                        break;
                    case 7:
                        baseY = 0.0f;
                        stepX = 1.0f;
                        stepY = 0.0f;
                        break;
                    default:
                        baseY = 0.0f;
                        stepX = 0.0f;
                        stepY = 0.0f;
                        break;
                }
                float x = baseX + stepX * index;
                float y = baseY + stepY * index;
                // Visible sprites, or any sprite with the 1 bit set, move over 0.3; hidden ones
                // jump.
                if (this.sprite.isVisible() || (this.layoutMode & 1) != 0) {
                    MoveAction.createForElement(this.sprite, x, y, 0.3f, 0);
                } else {
                    this.sprite.setPosition(x, y);
                }
            }
        }
        return 0;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * No lock is taken here, while processPending releases one per finished task; unlock ignores a
     * count already at 0.
     */
    public final int addPending(ActiveViewSlot task)
    {
        if (this.pendingActions == null) {
            ActiveViewSlotList list = new ActiveViewSlotList();
            list.self();
            this.pendingActions = list;
        }
        this.pendingActions.add(task);
        return 0;
    }

    /**
     * Self-adds are ignored; duplicates are not checked, and the child's parent pointer is
     * overwritten.
     */
    public final int addChild(Widget3 child) {
        if (child == this) {
            return 0;
        }
        else {
            child.parent = this;
            if (this.children == null) {
                Widget3Array list = new Widget3Array();
                list.init();
                this.children = list;
            }
            this.children.add(child);
            return 0;
        }
    }

    /**
     * The listener is created once, bound to this node, and reused for every later effect id.
     */
    public final int playEffect(int effectId) {
        if (this.effect == null) {
            this.effect = TextListener.create(this);
        }

        this.effect.listen(effectId);
        return 0;
    }

    public final Widget getOverlaySprite() {
        return this.overlaySprite;
    }

    /**
     * A node's own transform replaces the inherited one, and the applyTransform result, identity
     * by default, is what children inherit; with neither available the walk stops here.
     */
    public final int propagateTransform(SceneNode2 base, boolean scaledOnly) {
        SceneNode2 node;
        if (this.transform != null) {
            node = this.transform;
        }
        else {
            node = base;
        }
        if (node != null) {
            node = this.applyTransform(node, scaledOnly);
            if (this.children != null) {
                ArrayCursor3 childIt = this.children.iterate();
                while (childIt.hasNext()) {
                    childIt.next().propagateTransform(node, scaledOnly);
                }
            }
            return 0;
        }
        return 0;
    }

    public final int setTransform(SceneNode2 transform) {
        this.transform = transform;
        return 0;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return 0;
        }
        this.enabled = enabled;
        this.refreshActive();
        return 0;
    }

    /**
     * Returns early when unchanged, so hooks and parent dirtiness fire only on real transitions;
     * owner.render runs before the animation hook.
     */
    public final int setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
        } else {
            return 0;
        }
        Widget3 parentWidget;
        if (this.owner != null) {
            this.owner.render();
        }
        if (this.active) {
            this.onActivate();
            parentWidget = this.parent;
            if (parentWidget != null) {
                parentWidget.markDirty();
            }
        } else {
            this.onDeactivate();
            parentWidget = this.parent;
            if (parentWidget != null) {
                parentWidget.markDirty();
            }
        }

        this.onActiveChanged(this.active);
        return 0;
    }

    public final int markDirty() {
        this.dirty = true;
        return 0;
    }

    /**
     * Releases children depth-first before clearing the list; activity, lock count and flags stay
     * as they are.
     */
    public final int release() {
        if (this.children != null) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                Widget3 child = childIt.next();
                child.release();
            }
            this.children.clear();
        }
        this.children = null;
        if (this.pendingActions != null) {
            this.pendingActions.clear();
        }
        this.pendingActions = null;
        this.sprite = null;
        if (this.motion != null) {
            this.motion.clear();
        }
        this.parent = null;
        if (this.effect != null) {
            this.effect.release();
            this.effect = null;
        }
        return 0;
    }

    public int onActivate() {
        if (this.sprite != null) {
            switch (this.animType) {
                case 1:
                    this.sprite.fadeIn(0.3f, false);
                    break;
                case 2:
                    this.sprite.slideInUp(0.3f, 0);
                    break;
                case 3:
                    this.sprite.slideInDown(0.3f, 0);
                    break;
                case 4:
                    this.sprite.slideInLeft(0.3f, 0);
                    break;
                case 5:
                    this.sprite.slideInRight(0.3f, 0);
                    break;
                case 6:
                    this.sprite.setVisible(true);
                    break;
            }
        }
        return 0;
    }

    public int onDeactivate() {
        if (this.sprite != null) {
            switch (this.animType) {
                case 1:
                    this.sprite.fadeOut(0.3f, false, false, 0);
                    break;
                case 2:
                    this.sprite.slideOutUp(0.3f, 0);
                    break;
                case 3:
                    this.sprite.slideOutDown(0.3f, 0);
                    break;
                case 4:
                    this.sprite.slideOutLeft(0.3f, 0);
                    break;
                case 5:
                    this.sprite.slideOutRight(0.3f, 0);
                    break;
                case 6:
                    this.sprite.setVisible(false);
                    break;
            }
        }
        return 0;
    }

    /**
     * Pre-order: onDraw on this node runs before the same call on each child.
     */
    public final int drawTree(int step, Event closeEvent, Event pressEvent) {
        this.onDraw(step, closeEvent, pressEvent);
        if (this.children != null) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                Widget3 child = childIt.next();
                child.drawTree(step, closeEvent, pressEvent);
            }
        }
        return 0;
    }

    /**
     * Restores the layer saved by the latest startMotion, so nested calls unwind in reverse order;
     * nothing happens without a sprite or a saved value.
     */
    public final int applyMotion() {
        if (this.sprite != null && !this.motion.isEmpty()) {
            int layer = this.motion.pop();
            this.sprite.setLayerDepth(layer);
        }
        return 0;
    }

    /**
     * Pre-order: onLayout on this node runs before its children.
     */
    public final int updateTree() {
        this.onLayout();
        if (this.children != null) {
            ArrayCursor3 childIt = this.children.iterate();
            while (childIt.hasNext()) {
                childIt.next().updateTree();
            }
        }
        return 0;
    }

    /**
     * Saves the current layer on the motion stack before changing it, for applyMotion to restore.
     */
    public final int startMotion(int layer) {
        if (this.sprite != null) {
            this.motion.add(this.sprite.getLayerValue());
            this.sprite.setLayerDepth(layer);
        }
        return 0;
    }

    /**
     * A count already at 0 stops here, so extra unlocks never reach ancestors.
     */
    public final int unlock(boolean lockParent) {

        if (this.lockCount > 0) {
            --(this.lockCount);
            this.refreshActive();
            if (this.parent != null && lockParent) {
                this.parent.unlock(lockParent);
            }
        }
        return 0;
    }

    /**
     * Each lock keeps this node shown while enabled and, when asked, every ancestor too.
     */
    public final int lock(boolean lockParent) {
        ++(this.lockCount);
        this.refreshActive();
        if (this.parent != null && lockParent) {
            this.parent.lock(lockParent);
        }
        return 0;
    }

    // True while a lock is held (pending tasks, such as a tray's arriving words, hold one each).
    public final boolean isLocked() {
        return this.lockCount > 0;
    }
}
