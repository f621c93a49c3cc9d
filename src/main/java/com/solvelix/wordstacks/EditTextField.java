/*
 * Implements a text input field on top of a label. Key codes polled in onUpdate edit the `text`
 * buffer and move `cursorPos`, and each edit goes through syncText, which shows either the buffer
 * in the value color or the default text in the default color. setCursorPosition always ends in
 * updateScroll, which turns the cursor index into a drawing position, a line index and a
 * horizontal indent; draw then paints a blinking cursor there. Touches place the cursor through
 * setCursorFromPoint. Instances come from a pool, and setup registers the listener under a key
 * packed from the widget id; onFocusChanged later dispatches the result under that same key.
 */
package com.solvelix.wordstacks;

class EditTextField extends Label {
    // Fields
    int valueIndex = 0;
    /**
     * Edit buffer, kept apart from the label's own text, which holds the default text whenever
     * this buffer is empty.
     */
    String text = "";
    String defaultText = "";
    /**
     * Color index applied by syncText while the buffer is empty.
     */
    int defaultValueIndex = 0;
    /**
     * Character index into `text`; updateScroll clamps values above the text length down to that
     * length.
     */
    int cursorPos = 0;
    /**
     * Cursor x in local pixels, measured by updateScroll from a 2-pixel margin.
     */
    float scrollX = 0.0f;
    /**
     * Cursor y in local pixels, also starting at 2 and growing by one line advance per line above
     * the cursor.
     */
    float scrollOffset = 0.0f;
    /**
     * Line holding the cursor, as found by the last updateScroll; the vertical cursor keys read
     * it.
     */
    int lineIndex = 0;
    /**
     * Font line height; the drawn cursor is 4 pixels shorter than this.
     */
    float lineHeight = 0.0f;
    boolean autoScroll = true;
    /**
     * Empty means any printable character may be typed; otherwise a typed character must appear in
     * this string.
     */
    String allowedChars = "";
    /**
     * Zero means no limit; the limit is checked only when typing, not in setText.
     */
    int maxLength = 0;
    int cursorWidth = 2;
    /**
     * Set by Escape; makes onFocusChanged send 0 instead of the text.
     */
    boolean cancelled = false;
    /**
     * Set by Enter unless locked; read through isSubmitted.
     */
    boolean confirmed = false;
    /**
     * Blocks Enter only; Escape and editing still work.
     */
    boolean locked = false;
    /**
     * Blocks typing, Backspace and Delete but not cursor movement, Enter or Escape.
     */
    boolean readOnly = false;

    public static EditTextField create(Widget widget, int nextEventIndex, SceneNode2 parent, String text, String defaultText, float scale, int x, int y, int width, boolean multiline, TextListener listener) {
        EditTextField result;
        // castOrNull yields null when the pooled object is not an EditTextField, and setup is then
        // called on it directly.
        EditTextField instance = Utils.castOrNull(EditTextField.class, acquireFromPool());
        result = instance;
        instance.setup(widget, nextEventIndex, parent, text, defaultText, scale, x, y, width, multiline, listener);
        return result;
    }

    public static Object acquireFromPool() {
        // Takes the pool in slot 4, the same number passed to init for new instances.
        Pool pool = SlotRegistry.slot(4);
        if (pool.size() > 0) {
            return pool.pop();
        }
        EditTextField result = new EditTextField();
        result.init(4);
        return result;
    }

    @Override
    public final int reset() {
        cursorPos = 0;
        scrollX = 0.0f;
        scrollOffset = 0.0f;
        lineIndex = 0;
        lineHeight = 0.0f;
        cursorWidth = 2;
        cancelled = false;
        confirmed = false;
        locked = false;
        readOnly = false;
        text = "";
        valueIndex = 0;
        defaultText = "";
        defaultValueIndex = 0;
        allowedChars = "";
        maxLength = 0;
        autoScroll = true;
        // Must come before setListener(null): afterwards getListener() is null and the key
        // registered in setup would stay registered.
        if (getListener() != null) {
            int packedPair = IntPacking.pack(100, getId());
            getListener().unregister(packedPair);
        }
        setListener(null);
        super.reset();
        return 0;
    }

