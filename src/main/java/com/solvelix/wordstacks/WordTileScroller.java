/*
 * A pooled scroll view that lays out a one-dimensional list of items of varying length along one
 * axis, keeps views only for the items in view, and can snap to items or glide to one. relayout
 * asks the adapter for each item's length and builds the parallel itemOffsets and itemLengths
 * lists. updateVisibleRange turns the scroll position into a first/last visible index pair, drops
 * views that left the range and asks the adapter to add views for indices that entered it.
 * onUpdate runs each frame: eased scrollToItem animation, steering toward a snap target, deferred
 * snaps, then the visible-range refresh. Touch release and fling end call snapToNearest, which
 * picks a direction and hands off to updateSnapTarget for the pixel target.
 */
package com.solvelix.wordstacks;

class WordTileScroller extends ScrollBase {

    /**
     * Takes an instance from the pool or builds one, then initialises it. The cast result is used
     * without a check, so this relies on newInstanceFromPool yielding a WordTileScroller.
     */
    public static WordTileScroller obtain(Widget widget, int id, SceneNode2 node, boolean horizontal, int extra, NodeListener adapter)
    {
        WordTileScroller wordTileScroller;
        wordTileScroller = Utils.castOrNull(WordTileScroller.class, WordTileScroller.newInstanceFromPool());
        wordTileScroller.init(widget, id, node, horizontal, extra, adapter);
        return wordTileScroller;
    }

    /**
     * An instance popped from pool slot 7 is returned as it is; only a freshly built one gets view
     * type 7 through setupIndex.
     */
    public static Object newInstanceFromPool() {
        Pool objectPool = SlotRegistry.slot(7);
        if (objectPool.size() > 0) {
            return objectPool.pop();
        }
        WordTileScroller wordTileScroller = new WordTileScroller();
        wordTileScroller.setViewType(7);
        return wordTileScroller;
    }

    @Override
    public final int reset() {
        ComponentIterator it = this.recycledItems.iterator();
        while (it.hasNext()) {
            it.next().release();
        }
        this.recycledItems.clear();
        this.visibleItems.clear();
        this.itemOffsets.clear();
        this.itemLengths.clear();
        if (this.adapter != null && this.adapter.getInputHandler() != null) {
            // This must run before adapter is nulled below. The packed key matches the one init
            // passed to listen, so the registration made there is the one removed.
            this.adapter.getInputHandler().unregister(IntPacking.pack(100, getId()));
        }
        this.adapter = null;
        this.lastPosition = 0.0f;
        this.firstVisibleIndex = -1;
        this.lastVisibleIndex = -1;
        this.layoutDirty = true;
        this.selectedItem = null;
        this.horizontal = true;
        this.snapEnabled = false;
        this.snapTarget = -1.0f;
        this.targetIndex = -1;
        this.scrollDirection = 0;
        this.animationTarget = 0.0f;
        this.animationStart = 0.0f;
        this.animationDelta = 0.0f;
        this.animationDuration = 0.0f;
        this.animationElapsed = 0.0f;
        this.animateSnap = false;
        this.pendingSnap = false;
        this.keyed = false;
        this.itemKeys = null;
        super.reset();
        return 0;
    }

    /**
     * Returns this so it can be chained, as newInstanceFromPool does.
     */
    public final WordTileScroller setViewType(int type)
    {
        super.setupIndex(type);
        return this;
    }

    /**
     * Snap alignment. 0 lines up an item's start with the view's start, 2 lines up its end with
     * the view's end. snapToNearest treats 1 as centre, while updateSnapTarget sends every value
     * other than 0 and 2 to its centring branch.
     */
    int alignment;

    /**
     * Scroll position the snap motion is heading for; -1 means none. It is cleared on touch, on
     * arrival and when the view hits either end.
     */
    float snapTarget;
    /**
     * The eased scrollToItem animation. A positive duration means it is running, elapsed collects
     * frame deltas, and start plus delta equals target.
     */
    float animationDuration;
    float animationTarget;
    float animationStart;
    float animationDelta;
    float animationElapsed;

