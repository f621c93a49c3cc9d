/*
 * Implements an editable text field on top of TextLabel. The typed string lives in text2, and
 * refreshText copies either that string or the placeholder into the inherited label, each with its
 * own style. Keys polled in onUpdate edit text2 and move cursorIndex, and every caret move goes
 * through setCursorIndex into updateCursor. updateCursor turns the index into a caret x offset
 * (textWidth2), a line offset (cursorX, cursorLine) and a horizontal text indent. onResize draws
 * the blinking caret from those fields, pointer input maps a screen point back to an index in
 * setCursorAt, and onEnabledChange(false) dispatches the final text or an escape result to the
 * event sink.
 */
package com.solvelix.wordstacks;

class EditableTextField extends TextLabel {
    /**
     * Style used while real text is shown. getBorderColor reports it and setBorderColor replaces
     * it, so callers see this value even while the base label shows placeholderStyle.
     */
    int textStyle = 0;
    /**
     * The edited string itself. When it is empty, the inherited label text holds the placeholder
     * instead.
     */
    String text2 = "";
    String placeholder = "";
    int placeholderStyle = 0;
    /**
     * Caret position as a character index into text2. updateCursor only clamps its upper end, to
     * text2.length().
     */
    int cursorIndex = 0;
    /**
     * Caret x in label units. updateCursor starts it at 2 and adds the width of the text before
     * the caret.
     */
    float textWidth2 = 0.0f;
    /**
     * Vertical offset of the caret's line: it starts at 2 and grows by one line pitch per wrapped
     * line above the caret, and onResize adds it to the text offset Y.
     */
    float cursorX = 0.0f;
    int cursorLine = 0;
    /**
     * Font line height, cached for the caret; onResize draws the caret 4 units shorter than this.
     */
    float lineHeight = 0.0f;
    boolean autoScroll = true;
    float scrollX = 0.0f;
    /**
     * Character limit, where 0 means no limit. Typing is refused once text2.length() reaches it,
     * and lowering it does not trim existing text.
     */
    int maxChars = 0;
    /**
     * Set by Escape and cleared by Enter. While set, onEnabledChange(false) dispatches 0 in place
     * of text2.
     */
    boolean escaped = false;
    boolean submitted = false;
    /**
     * Only consulted under word wrap, where Enter is dropped unless this is true. Even then Enter
     * submits and unfocuses, it never inserts a character.
     */
    boolean allowNewline = false;
    /**
     * Blocks backspace, delete and typing, but not caret movement or submit.
     */
    boolean readOnly = false;
    /**
     * Whitelist of typeable characters; when empty, any character from 32 to 126 is accepted.
     */
    String allowedChars = "";
    /**
     * Width of the caret rectangle drawn in onResize.
     */
    int cursorWidth = 1;

    /**
     * Passes the style index to the base setup and disables escapes; acquire uses it with index 4
     * for fresh instances.
     */
    public final EditableTextField withFontStyle(int i) {
        super.setupIndex(i);
        disableEscapes();
        return this;
    }

    /**
     * Pops a pooled instance from registry slot 4 when one is there, otherwise builds a new one;
     * either way the caller must still initialise it, as createEditable does.
     */
    public static Object acquire() {
        Pool pathList = SlotRegistry.slot(4);
        if (pathList.size() > 0) {
            return pathList.pop();
        }
        return new EditableTextField().withFontStyle(4);
    }

    /**
     * Returns textStyle rather than the base label's colour, which refreshText may have switched
     * to placeholderStyle.
     */
    @Override
    public final int getBorderColor() {
        return this.textStyle;
    }

    /**
     * Syncs the base label with the edit state: non-empty text2 is shown in textStyle, and empty
     * text2 shows the placeholder in placeholderStyle. For example, text2 "" with placeholder
     * "Name" shows "Name" in placeholderStyle.
     */
    public final int refreshText() {
        if (this.text2.length() != 0) {
            if (super.getText().compareTo(this.text2) != 0) {
                super.setText(this.text2);
            }
            // Reads super.getBorderColor, because this class's override returns textStyle and
            // would always match.
            if (super.getBorderColor() != this.textStyle) {
                super.setBorderColor(this.textStyle);
            }
        } else {
            if (super.getText().compareTo(this.placeholder) != 0) {
                super.setText(this.placeholder);
            }
            if (super.getBorderColor() != this.placeholderStyle) {
                super.setBorderColor(this.placeholderStyle);
            }
        }
        return 0;
    }