    @Override
    public final int updateLineOffsets() {
        super.updateLineOffsets();
        updateScroll();
        return 0;
    }

    @Override
    public final boolean applySizeConstraints() {
        super.applySizeConstraints();
        updateScroll();
        return false;
    }

    @Override
    public final int onFocusChanged(boolean callListener) {
        InputBridge.getPointerX();
        // Drops any scroll indent so the text is drawn from its start again.
        setIndent(0.0f);
        // Dispatches only when callListener is false. A result is sent even when neither Enter nor
        // Escape was pressed; only a prior Escape turns it into 0.
        if (!callListener && getListener() != null) {
            int dispatchKey;
            Event nodeRef;
            Event result;
            if (cancelled) {
                dispatchKey = IntPacking.pack(100, getId());
                nodeRef = Event.fromInt(getId());
                result = Event.fromInt(0);
            } else {
                dispatchKey = IntPacking.pack(100, getId());
                nodeRef = Event.fromInt(getId());
                result = Event.ofString(text);
            }
            EntityCommands.dispatchThree(dispatchKey, nodeRef, result, getPayload());
            // Clearing both flags keeps a later dispatch from reusing this outcome.
            cancelled = false;
            confirmed = false;
        }
        return 0;
    }

    @Override
    public final int relayoutText() {
        super.relayoutText();
        return 0;
    }

    @Override
    public final int draw() {
        // Cursor is shown for the first half of every 1000-tick period
        boolean blink = false;
        // SessionState.getCount() % 1000 gives the phase, for example 1230 gives 230, so the
        // cursor is shown.
        if (isFocusedWidget() && (SessionState.getCount() % 1000) < 500) {
            blink = true;
        }
        super.draw();
        if (blink) {
            float[] prev = RenderState.getColor();
            // Uses getColor(), which this class overrides to return valueIndex, so the cursor
            // takes the value color even while the default text is shown.
            float[] blend = ColorMath.multiplyRgb(getTintRgb(), ColorMath.unpackRgb(getColor()));
            float[] colorArray = blend;
            RenderState.setColor(colorArray[0], colorArray[1], colorArray[2]);
            // The rectangle sits at the cursor position from updateScroll, shifted by the label
            // offset and, horizontally, by the scroll indent.
            RenderState.fillRect(scrollX + getOffsetX() + getIndent(),scrollOffset + getOffsetY(),cursorWidth,lineHeight - 4.0f);
            // Restores the previous color so later drawing is not tinted.
            RenderState.setColor(prev[0], prev[1], prev[2]);
        }
        return 0;
    }

    @Override
    public final int onFocus() {
        InputBridge.getPointerX();
        return 0;
    }

    public final EditTextField init(int typeTag) {
        super.initWithType(typeTag);
        disableMarkup();
        return this;
    }

    public final int setCursorPosition(int newPos) {
        // No check happens here; updateScroll clamps values past the end of the text, so with
        // "abc" a request of 10 leaves the cursor at 3.
        cursorPos = newPos;
        updateScroll();
        return 0;
    }

    @Override
    public final int onBeginTouch(float x, float y) {
        // A new touch clears any pending Enter or Escape outcome.
        cancelled = false;
        confirmed = false;
        focus();
        setCursorFromPoint(x, y);
        return 0;
    }

    public final boolean isSubmitted() {
        // Cleared again by onFocusChanged after dispatch and by a new touch.
        return confirmed;
    }

    @Override
    public final int onDragTouch(float x, float y) {
        setCursorFromPoint(x, y);
        return 0;
    }