    /**
     * Turns a direction into the pixel snapTarget. With no visible range it falls back to index 0
     * and position 0 and clears the direction. Otherwise scrollDirection may push the chosen item
     * one step further in the direction of travel.
     */
    public final int updateSnapTarget()
    {
        if(this.firstVisibleIndex < 0 || this.lastVisibleIndex < 0)
        {
            this.targetIndex = 0;
            this.snapTarget = 0.0f;
            this.scrollDirection = 0;
            return 0;
        }
        // Each branch sets targetIndex again from the visible range, so whatever index
        // snapToNearest left there is replaced.
        switch(this.alignment)
        {
        default:
        {
            // Snap the item under the view's center to the center
            float halfWidth = this.getViewWidth() / 2.0f;
            float center = this.getScrollPosition() + halfWidth;
            int index = this.firstVisibleIndex;
            // Looks for the visible item containing the view centre. Past that item's midpoint
            // while moving forward, the next item is taken; before it while moving backward, the
            // previous one. Example: item at 200 with length 100 and centre at 260 gives 60 > 40,
            // so direction 1 picks the next item. If no item contains the centre, the loop ends
            // and targetIndex keeps its earlier value.
            do
            {
                if(index > this.lastVisibleIndex)
                    break;
                // Offsets and ends are truncated to int before they are compared with the centre.
                int itemStart = (int)this.itemOffsets.get(index);
                int itemEnd = (int)((float)itemStart + this.itemLengths.get(index));
                if((float)itemStart <= center && (float)itemEnd >= center)
                {
                    this.targetIndex = index;
                    if(center - (float)itemStart > (float)itemEnd - center)
                    {
                        if(this.scrollDirection > 0 && index < this.itemOffsets.size() - 1)
                            this.targetIndex = this.targetIndex + 1;
                    } else
                    if(this.scrollDirection < 0 && index > 0)
                        this.targetIndex = index - 1;
                    break;
                }
                index++;
            } while(true);
            // Item centre minus half the view. For example, offset 200, length 100 and view 320
            // give 250 - 160 = 90.
            this.snapTarget = (this.itemOffsets.get(this.targetIndex) + this.itemLengths.get(this.targetIndex) / 2.0f) - this.getViewWidth() / 2.0f;
            break;
        }

        // Uses the last visible item, or the one before it when moving backward. The target puts
        // the item's end at the view's end: offset 600, length 100 and view 320 give 380.
        case 2:
            this.targetIndex = this.lastVisibleIndex;
            if(this.scrollDirection < 0 && this.lastVisibleIndex > 0)
                this.targetIndex = this.lastVisibleIndex - 1;
            this.snapTarget = (this.itemOffsets.get(this.targetIndex) + this.itemLengths.get(this.targetIndex)) - this.getViewWidth();
            break;

        // Uses the first visible item, stepped forward when moving forward and not already at the
        // last item. The target is that item's offset.
        case 0:
            this.targetIndex = this.firstVisibleIndex;
            if(this.scrollDirection > 0 && this.firstVisibleIndex < this.itemOffsets.size() - 1)
                this.targetIndex = this.targetIndex + 1;
            this.snapTarget = this.itemOffsets.get(this.targetIndex);
            break;
        }
        return 0;
    }

    public final int clearItemKeys()
    {
        this.itemKeys.clear();
        return 0;
    }

    /**
     * Sends the amount to whichever base axis this scroller uses.
     */
    public final int scrollBy(float amount)
    {
        if(this.horizontal)
            this.scrollByX(amount);
        else
            this.scrollByY(amount);
        return 0;
    }

    /**
     * Supplies item lengths and binds views. When it is null, relayout lays out no items and
     * zeroes the content size.
     */
    NodeListener adapter;
    /**
     * Both are -1 when nothing is visible. The rebind loops index visibleItems by j -
     * firstVisibleIndex, so they rely on visibleItems being ordered by list index starting from
     * the first visible item.
     */
    int firstVisibleIndex;
    int lastVisibleIndex;
    /**
     * Set when the scroll position changes or a relayout starts. onUpdate then runs
     * updateVisibleRange instead of only rebinding.
     */
    boolean layoutDirty;
    Container selectedItem;
    /**
     * After relayout, itemOffsets[i] is the sum of the lengths before item i, and both lists have
     * one entry per item.
     */
    FloatList itemOffsets;
    FloatList itemLengths;
    /**
     * visibleItems holds the views attached for the current range. recycledItems holds detached
     * views that reuseRecycledItem can hand out again by view type.
     */
    ContainerList visibleItems;
    ContainerList recycledItems;
    /**
     * The scroll position last seen by onUpdate or updateVisibleRange, used to detect movement.
     */
    float lastPosition;

    /**
     * A snap put off until onUpdate sees the speed fall below half the view size.
     */
    boolean pendingSnap;
    boolean snapEnabled;
    /**
     * -1, 0 or 1. A nonzero value makes onUpdate steer toward snapTarget, and it also nudges the
     * target choice one item in that direction.
     */
    int scrollDirection;
    /**
     * Scales the fling threshold in snapToNearest: view size × rate × 30, so 480 for a 320 view at
     * the default 0.05.
     */
    float decelerationRate;

    int targetIndex;

    /**
     * Builds the node's children into the new container, or with no node just sizes the container
     * to the full view.
     */
    public final Container createItemView(SceneNode2 node, int index, SceneNode3 touchHandler)
    {
        // Item nodes are identified by index within the 1006 id group
        int nodeId = IntPacking.pack(1006, index);
        Container scene = Container.create(this.getContainer(), index, node);
        this.registerNodeAs(nodeId, scene);
        if(node != null)
            node.buildChildren(scene, touchHandler);
        else
            scene.setSize(this.getViewWidth(), this.getViewHeight());
        return scene;
    }

    public final Container createVisibleItem(SceneNode2 node, int key, int index, SceneNode3 touchHandler)
    {
        SceneNode2 template;
        Container scene;
        // The template is looked up by key, and createItemView registers the scene by key too.
        // With no template the result is null and nothing is added.
        template = node.findChild(IntPacking.pack(1006, key), false);
        scene = null;
        if(template != null)
        {
            scene = this.createItemView(template, key, touchHandler);
            scene.resetLayout();
            // The view type is set to the key so reuseRecycledItem can match this view later. Its
            // position along the axis is left to the caller, as obtainItemView sets it.
            scene.setViewType(key);
            scene.setListIndex(index);
            scene.setNeedsLayout(true);
            this.visibleItems.add(scene);
        }
        return scene;
    }

