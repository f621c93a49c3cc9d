/*
 * Shows a list of string options next to a point and highlights the one that matches the
 * listener's current value. A tap writes the chosen option back through the listener. show reads
 * the options, builds the node tree in layoutDialog, and inserts one row per option. It then keeps
 * the dialog inside the view vertically. onTouchZone fills each row, and a tap on a row (node 201)
 * stores that row's tag and refreshes the editor scene.
 */
package com.solvelix.wordstacks;

class EnumSelectDialog extends SceneNode3 {

    String[] options;
    DialogListener listener;
    EditorScene callback;

    public EnumSelectDialog() {
        options = Utils.EMPTY_STRINGS;
        listener = null;
        callback = null;
    }

    public final EnumSelectDialog show(DialogListener editorContext, DialogListener listener, EditorScene callback, float fx, float fy) {
        super.initWithName("enum select dialog");
        options = editorContext.getOptions(true);
        this.listener = listener;
        this.callback = callback;
        layoutDialog();
        attach();
        // Node 200 is the scrolling list, and each option gets one row built from template 201.
        WordTileScroller scroller = findChild(200, true);
        scroller.insertItems(201, Utils.arrayLength(options), -1);
        scroller.setScrollEnabled(false);
        // selected counts rows up to the first option equal to the current value, so the list
        // scrolls to that row; if nothing matches, it does not scroll.
        int selected = 0;
        String[] arr = options;
        for (int index = 0; index < Utils.arrayLength(arr); index++) {
            String s = arr[index];
            if (s.compareTo(listener.getValue()) == 0) {
                scroller.scrollToItem(selected, true, 0.5F, 0.6F);
                break;
            }
            selected++;
        }

        float h = findWidget(100, true).onInit();
        // Keeps the dialog's bottom inside the view: if fy plus the height reported for node 100
        // goes past the view's value, fy is moved up to fit.
        if (fy + h > getView().onInit()) {
            fy = getView().onInit() - h;
        }
        findWidget(100, true).setPosition(fx, fy);
        ScreenManager.addToTop(this);
        return this;
    }

    public final int layoutDialog() {
        int count = Utils.arrayLength(options);
        float height;
        // Height is 26 per row plus 4, so 5 options give 134; above 12 options the list is capped
        // at 12 rows and 328.
        if (count > 12) {
            count = 12;
            height = 328F;
        } else {
            height = ((float) count * 26F + 4F);
        }
        SceneNode2 tile = getBackChild();
        SceneNode2.createBox(tile, 0.0F, 0.0F, 640F, 960F, 0, 10, "", "", false, 0.0F, false);
        tile = SceneNode2.createRootNode(tile, 0.0F, 0.0F, 194F, height, 96, 100);
        SceneNode2.createButton(tile, 0.0F, 0.0F, 194F, height, 96, 100, "editor/button_grey", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
        tile = SceneNode2.createToggleNode(tile, 1.0F, 1.0F, 192F, (float) count * 26F + 12F, 0, 200, false);
        tile = SceneNode2.createEmptyNode(tile, 0.0F, 0.0F, 192F, 26F, 0, 201);
        SceneNode2.createTextureNode(tile, 0.0F, 1.0F, 192F, 24F, 0, 201, "editor/input_glow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setDisabled(false);
        SceneNode2.createLayerNode(tile, 0.0F, 1.0F, 192F, 24F, 0, 201, "", "txt", 24F, 0x40ffff, 0, 0, false, false);
        renderTree(0.0F);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        if (isActive()) {
            changeSuspend(false);
            ScreenManager.moveToFront(this, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int onNodeEventWithData(int nodeId, Event otherNode, Event event) {
        if (nodeId == 201) {
            listener.setValue(event.getTag());
            callback.refresh();
            canInteract();
        } else {
            canInteract();
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        canInteract();
        return 0;
    }

    @Override
    public final int onTouchZone(Container menu, int tileView, int dx, boolean dy) {
        Label badge = menu.findLabel(201, false);
        // An empty option is shown as "none", but the tag keeps the raw string, so a tap stores it
        // unchanged.
        badge.setText(Utils.pick(options[tileView].compareTo("") == 0, "none", options[tileView]));
        menu.setTag(options[tileView]);
        if (options[tileView].compareTo(listener.getValue()) == 0) {
            menu.findChild(201, false).setSelected(true);
        } else {
            badge.setColor(0);
            badge.setStyle(4);
        }
        return 0;
    }
}
