/*
 * A goal counter tied to one widget of a MainMenuScreen2. init registers it with the owner, and
 * loadNode finds the widget whose id equals type. The remaining count (total minus used, kept
 * within 0 to capacity) is then shown as a "count/capacity" label (2900) and a clipped bar (2910).
 * setState drives a small state machine, optionally after a delay that update ticks down; update
 * also settles running WordFlyer items back into the count. Before loadNode succeeds, and after
 * release, update, handleEvent and the display methods do nothing.
 */
package com.solvelix.wordstacks;

class TimedGoalWidget extends SceneNode2 implements ActionHandler {
    int type;
    MainMenuScreen2 owner;
    /**
     * The amount consumed so far; addProgress keeps it at 0 or above.
     */
    int used;
    Widget currentNode;
    int total;
    int capacity;
    int state;
    /**
     * The duration given to the bar tween once the state is above 1.
     */
    float progressSpeed;
    boolean locked;
    TextListener helper;
    /**
     * Counts down to pendingState only while positive. setState clears it, so an immediate
     * setState cancels a pending delayed one.
     */
    float stateTimer;
    WordFlyerList activeItems;
    int pendingState;

    TimedGoalWidget() {
        this.type = 0;
        this.owner = null;
        this.used = 0;
        this.currentNode = null;
        this.total = 0;
        this.capacity = 0;
        this.state = 0;
        this.progressSpeed = 0.5f;
        this.locked = false;
        this.helper = null;
        this.stateTimer = 0.0f;
        final WordFlyerList list = new WordFlyerList();
        list.self();
        this.activeItems = list;
        this.pendingState = 0;
    }

    public final int setStateAfter(final int state, final float delay) {
        if (delay <= 0.0f) this.setState(state);
        else {
            this.pendingState = state;
            this.stateTimer = delay;
        }
        return 0;
    }

    public final int loadNode() {
        // Looks the widget up by this goal's type; if none is found, currentNode stays null and
        // the goal stays inert.
        this.currentNode = this.owner.findWidget(this.type, true);
        if (this.currentNode == null) return 0;
        this.updateLabel();
        this.updateBar();
        // While the state is 1 or below, bar updates clip directly instead of tweening.
        this.setState(1);
        return 0;
    }

    public final int handleEvent(final LevelTheme event) {
        if (this.currentNode == null) return 0;
        if (event == null) return 0;
        this.onEvent(event);
        return 0;
    }

    public int onEvent(final LevelTheme event) {
        return 0;
    }

    public int onLockChanged(final boolean value) {
        return 0;
    }

    public boolean canAccept() {
        return false;
    }

    public int onActiveChanged(final boolean isActive) {
        return 0;
    }

    public final int setState(final int state) {
        final int oldState = this.state;
        this.state = state;
        this.stateTimer = 0.0f;
        this.onStateChanged(state, oldState);
        return 0;
    }

    public int onStateChanged(final int state, final int oldState) {
        return 0;
    }

    /**
     * Redraws the widget's display from the game state; nothing to redraw in the base.
     */
    public int updateDisplay(final boolean refresh) {
        return 0;
    }

    public final int getType() {
        return this.type;
    }

    public final int update(final float dt) {
        if (this.currentNode == null) return 0;
        // The timer is decremented only while positive: 0.3 with dt 0.5 drops to -0.2 and applies
        // pendingState.
        if (this.stateTimer > 0.0f && (this.stateTimer -= dt) <= 0.0f) this.setState(this.pendingState);
        // Walking backwards lets removeAt drop entries without skipping any that are not yet
        // visited.
        int i = this.activeItems.size() - 1;
        while (i >= 0) {
            final WordFlyer flyer = this.activeItems.get(i);
            if (flyer.isRunning()) {
                // Each running flyer gives its layer back: total 10, used 4, capacity 8 and layer
                // 2 leave used at 2 and count at 8.
                this.addProgress(-flyer.layer);
                flyer.stop();
                this.activeItems.removeAt(i);
            }
            --i;
        }
        this.onUpdate(dt);
        return 0;
    }