    /**
     * Returns the cursor to 0 first, so empty text or a missing font leaves it there. Positions
     * set later are absolute indexes into `text`, made from a line's start index plus a column.
     */
    public final int setCursorFromPoint(float pointX, float pointY) {
        int index = 0;
        setCursorPosition(0);
        String str = text;
        if (str.length() > 0) {
            BitmapFont font = getFont();
            if (font == null) {
                return 0;
            }
            // Converts the point into unscaled local coordinates. The x value also removes the
            // scroll indent so it matches where glyphs are drawn.
            int xFixed16 = (int)((pointX - getScreenX()) / getWorldScaleX() - getOffsetX() - getIndent());
            int yFixed16 = (int)((pointY - getScreenY()) / getWorldScaleY() - getOffsetY());
            float scale = getScaleX();
            StringStack lines = getLineTexts();
            int cumulativeOffset = 0;
            String lineStr = str;
            // With y at or above 0, or with no line list, the whole text is treated as one line
            // starting at index 0.
            if (yFixed16 > 0 && lines != null) {
                int lineCount = lines.count();
                if (lineCount > 0) {
                    IntList starts = getLineStarts();
                    float yf = (float)yFixed16;
                    if (yf > getTextHeight()) {
                        lineStr = lines.get(lineCount - 1);
                        cumulativeOffset = starts.get(lineCount - 1);
                    } else {
                        float lineHeight = getFont().getLineHeight() + getFont().getMetrics().y;
                        int targetLine = (int)(yf / (lineHeight * scale));
                        if (targetLine > lineCount - 1) {
                            index = lineCount - 1;
                        } else {
                            index = targetLine;
                        }
                        lineStr = lines.get(index);
                        cumulativeOffset = starts.get(index);
                    }
                }
            }

            if (xFixed16 > 0) {
                float totalWidth = font.measureWidth(lineStr);
                // A tap right of the line's end puts the cursor after the line's last character.
                if (xFixed16 > (int)(totalWidth * scale)) {
                    setCursorPosition(cumulativeOffset + lineStr.length());
                } else {
                    // Widths are measured as the width with "X" appended minus the width of "X",
                    // the same rule updateScroll uses, so taps agree with the drawn cursor.
                    float markWidth = font.measureWidth("X");
                    // Tries prefixes from longest to shortest. With a 30-pixel prefix whose last
                    // character is 9 wide, the threshold is 30 - 3 = 27, so x 28 lands after that
                    // character and x 26 tries a shorter prefix.
                    for (int remain = lineStr.length(); remain > 0; --remain) {
                        String prefix = Utils.substringRange(lineStr, 0, remain);
                        String lastCh = Utils.substringRange(lineStr, remain - 1, remain);
                        float prefixW = font.measureWidth(prefix + "X") - markWidth;
                        float lastChW = font.measureWidth(lastCh + "X") - markWidth;
                        if (xFixed16 > prefixW * scale - lastChW * scale * 0.33f) {
                            setCursorPosition(cumulativeOffset + remain);
                            return 0;
                        }
                    }
                    // No prefix matched, so the tap was over the first character's left part.
                    setCursorPosition(cumulativeOffset);
                }
            } else {
                setCursorPosition(cumulativeOffset);
                return 0;
            }

        }
        return 0;
    }

    public final int setMaxLength(int newMax) {
        if (newMax != maxLength) {
            maxLength = newMax;
        }
        return 0;
    }

    public final int setup(Widget widget, int nextEventIndex, SceneNode2 parent, String text, String defaultText, float scale, int x, int y, int width, boolean multiline, TextListener listener) {
        // The label is initialised with the given text and default; the false flag and the null
        // argument are passed unchanged.
        super.initFromGlyphs(widget, nextEventIndex, parent, text, defaultText, scale, x, y, width, false, multiline, null);
        disableMarkup();
        if (text.length() != 0) {
            // Non-empty starting text puts the cursor at its end.
            setCursorPosition(text.length());
        }
        setFill(true, true);
        setListener(listener);
        if (getListener() != null) {
            // This key is the one reset unregisters and onFocusChanged dispatches under.
            getListener().listen(IntPacking.pack(100, getId()));
        }
        setAutoScroll(true);
        if (text.length() == 0) {
            // Empty starting text makes the label show the default text and color.
            syncText();
        }
        return 0;
    }

