/*
 * Measures the soft keyboard's height with an invisible, zero-width popup that resizes with the
 * soft input. The constructor inflates a layout resource found by name. It then installs a global
 * layout listener that stores the height on every layout pass. show must be called once the
 * activity's root view is attached. If that layout resource is missing, available stays false,
 * show does nothing and getKeyboardHeight returns 0.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

class KeyboardPopup extends PopupWindow {

    public KeyboardPopup(final Activity activity) {
        super(activity);

        // Make overlay view.

        Context cntx = activity.getApplicationContext();
        final View contentView;
        // getIdentifier returns 0 when the app package has no layout with that name, which selects
        // the unavailable branch.
        int layoutId = cntx.getResources().getIdentifier("keyboardheight", "layout", cntx.getPackageName());
        if (layoutId != 0) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(layoutId, null, false);
            setContentView(contentView);

            // Monitor global layout changes.
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // ADJUST_RESIZE together with INPUT_METHOD_NEEDED lets the popup shrink when the
            // keyboard opens, and the listener measures that change.
            this.setInputMethodMode(INPUT_METHOD_NEEDED);
            anchorView = activity.getWindow().getDecorView().getRootView();
            // Zero width keeps the overlay out of the way. The height matches the parent window,
            // so it does not depend on the root view having been laid out yet.
            setWidth(0);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);

            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // determine keyboard height
                    if (contentView != null) {
                        Rect contentViewTop = new Rect();
                        contentView.getWindowVisibleDisplayFrame(contentViewTop);
                        // The full view height minus the visible frame height is the covered
                        // space. For example, a view 1920 tall with a visible frame from 0 to 1200
                        // gives 720.
                        int heightDifference = contentView.getHeight() - (contentViewTop.bottom - contentViewTop.top);

                        keyboardHeight = heightDifference;
                        Point size = new Point();
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        display.getSize(size);
                    }
                }
            });

            available = true;
        }
        else available = false;
    }

    public int getKeyboardHeight() {
        if (available)
            return keyboardHeight;
        return 0;
    }

    public void show() {
        if (available) {
            if (!isShowing()) {
                // showAtLocation needs a window token, so nothing is shown until the decor view is
                // attached, and the isShowing check prevents showing twice.
                if (anchorView.getWindowToken() != null) {
                    setBackgroundDrawable(new ColorDrawable(0));
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        }
    }

    private boolean available;
    private int keyboardHeight;
    private View anchorView;

}