    /**
     * Stores the new text style and re-syncs through refreshText, so an empty field keeps showing
     * placeholderStyle instead of taking the new colour.
     */
    @Override
    public final int setBorderColor(int i) {
        if (i != this.textStyle) {
            this.textStyle = i;
            refreshText();
        }
        return 0;
    }

    /**
     * Recomputes the caret from cursorIndex. With laid-out lines, it walks lineStarts and
     * lineEnds, adding one line height plus spacing for each line that ends before the index, then
     * measures the part of the caret's line up to the index. Without lines, it measures the prefix
     * of text2. It then sets the text indent to keep the caret in view. Without a font, every
     * caret field is zeroed.
     */
    public final int updateCursor() {
        String lineList;
        BitmapFont2 font = getFont();
        if (font != null) {
            // Widths are taken as measure(prefix + "X") minus measure("X"), so the prefix is
            // measured with a glyph after it. For example, prefix "ab" adds measure("abX") -
            // measure("X").
            float measure = font.measure("X");
            this.textWidth2 = 2.0f;
            this.cursorX = 2.0f;
            this.cursorLine = 0;
            this.lineHeight = font.getLineHeight();
            // An index of 0 leaves the caret at the starting offsets of 2, 2.
            if (this.cursorIndex > 0) {
                if (this.cursorIndex > this.text2.length()) {
                    this.cursorIndex = this.text2.length();
                }
                lineList = "";
                if (getLineList() != null) {
                    IntList2 lineStarts = getLineStarts();
                    IntList2 lineEnds = getLineEnds();
                    float lineHeight = getFont().lineHeight();
                    float f = getFont().getMetrics().spacing;
                    int size = lineStarts.size();
                    for (int i = 0; i < size; i++) {
                        int i2 = lineStarts.get(i);
                        int i3 = lineEnds.get(i);
                        // The index falls before this line's start, between two lines. The prefix
                        // stays empty, so the caret sits at the left of this line, whose offset
                        // was already added.
                        if (this.cursorIndex < i2) {
                            break;
                        } else if (this.cursorIndex < i3) {
                            lineList = Utils.substringRange(getLineList().get(i), 0, this.cursorIndex - i2);
                            break;
                        } else if (this.cursorIndex == i3) {
                            lineList = getLineList().get(i);
                            break;
                        } else if (i == size - 1) {
                            lineList = getLineList().get(i);
                            break;
                        } else {
                            // The caret lies on a later line, so the vertical offset grows by one
                            // line pitch.
                            this.cursorX += lineHeight + f;
                            this.cursorLine++;
                        }
                    }
                } else if (this.text2.length() != 0) {
                    lineList = Utils.substringRange(this.text2, 0, this.cursorIndex);
                }
                if (lineList.length() != 0) {
                    this.textWidth2 += font.measure(lineList + "X") - measure;
                }
            }
            // Scrolls horizontally only. If the whole text fits, the indent is 0; otherwise the
            // caret x (textWidth2 + offset + indent) is kept between 1 and the width.
            if (isFocusedWidget() && this.autoScroll) {
                float measure2 = font.measure(this.text2 + "X") - measure;
                if (measure2 < getWidth()) {
                    setTextIndent(0.0f);
                } else {
                    float textOffsetX = getTextOffsetX();
                    float textIndent = getTextIndent();
                    float width = getWidth();
                    float f2 = (this.textWidth2 + textOffsetX) + textIndent;
                    if (f2 <= width) {
                        if (f2 < 1.0f) {
                            setTextIndent(getTextIndent() + (1.0f - f2));
                        } else {
                            // If the end of the text would stop short of the right edge, the text
                            // is pinned so its end meets that edge. Otherwise, if the start of the
                            // text sits right of 0, it is shifted back to 0.
                            float f3 = measure2 + textOffsetX;
                            if (f3 + textIndent < width) {
                                setTextIndent(width - f3);
                            } else {
                                f3 = textOffsetX + textIndent;
                                if (f3 > 0.0f) {
                                    setTextIndent(getTextIndent() - f3);
                                }
                            }
                        }
                    } else {
                        // The caret is past the right edge, so the text shifts left by the
                        // overflow. For example, width 100, offset 2, indent 0 and textWidth2 130
                        // give f2 132 and a new indent of -32, which puts the caret at 100.
                        setTextIndent(getTextIndent() - (f2 - width));
                    }
                }
            } else {
                setTextIndent(0.0f);
            }
        } else {
            this.textWidth2 = 0.0f;
            this.cursorX = 0.0f;
            this.cursorLine = 0;
            this.lineHeight = 0.0f;
        }
        return 0;
    }

