/*
 * Dialog scene node that keeps a list of option strings and a listener. While the dialog is
 * active, each update and each node event with an id below 101 resumes it with
 * changeSuspend(false) and brings it to the front through ScreenManager.
 */
package com.solvelix.wordstacks;

class SelectDialog extends SceneNode3 {
    String[] options = Utils.EMPTY_STRINGS;

    DialogListener listener = null;
    EditorScene owner = null;

    public final SelectDialog showSelectDialog(
            DialogListener listener, EditorScene owner, float x, float y
    ) {
        super.initWithName("enum select dialog");
        listener.getProperty().resolve();
        throw null;
    }

    @Override
    public final boolean canInteract() {
        // Returns false and changes nothing while the dialog is inactive.
        if (isActive()) {
            changeSuspend(false);
            ScreenManager.moveToFront(this, true);
            return true;
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int id, Event data,
                                         Event extra) {
        // Event ids from 101 upward select options by offset: id 101 is options[0] and 102 is
        // options[1].
        if (id >= 101) {
            listener.setValue(options[id - 101]);
            throw null;
        }

        canInteract();
        return 0;
    }

    @Override
    public final int onUpdate() {
        canInteract();
        return 0;
    }
}