    /**
     * Runs only when snapping is on, there are items and no touch is held. pendingSnap is cleared
     * first so a deferred snap does not fire again. A fast velocity sets the direction, a walk
     * over the items picks the neighbour of the view anchor, and updateSnapTarget produces the
     * final pixel target.
     */
    public final int snapToNearest()
    {
        this.pendingSnap = false;
        if(this.snapEnabled && this.itemOffsets.size() > 0 && !this.isPressed())
        {
            this.scrollDirection = 0;
            int result = -1;
            int forward = 1;
            // Out of bounds, fling detection is skipped and the direction stays 0.
            if(!this.isOutOfBounds())
            {
                // A fast enough fling moves one item further in its direction
                float threshold = (this.isHorizontalLayout() ? this.getViewWidth() : this.getViewHeight()) * this.decelerationRate * 30.0F;
                // Both axes' velocities are tested whatever the orientation, and the positive test
                // runs second, so it wins if both pass. Example: with threshold 480, velocityX
                // -600 gives direction -1.
                float velocityX = this.getVelocityX();
                float negativeThreshold = -threshold;
                if(velocityX < negativeThreshold || this.getVelocityY() < negativeThreshold)
                    this.scrollDirection = -1;
                if(this.getVelocityX() > threshold || this.getVelocityY() > threshold)
                    this.scrollDirection = 1;
                // The axis velocity is replaced with one view size per unit of time in the fling
                // direction.
                if(this.scrollDirection != 0)
                {
                    if(this.isHorizontalLayout())
                        this.setVelocityX(this.scrollDirection * this.getViewWidth());
                    if(this.isVerticalLayout())
                        this.setVelocityY(this.scrollDirection * this.getViewHeight());
                }
            }
            this.targetIndex = 0;
            int count = this.itemOffsets.size();
            // The view's start, centre or end is compared with the same point on each item,
            // matching alignment 0, 1 or 2.
            float anchor = this.getScrollPosition();
            if(this.alignment == 1)
                anchor += (this.isHorizontalLayout() ? this.getViewWidth() : this.getViewHeight()) * 0.5F;
            else
            if(this.alignment == 2)
                anchor += this.isHorizontalLayout() ? this.getViewWidth() : this.getViewHeight();
            int side = 0;
            // During the loop targetIndex equals j, so it counts the items whose anchor lies
            // before the view anchor. Example with alignment 0, lengths of 100 and scroll 130:
            // items 0 and 1 are passed, item 2 at 200 is 70 past, which is more than 50, so the
            // target steps back to 1 with side -1. If no item qualifies, targetIndex ends equal to
            // count.
            for(int j = 0; j < count; j++)
            {
                float itemAnchor = this.itemOffsets.get(j);
                if(this.alignment == 1)
                    itemAnchor += this.itemLengths.get(j) * 0.5F;
                else
                if(this.alignment == 2)
                    itemAnchor += this.itemLengths.get(j);
                if(itemAnchor >= anchor)
                {
                    float distance = itemAnchor - anchor;
                    if(distance != 0.0F)
                    {
                        if(distance > this.itemLengths.get(this.targetIndex) / 2.0F)
                        {
                            this.targetIndex = this.targetIndex - 1;
                            side = -1;
                        } else
                        {
                            side = 1;
                        }
                    }
                    break;
                }
                this.targetIndex = this.targetIndex + 1;
            }

            // A backward fling steps back one item unless the walk already stepped back. A forward
            // fling steps forward unless the walk landed ahead (side 1) or at the last item.
            // forward ends as 1 after a forward step, -1 after a backward step, and otherwise
            // side, so an exact match gives 0 and no motion.
            if(side > -1 && this.scrollDirection < 0 && this.targetIndex > 0)
                this.targetIndex = this.targetIndex - 1;
            else
                result = side;
            if(result < 1 && this.scrollDirection > 0 && this.targetIndex < this.itemOffsets.size() - 1)
                this.targetIndex = this.targetIndex + 1;
            else
                forward = result;
            this.scrollDirection = forward;
            // This recomputes targetIndex from the visible range using the direction just chosen.
            this.updateSnapTarget();
            return 0;
        }
        return 0;
    }

    public final int setSnapEnabled(boolean enabled)
    {
        this.snapEnabled = enabled;
        return 0;
    }

    @Override
    public final int onFlingEnd()
    {
        super.onFlingEnd();
        // Zeroing the velocities means the fling test in snapToNearest sees no speed, so the snap
        // direction comes only from where the items lie.
        this.setVelocityX(0.0f);
        this.setVelocityY(0.0f);
        // Snaps only strictly between 0 and the maximum, so a rest at either end is left alone.
        // With animateSnap the snap is deferred to onUpdate.
        if(this.getScrollPosition() > 0.0f && this.getScrollPosition() < this.getMaxScrollPosition())
            if(this.animateSnap)
                this.pendingSnap = true;
            else
                this.snapToNearest();
        return 0;
    }

    @Override
    public final int onDetach(boolean flag)
    {
        return 0;
    }

    /**
     * A linear search of the visible views by getKey; returns null when none matches.
     */
    public final Container findItemById(int id)
    {
        ComponentIterator it = this.visibleItems.iterator();
        while(it.hasNext())
        {
            Container scene = it.next();
            if(scene.getKey() == id)
                return scene;
        }
        return null;
    }

    @Override
    public final int onBeginTouch(float x, float y)
    {
        this.scrollDirection = 0;
        this.animationDuration = 0.0f;
        this.snapTarget = -1f;
        this.pendingSnap = false;
        super.onBeginTouch(x, y);
        return 0;
    }

