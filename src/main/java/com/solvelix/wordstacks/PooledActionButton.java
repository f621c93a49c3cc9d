/*
 * Pooled button widget whose focus event dispatches a command keyed by 100 packed with the
 * button's id. It also listens and unlistens on a TextListener under that same packed code. obtain
 * pops a recycled instance from registry slot 24 or builds a new one, and then setup binds it to
 * its container, layer and target node and starts listening. onRelease stops listening and clears
 * the listener before the base release.
 */
package com.solvelix.wordstacks;

class PooledActionButton extends ActorWidget {

    public static PooledActionButton obtain(Widget container, int behindTag, SceneNode2 targetNode, TextListener returnListener) {
        PooledActionButton button = Utils.castOrNull(PooledActionButton.class, newPooledInstance());

        button.setup(container, behindTag, targetNode, returnListener);

        return button;
    }

    public static Object newPooledInstance() {
        Pool pool = SlotRegistry.slot(24);
        // Only a freshly built instance gets init(24). A popped one is reused as it is, and setup
        // in obtain rebinds it.
        if(pool.size() > 0) {
            return pool.pop();
        }

        PooledActionButton button = new PooledActionButton();
        button.init(24);

        return button;

    }

    @Override
    public final int onRelease() {
        // Unregisters the same packed code that setup listened on, computed from the current id.
        if (listener != null) {
            listener.unregister(IntPacking.pack(100, getId()));
        }
        listener = null;
        super.onRelease();
        return 0;
    }

    @Override
    public final int onFocusEvent()
    {

        TextListener customListener = listener;
        if (customListener != null)
        {

            Event payload = getPayload();
            // Nothing is sent while no listener is set. The event carries the id, and the payload
            // is passed twice.
            EntityCommands.dispatchThree(IntPacking.pack(100, getId()), Event.fromInt(getId()), payload, payload);

        }
        return 0;
    }

    @Override
    public final boolean isVisible()
    {
        return super.isVisible();
    }

    @Override
    public final int setVisible(boolean visible)
    {
        // Only a real change of visibility updates the base and refreshes the native side, so
        // repeated calls with the same value cost nothing.
        if (visible != super.isVisible())
        {

            super.setVisible(visible);
            refreshNative(false);
        }
        return 0;
    }

    public final PooledActionButton init(int widgetType) {
        super.setupIndex(widgetType);
        return PooledActionButton.this;
    }

    public final int setup(Widget targetWidget, int layer, SceneNode2 targetNode, TextListener textListener) {
        super.initPooledWidget(targetWidget, layer, targetNode, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        super.updateState();
        // The listener is stored before listening so that onRelease can later unregister under the
        // same packed code.
        PooledActionButton.this.listener = textListener;

        if(listener != null) {
            listener.listen(IntPacking.pack(100, getId()));
        }

        return 0;
    }


    TextListener listener = null;
}