    public int onUpdate(final float dt) {
        return 0;
    }

    public int getScore() {
        return 0;
    }

    public final int setTotal(final int max) {
        this.total = max;
        this.updateLabel();
        this.updateBar();
        return 0;
    }

    public final int updateBar() {
        if (this.currentNode == null) return 0;
        final Widget bar = this.currentNode.findWidget(2910, true);
        if (bar == null) return 0;
        // For example, a count of 3 with capacity 12 gives a clip of 0.25 across.
        final float per = this.getCount() / (float)this.capacity;
        if (this.state <= 1) bar.setClipRect(0.0f, 0.0f, per, 1.0f);
        else PositionTween.create(bar, 0.0f, 0.0f, per, 1.0f, this.progressSpeed, 2);
        return 0;
    }

    public final int updateLabel() {
        if (this.currentNode == null) return 0;
        final Label label = this.currentNode.findTextBox(2900, true);
        if (label == null) return 0;
        // For example, a count of 3 with capacity 12 shows "3/12".
        label.setText(String.valueOf(this.getCount()) + "/" + String.valueOf(this.capacity));
        return 0;
    }

    public final int notifyHelper(final int action) {
        this.getHelper().listen(action);
        return 0;
    }

    public final TextListener getHelper() {
        // Created lazily on first use. release disposes of it, and the next getHelper call makes a
        // new one.
        if (this.helper == null) this.helper = TextListener.create(this);
        return this.helper;
    }

    @Override
    public final int handle(final int action, final Event data, final Event target, final Event controller) {
        this.handle2(action, data, target, controller);
        return 0;
    }

    public int handle2(final int action, final Event data, final Event target, final Event controller) {
        return 0;
    }

    public final TimedGoalWidget init(final MainMenuScreen2 owner, final SceneNode2 child, final float width, final float height, final float x, final float y, final int zOrder, final int type) {
        // The node id packs 1000 with type, while loadNode looks up the type itself in the owner.
        super.setup(child, width, height, x, y, zOrder, child.getBaseWidth(), child.getInitialHeight(), IntPacking.pack(1000, type), null);
        child.addChildWithId(this, this.getTypeCode());
        this.setFlag(0);
        this.type = type;
        this.owner = owner;
        owner.addButton(this);
        return this;
    }

    public final int addItem(final WordFlyer item) {
        this.activeItems.add(item);
        return 0;
    }

    public int addProgress(final int count) {
        this.used += count;
        if (this.used < 0) this.used = 0;
        this.updateLabel();
        this.updateBar();
        // The goal locks once the remaining count reaches capacity, for example total 10, used 0
        // and capacity 8.
        this.setLocked(this.getCount() >= this.capacity);
        return 0;
    }

    public final int finish() {
        this.setState(2);
        return 0;
    }

    public final boolean isFinished() {
        // True while any flyer is still held, or in state 2 or 3; finish sets state 2.
        return this.activeItems.isNotEmpty() || this.state == 2 || this.state == 3;
    }

    // Remaining amount, clamped to 0..capacity.
    public final int getCount() {
        int count = this.total - this.used;
        // For example, total 10, used 1 and capacity 8 gives 8, and used 12 gives 0.
        if (count > this.capacity) count = this.capacity;
        if (count < 0) count = 0;
        return count;
    }

    public final boolean hasProgress() {
        return this.used > 0;
    }

    public final int release() {
        if (this.helper != null) {
            this.helper.release();
            this.helper = null;
        }
        // Clearing currentNode turns update and the display methods into no-ops until loadNode
        // runs again.
        this.currentNode = null;
        this.activeItems.clear();
        return 0;
    }

    public final int setCapacity(final int max) {
        this.capacity = max;
        this.updateLabel();
        this.updateBar();
        return 0;
    }

    public final int setLocked(final boolean value) {
        // Only a real change notifies, and beyond state 1 the goal also reports itself inactive
        // through onActiveChanged(false).
        if (this.locked != value) {
            this.locked = value;
            this.onLockChanged(value);
            if (this.state > 1) this.onActiveChanged(false);
        }
        return 0;
    }
}