    /**
     * Out-of-range indices give 0, the same as the first item's offset, rather than failing.
     */
    public final float getItemOffset(int index)
    {
        if(index >= 0 && index < this.itemOffsets.size())
            return this.itemOffsets.get(index);
        else
            return 0.0f;
    }

    /**
     * Out-of-range indices give a length of 0.
     */
    public final float getItemLength(int index)
    {
        if(index >= 0 && index < this.itemLengths.size())
            return this.itemLengths.get(index);
        else
            return 0.0f;
    }

    @Override
    public final int onEndTouchAt(float x, float y)
    {
        super.onEndTouchAt(x, y);
        if(this.getScrollPosition() > 0.0f && this.getScrollPosition() < this.getMaxScrollPosition())
            if(this.animateSnap)
                this.pendingSnap = true;
            else
                this.snapToNearest();
        return 0;
    }

    /**
     * Prefers a recycled view of the same key and otherwise creates one; returns null when no
     * template exists for the key. The view is placed at the item's offset (0 when out of range),
     * and zOrder is stored as the data index that rebinding later passes back to the adapter.
     */
    public final Container obtainItemView(SceneNode2 node, int key, int index, int zOrder, SceneNode3 touchHandler)
    {
        Container scene;
        float offset;
        scene = this.reuseRecycledItem(key, index);
        if(scene == null)
            scene = this.createVisibleItem(node, key, index, touchHandler);
        if(scene == null)
            return null;
        offset = 0.0f;
        if(index >= 0 && index < this.itemOffsets.size())
            offset = this.itemOffsets.get(index);
        if(this.horizontal)
            scene.setX(offset);
        else
            scene.setY(offset);
        scene.setDataIndex(zOrder);
        return scene;
    }

    @Override
    public final int animateToNode(SceneNode2 node, float x, float y)
    {
        float ratio;
        if(node == null)
            return 0;
        if(!this.isVisible())
            return 0;
        // Remember the relative scroll position so it survives the relayout
        if(this.isHorizontalLayout())
        {
            ratio = this.getScrollX();
            if(this.snapEnabled)
                if(this.alignment == 2)
                    ratio += this.getViewWidth();
                else
                if(this.alignment == 1)
                    ratio += this.getViewWidth() / 2.0f;
            // An anchor past the content, or empty content, gives -1, which leaves the scroll
            // wherever relayout put it.
            if(ratio > this.getContentWidth() || this.getContentWidth() == 0.0f)
                ratio = -1f;
            else
                ratio = ratio / this.getContentWidth();
        } else
        {
            ratio = this.getScrollY();
            if(this.snapEnabled)
                if(this.alignment == 2)
                    ratio += this.getViewHeight();
                else
                if(this.alignment == 1)
                    ratio += this.getViewHeight() / 2.0f;
            if(ratio > this.getContentHeight() || this.getContentHeight() == 0.0f)
                ratio = -1f;
            else
                ratio = ratio / this.getContentHeight();
        }
        this.attachTo(node);
        this.setPosition(node.getOffsetX(), node.getOffsetY());
        this.setSize(node.getWidth(), node.getHeight());
        this.setHorizontal(node.hasAttribute(19));
        // Passing true also releases every recycled view, since they were built for the old node.
        this.relayout(true);
        if(ratio >= 0.0f)
        {
            float position;
            if(this.isHorizontalLayout())
                position = ratio * this.getContentWidth();
            else
                position = ratio * this.getContentHeight();
            if(this.isHorizontalLayout())
            {
                if(this.snapEnabled)
                    if(this.alignment == 2)
                        position -= this.getViewWidth();
                    else
                    if(this.alignment == 1)
                        position -= this.getViewWidth() / 2.0f;
                this.setScrollX(position);
                this.setScrollY(0.0f);
            } else
            {
                if(this.snapEnabled)
                    if(this.alignment == 2)
                        position -= this.getViewHeight();
                    else
                    if(this.alignment == 1)
                        position -= this.getViewHeight() / 2.0f;
                this.setScrollY(position);
                this.setScrollX(0.0f);
            }
        }
        return 0;
    }

    /**
     * Hands out the first recycled view whose view type matches the key. It is reattached, given
     * the new list index, sized from the adapter along the axis (per key when keyed, per index
     * otherwise) and stretched across the view on the other axis.
     */
    public final Container reuseRecycledItem(int key, int index)
    {
        ComponentIterator it = this.recycledItems.iterator();
        for(int position = 0; it.hasNext(); position++)
        {
            Container scene = it.next();
            if(scene.getViewType() == key)
            {
                // The method returns right after this removal, so the iterator is never advanced
                // over the changed list.
                this.recycledItems.removeAt(position);
                scene.setListIndex(index);
                scene.setActive(true);
                this.getContainer().addChild(scene);
                this.visibleItems.add(scene);
                float size;
                if(this.adapter != null)
                {
                    if(this.keyed)
                        size = this.adapter.getDepth(this, index, key);
                    else
                        size = this.adapter.getTouchScale(this, index);
                } else
                {
                    size = 0.0f;
                }
                float offset;
                if(index >= 0 && index < this.itemOffsets.size())
                    offset = this.itemOffsets.get(index);
                else
                    offset = 0.0f;
                if(this.horizontal)
                {
                    scene.setPosition(offset, 0.0f);
                    scene.setSize(size, this.getViewHeight());
                } else
                {
                    scene.setPosition(0.0f, offset);
                    scene.setSize(this.getViewWidth(), size);
                }
                scene.setNeedsLayout(true);
                return scene;
            }
        }

        return null;
    }

