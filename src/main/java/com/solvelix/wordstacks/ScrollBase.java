package com.solvelix.wordstacks;

/**
 * Scroll view: a widget whose content widget (getContainer) is moved by the scroll position.
 * Positions run from 0 to content size minus view size on each enabled axis. A drag moves the
 * content with the finger (at half speed past either end), the release keeps the drag's speed as
 * a fling that slows down by friction, and a position left past either end springs back. When a
 * fling has come to rest onFlingEnd runs.
 */
class ScrollBase extends Widget
{
    Widget content;
    float contentWidth;
    float contentHeight;
    float scrollX;
    float scrollY;
    float velocityX;
    float velocityY;
    boolean horizontalMode;
    boolean verticalMode;
    boolean pressed;
    boolean dragging;
    boolean animating;
    boolean flinging;
    boolean scrollLocked;
    boolean autoLayout;
    boolean clearScroll;
    float startTouchX;
    float startTouchY;
    float lastTouchX;
    float lastTouchY;
    float touchTime;

    /**
     * A touch must move this far before it scrolls, so a tap on an item stays a tap.
     */
    static final float DRAG_SLOP = 10.0f;
    /**
     * Share of the fling speed kept per second.
     */
    static final float FRICTION = 0.05f;
    /**
     * Below this speed a fling stops.
     */
    static final float MIN_SPEED = 10.0f;

    ScrollBase()
    {
        this.content = null;
        this.contentWidth = 0.0f;
        this.contentHeight = 0.0f;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.horizontalMode = false;
        this.verticalMode = true;
        this.pressed = false;
        this.dragging = false;
        this.animating = false;
        this.flinging = false;
        this.scrollLocked = false;
        this.autoLayout = false;
        this.clearScroll = false;
    }

