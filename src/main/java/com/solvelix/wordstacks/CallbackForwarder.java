/*
 * Relays the platform callbacks (success, cancel, error, message and data) to a single swappable
 * PlatformListener, and drops each callback while no listener is set.
 */
package com.solvelix.wordstacks;

class CallbackForwarder extends PlatformStub
{
    PlatformListener listener;

    CallbackForwarder()
    {
        listener = null;
    }

    @Override
    public final void onSuccess(String s)
    {
        if(listener != null)
            listener.onSuccess(s);
    }

    @Override
    public final void onCancel()
    {
        if(listener != null)
            listener.onCancel();
    }

    @Override
    public final void onError(String s)
    {
        if(listener != null)
            listener.onError(s);
    }

    @Override
    public final void onMessage(String s)
    {
        if(listener != null)
            listener.onMessage(s);
    }

    @Override
    public final void onData(String s)
    {
        if(listener != null)
            listener.onData(s);
    }

    /**
     * Replaces any earlier listener, and passing null silences every callback. Returns this so the
     * call can be chained after construction.
     */
    public final CallbackForwarder setListener(PlatformListener inPlatformListener)
    {
        listener = inPlatformListener;
        return this;
    }
}