    @Override
    public final int onUpdate(float delta)
    {
        if(delta == 0.0f)
            return 0;
        if(this.animationDuration > 0.0f)
        {
            // A base-class animation or an empty list cancels the eased animation.
            if(this.isAnimating() || this.itemOffsets.size() == 0)
            {
                this.animationDuration = 0.0f;
            } else
            {
                if(this.scrollDirection != 0)
                    this.scrollDirection = 0;
                this.animationElapsed += delta;
                // The last step lands exactly on the target. Before that, the position comes from
                // easing the elapsed fraction; for example 0.25 of 0.5 gives a fraction of 0.5.
                if(this.animationElapsed >= this.animationDuration)
                {
                    this.animationDuration = 0.0f;
                    this.setScrollPosition(this.animationTarget);
                } else
                {
                    float progress = Browser.easeOutQuad(this.animationElapsed / this.animationDuration);
                    this.setScrollPosition(this.animationStart + progress * this.animationDelta);
                }
            }
        }
        if(this.itemOffsets.isEmpty())
            this.scrollDirection = 0;
        if(this.snapEnabled && this.scrollDirection != 0)
        {
            float distance = MathUtil.absFloat(this.getScrollPosition() - this.snapTarget);
            if(distance > 0.0f)
            {
                // Speed ramps from 150 to 2000, scaled to the view size, over half a view of distance
                if(this.isHorizontalLayout())
                {
                    // Example: a 640 wide view with 160 left gives ratio 0.5 and speed 150 + 1850
                    // × 0.5 = 1075. A 320 view halves both ends to 75 and 1000. The vertical
                    // branch scales against 960 instead.
                    float ratio = distance / (this.getViewWidth() * 0.5f);
                    float clamped;
                    if(ratio > 1.0f)
                        clamped = 1.0f;
                    else
                        clamped = ratio;
                    float minSpeed = 150f * (this.getViewWidth() / 640f);
                    this.setVelocityX(this.scrollDirection * (minSpeed + (2000f * (this.getViewWidth() / 640f) - minSpeed) * clamped));
                } else
                if(this.isVerticalLayout())
                {
                    float ratio = distance / (this.getViewHeight() * 0.5f);
                    float clamped;
                    if(ratio > 1.0f)
                        clamped = 1.0f;
                    else
                        clamped = ratio;
                    float minSpeed = 150f * (this.getViewHeight() / 960f);
                    this.setVelocityY(this.scrollDirection * (minSpeed + (2000f * (this.getViewHeight() / 960f) - minSpeed) * clamped));
                }
            }
            super.onUpdate(delta);
            // Arrival means the position has reached or passed the target in the direction of
            // travel, so the product is at least 0. Example: target 200, direction 1 and position
            // 205 give 5 ≥ 0, and the position is clamped to 200.
            if((this.getScrollPosition() - this.snapTarget) * (float)this.scrollDirection >= 0.0f)
            {
                this.setScrollPosition(this.snapTarget);
                this.snapTarget = -1f;
                this.setScrollVelocity(0.0f);
                this.scrollDirection = 0;
            }
        } else
        {
            super.onUpdate(delta);
        }
        // For a 320 view, the deferred snap waits until the speed is under 160.
        if(this.pendingSnap && MathUtil.absFloat(this.getScrollVelocity()) < Utils.pick(this.isHorizontalLayout(), this.getViewWidth() * 0.5f, this.getViewHeight() * 0.5f))
        {
            this.pendingSnap = false;
            this.snapToNearest();
        }
        // At either end and still moving outward, the snap motion is dropped so it does not keep
        // pushing past the bounds.
        if(this.snapEnabled && !this.isDragging())
        {
            float position = this.getScrollPosition();
            float maxPosition = this.getMaxScrollPosition();
            if(position <= 0.0f && this.getScrollVelocity() < 0.0f || position >= maxPosition && this.getScrollVelocity() > 0.0f)
            {
                this.snapTarget = -1f;
                this.setScrollVelocity(0.0f);
                this.scrollDirection = 0;
            }
        }
        // Any movement marks the layout dirty. A dirty layout gets a full range recompute;
        // otherwise the visible views are only rebound.
        float currentPosition = this.getScrollPosition();
        if(currentPosition != this.lastPosition)
        {
            this.lastPosition = currentPosition;
            this.layoutDirty = true;
        }
        if(this.layoutDirty)
            this.updateVisibleRange();
        else
            this.rebindVisibleItems(true);
        return 0;
    }

    boolean horizontal;

    public final boolean isHorizontal()
    {
        return this.horizontal;
    }

    /**
     * Does nothing when the orientation is unchanged. Otherwise exactly one base scroll mode is
     * switched on before the change is announced.
     */
    public final int setHorizontal(boolean flag)
    {
        if(this.horizontal == flag)
        {
            return 0;
        } else
        {
            this.horizontal = flag;
            this.setHorizontalMode(flag);
            this.setVerticalMode(!this.horizontal);
            this.onOrientationChanged(this.horizontal, !this.horizontal);
            return 0;
        }
    }

