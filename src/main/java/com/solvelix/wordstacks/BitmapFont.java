/*
 * Holds three glyph layers for one bitmap font (fill, outline and shadow), each indexed by
 * character code, and draws and measures text with them. drawText paints the shadow layer first,
 * then the outline, then the fill, so the fill lands on top; the first two passes are skipped when
 * their flags are off. Measurement adds each glyph's metrics.padding advance to the shared spacing
 * vector from getMetrics(). Its x is added after every character and its y between lines. loadFont
 * fetches the font text from SessionState and passes it to loadFontData to fill the arrays.
 */
package com.solvelix.wordstacks;

class BitmapFont
{
    /**
     * The arrays start empty, so getGlyph returns null and measureWidth counts no glyphs until
     * font data is loaded.
     */
    Glyph[] outlineGlyphs = new Glyph[0];
    Glyph[] glyphs = new Glyph[0];
    Glyph[] shadowGlyphs = new Glyph[0];
    
    /**
     * Created lazily with defaults by getMetrics(), and replaced wholesale by setTint.
     */
    Vector22 metrics = null;
    boolean layer1Enabled = true;
    boolean layer2Enabled = true;
    
    public final BitmapFont loadFont(String fontName)
    {
        String fontData = SessionState.getEncodedText(fontName);
        // A missing font is only logged. Loading still proceeds with the empty string.
        if (fontData.compareTo("") == 0) {
            Utils.logVerbose(String.format("FONT %s WAS NOT FOUND!!!", fontName));
        }
        
        this.loadFontData(fontData, fontName, true);
        return this;
    }
    
    public final boolean isLayer1Enabled()
    {
        return this.layer1Enabled;
    }
    
    public final int setBorderVisible(boolean enabled)
    {
        this.layer1Enabled = enabled;
        return 0;
    }
    
    public int drawGlyphs(String text, float pivotX, float pivotY, Glyph[] layerArray, int fontSize, int alignment, int color)
    {
        throw null;
    }
    
    public final int drawLayer(String text, float pivotX, float pivotY, int layerIndex, int fontSize, int alignment, int color)
    {
        // Layer 1 selects the outline glyphs and 0 the fill glyphs. Any other index, such as 2
        // from drawText, falls through to the shadow glyphs.
        if (layerIndex == 1) {
            this.drawGlyphs(text, pivotX, pivotY, this.outlineGlyphs, fontSize, alignment, color);
        } else if (layerIndex == 0) {
            this.drawGlyphs(text, pivotX, pivotY, this.glyphs, fontSize, alignment, color);
        } else {
            this.drawGlyphs(text, pivotX, pivotY, this.shadowGlyphs, fontSize, alignment, color);
        }
        
        return 0;
    }
    
    public final boolean isLayer2Enabled()
    {
        return this.layer2Enabled;
    }
    
    public final int setShadowVisible(boolean enabled)
    {
        this.layer2Enabled = enabled;
        return 0;
    }
    
    public final int drawText(String text, float pivotX, float pivotY, int fontSize, int alignment, int color)
    {
        if (this.isLayer2Enabled()) {
            this.drawLayer(text, pivotX, pivotY, 2, fontSize, alignment, color);
        }
        
        if (this.isLayer1Enabled()) {
            this.drawLayer(text, pivotX, pivotY, 1, fontSize, alignment, color);
        }
        
        this.drawLayer(text, pivotX, pivotY, 0, fontSize, alignment, color);
        return 0;
    }
    
    public final int drawTextDefault(String text, float pivotX, float pivotY)
    {
        this.drawTextStyled(text, pivotX, pivotY, 1);
        return 0;
    }
    
    public final int drawTextStyled(String text, float pivotX, float pivotY, int fontSize)
    {
        // Always uses alignment 1 and color -1. drawTextDefault additionally fixes fontSize at 1.
        this.drawText(text, pivotX, pivotY, fontSize, 1, -1);
        return 0;
    }
    
