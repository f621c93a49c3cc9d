/*
 * A modal dialog that creates a named item, either blank, from a chosen template, or as a copy of
 * whatever the project reports as copyable. show stores the project listener and editor, builds
 * the node tree, attaches it, focuses the name input (id 101) and pushes the dialog onto the
 * screen stack. updateOptions fills the dropdown scroller (id 210) with rows keyed 212, 213 and
 * 211. onNodeEventWithData handles row picks and name submission, while onTouchZone styles each
 * row as the scroller shows it. The static pasteEnabled flag carries a Paste choice over to the
 * next dialog that is shown.
 */
package com.solvelix.wordstacks;

class AddItemDialog extends SceneNode3 implements Marker {

    /**
     * Template names offered in the dropdown; a template row's index is its position in this list,
     * both when drawing it and when it is picked.
     */
    StringList templates;
    DialogListener project;
    EditorScene editor;
    StubLookup listener;
    /**
     * Passed to createItem as the copy flag; set by choosing the Paste row, or by show when
     * pasteEnabled is set and the project can still copy.
     */
    boolean copying;
    /**
     * Guard that makes canInteract's dismissal steps run at most once per dialog.
     */
    boolean dismissed;
    /**
     * An empty string means no template. It is used for createItem and for highlighting the
     * matching dropdown row.
     */
    String selectedTemplate;
    String objectName;

    /**
     * Static, so it outlives a single dialog. The Paste row sets it, the None and template rows
     * clear it, and show reads it to start the next dialog in copy mode.
     */
    static boolean pasteEnabled;

    /**
     * Only sets defaults. project and editor stay null until show runs, so show must be called
     * before any event reaches the dialog.
     */
    AddItemDialog() {
        StringList list = new StringList();
        list.self();
        this.templates = list;
        this.project = null;
        this.editor = null;
        this.listener = null;
        this.copying = false;
        this.dismissed = false;
        this.selectedTemplate = "";
        this.objectName = "";
    }

    /**
     * x and y are not read. The layout must be built and attached before the id lookups below
     * (101, 200, 100) can find their nodes.
     */
    public final AddItemDialog show(DialogListener project, EditorScene editor, float x, float y) {
        super.initWithName("add item dialog");

        this.project = project;
        this.editor = editor;

        this.buildLayout();
        this.attach();

        this.getChildInput(101, true).focus();

        // Copy mode is restored only when the last dialog chose Paste and the project still has
        // something to copy. Label 200 is the dropdown field's text.
        if (pasteEnabled && project.canCopy()) {
            this.copying = true;
            this.findLabel(200, true).setText("Copy: " + project.getCopyName());
        }

        // Runs after copying is settled. Rows depend only on project.canCopy and the template
        // count, so they stay the same either way.
        this.updateOptions();

        // When the project reports a non-empty pending name, that name is opened through the
        // session holder and the rest of show is not reached.
        String name = project.getPendingName();
        if (name.length() != 0) {
            SessionHolder.getInstance().open(name);
            throw null;
        }

        this.findWidget(100, true).setActive(true);

        ScreenManager.addToTop(this);

        return this;
    }

    /**
     * clearItemKeys runs first so that repeated calls rebuild the list instead of appending to it.
     * Rows go in a fixed order: None (212), then Paste (213) only when the project can copy, then
     * one row per template (211). For example, two templates with copying available give 1 + 1 + 2
     * = 4 rows. The method always returns 0.
     */
    public final int updateOptions() {
        WordTileScroller scroller = this.findScroller(210, true);
        scroller.clearItemKeys();

        scroller.insertItems(212, 1, -1);
        if (this.project.canCopy()) {
            scroller.insertItems(213, 1, -1);
        }

        scroller.insertItems(211, this.templates.size(), -1);
        scroller.relayout(false);
        return 0;
    }

    /**
     * The ids given here are the ones this class looks up later: 100 for the panel, 101 for the
     * name input, 120 for the error text, 200 for the dropdown field, and 210 to 213 for the list
     * and its row prototypes.
     */
    public final int buildLayout() {
        SceneNode2 root = this.getBackChild();

        // Full-screen 640 by 960 backdrop placed beneath the 320 by 170 dialog panel.
        SceneNode2 dimmer = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0);
        dimmer.setSpacing(0.3f);

        SceneNode2.createBox(root, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, "", "", false, 0.0f, false);