    /**
     * Adds count keyed entries, each pairing the key with a running ordinal per key, at position
     * or appended when position is outside the list. It does nothing when count is 0 or the
     * content has no empty node for the key. Offsets are built only by relayout, so the new
     * entries are laid out after the next relayout.
     */
    public final int insertItems(int key, int count, int position)
    {
        SceneNode2 node;
        if(count == 0)
            return 0;
        node = this.getContent();
        if(node != null && node.findEmptyNode(key, true) != null)
        {
            int size = this.itemKeys.size();
            int end = size + count;
            int lastInserted;
            boolean inserting;
            int searchEnd = size;
            // Only a position inside the list inserts. The ordinal search then looks only before
            // it, while an append searches the whole list.
            if(position >= 0 && position < size)
            {
                lastInserted = position + count - 1;
                inserting = true;
                searchEnd = position;
            } else
            {
                lastInserted = end - 1;
                inserting = false;
            }
            // Continue numbering after the last earlier entry with the same key
            int ordinal;
            // Example: keys A0, B0, A1 and one A inserted at 1. The search finds A0, so the new
            // entry is A1.
            int j = searchEnd - 1;
            while(true)
            {
                if(j < 0)
                {
                    ordinal = 0;
                    break;
                }
                IntPair pair = this.itemKeys.get(j);
                if(pair.start == key)
                {
                    ordinal = pair.end + 1;
                    break;
                }
                j--;
            }
            for(int k = 0; k < count; k++)
            {
                IntPair pair = new IntPair();
                pair.self();
                pair.start = key;
                pair.end = ordinal;
                ordinal++;
                if(inserting)
                    this.itemKeys.insert(position + k, pair);
                else
                    this.itemKeys.add(pair);
            }
            // Same-key entries after the inserted block are renumbered to continue on. In the
            // example the old A1 at index 3 becomes A2, giving A0, A1, B0, A2.
            if(inserting)
            {
                for(int k = lastInserted + 1; k < end; k++)
                {
                    IntPair pair = this.itemKeys.get(k);
                    if(pair.start == key)
                    {
                        pair.end = ordinal;
                        ordinal++;
                    }
                }
            }
            return 0;
        }
        return 0;
    }

    public final float getContentSize()
    {
        if(this.horizontal)
            return this.getContentWidth();
        else
            return this.getContentHeight();
    }

    public final int setContentSize(float size)
    {
        if(this.horizontal)
            this.setContentWidth(size);
        else
            this.setContentHeight(size);
        return 0;
    }

    /**
     * These axis helpers map the single scroll axis the class works in onto the base X or Y value,
     * chosen by horizontal.
     */
    public final float getScrollPosition()
    {
        if(this.horizontal)
            return this.getScrollX();
        else
            return this.getScrollY();
    }

    public final int setScrollPosition(float position)
    {
        if(this.horizontal)
            this.setScrollX(position);
        else
            this.setScrollY(position);
        return 0;
    }

    public final float getMaxScrollPosition()
    {
        if(this.horizontal)
            return this.getMaxScrollX();
        else
            return this.getMaxScrollY();
    }

    public final float getScrollVelocity()
    {
        if(this.horizontal)
            return this.getVelocityX();
        else
            return this.getVelocityY();
    }

    public final int setScrollVelocity(float velocity)
    {
        if(this.horizontal)
            this.setVelocityX(velocity);
        else
            this.setVelocityY(velocity);
        return 0;
    }

    /**
     * Scrolling is switched on only along the chosen axis and the instance listens on the packed
     * id that reset unregisters. Keyed mode starts with an empty itemKeys list, so relayout(false)
     * here lays out no items until insertItems adds entries and another relayout runs.
     */
    public final int init(Widget widget, int id, SceneNode2 node, boolean flag, int extra,
                          NodeListener tileAdapter)
    {
        super.initScroll(widget, id, node, node.getWidth(), 0.0f, 0.0f, 0.0f, flag, !flag);
        this.adapter = tileAdapter;
        this.horizontal = flag;
        if(tileAdapter != null && tileAdapter.getInputHandler() != null)
            tileAdapter.getInputHandler().listen(IntPacking.pack(100, getId()));
        this.keyed = true;
        IntPairList intpairlist = new IntPairList();
        intpairlist.self();
        this.itemKeys = intpairlist;
        this.relayout(false);
        this.setAutoLayout(true);
        return 0;
    }

    public final float getViewSize()
    {
        if(this.horizontal)
            return this.getViewWidth();
        else
            return this.getViewHeight();
    }

    /**
     * The lists are created once here and are only cleared afterwards, so a pooled instance keeps
     * them between uses.
     */
    WordTileScroller()
    {
        this.adapter = null;
        this.horizontal = true;
        this.firstVisibleIndex = -1;
        this.lastVisibleIndex = -1;
        this.layoutDirty = true;
        this.selectedItem = null;
        FloatList offsets = new FloatList();
        offsets.self();
        this.itemOffsets = offsets;
        FloatList lengths = new FloatList();
        lengths.self();
        this.itemLengths = lengths;
        ContainerList visible = new ContainerList();
        visible.self();
        this.visibleItems = visible;
        ContainerList recycled = new ContainerList();
        recycled.self();
        this.recycledItems = recycled;
        this.lastPosition = 0.0F;
        this.keyed = false;
        this.itemKeys = null;
        this.pendingSnap = false;
        this.snapEnabled = false;
        this.scrollDirection = 0;
        this.decelerationRate = 0.05F;
        this.targetIndex = -1;
        this.alignment = 0;
        this.snapTarget = -1F;
        this.animationDuration = 0.0F;
        this.animationTarget = 0.0F;
        this.animationStart = 0.0F;
        this.animationDelta = 0.0F;
        this.animationElapsed = 0.0F;
        this.animateSnap = false;
    }

