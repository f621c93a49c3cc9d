/*
 * Turns horizontal swipes on a RecyclerView into whole-item moves. The view listens to its own
 * touches and records the raw X where a gesture starts. On release it compares the distance
 * travelled with a threshold based on screen density, then smooth-scrolls to the new index. Each
 * public or overridden entry point first checks DexBridge.isSDKEnabled, wraps the real work in
 * StartTimeStats startMeasure/stopMeasure, and hands off to a safedk_-prefixed method that holds
 * the logic. setSnapDelegate must be called before the first gesture ends, because the release
 * branch calls the delegate to get the page count.
 */
package com.facebook.ads.internal.view.d;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class c extends RecyclerView implements View.OnTouchListener {
    /**
     * Raw screen X at which the current gesture started; the release branch measures the swipe
     * distance from here.
     */
    private int O;
    /**
     * True while a gesture start has been recorded and its release has not yet been handled; only
     * then does a release move the position.
     */
    private boolean Q;
    /**
     * True when no gesture is active, which lets an ACTION_MOVE record a start point; it is
     * cleared once a start is taken and set again on release.
     */
    private boolean P;
    /**
     * Swipe threshold in pixels from v(); a swipe must be longer than this in either direction to
     * change the position.
     */
    protected int a;
    private a S;

    /**
     * Kept in step with the layout manager accepted by the SDK-enabled setLayoutManager path.
     */
    private LinearLayoutManager R;

    /**
     * Index last requested through a(int, boolean); getCurrentPosition returns it.
     */
    protected int b;

    public c(Context context) {
        // Passing the StartTimeStats instance selects the matching private constructor, which
        // starts timing; this constructor stops it once that one returns.
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;)V");
    }

    public c(Context context, AttributeSet attrs) {
        this(context, attrs, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public c(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    private c(Context context, AttributeSet attrs, int defStyle, StartTimeStats startTimeStats) {
        super(context, attrs, defStyle);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        // When the SDK is disabled the constructor returns here, so no touch listener is
        // registered and every field keeps its Java default (a is 0, and P and Q are false).
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        this.b = 0;
        this.O = 0;
        this.P = true;
        // O was set to 0 on the line above, so Q always starts false.
        this.Q = this.O > 0;

        this.a = v();

        // Registering the view as its own listener routes every touch through onTouch before
        // RecyclerView's own handling.
        setOnTouchListener(c.this);
    }

    private c(Context context, AttributeSet attrs, StartTimeStats startTimeStats) {
        super(context, attrs);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }
        this.b = 0;
        this.O = 0;
        this.P = true;
        this.Q = this.O > 0;

        this.a = v();

        setOnTouchListener(c.this);
    }

    private c(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/d/c;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        this.b = 0;
        this.O = 0;
        this.P = true;
        this.Q = this.O > 0;

        this.a = v();

        setOnTouchListener(c.this);
    }

    /**
     * Used to clamp forward moves to the last index; it yields 0 when the SDK is disabled or no
     * adapter is set.
     */
    private int getItemCount() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;->getItemCount()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c;->getItemCount()I");
        int itemCount = safedk_c_getItemCount_dba4fe029d558f96745404c3fd367a8c();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/c;->getItemCount()I");
        return itemCount;
    }

    private int safedk_c_getItemCount_dba4fe029d558f96745404c3fd367a8c() {

        if (getAdapter() == null) {
            return 0;
        } else {
            return getAdapter().getItemCount();
        }
    }

    private int safedk_c_v_5c9b2e1bb5b4de906c2dbe9c5385ac3a() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The cast applies after the multiply, so a density of 2.75 gives 27 and a density of 0.75
        // gives 7.
        return (int) (density * 10);
    }

    // Minimum swipe distance in pixels before a swipe moves to another page
    private int v() {
        // Returns 0 when the SDK is disabled, and then any nonzero distance counts as a swipe.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;->v()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c;->v()I");
        int threshold = safedk_c_v_5c9b2e1bb5b4de906c2dbe9c5385ac3a();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/c;->v()I");
        return threshold;
    }

    /**
     * Public path for jumping to an index; it does nothing when the SDK is disabled.
     */
    protected void a(int index, boolean smoothScroll) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;->a(IZ)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c;->a(IZ)V");
        safedk_c_a_3bed8ffc91b61dffd0a387d630cdb2c4(index, smoothScroll);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/c;->a(IZ)V");
    }

    /**
     * Reports the stored index b rather than reading the layout, so during a smooth scroll it
     * already shows the target.
     */
    public int getCurrentPosition() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;->getCurrentPosition()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/d/c;->getCurrentPosition()I");
        int position = safedk_c_getCurrentPosition_7d246f84374c90fa6af4dc9426caf486();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/c;->getCurrentPosition()I");
        return position;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With the SDK disabled the view measures as 0 by 0 and takes no space.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    public boolean onTouch(View v, MotionEvent e) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        // Returning false lets the event reach RecyclerView's normal touch handling.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/c;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        boolean handled = safedk_c_onTouch_b1a21797aa44be13868e4aa9c42b26a6(v, e);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/c;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        return handled;
    }

    protected void safedk_c_a_3bed8ffc91b61dffd0a387d630cdb2c4(int index, boolean smoothScroll) {
        // With no adapter the call returns early, and b keeps its old value.
        if (getAdapter() == null) return;
        // b is updated before scrolling starts, so readers see the target at once.
        this.b = index;
        if (smoothScroll) {
          smoothScrollToPosition(index);
        }
        else {
          scrollToPosition(index);
        }
    }

    public int safedk_c_getCurrentPosition_7d246f84374c90fa6af4dc9426caf486() {
        return b;
    }

    public boolean safedk_c_onTouch_b1a21797aa44be13868e4aa9c42b26a6(View v, MotionEvent e) {
        // Raw coordinates are screen-relative, so the distance does not shift as the list scrolls
        // under the finger.
        int touchX = (int) e.getRawX();

        switch (e.getActionMasked()) {

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (Q) {
                    // Positive when the finger moved left. For example, a start at 500 and a
                    // release at 420 give 80; with density 2, a is 20, so this is a forward swipe.
                    int distance = O - touchX;
                    // The delegate turns the signed distance into a count that is added for
                    // forward swipes and subtracted for backward ones.
                    int deltaPages = S.a(distance);
                    int newPosition = b;
                    if (distance > a) {
                        // Clamped to the last index. For example, with b at 3, a count of 2 and 5
                        // items, min(5, 4) gives 4.
                        newPosition = Math.min(b + deltaPages, getItemCount() - 1);
                    } else if (distance < -a) {
                        newPosition = Math.max(b - deltaPages, 0);
                    }

                    // Runs even when newPosition equals b, so a short swipe smooth-scrolls back to
                    // the current item.
                    a(newPosition, true);
                }

                P = true;
                Q = false;
                // Returning true keeps RecyclerView's onTouchEvent from seeing the release, so the
                // snap scroll above is the only motion.
                return true;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A DOWN or POINTER_DOWN always resets the start. A MOVE does so only while P is
                // true, which covers a gesture whose down event never arrived here.
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN ||
                        e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN ||
                        (e.getActionMasked() == MotionEvent.ACTION_MOVE && P)) {

                    O = touchX;

                    if (P) {
                        P = false;
                    }

                    Q = true;
                }
                // Returning false lets RecyclerView keep dragging with the finger between start
                // and release.
                return false;
        }
        return false;
    }

    public void safedk_c_setLayoutManager_2ddadbec4cfa1a82885c20b7ed273205(RecyclerView.LayoutManager layout) {
        // Any other layout manager is rejected before it reaches RecyclerView, so nothing is
        // changed when this throws.
        if (!(layout instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("SnapRecyclerView only supports LinearLayoutManager");
        }
        super.setLayoutManager(layout);
        this.R = (LinearLayoutManager) layout;
    }

    public void safedk_c_setSnapDelegate_0cea423e0a196df9902752885a0f1011(a delegate) {
        this.S = delegate;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;->setLayoutManager(Landroid/support/v7/widget/RecyclerView$LayoutManager;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // With the SDK disabled, any layout manager is passed through without the type check,
            // and R is left unchanged.
            super.setLayoutManager(layout);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/c;->setLayoutManager(Landroid/support/v7/widget/RecyclerView$LayoutManager;)V");
        safedk_c_setLayoutManager_2ddadbec4cfa1a82885c20b7ed273205(layout);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/c;->setLayoutManager(Landroid/support/v7/widget/RecyclerView$LayoutManager;)V");
    }

    public void setSnapDelegate(a delegate) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/d/c;->setSnapDelegate(Lcom/facebook/ads/internal/view/d/c$a;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // With the SDK disabled the delegate is not stored.
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/d/c;->setSnapDelegate(Lcom/facebook/ads/internal/view/d/c$a;)V");
        safedk_c_setSnapDelegate_0cea423e0a196df9902752885a0f1011(delegate);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/d/c;->setSnapDelegate(Lcom/facebook/ads/internal/view/d/c$a;)V");
    }

    /**
     * Supplies the number of items a released swipe moves, given the signed distance in pixels; c
     * calls it on each release that follows a recorded start.
     */
    public interface a {
        int a(int distance);
    }

}