        SceneNode2 dialog = SceneNode2.createRootNode(root, 0.0f, 0.0f, 320.0f, 170.0f, 126, 100);

        // The frame image overhangs the panel by 10 units on every side, giving 340 by 190 at
        // (-10, -10).
        SceneNode2.createButton(dialog, -10.0f, -10.0f, 340.0f, 190.0f, 0, 100, "editor/dialog_box", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

        SceneNode2.createLayerNode(dialog, 0.0f, 10.0f, 280.0f, 30.0f, 26, 100, "Create", "txt", 24.0f, 16777215, 0, 0, false, false);

        SceneNode2.createLayerNode(dialog, 17.0f, 55.0f, 80.0f, 30.0f, 10, 170, "Template:", "txt", 20.0f, 13553358, 0, 2, false, false);

        // Dropdown field. Its child label shares id 200, starts as "None", and is rewritten
        // whenever a row is picked.
        SceneNode2 templateBox = SceneNode2.createBox(dialog, 8.0f, 55.0f, 210.0f, 30.0f, 18, 200, "editor/dropdown_menu", "", false, 0.0f, false);
        SceneNode2.createLayerNode(templateBox, 0.0f, 0.0f, 210.0f, 30.0f, 0, 200, "None", "txt", 20.0f, 4259839, 0, 0, false, false);

        // Overlay for the dropdown list (id 210). onNodeEventWithData shows it to open the list
        // and hides it to close it.
        SceneNode2 overlay = SceneNode2.createRootNode(dialog, 0.0f, 0.0f, 320.0f, 170.0f, 0, 210);
        overlay.setDisabled(false);

        SceneNode2.createButton(overlay, -10.0f, -10.0f, 340.0f, 190.0f, 0, 201, "editor/dialog_box", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

        // The row prototypes below are keyed 211, 212 and 213, matching the keys passed to
        // insertItems and the zone ids handled in onTouchZone.
        SceneNode2 toggle = SceneNode2.createToggleNode(overlay, 0.0f, 0.0f, 320.0f, 170.0f, 0, 210, false);

        // Each row is 31 tall over a 30-tall background, which leaves a 1-unit gap between stacked
        // rows.
        SceneNode2 row211 = SceneNode2.createEmptyNode(toggle, 0.0f, 0.0f, 320.0f, 31.0f, 0, 211);
        SceneNode2 row211Bg = SceneNode2.createBackgroundNode(row211, 0.0f, 0.0f, 320.0f, 30.0f, 0, 211, 16777215);
        row211Bg.setSpacing(0.1f);
        SceneNode2.createLayerNode(row211, 0.0f, 0.0f, 320.0f, 30.0f, 0, 211, "", "txt", 24.0f, 4259839, 0, 0, false, false);

        SceneNode2 row212 = SceneNode2.createEmptyNode(toggle, 0.0f, 0.0f, 320.0f, 31.0f, 0, 212);
        SceneNode2 row212Bg = SceneNode2.createBackgroundNode(row212, 0.0f, 0.0f, 320.0f, 30.0f, 0, 212, 16777215);
        row212Bg.setSpacing(0.1f);
        SceneNode2.createLayerNode(row212, 0.0f, 0.0f, 320.0f, 30.0f, 0, 212, "None", "txt", 24.0f, 4259839, 0, 0, false, false);

        SceneNode2 row213 = SceneNode2.createEmptyNode(toggle, 0.0f, 0.0f, 320.0f, 31.0f, 0, 213);
        SceneNode2 row213Bg = SceneNode2.createBackgroundNode(row213, 0.0f, 0.0f, 320.0f, 30.0f, 0, 213, 16777215);
        row213Bg.setSpacing(0.1f);
        SceneNode2.createLayerNode(row213, 0.0f, 0.0f, 320.0f, 30.0f, 0, 213, "Paste", "txt", 24.0f, 4259839, 0, 0, false, false);

        // Error text that onNodeEventWithData shows for a non-empty name rejected by isNameValid
        // and hides again when the name is empty.
        SceneNode2 nameError = SceneNode2.createLayerNode(dialog, 0.0f, 100.0f, 300.0f, 20.0f, 26, 120, "Invalid name", "txt", 20.0f, 12597547, 0, 2, false, false);
        nameError.setDisabled(false);

        SceneNode2.createLayerNode(dialog, 0.0f, 100.0f, 300.0f, 20.0f, 26, 171, "Object name", "txt", 20.0f, 13553358, 0, 1, false, false);
        // The input background and the input text share id 101, the id focused in show and the
        // event type treated as name submission.
        SceneNode2.createTextureNode(dialog, 0.0f, 125.0f, 300.0f, 35.0f, 26, 101, "editor/input_field", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        SceneNode2.createParticleNode(dialog, 0.0f, 125.0f, 300.0f, 35.0f, 26, 101, "", "txt", 30.0f, 4259839, 0, 0, false);

        this.animateIn(0.0f);
        return 0;
    }

    /**
     * Sets dismissed before doing anything else, so only the first call does work and returns
     * true; every later call returns false.
     */
    @Override
    public final boolean canInteract() {
        if (!this.dismissed) {
            this.dismissed = true;
            if (this.listener != null) {
                this.listener.lookup("", null);
                throw null;
            }
            this.changeSuspend(false);
            ScreenManager.moveToFront(this, true);
            return true;
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int type, Event data, Event extra) {
        // Event 10 closes the dropdown list first when it is open, and dismisses the dialog only
        // when the list is already hidden.
        if (type != 10) {
            // Event 200 comes from the dropdown field: the scroller refreshes its rows and then
            // the list becomes visible.
            if (type == 200) {
                this.findScroller(210, true).refresh();
                this.findWidget(210, true).setVisible(true);
            } else if (type == 213) {
                this.selectedTemplate = "";
                this.copying = true;
                this.findLabel(200, true).setText("Copy: " + this.project.getCopyName());
                this.findWidget(210, true).setVisible(false);
                pasteEnabled = true;
            } else if (type == 212) {
                this.selectedTemplate = "";
                this.copying = false;
                this.findLabel(200, true).setText("None");
                this.findWidget(210, true).setVisible(false);
                pasteEnabled = false;
            } else if (type == 211) {
                this.selectedTemplate = this.templates.get(data.getInt());
                this.copying = false;
                this.findLabel(200, true).setText(this.selectedTemplate);
                this.findWidget(210, true).setVisible(false);
                pasteEnabled = false;
            } else if (type == 101) {
                // Trimming makes a whitespace-only entry count as empty, which hides the error
                // instead of validating.
                this.objectName = data.getString().trim();
                if (this.objectName.compareTo("") != 0) {
                    if (!this.project.isNameValid(this.objectName)) {
                        this.findLabel(120, true).setVisible(true);
                    } else {
                        // Creates the item before asking the editor to stack a card with the same
                        // name and rebuild its columns, then dismisses the dialog.
                        this.project.createItem(this.objectName, this.selectedTemplate, this.copying);
                        this.editor.stackCardByName(this.project, this.objectName);
                        this.editor.rebuildAllColumns();
                        this.canInteract();
                    }
                } else {
                    this.findLabel(120, true).setVisible(false);
                }
            }
        } else if (this.findWidget(210, true).isVisible()) {
            this.findWidget(210, true).setVisible(false);
        } else {
            this.canInteract();
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        // Called on every update; once dismissed is set, these calls return false and change
        // nothing.
        this.canInteract();
        return 0;
    }

    @Override
    public final int onTouchZone(Container activeScene, int index, int zoneId, boolean data) {
        if (!data) {
            if (zoneId == 212) {
                Widget none = activeScene.findChild(212, true);
                float alpha = Utils.pick(this.selectedTemplate.compareTo("") == 0 && !this.copying, 0.3f, 0.1f);
                none.setAlpha(alpha);
            } else if (zoneId == 213) {
                // The Paste row's text is refreshed each time it is drawn, so it shows the
                // project's current copy name.
                activeScene.findLabel(213, true).setText("Copy: " + this.project.getCopyName());
                Widget paste = activeScene.findChild(213, true);
                float alpha2 = Utils.pick(this.selectedTemplate.compareTo("") == 0 && this.copying, 0.3f, 0.1f);
                paste.setAlpha(alpha2);
            } else if (zoneId == 211) {
                // For template rows, index is the row's position among the templates and supplies
                // both the label and the value compared for highlighting.
                String id = this.templates.get(index);
                activeScene.findLabel(211, true).setText(id);
                Widget template = activeScene.findChild(211, true);
                float alpha3 = Utils.pick(this.selectedTemplate.compareTo(id) == 0, 0.3f, 0.1f);
                template.setAlpha(alpha3);
            }
        }
        return 0;
    }

}