    /**
     * Rebinds the current visible views with flag false, without creating or removing any.
     */
    public final int refresh()
    {
        this.rebindVisibleItems(false);
        return 0;
    }

    /**
     * Drops the selection if it pointed at this view, then detaches it, removes it from
     * visibleItems and releases it.
     */
    public final int removeItemView(Container scene)
    {
        if(scene == this.selectedItem)
            this.selectedItem = null;
        this.getContainer().removeChild(scene);
        this.visibleItems.removeAll(scene);
        scene.release();
        return 0;
    }

    /**
     * A full rebuild. Visible views are removed, recycled views are released when asked, the lists
     * are rebuilt from the adapter, the content size is set, and the visible range is recomputed
     * before the scroll is reset. Example: lengths 100, 150 and 80 give offsets 0, 100, 250 and
     * content 330.
     */
    public final int relayout(boolean clearRecycled)
    {
        this.firstVisibleIndex = -1;
        this.lastVisibleIndex = -1;
        this.layoutDirty = true;
        this.setClearScroll(false);
        this.clearScrollState();
        this.selectedItem = null;
        this.itemOffsets.clear();
        this.itemLengths.clear();
        // The loop runs backward because removeItemView takes each view out of the list being
        // walked.
        for(int i = this.visibleItems.size() - 1; i >= 0; i--)
            this.removeItemView(this.visibleItems.get(i));

        if(clearRecycled)
        {
            ComponentIterator it = this.recycledItems.iterator();
            while(it.hasNext())
                it.next().release();
            this.recycledItems.clear();
        }
        if(this.adapter == null)
        {
            this.setScrollPosition(0.0F);
            this.setContentSize(0.0F);
            this.lastPosition = 0.0f;
            return 0;
        }
        // Keyed mode has one item per itemKeys entry; otherwise the count comes from
        // adapter.isTouchBlocked.
        int count = this.keyed ? this.itemKeys.size() : this.adapter.isTouchBlocked(this);
        float offset = 0.0f;
        for(int i = 0; i < count; i++)
        {
            float length;
            if(this.keyed)
            {
                int key = this.itemKeys.get(i).start;
                length = this.adapter.getDepth(this, i, key);
            } else
            {
                length = this.adapter.getTouchScale(this, i);
            }
            this.itemLengths.add(length);
            this.itemOffsets.add(offset);
            offset += length;
        }
        this.setContentSize(offset);
        this.updateVisibleRange();
        if(this.isHorizontalLayout())
            this.resetScrollX(0.0f, false);
        if(this.isVerticalLayout())
            this.resetScrollY(0.0f, false);
        // A position strictly between the ends after the reset is snapped to an item.
        if(this.getScrollPosition() > 0.0F && this.getScrollPosition() < this.getMaxScrollPosition())
            this.snapToNearest();
        return 0;
    }

    @Override
    public final int onRelayout()
    {
        super.onRelayout();
        this.relayout(true);
        return 0;
    }

    /**
     * Computes the target as offset + (length - view) × fraction, then clamps it to [0, max].
     * Fraction 0 lines up the item's start, 1 lines up its end, and zero or less is ignored.
     * Example: offset 400, length 200, view 320 and fraction 0.5 give 340. When the content is
     * shorter than the view, max is negative and the position becomes 0.
     */
    public final int scrollToItem(int index, boolean immediate, float fraction, float duration)
    {
        if(index >= 0 && index < this.itemOffsets.size())
        {
            float target = this.itemOffsets.get(index);
            float viewSize;
            if(this.horizontal)
                viewSize = this.getViewWidth();
            else
                viewSize = this.getViewHeight();
            float lastOffset = this.itemOffsets.get(this.itemOffsets.size() - 1);
            float maxPosition = lastOffset + this.itemLengths.get(this.itemLengths.size() - 1) - viewSize;
            if(fraction > 0.0F)
            {
                float clamped = fraction > 1.0F ? 1.0F : fraction;
                target += (this.itemLengths.get(index) - viewSize) * clamped;
            }
            if(target < 0.0F)
                target = 0.0F;
            float position;
            if(target > maxPosition)
                position = maxPosition < 0.0F ? 0.0F : maxPosition;
            else
                position = target;
            // Jumping immediately also cancels any animation or snap motion. Otherwise onUpdate
            // eases from the current position, and zeroed velocities keep a fling from fighting
            // it. A duration of zero or less moves nothing, since onUpdate only steps while
            // animationDuration is positive.
            if(immediate)
            {
                this.setScrollPosition(position);
                this.animationDuration = 0.0F;
                this.scrollDirection = 0;
            } else
            {
                this.animationTarget = position;
                this.animationStart = this.getScrollPosition();
                this.animationDelta = this.animationTarget - this.animationStart;
                this.animationDuration = duration;
                this.animationElapsed = 0.0F;
                this.setVelocityX(0.0F);
                this.setVelocityY(0.0F);
            }
            this.pendingSnap = false;
            this.targetIndex = -1;
        }
        return 0;
    }