    /**
     * Handles at most one polled key per call, and only while `isFocusedWidget()` is true. Every edit
     * goes through `syncText` so the label shows the new text or the default.
     */
    @Override
    public final int onUpdate(float dt) {
        if (isFocusedWidget()) {
            // The polled value is treated as a key code, and 0 means no key this frame.
            int keyCode = InputBridge.getFrameRate();
            if (keyCode != 0) {
                int len = text.length();
                if (keyCode == 8) {
                    // Backspace
                    if (cursorPos <= 0 || len <= 0 || readOnly) {
                        return 0;
                    }
                    // Three cases: at the end the last character goes; at 1 the first goes;
                    // otherwise the text is spliced, so "abcd" with the cursor at 2 becomes "acd"
                    // with the cursor at 1.
                    if (cursorPos >= len) {
                        text = Utils.substringRange(text, 0, len - 1);
                        setCursorPosition(len - 1);
                    } else if (cursorPos == 1) {
                        text = Utils.substringRange(text, 1, len);
                        setCursorPosition(0);
                    } else {
                        text = Utils.substringRange(text, 0, cursorPos - 1) + Utils.substringRange(text, cursorPos, len);
                        setCursorPosition(cursorPos - 1);
                    }
                    syncText();
                } else if (keyCode == 127) {
                    // Delete
                    if (cursorPos >= len || readOnly) {
                        return 0;
                    }
                    // Removes the character after the cursor and leaves the cursor where it was:
                    // "abcd" at 1 becomes "acd".
                    if (cursorPos == 0) {
                        text = Utils.substringRange(text, 1, len);
                    } else {
                        text = Utils.substringRange(text, 0, cursorPos) + Utils.substringRange(text, cursorPos + 1, len);
                    }
                    syncText();
                } else if (keyCode == 65573) {
                    // Moves one character left, stopping at 0.
                    if (cursorPos <= 0) {
                        return 0;
                    }
                    setCursorPosition(cursorPos - 1);
                } else if (keyCode == 65575) {
                    // Moves one character right, stopping at the text length.
                    if (cursorPos >= text.length()) {
                        return 0;
                    }
                    setCursorPosition(cursorPos + 1);
                } else if (keyCode == 65574) {
                    // Move to the same column on the previous line
                    if (!isAutoHeight() || lineIndex <= 0) {
                        return 0;
                    }
                    if (text.length() == 0) {
                        return 0;
                    }
                    IntList starts = getLineStarts();
                    setCursorPosition(Math.min(starts.get(lineIndex - 1) + (cursorPos - getLineStarts().get(lineIndex)), getLineEnds().get(lineIndex - 1)));
                } else if (keyCode == 65576) {
                    // Move to the same column on the next line
                    if (text.length() == 0) {
                        return 0;
                    }
                    if (!isAutoHeight() || lineIndex >= getLineTexts().count() - 1) {
                        return 0;
                    }
                    IntList starts = getLineStarts();
                    setCursorPosition(Math.min(starts.get(lineIndex + 1) + (cursorPos - getLineStarts().get(lineIndex)), getLineEnds().get(lineIndex + 1)));
                } else if (keyCode == 65572) {
                    // Moves to the start of the text.
                    setCursorPosition(0);
                } else if (keyCode == 65571) {
                    if (text.length() == 0) {
                        return 0;
                    }
                    // Moves to the end of the text.
                    setCursorPosition(text.length());
                } else if (keyCode == 13) {
                    // Enter confirms the entry
                    if (locked) {
                        return 0;
                    }
                    cancelled = false;
                    confirmed = true;
                    // Records the outcome only; the result itself is sent later by onFocusChanged.
                    Widget.setKeyboardVisible(false);
                } else if (keyCode == 27) {
                    // Escape cancels the entry
                    cancelled = true;
                    confirmed = false;
                    Widget.setKeyboardVisible(false);
                } else if (keyCode < 32 || (keyCode > 127) || readOnly) {
                    return 0;
                } else {
                    if (maxLength != 0 && text.length() >= maxLength) {
                        return 0;
                    }

                    // Each allowed character is matched on its own, so the order of allowedChars
                    // does not matter.
                    String keyStr = String.valueOf((char) keyCode);
                    if (allowedChars.length() != 0) {
                        if (allowedChars.indexOf(keyStr) == -1) {
                            return 0;
                        }
                    }

                    String word = keyStr;
                    int currentLen = len;
                    // keyCode is reused to hold the cursor index from here on.
                    keyCode = cursorPos;
                    // Appends at the end or inserts at the cursor: "ac" with the cursor at 1 and
                    // 'b' typed becomes "abc" with the cursor at 2.
                    if (keyCode >= currentLen) {
                        text = text + word;
                        setCursorPosition(currentLen + 1);
                    } else {
                        text = Utils.substringRange(text, 0, keyCode) + word + Utils.substringRange(text, cursorPos, currentLen);
                        setCursorPosition(cursorPos + 1);
                    }
                    syncText();
                }
            }
        }
        return 0;
    }

