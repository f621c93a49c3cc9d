/*
 * Keeps a list of ViewElement views, each with an id from a counter starting at 1 and a kind code
 * fixed by its add method (rect 1, label 2, text box 3, button 4, dialog 5, sprite 6). Update,
 * start and stop calls look a view up by id and do nothing when it is missing. Events for the game
 * side are queued as JSON strings and polled one at a time in arrival order, with both ends
 * holding lock while they touch the queue. getContainer creates the root layout inside the
 * activity's content frame on first use.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

class ViewManager {

    public static LinearLayout rootLayout;
    public static int nextId = 1;
    public static Boolean lock = new Boolean(true);
    public static ArrayList<String> pendingEvents = new ArrayList();
    public static ArrayList<ViewElement> views = new ArrayList<ViewElement>();

    public static void queueEvent(final int id, final int eventType, final String data) {
        // Builds one JSON event, e.g. id 3, type 2 and data "ok" give {"n":3,"e":2,"t":"ok"}. The
        // data goes through Browser.urlEncode before it is placed between quotes.
        final String evt = ("{\"n\":" + id + ",\"e\":" + eventType + ",\"t\":\"" + Browser.urlEncode(data) + "\"}");
        synchronized(lock)
        {
            pendingEvents.add(evt);
        }
    }

    public static int addSprite(float x, float y, float width, float height, boolean enabled, boolean visible, int zOrder) {
        final int id = allocateId();

        ViewElement view = new ViewElement(id, 6);
        views.add(view);
        view.setSprite(x, y, width, height, enabled, visible, zOrder);
        return id;
    }

    public static int addRect(float x, float y, float width, float height) {
        final int id = allocateId();

        ViewElement view = new ViewElement(id, 1);
        views.add(view);
        view.setRect(x, y, width, height);
        return id;
    }

    public static int addLabel(float x, float y, float width, float height, String template, String fontName, float format, boolean flag, float anchor, int radius) {
        final int id = allocateId();

        ViewElement view = new ViewElement(id, 2);
        views.add(view);
        view.setLabel(x, y, width, height, template, fontName, format, flag, anchor, radius, true);
        return id;
    }

    public static int addTextBox(float x, float y, float width, float height, String label, boolean horizontal, float offset, int scale) {
        final int id = allocateId();

        ViewElement view = new ViewElement(id, 3);
        views.add(view);
        view.setTextBox(x, y, width, height, label, horizontal, offset, scale);
        return id;
    }

    public static int addDialog(float x, float y, float width, float height, String label, String template, float format, int radius, int top, boolean flag, boolean secondFlag, boolean thirdFlag, boolean flag2, float outX, int outY) {
        final int id = allocateId();

        ViewElement view = new ViewElement(id, 5);
        views.add(view);
        // addDialog fixes the visible argument to true and the last argument to -1, both of which
        // updateDialog lets its caller set.
        view.setDialog(x, y, width, height, label, template, format, radius, top, flag, secondFlag, thirdFlag, flag2, outX, true, outY, -1);
        return id;
    }

    public static int addButton(float x, float y, float width, float height, String label, String fontName, float format, int radius, int top, int y1, boolean flag, boolean secondFlag, float outX, int outY, String image, boolean flag2) {
        final int id = allocateId();

        ViewElement view = new ViewElement(id, 4);
        views.add(view);
        // When flag2 is false the button is registered and its id returned, but setButton is never
        // called.
        if (flag2) {
            view.setButton(x, y, width, height, label, fontName, format, radius, top, y1, flag, secondFlag, outX, outY, image);
        }
        return id;
    }

    /**
     * Destroys and removes only the first view with that id; an unknown id does nothing.
     */
    public static void removeView(int viewId) {
        for (int i = 0; i < views.size(); i++) {
            ViewElement view = views.get(i);
            if (view.id == viewId) {
                view.destroy();
                views.remove(i);
                return;
            }
        }
    }

    public static void noop() {
    }

    public static boolean isActive() {
        return false;
    }

    /**
     * Returns and removes the oldest queued event; a queued event is never empty, so "" marks an
     * empty queue.
     */
    public static String pollEvent() {
        synchronized (lock) {
            if (pendingEvents.size() > 0) {
                String result = pendingEvents.get(0);
                pendingEvents.remove(0);
                return result;
            }
        }
        return "";
    }

    /**
     * Linear search; the first view with a matching id wins.
     */
    public static ViewElement findView(int id) {
        for (ViewElement view : views) {
            if (view.id == id) {
                return view;
            }
        }
        return null;
    }

    /**
     * Ids rise by one per view and are never handed out again, even after removeView.
     */
    public static int allocateId() {
        return nextId++;
    }

    /**
     * A viewId of 0 or less, an unknown id, or a view without its own container all resolve to the
     * root layout.
     */
    static ViewGroup getContainer(int viewId) {
        if (rootLayout == null) {
            final Activity activity = BBAndroidGame.getGame().getActivity();
            FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
            rootLayout = new LinearLayout(activity);
            frameLayout.addView(rootLayout);
        }

        ViewElement parentView = null;
        if (viewId > 0) {
            parentView = findView(viewId);
        }

        if (parentView != null && parentView.container != null) {
            return parentView.container;
        }

        return rootLayout;
    }

    public static void startView(int viewId) {
        ViewElement view = findView(viewId);
        if (view != null) view.start();
    }

    public static void stopView(int viewId) {
        ViewElement view = findView(viewId);
        if (view != null) view.stop();
    }

    public static void updateSprite(int viewId, float x, float y, float width, float height, boolean enabled, boolean visible, int zOrder) {
        ViewElement view = findView(viewId);
        if (view != null) view.setSprite(x, y, width, height, enabled, visible, zOrder);
    }

    public static void updateRect(int viewId, float x, float y, float width, float height) {
        ViewElement view = findView(viewId);
        if (view != null) view.setRect(x, y, width, height);
    }

    public static void updateLabel(int viewId, float x, float y, float width, float height, String template, String fontName, float format, boolean flag, float anchor, int scale, boolean enabled) {
        ViewElement view = findView(viewId);
        if (view != null) view.setLabel(x, y, width, height, template, fontName, format, flag, anchor, scale, enabled);
    }

    public static void updateTextBox(int viewId, float x, float y, float width, float height, String label, boolean horizontal, float offset, int scale) {
        ViewElement view = findView(viewId);
        if (view != null) view.setTextBox(x, y, width, height, label, horizontal, offset, scale);
    }

    /**
     * The last parameter is not passed on to setDialog.
     */
    public static void updateDialog(int viewId, float x, float y, float width, float height, String label, String template, float format, int anchor, int offset, boolean horizontal, boolean vertical, boolean depth, boolean scale, float enabled, boolean visible, int opacity, int flags, boolean ignored) {
        ViewElement view = findView(viewId);
        if (view != null) view.setDialog(x, y, width, height, label, template, format, anchor, offset, horizontal, vertical, depth, scale, enabled, visible, opacity, flags);
    }

    public static void updateButton(int viewId, float x, float y, float width, float height, String label, String fontName, float format, int anchor, int offset, int scale, boolean horizontal, boolean vertical, float depth, int enabled, String visible) {
        ViewElement view = findView(viewId);
        if (view != null) view.setButton(x, y, width, height, label, fontName, format, anchor, offset, scale, horizontal, vertical, depth, enabled, visible);
    }
}