    /**
     * Works only in keyed mode with a visible range. Each view is passed back to
     * adapter.onTouchZone with its stored data index, its view type and the flag; indices beyond
     * itemKeys are skipped.
     */
    public final int rebindVisibleItems(boolean flag)
    {
        if(this.keyed && this.adapter != null && this.firstVisibleIndex >= 0 && this.lastVisibleIndex >= 0)
        {
            int size = this.itemKeys.size();
            int i = this.firstVisibleIndex;
            while(i <= this.lastVisibleIndex)
            {
                if(i < size)
                {
                    Container scene = this.visibleItems.get(i - this.firstVisibleIndex);
                    this.adapter.onTouchZone(scene, scene.getDataIndex(), scene.getViewType(), flag);
                }
                i++;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the range by summing lengths again rather than reading itemOffsets. An item counts
     * as visible when it overlaps [scroll, scroll + view], edges included. Example: scroll 90,
     * view 100 and lengths of 100 make items 0 and 1 visible, while item 2 starts at 200, past
     * 190.
     */
    public final int updateVisibleRange()
    {
        int previousFirst;
        int previousLast;
        this.layoutDirty = false;
        previousFirst = this.firstVisibleIndex;
        previousLast = this.lastVisibleIndex;
        this.firstVisibleIndex = -1;
        this.lastVisibleIndex = -1;
        if(this.adapter != null)
        {
            float start = this.getScrollPosition();
            float end = this.getViewSize() + start;
            float itemStart = 0.0f;
            int k = 0;
            int count = this.itemLengths.size();
            while(k < count)
            {
                float itemEnd = this.itemLengths.get(k) + itemStart;
                boolean visible;
                if(itemStart <= end && itemEnd >= start)
                    visible = true;
                else
                    visible = false;
                if(visible && k > 3)
                    visible = itemStart <= end && itemEnd >= start;
                else
                if(!visible && k == 0)
                    visible = itemStart <= end && itemEnd >= start;
                if(this.firstVisibleIndex == -1)
                {
                    if(visible)
                    {
                        this.firstVisibleIndex = k;
                        this.lastVisibleIndex = k;
                    }
                } else
                if(visible)
                    this.lastVisibleIndex = k;
                k++;
                itemStart = itemEnd;
            }
        }
        if(this.firstVisibleIndex != -1 && this.lastVisibleIndex != -1)
        {
            // An unchanged range only needs rebinding.
            if(this.firstVisibleIndex == previousFirst && this.lastVisibleIndex == previousLast)
            {
                this.rebindVisibleItems(true);
            } else
            {
                // Views outside the new range are removed first, walking backward because removal
                // shrinks the list.
                for(int j = this.visibleItems.size() - 1; j >= 0; j--)
                {
                    Container scene = this.visibleItems.get(j);
                    int itemIndex = scene.getListIndex();
                    if(itemIndex < this.firstVisibleIndex || itemIndex > this.lastVisibleIndex)
                        this.removeItemView(scene);
                }

                // Create views for indices that just entered the visible range
                for(int j = this.firstVisibleIndex; j <= this.lastVisibleIndex; j++)
                {
                    // Only indices missing from the previous range are sent to the adapter. Keyed
                    // mode passes the index, the ordinal and the key from itemKeys.
                    if(j < previousFirst || j > previousLast)
                    {
                        if(this.keyed)
                        {
                            if(this.adapter != null)
                            {
                                IntPair pair = this.itemKeys.get(j);
                                this.adapter.addTouchZone(this, j, pair.end, pair.start);
                            }
                        } else
                        {
                            this.adapter.getTouchZone(this, j);
                        }
                    }
                }

                // Rebind views that stayed visible
                if(this.keyed && this.adapter != null)
                {
                    // Indices that were already visible are rebound through the same ordering of
                    // visibleItems that rebindVisibleItems relies on.
                    int size = this.itemKeys.size();
                    for(int j = this.firstVisibleIndex; j <= this.lastVisibleIndex; j++)
                    {
                        if(j >= previousFirst && j <= previousLast && j < size)
                        {
                            Container scene = this.visibleItems.get(j - this.firstVisibleIndex);
                            this.adapter.onTouchZone(scene, scene.getDataIndex(), scene.getViewType(), true);
                        }
                    }
                }
            }
        } else
        {
            // With nothing in view, every view is removed.
            for(int j = this.visibleItems.size() - 1; j >= 0; j--)
                this.removeItemView(this.visibleItems.get(j));
        }
        // Recording the position here keeps onUpdate from marking the layout dirty again for the
        // same position.
        this.lastPosition = this.getScrollPosition();
        return 0;
    }

    @Override
    public final boolean isMoving()
    {
        // Also counts snap steering and the eased animation as movement.
        return super.isMoving() || scrollDirection != 0 || animationDuration > 0.0F;
    }

    @Override
    public final Widget asScrollable()
    {
        return this;
    }

    /**
     * When true, touch and fling end only set pendingSnap and let onUpdate snap once the speed
     * drops.
     */
    boolean animateSnap;

    boolean keyed;
    /**
     * Each entry pairs a key (start) with its ordinal among entries of that key (end); relayout
     * reads the key to get each item's length.
     */
    IntPairList itemKeys;

    String caption = "";
    float total;

    public final int setCaption(String caption)
    {
        this.caption = caption;
        return 0;
    }

    public final int setTotal(float total)
    {
        this.total = total;
        return 0;
    }
}