    /**
     * Turns cursorPos into scrollX, scrollOffset and lineIndex, then adjusts the indent so a
     * focused, overflowing field keeps the cursor visible. With no font all cursor geometry is
     * zeroed.
     */
    public final int updateScroll() {
        BitmapFont font = getFont();
        if (font != null) {
            float markWidth = font.measureWidth("X");
            scrollX = 2.0f;
            scrollOffset = 2.0f;
            lineIndex = 0;
            lineHeight = font.getLineHeight();
            if (cursorPos > 0) {
                if (cursorPos > text.length()) {
                    cursorPos = text.length();
                }

                // Measured with the same appended-"X" rule as setCursorFromPoint.
                String measureText = "";
                if (getLineTexts() == null || getLineTexts().isEmpty()) {
                    if (text.length() != 0) {
                        measureText = Utils.substringRange(text, 0, cursorPos);
                    }
                } else {
                    IntList starts = getLineStarts();
                    IntList ends = getLineEnds();
                    float lineAdvance = getFont().getLineHeight() + getFont().getMetrics().y;
                    int lineCount = starts.size();
                    int li = 0;
                    while (li < lineCount) {
                        int lineStart = starts.get(li);
                        int lineEnd = ends.get(li);
                        // The cursor sits between two lines, so it stays at x margin 2 on the line
                        // already reached.
                        if (cursorPos < lineStart) {
                            break;
                        }
                        if (cursorPos < lineEnd) {
                            String lineText = getLineTexts().get(li);
                            String scrollText = Utils.substringRange(lineText, 0, cursorPos - lineStart);
                            measureText = scrollText;
                            break;
                        }
                        // A cursor exactly at a line end stays on that line, after its last
                        // character.
                        if (cursorPos == lineEnd || li == lineCount - 1) {
                            measureText = getLineTexts().get(li);
                            break;
                        }
                        scrollOffset += lineAdvance;
                        lineIndex++;
                        li++;
                    }
                }

                if (measureText.length() != 0) {
                    scrollX += font.measureWidth(measureText + "X") - markWidth;
                }
            }

            if (isFocusedWidget() && autoScroll) {
                float totalWidth = font.measureWidth(text + "X") - markWidth;
                // Scrolling applies only when the whole text is at least as wide as the field;
                // otherwise the indent returns to 0.
                if (!(totalWidth < getWidth())) {
                    float left = getOffsetX();
                    float indent = getIndent();
                    float right = getWidth();
                    // This is the cursor's x on screen. Width 100, left 0, indent 0 and scrollX
                    // 130 give 130, so the indent becomes -30 and the cursor sits at 100.
                    float visibleWidth = left + scrollX + indent;
                    float delta;
                    float newIndent;
                    if (visibleWidth > right) {
                        delta = right - visibleWidth;
                        newIndent = getIndent() + delta;
                    } else if (visibleWidth < 1.0f) {
                        // A cursor left of 1 pixel shifts the text right until the cursor is at 1.
                        delta = visibleWidth - 1.0f;
                        newIndent = getIndent() - delta;
                    } else {
                        // Keep full text visible if possible
                        if ((totalWidth + left + indent) < right) {
                            float newIndentTarget = right - (totalWidth + left);
                            setIndent(newIndentTarget);
                            return 0;
                        }

                        // A positive left plus indent leaves a gap before the text, so the indent
                        // is reduced by it.
                        float overflow = left + indent;
                        if (overflow > 0.0f) {
                            delta = overflow;
                            newIndent = getIndent() - delta;
                        } else {
                            return 0;
                        }
                    }
                    setIndent(newIndent);
                    return 0;
                }
            }
            setIndent(0.0f);
            return 0;
        }

        scrollX = 0.0f;
        scrollOffset = 0.0f;
        lineIndex = 0;
        lineHeight = 0.0f;
        return 0;
    }


