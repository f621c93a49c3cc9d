/*
 * Lets the user pick an RGB colour with three sliders and hand it to a DialogListener. open reads
 * the listener's current colour, splits it into red, green and blue values, builds and attaches
 * the layout, sets up the sliders and places panel 100 on screen. Each slider event replaces one
 * component and repacks selectedColor, which is previewed on box 120. Pressing box 120 passes the
 * colour to the listener and refreshes the editor. Tapping the backdrop only runs canInteract.
 */
package com.solvelix.wordstacks;

class ColorSelectDialog extends SceneNode3
{
    DialogListener colorTarget;
    EditorScene editor;
    /**
     * Packed colour shown on box 120 and handed to the listener on confirm; it is rebuilt from the
     * three component fields after every slider event.
     */
    int selectedColor;
    int redValue;
    int greenValue;
    int blueValue;


    /**
     * The full-screen box with id 10 sits behind a 200x124 panel with id 100. Slider rows are
     * stacked 30 apart at y 2, 32 and 62 with ids 110 (red), 112 (green) and 111 (blue), so the
     * ids do not follow screen order. The "Select" box 120 sits at y 92.
     */
    public final int buildLayout()
    {
        SceneNode2 cb = getBackChild();

        SceneNode2.createBox(cb, 0, 0, 640, 960, 0, 10, "", "", false, 0, false);

        SceneNode2 bg = SceneNode2.createRootNode(cb, 0, 0, 200, 124, 0x60, 100);

        SceneNode2.createButton(bg, 0, 0, 200, 124, 0x60, 100, "editor/button_grey", 0, 0.5f, 0.5f, 1, 1, 0xFFFFFF);

        SceneNode2.createNamedText(bg, 3, 2, 194, 28, 0, 110, "editor/slider_field", "editor/slider_knob_red", false);

        SceneNode2.createNamedText(bg, 3, 32, 194, 28, 0, 112, "editor/slider_field", "editor/slider_knob_green", false);

        SceneNode2.createNamedText(bg, 3, 62, 194, 28, 0, 111, "editor/slider_field", "editor/slider_knob_blue", false);

        SceneNode2 box = SceneNode2.createBox(bg, 3, 92, 194, 28, 0, 120, "editor/color_clicker_box", "", false, 0, true);

        SceneNode2.createLayerNode(box, 0, 0, 194, 28, 0xA, 120, "Select", "txt", 24, 0, 4, 0, false, false);

        renderTree(0);
        return 0;
    }


    @Override
    public final boolean canInteract()
    {
        if (isActive())
        {
            changeSuspend(false);
            ScreenManager.moveToFront(this, true);
            return true;
        }
        return false;
    }


    public final ColorSelectDialog open(DialogListener colorTarget, EditorScene editor, float x, float y)
    {
        super.initWithName("color select dialog");
        Widget tv;
        float ty;
        this.colorTarget = colorTarget;
        this.editor = editor;
        // The listener is read at once, so a null colorTarget fails here before any layout is
        // built.
        this.selectedColor = colorTarget.getColor();
        this.redValue = (int) ColorMath.redOf(selectedColor);
        this.greenValue = (int) ColorMath.greenOf(selectedColor);
        this.blueValue = (int) ColorMath.blueOf(selectedColor);
        buildLayout();
        attach();
        // The slider lookups come after buildLayout and attach, which create the nodes they search
        // for.
        getChildSlider(110, true).setColors(0xFF0000, 0x34495E);
        getChildSlider(112, true).setColors(0xFF00, 0x34495E);
        getChildSlider(111, true).setColors(0xFF, 0x34495E);
        // 0..255 is the range of one 8-bit channel, matching the values taken from ColorMath
        // above.
        getChildSlider(110, true).setRange(0, 255, false);
        getChildSlider(112, true).setRange(0, 255, false);
        getChildSlider(111, true).setRange(0, 255, false);
        getChildSlider(110, true).setValue(redValue);
        getChildSlider(112, true).setValue(greenValue);
        getChildSlider(111, true).setValue(blueValue);
        getChildSlider(110, true).setFillImage("editor/slider_fill_red");
        getChildSlider(112, true).setFillImage("editor/slider_fill_green");
        getChildSlider(111, true).setFillImage("editor/slider_fill_blue");
        getChildButton(120, true).setColor(selectedColor);
        tv = findWidget(100, true);
        ty = y;
        // keep the dialog from reaching past the editor's top edge
        if (tv.getWorldTop() + y > this.editor.getView().getWorldTop())
        {
            // Example: panel top 50, y 1000, editor top 900; 1050 exceeds 900, so ty becomes 850
            // and the panel top lands at exactly 900.
            ty = (this.editor.getView().getWorldTop() - tv.getWorldTop());
        }
        findWidget(100, true).setPosition(x, ty);
        ScreenManager.addToTop(this);
        return this;
    }


    @Override
    public final int onNodeEventWithData(int item, Event a1, Event a2)
    {
        // Item 10 is the full-screen backdrop, so a tap outside the panel runs canInteract without
        // passing any colour to the listener.
        if (item == 10)
        {
            canInteract();
            return 0;
        }
        if (item == 120)
        {
            // The listener gets the colour before the editor's columns are refreshed.
            colorTarget.onColorSelected(selectedColor);
            editor.refreshAllColumns();
            canInteract();
            return 0;
        }
        // The slider's float is truncated, so 127.8 becomes 127. Any other item id falls through
        // and repacks the unchanged components.
        if (item == 110)
            redValue = (int) a1.getFloat();
        if (item == 112)
            greenValue = (int) a1.getFloat();
        if (item == 111)
            blueValue = (int) a1.getFloat();
        selectedColor = ColorMath.packRgbFloats(redValue, greenValue, blueValue);
        getChildButton(120, true).setColor(selectedColor);
        return 0;
    }


    @Override
    public final int onUpdate()
    {
        // canInteract runs on every update call, not only in response to taps.
        canInteract();
        return 0;
    }
}