    public final Glyph[] getFillGlyphs()
    {
        return this.glyphs;
    }
    
    public final int setFillGlyphs(Glyph[] glyphs)
    {
        this.glyphs = glyphs;
        return 0;
    }
    
    public final GlyphMetrics getGlyph(int charCode)
    {
        // Codes outside the array, and slots without a glyph, yield null, so callers must
        // null-check the result.
        if ((charCode >= 0) && (charCode < Utils.arrayLength(this.glyphs))) {
            if (this.glyphs[charCode] != null) {
                return this.glyphs[charCode].metrics;
            }
        }
        
        return null;
    }
    
    public int getLineHeight()
    {
        throw null;
    }
    
    public final float measureHeight(String text)
    {
        int lineCount = 0;
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == '\n') {
                ++lineCount;
            }
        }
        
        // Height is lineCount*(lineHeight+spacing.y)+lineHeight. For "A\nB" with line height 20
        // and y 4 it is (20+4)*1+20 = 44. An empty string gives one line height.
        return (getLineHeight() + getMetrics().y) * lineCount + getLineHeight();
    }
    
    public final float measureWidth(String text, int startPos, int endPos, boolean stopAtNewline)
    {
        char lastChar = 0;
        float lineWidth = 0.0f;
        float maxWidth = 0.0f;
        
        // startPos and endPos are 1-based and inclusive because the loop reads charAt(i - 1). The
        // single-argument overload therefore passes 1..length.
        for (int i = startPos; i <= endPos; ++i) {
            char c = text.charAt(i - 1);
            if ((c >= 0) && (c < Utils.arrayLength(this.glyphs)) && 
                (c != '\n') && (c != '\r') &&
                (this.glyphs[c] != null)) {
                // Characters with no glyph, and '\r', add nothing. Only '\n' ends a line.
                lineWidth += this.glyphs[c].metrics.padding + getMetrics().x;
                lastChar = c;
            } else if (c == '\n') {
                if (MathUtil.absFloat(maxWidth) < MathUtil.absFloat(lineWidth)) {
                    // At a line break, the last glyph's advance is swapped for its size.x
                    // width and the trailing spacing is removed.
                    maxWidth = (lineWidth - getMetrics().x) -
                            this.glyphs[lastChar].metrics.padding +
                            this.glyphs[lastChar].metrics.size.x;
                }
                
                // With stopAtNewline set, the result covers only the text before the first
                // newline.
                if (stopAtNewline) {
                    return maxWidth;
                }
                
                lastChar = c;
                lineWidth = 0.0f;
            }
        }
        
        // The final line gets the same last-glyph adjustment as a line ending in '\n', except that
        // a trailing space keeps its advance.
        if ((lastChar >= 0) &&
            (lastChar < Utils.arrayLength(this.glyphs)) &&
            (lastChar != ' ') &&
            (this.glyphs[lastChar] != null)) {
            lineWidth = (lineWidth - this.glyphs[lastChar].metrics.padding) + this.glyphs[lastChar].metrics.size.x;
        }
        
        if (MathUtil.absFloat(maxWidth) < MathUtil.absFloat(lineWidth)) {
            // For "AB" with padding 10 each, B's size.x 8 and spacing x 2: lineWidth is 12+12 =
            // 24, becomes 24-10+8 = 22, and the result is 22-2 = 20, which is 10+2+8.
            maxWidth = lineWidth - getMetrics().x;
        }
        
        return maxWidth;
    }
    
    public final float measureWidth(String text)
    {
        return measureWidth(text, 0x01, text.length(), false);
    }
    
    public final Vector22 getMetrics()
    {
        if (this.metrics == null) {
            Vector22 newMetrics = new Vector22();
            newMetrics.self();
            this.metrics = newMetrics;
        }
        
        return this.metrics;
    }
    
    public final void setTint(Vector22 metricsVec)
    {
        this.metrics = metricsVec;
    }
    
    public int loadFontData(String fontData, String typeName, boolean loadType)
    {
        throw null;
    }
}