    /**
     * Binds the view to node (position and size from it) under parent and makes its content
     * widget with the given content size and scroll position; horizontal and vertical enable the
     * two scroll axes.
     */
    public final int initScroll(Widget parent, int id, SceneNode2 node, float width, float height, float x, float y, boolean horizontal, boolean vertical)
    {
        super.initPooledWidget(parent, id, node, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        Widget container = Utils.castOrNull(Widget.class, Widget.obtainFromPool());
        container.initPooledWidget(this, 0, null, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.content = container;
        this.horizontalMode = horizontal;
        this.verticalMode = vertical;
        this.setContentWidth(width);
        this.setContentHeight(height);
        this.scrollX = x;
        this.scrollY = y;
        this.applyScroll();
        this.setFill(true, true);
        return 0;
    }

    @Override
    public int reset()
    {
        this.content = null;
        this.contentWidth = 0.0f;
        this.contentHeight = 0.0f;
        this.scrollX = 0.0f;
        this.scrollY = 0.0f;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.horizontalMode = false;
        this.verticalMode = true;
        this.pressed = false;
        this.dragging = false;
        this.animating = false;
        this.flinging = false;
        this.scrollLocked = false;
        this.autoLayout = false;
        this.clearScroll = false;
        super.reset();
        return 0;
    }

    public final Widget getContainer()
    {
        return this.content;
    }

    /**
     * The layout node the view is bound to; its empty nodes are the item templates.
     */
    public final SceneNode2 getContent()
    {
        return this.getNode();
    }

    public final int attachTo(SceneNode2 node)
    {
        this.setNodeDirect(node);
        return 0;
    }

    /**
     * Moves the content widget to the scroll position.
     */
    public final int applyScroll()
    {
        if(this.content != null)
            this.content.setPosition(-this.scrollX, -this.scrollY);
        return 0;
    }

    public final float getViewWidth()
    {
        return this.getWidth();
    }

    public final float getViewHeight()
    {
        return this.getHeight();
    }

    public final float getContentWidth()
    {
        return this.contentWidth;
    }

    public final float getContentHeight()
    {
        return this.contentHeight;
    }

    public final int setContentWidth(float width)
    {
        this.contentWidth = width;
        if(this.content != null)
            this.content.setSize(width, this.contentHeight);
        return 0;
    }

    public final int setContentHeight(float height)
    {
        this.contentHeight = height;
        if(this.content != null)
            this.content.setSize(this.contentWidth, height);
        return 0;
    }

    public final float getScrollX()
    {
        return this.scrollX;
    }

    public final float getScrollY()
    {
        return this.scrollY;
    }

    /**
     * Sets the position as given, even past either end; the spring brings it back once nothing
     * holds it there.
     */
    public final int setScrollX(float x)
    {
        this.scrollX = x;
        this.applyScroll();
        return 0;
    }

    public final int setScrollY(float y)
    {
        this.scrollY = y;
        this.applyScroll();
        return 0;
    }

    public final int scrollByX(float amount)
    {
        this.setScrollX(this.scrollX + amount);
        return 0;
    }

    public final int scrollByY(float amount)
    {
        this.setScrollY(this.scrollY + amount);
        return 0;
    }

    public final float getMinScrollY()
    {
        return 0.0f;
    }

    /**
     * Content size minus view size, or 0 when the content fits.
     */
    public final float getMaxScrollX()
    {
        float max = this.contentWidth - this.getViewWidth();
        if(max < 0.0f)
            return 0.0f;
        return max;
    }

    public final float getMaxScrollY()
    {
        float max = this.contentHeight - this.getViewHeight();
        if(max < 0.0f)
            return 0.0f;
        return max;
    }

    public final float getVelocityX()
    {
        return this.velocityX;
    }

    public final float getVelocityY()
    {
        return this.velocityY;
    }

    public final int setVelocityX(float velocity)
    {
        this.velocityX = velocity;
        return 0;
    }

    public final int setVelocityY(float velocity)
    {
        this.velocityY = velocity;
        return 0;
    }

    public final boolean isHorizontalLayout()
    {
        return this.horizontalMode;
    }

    public final boolean isVerticalLayout()
    {
        return this.verticalMode;
    }

    public final int setHorizontalMode(boolean enabled)
    {
        this.horizontalMode = enabled;
        return 0;
    }

    public final int setVerticalMode(boolean enabled)
    {
        this.verticalMode = enabled;
        return 0;
    }

    /**
     * Called when the scroll axes change; an axis that no longer scrolls goes back to 0.
     */
    public int onOrientationChanged(boolean horizontal, boolean vertical)
    {
        if(!horizontal)
        {
            this.velocityX = 0.0f;
            this.setScrollX(0.0f);
        }
        if(!vertical)
        {
            this.velocityY = 0.0f;
            this.setScrollY(0.0f);
        }
        return 0;
    }

    public final boolean isPressed()
    {
        return this.pressed;
    }

    public final boolean isDragging()
    {
        return this.dragging;
    }

    /**
     * True while the spring brings a position past either end back.
     */
    public final boolean isAnimating()
    {
        return this.animating;
    }

    public final boolean isOutOfBounds()
    {
        if(this.horizontalMode && (this.scrollX < 0.0f || this.scrollX > this.getMaxScrollX()))
            return true;
        if(this.verticalMode && (this.scrollY < 0.0f || this.scrollY > this.getMaxScrollY()))
            return true;
        return false;
    }

    /**
     * A position past either end always springs back here.
     */
    public final boolean isBounceEnabled()
    {
        return true;
    }

    public boolean isMoving()
    {
        return this.dragging || this.animating || this.velocityX != 0.0f || this.velocityY != 0.0f;
    }

    public Widget asScrollable()
    {
        return this;
    }

    /**
     * While locked a drag does not scroll (used when the content fits the view).
     */
    public final int setScrollLocked(boolean locked)
    {
        this.scrollLocked = locked;
        return 0;
    }

    // Scrolling on or off: off locks the scroll (setScrollLocked).
    public final int setScrollEnabled(boolean enabled)
    {
        return this.setScrollLocked(!enabled);
    }

    public final boolean isScrollLocked()
    {
        return this.scrollLocked;
    }

    /**
     * With auto layout a change of the view's size runs onRelayout.
     */
    public final int setAutoLayout(boolean enabled)
    {
        this.autoLayout = enabled;
        return 0;
    }

    /**
     * With clearScroll set, onRelayout puts the position back to 0.
     */
    public final int setClearScroll(boolean enabled)
    {
        this.clearScroll = enabled;
        return 0;
    }

    /**
     * Sets the spring flag by hand: true eases the content back within its ends from where it is.
     */
    public final int setAnimating(boolean value)
    {
        this.animating = value;
        return 0;
    }

    /**
     * Stops every motion: speed, fling, spring and drag.
     */
    public final int clearScrollState()
    {
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.flinging = false;
        this.animating = false;
        this.dragging = false;
        return 0;
    }

    /**
     * Moves to position on X at once, or with animate through the spring.
     */
    public final int resetScrollX(float position, boolean animate)
    {
        this.velocityX = 0.0f;
        if(animate)
        {
            this.setScrollX(position);
            this.animating = true;
        } else
        {
            float max = this.getMaxScrollX();
            this.setScrollX(position < 0.0f ? 0.0f : (position > max ? max : position));
        }
        return 0;
    }

    public final int resetScrollY(float position, boolean animate)
    {
        this.velocityY = 0.0f;
        if(animate)
        {
            this.setScrollY(position);
            this.animating = true;
        } else
        {
            float max = this.getMaxScrollY();
            this.setScrollY(position < 0.0f ? 0.0f : (position > max ? max : position));
        }
        return 0;
    }

    @Override
    public int setSize(float width, float height)
    {
        super.setSize(width, height);
        if(this.autoLayout)
            this.onRelayout();
        return 0;
    }

    /**
     * Keeps the position within the new bounds (or at 0 with clearScroll).
     */
    public int onRelayout()
    {
        if(this.clearScroll)
        {
            this.setScrollX(0.0f);
            this.setScrollY(0.0f);
        } else
        {
            this.resetScrollX(this.scrollX, false);
            this.resetScrollY(this.scrollY, false);
        }
        return 0;
    }

    /**
     * Runs when a fling has slowed to a stop.
     */
    public int onFlingEnd()
    {
        this.flinging = false;
        return 0;
    }

    /**
     * Runs when the touch is taken from the view without a release; the view stops where it is.
     */
    public int onDetach(boolean cancelled)
    {
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        return 0;
    }

    @Override
    public int onBeginTouch(float x, float y)
    {
        this.pressed = true;
        this.dragging = false;
        this.animating = false;
        this.flinging = false;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.startTouchX = x;
        this.startTouchY = y;
        this.lastTouchX = x;
        this.lastTouchY = y;
        this.touchTime = 0.0f;
        return 0;
    }

    /**
     * Moves the content with the finger on the enabled axes, at half speed past either end. The
     * speed of the last move is kept for the fling.
     */
    @Override
    public int onDragTouch(float x, float y)
    {
        if(!this.pressed)
            return 0;
        float dx = x - this.lastTouchX;
        float dy = y - this.lastTouchY;
        this.lastTouchX = x;
        this.lastTouchY = y;
        if(!this.dragging)
        {
            float totalX = this.horizontalMode ? x - this.startTouchX : 0.0f;
            float totalY = this.verticalMode ? y - this.startTouchY : 0.0f;
            if(totalX * totalX + totalY * totalY < DRAG_SLOP * DRAG_SLOP)
                return 0;
            this.dragging = true;
        }
        if(this.scrollLocked)
            return 0;
        if(this.horizontalMode)
        {
            if(this.scrollX < 0.0f || this.scrollX > this.getMaxScrollX())
                dx *= 0.5f;
            this.scrollByX(-dx);
            if(this.touchTime > 0.0f)
                this.velocityX = -dx / this.touchTime;
        }
        if(this.verticalMode)
        {
            if(this.scrollY < 0.0f || this.scrollY > this.getMaxScrollY())
                dy *= 0.5f;
            this.scrollByY(-dy);
            if(this.touchTime > 0.0f)
                this.velocityY = -dy / this.touchTime;
        }
        this.touchTime = 0.0f;
        return 0;
    }

    /**
     * A release at a new point moves there first. A finger that rested for more than a tenth of a
     * second before the release leaves no fling.
     */
    @Override
    public int onEndTouchAt(float x, float y)
    {
        if(x != this.lastTouchX || y != this.lastTouchY)
            this.onDragTouch(x, y);
        this.pressed = false;
        if(this.touchTime > 0.1f)
        {
            this.velocityX = 0.0f;
            this.velocityY = 0.0f;
        }
        if(this.dragging && !this.scrollLocked)
        {
            this.flinging = this.velocityX != 0.0f || this.velocityY != 0.0f;
        } else
        {
            this.velocityX = 0.0f;
            this.velocityY = 0.0f;
        }
        this.dragging = false;
        this.animating = this.isOutOfBounds();
        return 0;
    }

    @Override
    public int onEndTouch()
    {
        this.pressed = false;
        this.dragging = false;
        this.onDetach(true);
        this.animating = this.isOutOfBounds();
        return 0;
    }

    /**
     * Per frame: a held touch only measures time for the drag speed. Otherwise the speed moves the
     * position and friction slows it; past either end the spring pulls the position back (about
     * a fifth of the way per frame at 60 frames a second) and stops the speed.
     */
    @Override
    public int onUpdate(float delta)
    {
        if(this.pressed)
        {
            this.touchTime += delta;
            return 0;
        }
        if(delta <= 0.0f)
            return 0;
        if(this.horizontalMode && this.velocityX != 0.0f)
            this.scrollByX(this.velocityX * delta);
        if(this.verticalMode && this.velocityY != 0.0f)
            this.scrollByY(this.velocityY * delta);
        float keep = (float)Math.pow(FRICTION, delta);
        this.velocityX *= keep;
        this.velocityY *= keep;
        if(this.isOutOfBounds())
        {
            this.animating = true;
            float pull = 1.0f - (float)Math.pow(0.8f, delta * 60.0f);
            float maxX = this.getMaxScrollX();
            float maxY = this.getMaxScrollY();
            if(this.horizontalMode && (this.scrollX < 0.0f || this.scrollX > maxX))
            {
                float target = this.scrollX < 0.0f ? 0.0f : maxX;
                this.velocityX = 0.0f;
                float next = this.scrollX + (target - this.scrollX) * pull;
                this.setScrollX(Math.abs(target - next) < 0.5f ? target : next);
            }
            if(this.verticalMode && (this.scrollY < 0.0f || this.scrollY > maxY))
            {
                float target = this.scrollY < 0.0f ? 0.0f : maxY;
                this.velocityY = 0.0f;
                float next = this.scrollY + (target - this.scrollY) * pull;
                this.setScrollY(Math.abs(target - next) < 0.5f ? target : next);
            }
        } else
        {
            this.animating = false;
        }
        if(this.flinging && Math.abs(this.velocityX) < MIN_SPEED && Math.abs(this.velocityY) < MIN_SPEED)
        {
            this.velocityX = 0.0f;
            this.velocityY = 0.0f;
            this.onFlingEnd();
        }
        return 0;
    }
}