    /**
     * Only calls the label's setters when the value differs. While the buffer is empty the label
     * shows defaultText in defaultValueIndex, otherwise the buffer in valueIndex.
     */
    public final int syncText() {
        String currentText;
        if (text.length() == 0) {
            currentText = super.getText();
            if (currentText.compareTo(defaultText) != 0) {
                super.setText(defaultText);
            }
            int curIndex = super.getColor();
            int defIndex = defaultValueIndex;
            if (curIndex == defIndex) {
                return 0;
            }
            super.setColor(defIndex);
        } else {
            currentText = super.getText();
            if (currentText.compareTo(text) != 0) {
                super.setText(text);
            }
            int curIndex = super.getColor();
            int valIndex = valueIndex;
            if (curIndex == valIndex) {
                return 0;
            }
            super.setColor(valIndex);
        }
        return 0;
    }

    /**
     * While on, a focused field shifts its text so the cursor stays inside the width.
     */
    public final int setAutoScroll(boolean enabled) {
        autoScroll = enabled;
        return 0;
    }

    public final int setAllowedChars(String newAllow) {
        // Empty allows every printable character; the comparison skips an assignment that would
        // change nothing.
        String currentText = newAllow;
        if (currentText.compareTo(allowedChars) != 0) {
            allowedChars = newAllow;
        }
        return 0;
    }

    @Override
    public final int setColor(int newIndex) {
        // Updates the stored value color; syncText shows it only while the buffer is non-empty.
        if (newIndex != valueIndex) {
            valueIndex = newIndex;
            syncText();
        }
        return 0;
    }

    @Override
    public final int getColor() {
        // Returns the stored value color, which can differ from the label's shown color while the
        // default text is displayed.
        return valueIndex;
    }

    @Override
    public final String getText() {
        // Returns the buffer, so this is "" while the default text is displayed.
        return text;
    }

    @Override
    public final int setText(String inputText) {
        String currentText = inputText;
        // Replaces the buffer without checking maxLength or allowedChars; an unchanged string does
        // nothing.
        if (currentText.compareTo(text) != 0) {
            text = inputText;
            syncText();
            // While `isFocusedWidget()` is false, the cursor moves to the end of the new text.
            if (!isFocusedWidget()) {
                setCursorPosition(text.length());
            }
        }
        return 0;
    }
}
