/*
 * Dialog scene node that, on every update and on every event, refreshes its flag list and brings
 * itself to the front while active. Event results of 101 and above pick a label and hand it to the
 * listener.
 */
package com.solvelix.wordstacks;

class FlagSelectDialog extends SceneNode3
{
    String[] labels = Utils.EMPTY_STRINGS;
    DialogListener listener = null;
    EditorScene flagList = null;

    public final FlagSelectDialog openFlagSelect(DialogListener _listener, EditorScene source, float width, float height)
    {
        super.initWithName("flag select dialog");
        _listener.getOwner().self();
        throw null;
    }

    /**
     * Returns whether the dialog is active; only then does it refresh every column of flagList,
     * lift the suspension and move itself to the front, so flagList must be set by that point.
     */
    @Override
    public final boolean canInteract()
    {
        if (isActive())
        {
            flagList.refreshAllColumns();
            changeSuspend(false);
            ScreenManager.moveToFront(this,true);
            return true;
        }

        return false;
    }

    @Override
    public final int onNodeEventWithData(int result, Event evt, Event src)
    {
        // Results map onto labels by offset: 101 selects labels[0], 102 selects labels[1].
        if ((result >= 101))
        {
            listener.selectFlag(labels[result - 101]);
            throw null;
        }

        canInteract();
        return 0;
    }

    @Override
    public final int onUpdate()
    {
        canInteract();
        return 0;
    }

}