    /**
     * Every caret change goes through here so the derived offsets and scroll stay in step. Callers
     * keep i at 0 or above.
     */
    public final int setCursorIndex(int i) {
        this.cursorIndex = i;
        updateCursor();
        return 0;
    }

    /**
     * Initialises the base label, places the caret after the initial str, sets anchors, hooks the
     * event sink and turns on auto-scroll. refreshText runs only for an empty str, so the
     * placeholder state is applied at once.
     */
    public final int initEditable(Widget node, int i, SceneNode2 textParams, String str, String str2, float f, int i2, int i3, int i4, EventSink eventSink) {
        super.initFromProperties(node, i, textParams, str, str2, f, i2, i3, i4, false, null);
        disableHypertext();
        if (str.length() != 0) {
            setCursorIndex(str.length());
        }
        setAnchors(true, true);
        setEventSink(eventSink);
        if (getEventSink() != null) {
            // The same packed value is cancelled in onHide and used as the first dispatch argument
            // in onEnabledChange.
            getEventSink().post(IntPacking.pack(100, getKey()));
        }
        setAutoScroll(true);
        if (str.length() == 0) {
            refreshText();
        }
        return 0;
    }

    public static EditableTextField createEditable(Widget node, int i, SceneNode2 textParams, String str, String str2, float f, int i2, int i3, int i4, EventSink eventSink) {
        EditableTextField editableTextField = Utils.castOrNull(EditableTextField.class, EditableTextField.acquire());
        editableTextField.initEditable(node, i, textParams, str, str2, f, i2, i3, i4, eventSink);
        return editableTextField;
    }

    /**
     * Returns the edited text, never the placeholder.
     */
    @Override
    public final String getRawText() {
        return this.text2;
    }

    /**
     * When the field is not focused, the caret jumps to the end. A focused field keeps
     * cursorIndex, and updateCursor clamps it on its next run if the text got shorter.
     */
    @Override
    public final int setRawText(String str) {
        if (str.compareTo(this.text2) != 0) {
            this.text2 = str;
            refreshText();
            if (!isFocusedWidget()) {
                setCursorIndex(this.text2.length());
            }
        }
        return 0;
    }

    /**
     * Resets caret, scroll and limit state, cancels the registration from initEditable and
     * detaches the sink before the base hide. text2, placeholder, styles, readOnly, allowNewline
     * and allowedChars keep their values.
     */
    @Override
    public final int onHide() {
        this.cursorIndex = 0;
        this.textWidth2 = 0.0f;
        this.cursorX = 0.0f;
        this.lineHeight = 0.0f;
        this.scrollX = 0.0f;
        this.maxChars = 0;
        this.autoScroll = true;
        if (getEventSink() != null) {
            getEventSink().cancel(IntPacking.pack(100, getKey()));
        }
        setEventSink((EventSink) null);
        super.onHide();
        return 0;
    }

    /**
     * Stops input and clears the indent on every change. On false with a sink, it dispatches the
     * packed key, the widget id, and either 0 (escape) or text2, then clears both flags.
     */
    @Override
    public final int onEnabledChange(boolean z) {
        InputHelper.stopInput();
        setTextIndent(0.0f);
        if (!z && getEventSink() != null) {
            if (this.escaped) {
                EntityCommands.dispatchThree(IntPacking.pack(100, getKey()), Event.of(getId()), Event.of(0), getLabelInfo());
            } else {
                EntityCommands.dispatchThree(IntPacking.pack(100, getKey()), Event.of(getId()), Event.of(this.text2), getLabelInfo());
            }
            this.escaped = false;
            this.submitted = false;
        }
        return 0;
    }

    @Override
    public final int onFocusGained() {
        // Paired with InputHelper.stopInput in onEnabledChange.
        InputHelper.startInput();
        return 0;
    }

    /**
     * Handles at most one polled key per frame, and only while focused; a poll result of 0 means
     * no key.
     */
    @Override
    public final int onUpdate(float f) {
        if (isFocusedWidget()) {
            int length;
            int key = InputHelper.pollKey();
            if (key != 0) {
                length = this.text2.length();
                if (key == 8) {
                    // backspace
                    if (!this.readOnly && this.cursorIndex > 0 && length > 0) {
                        // For example, with "abc" and the caret at 3, this gives "ab" with the
                        // caret at 2; with the caret at 1, "bc" with the caret at 0; with the
                        // caret at 2, "ac" with the caret at 1.
                        if (this.cursorIndex >= length) {
                            this.text2 = Utils.substringRange(this.text2, 0, length - 1);
                            setCursorIndex(length - 1);
                        } else if (this.cursorIndex == 1) {
                            this.text2 = Utils.substringRange(this.text2, 1, length);
                            setCursorIndex(0);
                        } else {
                            this.text2 = Utils.substringRange(this.text2, 0, this.cursorIndex - 1) + Utils.substringRange(this.text2, this.cursorIndex, length);
                            setCursorIndex(this.cursorIndex - 1);
                        }
                        refreshText();
                    }
                } else if (key == 127) {
                    // delete
                    if (!this.readOnly && this.cursorIndex < length) {
                        // cursorIndex is left unchanged, so the character after the caret is
                        // removed.
                        if (this.cursorIndex == 0) {
                            this.text2 = Utils.substringRange(this.text2, 1, length);
                        } else {
                            this.text2 = Utils.substringRange(this.text2, 0, this.cursorIndex) + Utils.substringRange(this.text2, this.cursorIndex + 1, length);
                        }
                        refreshText();
                    }
                } else if (key == 65573) {
                    // left
                    if (this.cursorIndex > 0) {
                        setCursorIndex(this.cursorIndex - 1);
                    }
                } else if (key == 65575) {
                    // right
                    if (this.cursorIndex < this.text2.length()) {
                        setCursorIndex(this.cursorIndex + 1);
                    }
                } else if (key == 65574) {
                    // up
                    if (isWrapWords() && this.cursorLine > 0 && this.text2.length() != 0) {
                        setCursorIndex(getLineStarts().get(this.cursorLine - 1) + (this.cursorIndex - getLineStarts().get(this.cursorLine)));
                    }
                } else if (key == 65576) {
                    // down
                    if (this.text2.length() != 0 && isWrapWords() && this.cursorLine < getLineList().size() - 1) {
                        setCursorIndex(getLineStarts().get(this.cursorLine + 1) + (this.cursorIndex - getLineStarts().get(this.cursorLine)));
                    }
                } else if (key == 65572) {
                    // home
                    setCursorIndex(0);
                } else if (key == 65571) {
                    // end
                    if (this.text2.length() != 0) {
                        setCursorIndex(this.text2.length());
                    }
                } else if (key == 13) {
                    // enter
                    if (isWrapWords() && !this.allowNewline) {
                        return 0;
                    }
                    this.escaped = false;
                    this.submitted = true;
                    Widget.unfocus(false);
                } else if (key == 27) {
                    // escape
                    this.escaped = true;
                    this.submitted = false;
                    Widget.unfocus(false);
                } else if (key < 32 || key > 127 || this.readOnly || (this.maxChars != 0 && this.text2.length() >= this.maxChars)) {
                    return 0;
                } else {
                    String valueOf = String.valueOf((char) key);
                    if (this.allowedChars.length() == 0 || this.allowedChars.indexOf(valueOf) != -1) {
                        // For example, "ac" with the caret at 1 and a typed 'b' gives "abc" with
                        // the caret at 2.
                        if (this.cursorIndex >= length) {
                            this.text2 = this.text2 + valueOf;
                            setCursorIndex(length + 1);
                            refreshText();
                        } else {
                            this.text2 = Utils.substringRange(this.text2, 0, this.cursorIndex) + valueOf + Utils.substringRange(this.text2, this.cursorIndex, length);
                            setCursorIndex(this.cursorIndex + 1);
                            refreshText();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Draws the base label, then the caret while focused and in the first half of each 1000-step
     * cycle of Browser.getCount(). The caret is textStyle tinted by getTintRgb, placed at
     * textWidth2 + offset + indent across and cursorX + offset down. The colour is saved and
     * restored so later drawing is unaffected.
     */
    @Override
    public final int onResize() {
        int i = (isFocusedSelf() && Browser.getCount() % 1000 < 500) ? 1 : 0;
        super.onResize();
        if (i != 0) {
            float[] save = RenderState.getColor();
            int tintRgb = getTintRgb();
            int borderColor = getBorderColor();
            float[] fArr = ColorUtils.applyTint(tintRgb, ColorUtils.toFloatRgb(borderColor));
            RenderState.setColor(fArr[0], fArr[1], fArr[2]);
            float f2 = (this.textWidth2 + getTextOffsetX()) + getTextIndent();
            float textOffsetY = this.cursorX + getTextOffsetY();
            RenderState.fillRect(f2, textOffsetY, this.cursorWidth, this.lineHeight - 4.0f);
            RenderState.setColor(save[0], save[1], save[2]);
        }
        return 0;
    }

    @Override
    public final int layoutText() {
        super.layoutText();
        return 0;
    }

    /**
     * Re-runs updateCursor after the base layout so the caret follows the new line lists.
     */
    @Override
    public final int layoutOffsets() {
        super.layoutOffsets();
        updateCursor();
        return 0;
    }

    @Override
    public final boolean applyFixedSize() {
        super.applyFixedSize();
        updateCursor();
        return false;
    }

    public final int setAllowedChars(String str) {
        if (str.compareTo(this.allowedChars) != 0) {
            this.allowedChars = str;
        }
        return 0;
    }

    /**
     * Maps a screen point to an index. The caret is reset to 0 first, so empty text or a missing
     * font leave it at the start. x and y are made label-local by removing screen position, world
     * scale and text offset, and for x also the indent. A point below the height picks the last
     * line; a non-positive y or no lines uses the whole text2 from index 0.
     */
    public final int setCursorAt(float f, float f2) {
        setCursorIndex(0);
        String str = this.text2;
        if (str.length() <= 0) {
            return 0;
        }
        BitmapFont2 font = getFont();
        if (font == null) {
            return 0;
        }
        int localX = (int) ((f - getScreenX()) / getWorldScaleX() - getTextOffsetX() - getTextIndent());
        int localY = (int) ((f2 - getScreenY()) / getWorldScaleY() - getTextOffsetY());
        float scaleX = getScaleX();
        StringList lineList = getLineList();
        int lineStart;
        if (localY > 0 && lineList != null) {
            int size = lineList.size();
            if (size > 0) {
                IntList2 lineStarts = getLineStarts();
                float lineY = localY;
                if (lineY > getHeight()) {
                    size--;
                    str = lineList.get(size);
                    lineStart = lineStarts.get(size);
                } else {
                    int line = (int) (lineY / ((getFont().lineHeight() + getFont().getMetrics().spacing) * scaleX));
                    if (line > --size) {
                        line = size;
                    }
                    str = lineList.get(line);
                    lineStart = lineStarts.get(line);
                }
            } else {
                lineStart = 0;
            }
        } else {
            lineStart = 0;
        }
        if (localX > 0) {
            // A point beyond the line's width puts the caret at the end of the line.
            if (localX > (int) (font.measure(str) * scaleX)) {
                setCursorIndex(lineStart + str.length());
                return 0;
            }
            float measure = font.measure("X");
            // Prefixes are tried longest first, so the first match is the rightmost boundary
            // passed. For example, if "ab" ends at 20 and "b" is 9 wide at scale 1, the caret goes
            // after "b" for any x above 20 - 2.97 = 17.03.
            for (int length = str.length(); length > 0; length--) {
                String substring = Utils.substringRange(str, 0, length);
                String lastChar = Utils.substringRange(str, length - 1, length);
                // the cursor goes after a character once the point is past two thirds of it
                if (localX > (font.measure(substring + "X") - measure) * scaleX - (font.measure(lastChar + "X") - measure) * scaleX * 0.33f) {
                    setCursorIndex(lineStart + length);
                    return 0;
                }
            }
        }
        // Reached when x is 0 or less, or no prefix qualified; the caret goes to the start of the
        // line.
        setCursorIndex(lineStart);
        return 0;
    }

    @Override
    public final int onBeginTouch(float f, float f2) {
        setCursorAt(f, f2);
        return 0;
    }

    /**
     * Clears the submit and escape flags and takes focus before placing the caret. onBeginTouch
     * only places the caret.
     */
    @Override
    public final int onPointerHover(float f, float f2) {
        this.escaped = false;
        this.submitted = false;
        focus();
        setCursorAt(f, f2);
        return 0;
    }

    public final int setMaxChars(int i) {
        if (i != this.maxChars) {
            this.maxChars = i;
        }
        return 0;
    }

    /**
     * True after Enter until escape, pointer hover, or onEnabledChange(false) with a sink clears
     * it.
     */
    public final boolean isSubmitted() {
        return this.submitted;
    }
}
