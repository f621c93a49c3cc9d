/*
 * Lays out one string in a bitmap font and draws it as a pooled widget. Depending on its flags it
 * wraps the text, truncates it, shrinks it to fit the box, or resizes the box to the text. Setters
 * go through updateTextLayout/updateFont, which pick a font and scale. They then call
 * relayoutText, which first strips "{...}" markup into plainText and style runs, then fills the
 * parallel line lists. applySizeConstraints and updateLineOffsets follow and place the text. draw
 * walks those lists through drawText and drawRuns. drawRuns registers link rectangles that the
 * touch handlers search. Labels come from pool slot 6, and reset clears all state before reuse.
 */
package com.solvelix.wordstacks;

class Label extends Widget
{
	/**
	 * Takes a recycled or new label from acquireFromPool and initializes it with explicit bounds;
	 * a width or height of 0 makes that axis follow the text size.
	 */
	public static Label createFromText(Widget parent, int id, float x, float y, float width, float height, String text, String fontName, float fontSize, int color, int effect, int alignment, boolean autoHeight, boolean shrinkToFit, TextListener listener) {
		Label label = Utils.castOrNull(Label.class, acquireFromPool());
		label.initFromText(parent, id, x, y, width, height, text, fontName, fontSize, color, effect, alignment, autoHeight, shrinkToFit, listener);
		return label;
	}

	/**
	 * Same as createFromText, but the position and size come from the given scene node instead of
	 * explicit numbers.
	 */
	public static Label createFromGlyphs(Widget parent, int id, SceneNode2 node, String text, String fontName, float fontSize, int color, int effect, int alignment, boolean autoHeight, boolean shrinkToFit, TextListener listener) {
		Label label = Utils.castOrNull(Label.class, acquireFromPool());
		label.initFromGlyphs(parent, id, node, text, fontName, fontSize, color, effect, alignment, autoHeight, shrinkToFit, listener);
		return label;
	}

	/**
	 * Static, so every label shares them: relayoutText ends a line at either break character, and
	 * setText expands sequences starting with escapePrefix.
	 */
	static int breakChar;
	static int altBreakChar;
	static String escapePrefix;

	/**
	 * Copy of GraphicsCache.ready taken at init and reset; draw and buildTextBounds swap it into
	 * the global and restore the old value afterwards.
	 */
	boolean readyFlag;
	boolean shrinkToFit;
	LevelLayout fontLayout;
	/**
	 * Extra factor from updateTextLayout, multiplied into the font scale only while shrinkToFit is
	 * on; 1 means no shrinking.
	 */
	float shrinkScale;
	/**
	 * With no scene node, the font scale comes from ScreenManager.getTouchScale when true and is 1
	 * when false.
	 */
	boolean useTouchScale;
	float fontSize;
	String fontName;
	String text;
	/**
	 * fixedWidth makes the widget width follow textWidth in applySizeConstraints; autoHeight turns
	 * on word wrapping in relayoutText.
	 */
	boolean fixedWidth;
	boolean autoHeight;
	/**
	 * Measured in font units, before the label's scale is applied.
	 */
	float textHeight;
	float textWidth;
	/**
	 * Wrap width in scaled units, used instead of the widget width when fixedWidth is on and this
	 * is positive.
	 */
	float maxWidth;
	/**
	 * Parallel lists with one entry per laid-out line, created lazily and so null until the first
	 * wrap or truncation; starts and ends index into the string that was laid out.
	 */
	StringStack lines;
	FloatList lineWidths;
	IntList lineStarts;
	IntList lineEnds;
	/**
	 * Style runs from parseMarkup; each run's count is its start and bonus its end offset in
	 * plainText.
	 */
	TextRunList markupRuns;
	String plainText;
	boolean markupEnabled;
	boolean highlighted;
	/**
	 * Set by parseToken when a link tag appears; while true, drawRuns registers a touch rectangle
	 * for each link piece it draws.
	 */
	boolean hasLinks;
	HitAreaList hitAreas;
	boolean truncate;
	boolean fixedHeight;
	/**
	 * Alignment offsets in font units from updateLineOffsets; drawText uses offsetX only when
	 * lineOffsets is empty.
	 */
	float offsetX;
	float offsetY;
	FloatList lineOffsets;
	int alignment;
	int effect;
	boolean escapesEnabled;
	TextListener listener;
	boolean singleGlyph;
	float indent;
	/**
	 * Scratch pieces for drawing one line; runCount is how many slots the current drawRuns call
	 * has used.
	 */
	TextRunList runBuffer;
	int runCount;
	// 0x1000000 means no tint override
	int tintOverride;
	/**
	 * Name of the link under the current touch, or "" when there is none.
	 */
	String hoveredLink;
	/**
	 * Texts waiting for setTextDelayed's timer, applied oldest first.
	 */
	ReusableView delayedTexts;

	/**
	 * Returns a recycled label from registry slot 6, or a new one tagged with type 6; either way
	 * the caller must run one of the init methods.
	 */
	public static Object acquireFromPool() {
		Pool pool = SlotRegistry.slot(6);
		if(pool.size() > 0)
			return pool.pop();
		Label label = new Label();
		label.initWithType(6);
		return label;
	}

	Label() {
		readyFlag = false;
		shrinkToFit = false;
		fontLayout = null;
		shrinkScale = 1.0f;
		useTouchScale = true;
		fontSize = 0f;
		fontName = "";
		text = "";
		fixedWidth = false;
		autoHeight = false;
		textHeight = 0f;
		textWidth = 0f;
		maxWidth = 0f;
		lines = null;
		lineWidths = null;
		lineStarts = null;
		lineEnds = null;
		markupRuns = null;
		plainText = "";
		markupEnabled = true;
		hasLinks = false;
		hitAreas = null;
		truncate = false;
		fixedHeight = false;
		offsetX = 0f;
		offsetY = 0f;
		lineOffsets = null;
		alignment = 0;
		effect = 0;
		escapesEnabled = true;
		listener = null;
		singleGlyph = false;
		indent = 0f;
		runBuffer = null;
		runCount = 0;
		tintOverride = 0x1000000;
		hoveredLink = "";

		// The delayed-text queue is the only collection built here; every other list is created on
		// first use.
		ReusableView queue = new ReusableView();
		queue.resetSelf();
		delayedTexts = queue;
	}

	@Override
	public final int handleTimer(int event) {
		if(event == 1 && delayedTexts.size() > 0)
			setText(delayedTexts.pollFirst());
		return 0;
	}

	public final int setTextDelayed(String value, float delay) {
		// The value is queued before the timer is added, so the text is there when the timer
		// fires.
		delayedTexts.add(value);
		addTimer(1, delay, true);
		return 0;
	}

	@Override
	public int reset() {
		readyFlag = GraphicsCache.ready;
		fontName = "";
		fontSize = 0f;
		fontLayout = null;
		alignment = 0;
		effect = 0;
		fixedHeight = false;
		fixedWidth = false;
		autoHeight = false;
		truncate = false;
		singleGlyph = false;
		text = "";
		textWidth = 0f;
		textHeight = 0f;

		if(lines != null) lines.clear();
		if(lineWidths != null) lineWidths.clear();
		if(lineOffsets != null) lineOffsets.clear();
		if(lineStarts != null) lineStarts.clear();
		if(lineEnds != null) lineEnds.clear();
		if(markupRuns != null) markupRuns.clear();
		if(runBuffer != null) runBuffer.clear();
		if(hitAreas != null) hitAreas.clear();

		offsetX = 0f;
		offsetY = 0f;
		indent = 0f;
		useTouchScale = true;
		maxWidth = 0f;
		runCount = 0;
		hasLinks = false;
		shrinkToFit = false;
		shrinkScale = 1.0f;
		tintOverride = 0x1000000;
		escapesEnabled = true;
		markupEnabled = true;
		plainText = "";
		while (delayedTexts.size() > 0) delayedTexts.pollFirst();

		// Uses the same packed key (100, id) that initFromText and initFromGlyphs pass to listen,
		// so the registration made at init is the one removed.
		if(listener != null) listener.unregister(IntPacking.pack(100, getId()));
		listener = null;
		return 0;
	}

	/**
	 * Resizes each fixed axis to the laid-out text times the label scale and reports whether any
	 * axis is fixed; for example textWidth 120 at scale 0.5 gives width 60.
	 */
	public boolean applySizeConstraints() {
		if(!this.fixedHeight && !this.fixedWidth) return false;

		if(this.fixedHeight)
			this.setHeight(this.textHeight * this.getScaleX());

		if(this.fixedWidth)
			this.setWidth(this.textWidth * this.getScaleY());

		return true;
	}

	@Override
	public final int onEndTouch() {
		super.onEndTouch();
		this.hoveredLink = "";
		return 0;
	}

	@Override
	public int onBeginTouch(float x, float y) {
		TextHolder hit = findHitArea(x, y);
		if(hit != null)
			this.hoveredLink = hit.label;
		return 0;
	}

	@Override
	public int onDragTouch(float x, float y) {
		TextHolder hit = findHitArea(x, y);
		this.hoveredLink = hit != null ? hit.label : "";
		return 0;
	}

	/**
	 * Converts the screen point into the label's unscaled local space, the space registerLink
	 * stores rectangles in. For example, screenX 100, scaleX 2 and touch x 140 give local x 20.
	 * The first rectangle that contains the point wins; the result is null when there are no hit
	 * areas.
	 */
	public final TextHolder findHitArea(float x, float y) {
		int localX = (int)((x - this.getScreenX()) * (1.0f / this.getScaleX()));
		int localY = (int)((y - this.getScreenY()) * (1.0f / this.getScaleY()));
		int count = 0;
		if(this.hitAreas != null) {
			count = this.hitAreas.size();
		}

		for (int index = 0; index < count; ++index) {
			TextHolder area = this.hitAreas.get(index);
			if(area.target.contains(localX, localY)) {
				return area;
			}
		}
		return null;
	}

	@Override
	public final int onEndTouchAt(float x, float y) {
		TextHolder hit = this.findHitArea(x, y);
		if(hit != null && this.listener != null) {
			Event context = this.getPayload();
			EntityCommands.dispatchThree(IntPacking.pack(100, this.getId()), Event.fromInt(this.getId()), Event.ofString(hit.label), context);
		}

		this.hoveredLink = "";
		return 0;
	}

	@Override
	public final int animateToNode(SceneNode2 node, float duration, float delay) {
		super.animateToNode(node, duration, delay);
		float size = node.getFloatAttr(10, 0.0f);
		if(size > 0.0f)
			this.setFontSizeRatio(size);

		if(this.updateTextLayout())
			this.relayoutText();
		return 0;
	}

	@Override
	public int onUpdate(float delta) {
		super.onUpdate(delta);
		return 0;
	}

	/**
	 * Toggles the touch-scale source and then recomputes in dependency order: font, lines, widget
	 * size, offsets.
	 */
	public final int setLayoutEnabled(boolean enabled) {
		if(enabled == this.useTouchScale)
			return 0;
		this.useTouchScale = enabled;
		this.updateTextLayout();
		this.relayoutText();
		this.applySizeConstraints();
		this.updateLineOffsets();
		return 0;
	}

	@Override
	public final int onAttached(SceneNode2 node, Widget parent, SceneNode3 handler) {
		super.onAttached(node, parent, handler);
		this.refreshLayout();
		return 0;
	}

	@Override
	public final int applyTint() {
		int color = this.tintOverride;
		if(color >= 0x1000000) {
			switch (this.effect) {
				case 4:
				case 5:
					color = 0xFFFFFF;
					break;
				case 0:
					color = super.getColor();
					break;
				default:
					color = 0;
					break;
			}
		}

		getDisplayNode().setTint(ColorMath.multiplyRgb(this.getTintRgb(), ColorMath.unpackRgb(color)));
		return 0;
	}

	@Override
	public final int refreshLayout() {
		if(this.updateTextLayout())
			this.relayoutText();

		else this.applySizeConstraints();
		return 0;
	}

	@Override
	public int draw() {
		if(this.text.length() == 0) return 0;

		boolean wasReady = GraphicsCache.ready;
		// Swaps in this label's ready flag for drawing and restores the global at the end.
		GraphicsCache.ready = this.readyFlag;
		LevelLayout layout = this.fontLayout;
		boolean tinted = this.tintOverride != 0x1000000;
		if(this.effect != 0) {
			GraphicsCache.setEnabled(true);

			switch (this.effect) {
				case 4:
					this.drawText(layout, 0.0f, 1.0f, true);
					break;
				case 5:
					this.drawText(layout, 0.0f, 1.0f, true);
					this.drawText(layout, 0.0f, 2.0f, true);
					break;
				case 1:
					this.drawText(layout, 1.0f, 1.0f, true);
					break;
				case 2:
					this.drawText(layout, 2.0f, 2.0f, true);
					break;
				case 3:
					this.drawText(layout, 3.0f, 3.0f, true);
					break;
				case 10:
					this.drawText(layout, -1.0f, 1.0f, true);
					break;
				case 11:
					this.drawText(layout, -2.0f, 2.0f, true);
					break;
				case 12:
					this.drawText(layout, -3.0f, 3.0f, true);
					break;
				case 14:
					this.drawText(layout, 0.0f, 1.0f, true);
					break;
				case 15:
					this.drawText(layout, 0.0f, 2.0f, true);
					break;
				case 16:
					this.drawText(layout, 0.0f, 3.0f, true);
					break;
				default:
					// Effects 9 and 13 add one shadow pass before the outline; other unlisted
					// effects draw the outline alone.
					if(this.effect == 9)
						this.drawText(layout, 2.0f, 2.0f, true);
					else if(this.effect == 13)
						this.drawText(layout, 1.0f, 1.0f, true);

					// outline drawn in eight directions around the text
					float radius = 1.0f;
					if(this.effect == 7) radius = 2.0f;
					else if(this.effect == 8) radius = 3.0f;
					// Offsets are cast to int. With radius 2, step 1 (45 degrees) gives (1,1) and
					// step 2 (90 degrees) gives (0,2).
					for (int step = 0; step < 8; ++step) {
						float angle = step * (360.0f / 8);
						this.drawText(layout, (int)((float) Math.cos(Utils.DEG_TO_RAD * angle) * radius), (int)((float) Math.sin(angle * Utils.DEG_TO_RAD) * radius), true);
					}
					break;
			}

			GraphicsCache.setEnabled(false);
			// After any effect pass, the main pass sets the render color explicitly to the label
			// color and restores it afterwards.
			tinted = true;
		}

		// This placeholder is read only when tinted, and in that case it is replaced by the saved
		// color first.
		float[] savedTint = Utils.EMPTY_FLOATS;
		if(tinted){
			savedTint = RenderState.getColor();
			float[] tint = ColorMath.multiplyRgb(this.getTintRgb(), ColorMath.unpackRgb(super.getColor()));
			RenderState.setColor(tint[0], tint[1], tint[2]);
		}

		this.drawText(this.fontLayout, 0.0f, 0.0f, true);
		if(tinted){
			RenderState.setColor(savedTint[0], savedTint[1], savedTint[2]);
		}

		// registerLink appends without clearing, so clearing this flag after one draw keeps later
		// draws from adding the same rectangles again.
		this.hasLinks = false;
		GraphicsCache.ready = wasReady;
		return 0;
	}

	/**
	 * The base scale is the smaller of the node's X and Y scale, else the touch scale or 1, and
	 * shrinkScale is applied on top. The font is requested at fontSize times scale, and the label
	 * scale covers any gap from the loaded size. For example, size 20 at scale 1.5 requests 30; a
	 * font with baseScale 24 gives scaleX 1.25. Returns whether the font object or the scale
	 * changed.
	 */
	public final boolean updateFont() {
		LevelLayout previousLayout = this.fontLayout;
		float previousScale = this.getScaleX();
		float baseScale;
		if(this.getNode() != null) {
			if(this.getNode().getScaleX() <= this.getNode().getScaleY())
				baseScale = this.getNode().getScaleX();
			else baseScale = this.getNode().getScaleY();
		} else if(this.useTouchScale)
			baseScale = ScreenManager.getTouchScale();
		else baseScale = 1.0f;

		float scale = this.shrinkToFit ? baseScale * this.shrinkScale : baseScale;

		float size = this.fontSize * scale;
		if(this.fontName.length() != 0 && this.fontSize != 0.0f) {
			this.fontLayout = GraphicsCache.getFrame(this.fontName, size);
			float loadedScale;
			if(this.fontLayout != null && (loadedScale = this.fontLayout.baseScale) != size && loadedScale != 0.0f)
				this.setScaleX(size / loadedScale);
			else this.setScaleX(1.0f);
			// Y copies X so glyphs scale evenly.
			this.setScaleY(this.getScaleX());

		} else {
			this.fontLayout = null;
			this.setScaleX(1.0f);
		}

		return this.fontLayout != previousLayout || this.getScaleX() != previousScale;
	}

	/**
	 * Without shrinking, or with no font yet, this is just updateFont. Otherwise it measures every
	 * "\n" line with its tags removed and derives shrinkScale from the widest line and the summed
	 * heights. This path always returns true, so callers relayout.
	 */
	public final boolean updateTextLayout() {
		if(!this.shrinkToFit || this.fontLayout == null || this.fontLayout.textBlock == null)
			return this.updateFont();
		this.shrinkScale = 1.0f;
		// Loads the font at shrinkScale 1 so the measurements below are unshrunk.
		this.updateFont();

		if(this.text.compareTo("") != 0) {
			BitmapFont2 metrics = this.fontLayout.textBlock;
			String[] textLines = Utils.splitString(this.text, "\n");
			int lineCount = Utils.arrayLength(textLines);
			int maxLineWidth = 0;
			int totalHeight = 0;

			for (int index = 0; index < lineCount; ++index) {
				String line = textLines[index];
				int open = line.indexOf("{", 0);
				float lineWidth;
				float lineHeight;
				if(open >= 0) {
					// measure the line without its markup tags
					String stripped = "";
					int close = 0;
					while (true) {
						// For "a{x}b" this collects "a", then "b", giving "ab"; a "{" with no
						// closing "}" drops the rest, so "a{b" measures as "a".
						stripped = stripped + Utils.substringRange(line, close, open);
						close = line.indexOf("}", open + 1);
						if(close == -1) break;

						close++;
						open = line.indexOf("{", close);
						if(open == -1) {
							stripped = stripped + Utils.substringFrom(line, close);
							break;
						}
					}

					lineWidth = metrics.measureWidth(stripped) * this.getScaleX();
					lineHeight = metrics.measureHeight(stripped) * this.getScaleY();
				} else {
					lineWidth = metrics.measureWidth(line) * this.getScaleX();
					lineHeight = metrics.measureHeight(line) * this.getScaleY();
				}

				if(lineWidth > maxLineWidth) maxLineWidth = (int) lineWidth;

				totalHeight = (int)(totalHeight + lineHeight);
			}

			float widest = maxLineWidth;
			if(widest >= this.getWidth())
				this.shrinkScale = this.getWidth() / widest * 0.98f;

			// The height check uses the already shrunk height, so the two factors multiply: height
			// 100 becomes 78, and a box of 60 gives 0.784*60/78*0.98.
			float scaledHeight = (int)(totalHeight * this.shrinkScale);
			if(scaledHeight >= this.getHeight())
				this.shrinkScale *= this.getHeight() / scaledHeight * 0.98f;

			this.updateFont();
		}

		return true;
	}

	@Override
	public final int setWidth(float width) {
		if(this.fixedWidth) {
			super.setWidth(width);

		} else if(width != super.getWidth()) {
			super.setWidth(width);
			if(this.autoHeight)
				this.relayoutText();

			this.updateLineOffsets();
		}

		return 0;
	}

	/**
	 * Wraps at the widget width divided by scale (in font units), or at maxWidth when fixedWidth
	 * has one. There are three outcomes: lines stay empty and drawText draws the whole string,
	 * truncateToWidth writes one line, or the wrapper writes many.
	 */
	public int relayoutText() {
		int maxLineWidth = (int)(this.getWidth() / this.getScaleX());
		if(this.fixedWidth && this.maxWidth > 0.0f)
			maxLineWidth = (int)(this.maxWidth / this.getScaleX());

		this.textWidth = 0.0f;
		this.textHeight = 0.0f;
		if(this.lines != null) this.lines.clear();
		if(this.lineWidths != null) this.lineWidths.clear();
		if(this.lineStarts != null) this.lineStarts.clear();
		if(this.lineEnds != null) this.lineEnds.clear();
		BitmapFont2 font = null;
		if(this.fontLayout != null) font = this.fontLayout.textBlock;

		if(font != null) this.textHeight = font.getLineHeight();

		// Markup must be parsed before measuring so widths and line positions exclude the tags.
		this.parseMarkup();

		// plainText is empty when there is no markup, and the raw text is laid out then.
		String source = Utils.pick(this.plainText.length() > 0, this.plainText, this.text);
		if(source.length() != 0 && font != null) {
			this.textWidth = font.measureWidth(source);
			// Truncation applies only when the single line is too wide; textWidth then becomes the
			// width of the chosen line.
			if(this.truncate) {
				if((int) font.measureWidth(source) > maxLineWidth) {
					this.truncateToWidth(font, maxLineWidth);
					if(this.lineWidths != null && this.lineWidths.size() > 0) this.textWidth = this.lineWidths.get(0);
				}
			} else if(this.autoHeight && (!this.fixedWidth || !(this.maxWidth <= 0.0f) || !(maxLineWidth <= 0.0f))) {
				this.textWidth = 0.0f;
				this.textHeight = 0.0f;

				if(this.lines == null) {
					StringStack newLines = new StringStack();
					newLines.self();
					this.lines = newLines;
				}

				if(this.lineWidths == null) {
					FloatList newWidths = new FloatList();
					newWidths.self();
					this.lineWidths = newWidths;
				}

				if(this.lineStarts == null) {
					IntList newStarts = new IntList();
					newStarts.self();
					this.lineStarts = newStarts;
				}

				if(this.lineEnds == null) {
					IntList newEnds = new IntList();
					newEnds.self();
					this.lineEnds = newEnds;
				}

				int length = source.length();
				int start = 0;
				int end = 0;
				int breakPos = -1;

				// end scans to the next space, break character or end of text. breakPos holds the
				// last space where the line may end, or -1. For "hello world foo" with room for
				// "hello world" only: "hello" fits (breakPos 5), "hello world" fits (breakPos 11),
				// and "hello world foo" is too wide, so the line [0,11) is pushed. Scanning
				// restarts at 12, and "foo" ends the text as the last line.
				while (start < length) {
					boolean atBreakChar;
					if(end < length && (source.charAt(end) == breakChar || source.charAt(end) == altBreakChar)) {
						atBreakChar = true;
					} else {
						atBreakChar = false;
					}

					if(!atBreakChar && end != length && source.charAt(end) != ' ') {
						++end;
						continue;
					}

					// A space or break char right at the line start gives an empty segment. It is
					// skipped so lines never begin with it, save a break char right after the one
					// that ended the last line: that ends an empty (blank) line.
					if(end == start && !(atBreakChar && start > 0 && (source.charAt(start - 1) == breakChar || source.charAt(start - 1) == altBreakChar))) {
						++start;
						end = start;
						continue;
					}

					String segment = Utils.substringRange(source, start, end);
					int segmentWidth = (int) font.measureWidth(segment);
					// The word fits and the line can continue, so this space becomes the candidate
					// break, and after the swap scanning resumes just past it.
					if(!atBreakChar && segmentWidth <= maxLineWidth) {
						if(end == length) {
							String line = Utils.substringRange(source, start, end);
							this.lines.push(line);
							this.lineWidths.add(font.measureWidth(line));
							this.lineStarts.add(start);
							this.lineEnds.add(end);
							break;
						}
						breakPos = end + 1;
					} else if(atBreakChar && segmentWidth <= maxLineWidth) {
						this.lines.push(segment);
						this.lineWidths.add(segmentWidth);
						this.lineStarts.add(start);
						this.lineEnds.add(end);
						// The next line starts after the break char; it has no space to break at yet.
						breakPos = end + 1;
						start = end + 1;
						end = -1;
					} else if(breakPos == -1) {
						// no break point: cut the segment to the longest fitting prefix
						while (true) {
							// When not even one character fits, a one-character line is forced so
							// the loop always advances.
							if(--end <= start) {
								end = start + 1;
								String line = Utils.substringRange(source, start, end);
								this.lines.push(line);
								this.lineWidths.add(font.measureWidth(line));
								break;
							}

							String line = Utils.substringRange(source, start, end);
							float lineWidth = font.measureWidth(line);
							if(lineWidth <= maxLineWidth) {
								this.lines.push(line);
								this.lineWidths.add(lineWidth);
								break;
							}
						}
						this.lineStarts.add(start);
						this.lineEnds.add(end);
						// After the swap, end is the new start and breakPos is -1, so the next
						// line begins at the cut.
						start = end;
						end = breakPos;
						breakPos = start;
					} else {
						// Too wide with an earlier space: the line ends at that space, the space
						// itself is dropped, and scanning restarts at the following word.
						String line = Utils.substringRange(source, start, breakPos);
						this.lines.push(line);
						this.lineWidths.add(font.measureWidth(line));
						this.lineStarts.add(start);
						this.lineEnds.add(breakPos);
						breakPos++;
						start = breakPos;
						end = -1;
					}

					// end and breakPos trade places for the next pass
					int swap = breakPos;
					breakPos = end;
					end = swap;
				}
				// Line heights plus the gaps between lines; for example 3 lines of height 20 with
				// a gap of 4 give 68.
				this.textHeight = this.lineWidths.size() * font.getLineHeight() + (this.lineWidths.size() - 1) * font.getMetrics().y;
				this.textWidth = 0.0f;
				for (int index = 0; index < this.lineWidths.size(); ++index) {
					float lineWidth = this.lineWidths.get(index);
					if(lineWidth > this.textWidth) this.textWidth = lineWidth;
				}
			}
		}
		// Every relayout is followed by resizing and realignment, so those never lag behind the
		// text.
		this.applySizeConstraints();
		this.updateLineOffsets();
		return 0;
	}

	/**
	 * The text is relaid only when the font or scale actually changed; in shrink mode
	 * updateTextLayout always reports a change.
	 */
	public final int setFontName(String name) {
		this.fontName = name;
		if(this.updateTextLayout())
			this.relayoutText();
		return 0;
	}

	public final int setFontSizeRatio(float size) {
		this.fontSize = size;
		if(this.updateTextLayout())
			this.relayoutText();
		return 0;
	}

	public final float getFontSizeRatio() {
		return this.fontSize;
	}

	/**
	 * Alignment affects only offsets, so the lines themselves are kept.
	 */
	public final int setAlignment(int alignment) {
		if(alignment != this.alignment) {
			this.alignment = alignment;
			this.updateLineOffsets();

		}

		return 0;
	}

	/**
	 * Works in font units (box size divided by scale). Alignment 0 centers on both axes, 1 centers
	 * vertically, 2 puts text right and vertically centered, 3 centers horizontally at the top,
	 * and 4 centers at the bottom. 6 is top right, 7 bottom left and 8 bottom right; 5 keeps every
	 * offset at 0. For example, width 200, textWidth 150 and alignment 0 give offsetX 25.
	 */
	public int updateLineOffsets() {
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;

		float width = this.getWidth() / this.getScaleX();
		float height = this.getHeight() / this.getScaleY();

		if(this.lineOffsets != null)
			this.lineOffsets.clear();

		if(this.alignment != 5) {
			float factor = 0.5f;
			switch (this.alignment) {
				case 0:
					this.offsetX = (width - this.textWidth) * 0.5f;
					this.offsetY = (height - this.textHeight) * 0.5f;
					break;
				case 1:
					this.offsetY = (height - this.textHeight) * 0.5f;
					break;
				case 2:
					this.offsetX = width - this.textWidth;
					this.offsetY = (height - this.textHeight) * 0.5f;
					break;
				case 3:
					this.offsetX = (width - this.textWidth) * 0.5f;
					break;
				case 4:
					this.offsetX = (width - this.textWidth) * 0.5f;
					this.offsetY = height - this.textHeight;
					break;
				case 6:
					this.offsetX = width - this.textWidth;
					break;
				case 7:
					this.offsetY = height - this.textHeight;
					break;
				case 8:
					this.offsetX = width - this.textWidth;
					this.offsetY = height - this.textHeight;
					break;
				default:
					break;
			}

			// Per-line x offsets replace offsetX in drawText, so they are built only for
			// horizontally shifted alignments; 1 and 7 keep every line at x 0.
			if(this.lineWidths != null && !this.lineWidths.isEmpty() && this.lineWidths.size() > 0) {
				if(this.alignment != 1 && this.alignment != 7) {
					if(this.lineOffsets == null) {
						FloatList newOffsets = new FloatList();
						newOffsets.self();
						this.lineOffsets = newOffsets;
					}

					// Centering alignments use half the free space; every other alignment uses all
					// of it, which aligns each line to the right.
					if(this.alignment != 0 && this.alignment != 3 && this.alignment != 4)
						factor = 1.0f;

					// Offsets are added in line order so that lineOffsets[i] matches lines[i].
					FloatArrayIterator widths = this.lineWidths.copy();
					while (widths.hasNext()) {
						float lineOffset = (width - widths.nextFloat()) * factor;
						this.lineOffsets.add(lineOffset);
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Tries ever shorter forms of the raw text until one fits; each success adds exactly one line.
	 * For "alpha beta gamma" the order is "alpha b. gamma", "alpha gamma", "alpha g.", "alpha",
	 * "alp...", "al..", "a.", and finally "a" with no width check.
	 */
	public final int truncateToWidth(BitmapFont2 font, int maxLineWidth) {
		String[] words = Utils.splitString(this.text, " ");
		if(this.text.compareTo("") != 0 && Utils.arrayLength(words) != 0) {
			if(this.lines == null) {
				StringStack newLines = new StringStack();
				newLines.self();
				this.lines = newLines;
			}

			if(this.lineWidths == null) {
				FloatList newWidths = new FloatList();
				newWidths.self();
				this.lineWidths = newWidths;
			}

			if(this.lineStarts == null) {
				IntList newStarts = new IntList();
				newStarts.self();
				this.lineStarts = newStarts;
			}

			if(Utils.arrayLength(words) == 3) {
				words[1] = Utils.substringRange(words[1], 0, 1) + ".";

				if(this.fitTruncated(words[0] + " " + words[1] + " " + words[2], font, maxLineWidth)) return 0;
			}

			if(Utils.arrayLength(words) > 2) {
				words[1] = words[Utils.arrayLength(words) - 1];
				words = Utils.resizeStringArray(words, 2);
				if(this.fitTruncated(words[0] + " " + words[1], font, maxLineWidth))
					return 0;
			}
			if(Utils.arrayLength(words) > 1) {
				words[1] = Utils.substringRange(words[1], 0, 1) + ".";
				if(this.fitTruncated(words[0] + " " + words[1], font, maxLineWidth))
					return 0;
			}

			if(Utils.arrayLength(words) >= 1 && this.fitTruncated(words[0], font, maxLineWidth))
				return 0;

			if(Utils.arrayLength(words) >= 1) {
				// keep starts two characters short, and the dots shrink to two and then one as
				// keep reaches 2 and 1.
				int keep = words[0].length() - 2;
				String ellipsis = "...";
				while (keep > 0) {
					if(keep == 2) ellipsis = "..";

					if(keep == 1) ellipsis = ".";

					if(this.fitTruncated(Utils.substringRange(words[0], 0, keep) + ellipsis, font, maxLineWidth))
						return 0;

					--keep;
				}

			}

			// A limit of 0 disables the width check in fitTruncated, so a line is always produced
			// once every earlier form has failed.
			this.fitTruncated(Utils.substringRange(words[0], 0, 1), font, 0);

		}

		return 0;
	}

	/**
	 * Accepts the candidate when the limit is not positive or the width fits, and records it as a
	 * line starting at 0.
	 */
	public final boolean fitTruncated(String candidate, BitmapFont2 font, int maxLineWidth) {
		int width = (int) font.measureWidth(candidate);
		if(maxLineWidth > 0 && width > maxLineWidth)
			return false;
		this.lines.push(candidate);
		this.lineWidths.add(width);
		this.lineStarts.add(0);

		return true;
	}


	/**
	 * Toggling truncation changes the layout mode, so the text is always relaid.
	 */
	public final int setTruncateEnabled(boolean enabled) {
		if(this.truncate != enabled) {
			this.truncate = enabled;
			this.relayoutText();

		}
		return 0;
	}

	/**
	 * Turning this on resizes the widget at once if there is text; turning it off leaves the
	 * current size as it is.
	 */
	public final int setFixedWidth(boolean enabled) {
		if(enabled != this.fixedWidth) {
			this.fixedWidth = enabled;
			if(enabled && this.text.length() != 0) {
				this.applySizeConstraints();

				this.updateLineOffsets();
			}

		}
		return 0;
	}

	public final boolean isFixedWidth() {
		return this.fixedWidth;

	}

	/**
	 * Same as setFixedWidth, for the height.
	 */
	public final int setFixedHeight(boolean enabled) {
		if(enabled != this.fixedHeight) {
			this.fixedHeight = enabled;
			if(enabled && this.text.length() != 0) {
				this.applySizeConstraints();
				this.updateLineOffsets();

			}

		}
		return 0;
	}

	/**
	 * Toggling wrapping always relays the text.
	 */
	public final int setAutoHeight(boolean enabled) {
		if(enabled != this.autoHeight) {
			this.autoHeight = enabled;
			this.relayoutText();
		}

		return 0;
	}

	public final boolean isAutoHeight() {
		return this.autoHeight;

	}

	/**
	 * A positive max width on a fixed-width label also turns on wrapping before the relayout.
	 */
	public final int setMaxWidth(float width) {
		if(width != this.maxWidth) {
			this.maxWidth = width;

			if(width > 0.0f && this.isFixedWidth()) this.autoHeight = true;

			this.relayoutText();

		}
		return 0;
	}

	/**
	 * Relays the text even when updateTextLayout reports no change, because the shrink factor
	 * itself may differ.
	 */
	public final int setShrinkToFit(boolean enabled) {
		if(this.shrinkToFit != enabled) {
			this.shrinkToFit = enabled;
			this.updateTextLayout();
			this.relayoutText();
		}
		return 0;
	}

	public final boolean isShrinkToFit() {
		return this.shrinkToFit;
	}

	public final float getOffsetX() {
		return this.offsetX;
	}

	public final float getOffsetY() {
		return this.offsetY;

	}

	/**
	 * The laid-out text's height, lines plus the gaps between them, before the label's scale.
	 */
	public final float getTextHeight() {
		return this.textHeight;
	}

	/**
	 * Unscaled text width times the label's X scale.
	 */
	public final float getScaledTextWidth() {
		return this.textWidth * this.getScaleX();

	}

	public final BitmapFont2 getFont() {
		return this.fontLayout != null ? this.fontLayout.textBlock : null;

	}

	// Marks the label as the highlighted one of its panel (the store offer's price line).
	public final int setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		return 0;
	}

	public final int disableMarkup() {
		this.markupEnabled = false;
		return 0;
	}

	// Markup on when the value is nonzero; disableMarkup's result (0) turns it off.
	public final int applyMarkup(int enabled) {
		this.markupEnabled = enabled != 0;
		return 0;
	}

	/**
	 * After this, setText keeps escapePrefix sequences as literal text.
	 */
	public final int disableEscapes() {
		this.escapesEnabled = false;
		return 0;
	}

	/**
	 * These getters return the label's own lists, which are null until the first wrap or
	 * truncation.
	 */
	public final StringStack getLineTexts() {
		return this.lines;
	}

	public final IntList getLineStarts() {
		return this.lineStarts;
	}

	public final IntList getLineEnds() {
		return this.lineEnds;
	}

	public final float getIndent() {
		return this.indent;
	}

	/**
	 * Shifts every draw pass right by this amount in font units; it takes effect at the next draw.
	 */
	public final int setIndent(float indent) {
		this.indent = indent;
		return 0;
	}

	/**
	 * A one-character text is then drawn with drawGlyph into a textWidth by textHeight box.
	 */
	public final int setSingleGlyph(boolean enabled) {
		this.singleGlyph = enabled;
		return 0;
	}

	/**
	 * x and y are the extra offset of an effect pass. Runs are used only when markup is on and
	 * runs exist. Laid-out lines advance down by line height plus the gap; without lines the whole
	 * text is drawn once.
	 */
	public final int drawText(LevelLayout layout, float x, float y, boolean useRuns) {
		if(layout == null) {
			return 0;
		}
		BitmapFont2 font = layout.textBlock;
		if(font == null) return 0;

		if(useRuns) {
			if(this.markupEnabled) {
				if(this.markupRuns == null || this.markupRuns.size() == 0) useRuns = false;
			} else useRuns = false;
		}

		float left = x + this.indent;
		// Lines exist only after wrapping or truncation.
		if(this.lines != null) {
			int lineCount = this.lines.count();
			if(lineCount > 0) {
				float lineY = this.offsetY + y;
				float lineStep = font.getLineHeight() + font.getMetrics().y;
				if(this.lineOffsets != null && !this.lineOffsets.isEmpty()) {
					for (int index = 0; index < lineCount; ++index) {
						if(useRuns) {
							// The line's start offset lets drawRuns map runs from plainText onto
							// this line.
							this.drawRuns(font, this.lines.get(index), this.lineOffsets.get(index) + left, lineY, this.lineStarts.get(index));
						} else {

							font.drawTextDefault(this.lines.get(index), this.lineOffsets.get(index) + left, lineY);
						}

						lineY += lineStep;
					}
				} else {

					float lineX = left + this.offsetX;
					for (int index = 0; index < lineCount; ++index) {
						if(useRuns) {
							this.drawRuns(font, this.lines.get(index), lineX, lineY, this.lineStarts.get(index));
						} else {
							font.drawTextDefault(this.lines.get(index), lineX, lineY);
						}

						lineY += lineStep;
					}

				}
				return 0;
			}

		}
		if(this.singleGlyph && this.text.length() == 1) {
			font.drawGlyph(this.text, this.offsetX + left, this.offsetY + y, this.textWidth, this.textHeight);
		} else if(useRuns) {
			this.drawRuns(font, this.plainText, this.offsetX + left, this.offsetY + y, 0);

		} else {
			font.drawTextDefault(this.text, this.offsetX + left, this.offsetY + y);

		}

		return 0;
	}

	// Splits "{...}" tags out of the text into styled runs and builds the plain text
	public final int parseMarkup() {

		if(this.markupRuns != null) this.markupRuns.clear();
		if(this.hitAreas != null) this.hitAreas.clear();
		this.plainText = "";
		// With markup off, no font, or no "{", plainText stays empty and the raw text is laid out.
		if(this.markupEnabled && this.fontLayout != null && this.text.indexOf("{") != -1) {
			if(this.markupRuns == null) {
				TextRunList newRuns = new TextRunList();
				newRuns.init();
				this.markupRuns = newRuns;

			}
			int length = this.text.length();
			String token = "";
			MoveState previous = null;
			MoveState current = null;
			int state = 0;
			for (int index = 0; index < length; ++index) {
				char ch = this.text.charAt(index);
				if(state == 0) {
					if(ch != '{') {
						token = new StringBuilder().append(token).append(String.valueOf(ch)).toString();

					} else {
						this.plainText = this.plainText + token;
						token = "";
						state = 1;
					}
				} else if(state == 1)
					if(ch == ' ') {
						current = this.parseToken(token, current);
						token = "";
					} else if(ch == '}') {
						MoveState run = this.parseToken(token, current);
						// An empty tag such as "{}" produces no run.
						if(run != null) {
							run.count = this.plainText.length();
							if(previous != null) previous.bonus = this.plainText.length();
							this.markupRuns.add(run);
							current = null;
							previous = run;
						} else current = run;

						token = "";
						state = 0;
					} else token = new StringBuilder().append(token).append(String.valueOf(ch)).toString();

			}

			// Trailing text extends the last run to the end; text inside an unclosed tag is left
			// out of plainText.
			if(state == 0 && token.length() != 0) {
				String joined = this.plainText = this.plainText + token;
				if(previous != null) previous.bonus = joined.length();
			}
		}

		return 0;
	}

	/**
	 * Clips the runs to the window [start, start+part length) of plainText and turns them into
	 * pieces relative to the line. A plain lead piece covers the text before the first run. For
	 * example, a line from 10 with length 8 and a run [12,20) gives a lead piece [0,2) and a run
	 * piece [2,8).
	 */
	public final int drawRuns(BitmapFont2 font, String part, float x, float y, int start) {
		float[] savedTint = RenderState.getColor();
		int runTotal = this.markupRuns.size();
		int color = super.getColor();
		int end = part.length() + start;
		this.runCount = 0;
		if(this.runBuffer == null) {
			TextRunList newBuffer = new TextRunList();
			newBuffer.init();
			this.runBuffer = newBuffer;
		}

		for (int index = 0; index < runTotal; ++index) {
			MoveState run = this.markupRuns.get(index);
			int runStart = run.count;
			// Runs are appended in text order, so the first run starting past the line ends the
			// search.
			if(runStart >= end) break;

			if(run.bonus >= start) {
				if(runStart <= start) {
					MoveState piece = this.nextRun(run);
					piece.count = 0;
					piece.bonus = Utils.pick(run.bonus < end, run.bonus, end) - start;
				}
				if(run.count > start) {
					if(this.runCount == 0) {
						MoveState lead = this.nextRun(null);
						lead.reset();
						lead.count = 0;
						lead.bonus = run.count - start;
					}
					MoveState piece = this.nextRun(run);
					piece.count = run.count - start;
					piece.bonus = Utils.pick(run.bonus < end, run.bonus, end) - start;
				}
			}
		}

		// With no overlapping run the line is drawn plainly, and the loop below does nothing.
		if(this.runCount == 0)
			font.drawTextDefault(part, x, y);

		for (int index = 0; index < this.runCount; ++index) {
			MoveState run = this.runBuffer.get(index);
			String segment = Utils.substringRange(part, run.count, run.bonus);
			color = this.applyRunColor(run, color);
			// Link rectangles are recorded at the pen position in the same unscaled space
			// findHitArea uses.
			if(this.hasLinks) this.registerLink(run, font, segment, x, y);
			if(this.hoveredLink.length() != 0)
				color = this.applyHoverColor(run, color);

			this.drawUnderline(run, font, segment, x, y);
			font.drawTextDefault(segment, x, y);
			x += font.measureWidth(segment);
			int segmentLength = segment.length();
			if(segmentLength != 0) {
				segmentLength--;
				char last = segment.charAt(segmentLength);
				// The pen position is adjusted by the last glyph's padding and size.x,
				// except after a space.
				if(last != ' ') {
					GlyphMetrics glyph = font.getGlyph(last);
					if(glyph != null)
						x = x + glyph.padding - glyph.size.x;
				}
			}
		}

		// Restores the saved render color when the last color used differs from the label color.
		if(color != super.getColor())
			RenderState.setColor(savedTint[0], savedTint[1], savedTint[2]);

		return 0;
	}

	/**
	 * Records a rectangle as wide as the segment and as tall as the line plus the gap, named after
	 * the run's link; rotated labels get none.
	 */
	public final int registerLink(MoveState run, BitmapFont2 font, String segment, float x, float y) {
		if(run.text.compareTo("") != 0) {
			if(this.getRotation() != 0.0F) {
				Utils.logVerbose("Warning: Skipping hypertext. You will need to add the ability to detect touches on a rotated rectangle for this to work");
				return 0;
			}
			TextHolder area = new TextHolder();
			area.self();
			Rect2 bounds = new Rect2();
			bounds.set(x, y, font.measureWidth(segment), font.getLineHeight() + font.getMetrics().y);
			area.target = bounds;
			area.label = run.text;
			this.hitAreas.add(area);
		}
		return 0;
	}

	/**
	 * The bar is 10% of the line step, cast to int, and its bottom sits at the line height; line
	 * height 20 with gap 4 gives a 2-unit bar from y+18 to y+20.
	 */
	public final int drawUnderline(MoveState run, BitmapFont2 font, String segment, float x, float y) {
		if(run.active) {
			int thickness = (int)((font.getLineHeight() + font.getMetrics().y) * 0.1f);
			float baseline = y + font.getLineHeight();
			float lineThickness = thickness;

			RenderState.fillRect(x, baseline - lineThickness, font.measureWidth(segment), lineThickness);
		}

		return 0;
	}

	/**
	 * A row of -1 means the label color. The color changes only when it differs from the current
	 * one, and never during effect passes, where GraphicsCache is enabled. Returns the color now
	 * in use.
	 */
	public final int applyRunColor(MoveState run, int color) {
		int runColor = Utils.pick(run.row == -1, super.getColor(), run.row);
		if(runColor != color && !GraphicsCache.enabled) {
			float[] tint = ColorMath.multiplyRgb(this.getTintRgb(), ColorMath.unpackRgb(runColor));
			RenderState.setColor(tint[0], tint[1], tint[2]);
			color = runColor;

		}
		return color;
	}

	/**
	 * Recolors only the hovered link; for example, with no link color, 0x00FF00 becomes 0xFF00FF.
	 */
	public final int applyHoverColor(MoveState run, int color) {
		if(run.text.compareTo(this.hoveredLink) == 0) {
			color = Utils.pick(run.lastIndex == -1, 0xFFFFFF - color, run.lastIndex);
			float[] tint = ColorMath.multiplyRgb(this.getTintRgb(), ColorMath.unpackRgb(color));
			RenderState.setColor(tint[0], tint[1], tint[2]);
		}
		return color;
	}

	// Tokens: "#rrggbb"/"$rrggbb" color, "u"/"U" underline, "@link" or "@#rrggbb" link and link color
	public final MoveState parseToken(String token, MoveState run) {
		int length = token.length();
		if(length == 0)
			return run;
		boolean underline = false;
		char first = token.charAt(0);
		int color = -1;
		if(first != '#' && first != '$') {
			if(first != 'U' && first != 'u') {
				if(first == '@') {
					String link = "";
					if(length > 1) {
						// "@name" marks a link and enables touch. "@" plus a 7-character color
						// sets the link hover color. A link without a color keeps -1, which
						// selects the inverse color.
						if(token.charAt(1) != '#' && token.charAt(1) != '$') {
							link = Utils.substringFrom(token, 1);
							this.hasLinks = true;
							if(this.hitAreas == null) {
								HitAreaList newAreas = new HitAreaList();
								newAreas.init();
								this.hitAreas = newAreas;
							} else this.hitAreas.clear();
							this.setBlocked(true);
						} else if(length == 8) {
							color = Browser.parseHex(Utils.substringFrom(token, 2));
						}
					}
					if(run == null) {
						MoveState created = new MoveState();
						created.self();
						run = created;
					}

					if(link.length() != 0) run.text = link;

					if(color != -1) run.lastIndex = color;
				}
			} else {
				// A bare "u" and "u0" turn underline off; "u" followed by any other characters
				// turns it on.
				if(length != 1 && (length != 2 || String.valueOf(token.charAt(1)).compareTo("0") != 0)) {
					underline = true;
				}
				if(run == null) {
					run = new MoveState();
					run.self();
				}
				run.active = underline;
			}
		} else {
			// A color token of any length other than 7 leaves -1, which means the label color.
			if(length == 7) {
				color = Browser.parseHex(Utils.substringFrom(token, 1));
			}
			if(run == null) {
				run = new MoveState();
				run.self();
			}
			run.row = color;
		}

		return run;
	}

	@Override
	public int setColor(int color) {
		super.setColor(color);
		this.updateTextLayout();
		return 0;
	}

	@Override
	public int getColor() {
		return super.getColor();
	}

	@Override
	public final float getHeight() {
		return super.getHeight();
	}

	@Override
	public final int setHeight(float height) {
		if(this.fixedHeight) {
			super.setHeight(height);
		} else if(height != super.getHeight()) {
			super.setHeight(height);
			this.updateLineOffsets();
		}

		return 0;
	}

	@Override
	public final float getWidth() {
		return super.getWidth();
	}

	/**
	 * draw and applyTint read the effect on their next call.
	 */
	public final int setEffect(int effect) {
		this.effect = effect;
		this.updateTextLayout();
		return 0;
	}

	/**
	 * Hands out the next scratch slot and grows the buffer only when every slot is taken. Fields
	 * are copied from source when it is given; otherwise the caller must reset the slot.
	 */
	public final MoveState nextRun(MoveState source) {

		if(this.runCount >= this.runBuffer.size()) {
			TextRunList buffer = this.runBuffer;
			MoveState created = new MoveState();
			created.self();
			buffer.add(created);
		}

		MoveState run = this.runBuffer.get(this.runCount);
		++this.runCount;
		if(source != null) run.copyFrom(source);
		return run;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Text before the first escapePrefix is copied as it is. In each piece after a prefix, a
	 * leading q, n, r or t becomes a quote, newline, carriage return or tab. Any other leading
	 * character keeps the prefix and that character, and an empty piece yields the prefix itself.
	 */
	public int setText(String value) {
		String result = value;
		if(this.escapesEnabled && value.indexOf(escapePrefix) != -1) {
			int skip = !value.startsWith(escapePrefix) ? 1 : 0;
			result = "";
			String[] parts = Utils.splitString(value, escapePrefix);
			int partCount = Utils.arrayLength(parts);
			for (int index = 0; index < partCount; ++index)
				if(index < skip) result += parts[index];
				else {
					if(parts[index].length() > 1)
						if(parts[index].startsWith("q"))
							result = result + "\"" + Utils.substringFrom(parts[index], 1);
						else if(parts[index].startsWith("n"))
							result = result + "\n" + Utils.substringFrom(parts[index], 1);
						else if(parts[index].startsWith("r"))
							result = result + "\r" + Utils.substringFrom(parts[index], 1);
						else if(parts[index].startsWith("t"))
							result = result + "\t" + Utils.substringFrom(parts[index], 1);
						else
							result = result + escapePrefix + Utils.substringFrom(parts[index], 1);
					else if(parts[index].length() == 1)
						if(parts[index].startsWith("q"))
							result += "\"";
						else if(parts[index].startsWith("n"))
							result += "\n";
						else if(parts[index].startsWith("r"))
							result += "\r";
						else if(parts[index].startsWith("t"))
							result += "\t";
						else
							result += escapePrefix;
					else
						result += escapePrefix;
				}
		}

		// An unchanged result skips all layout work.
		if(result.compareTo(this.text) != 0) {
			this.text = result;
			// The shrink factor depends on the text, so it is recomputed before the relayout.
			if(this.isShrinkToFit())
				this.updateTextLayout();
			this.relayoutText();
			this.applySizeConstraints();
		}

		return 0;
	}

	public final TextListener getListener() {
		return this.listener;
	}

	public final int setListener(TextListener listener) {
		this.listener = listener;
		return 0;
	}

	/**
	 * Sets the widget's type index and takes the current ready flag.
	 */
	public final Label initWithType(int type) {
		super.setupIndex(type);
		this.readyFlag = GraphicsCache.ready;
		return this;
	}

	/**
	 * Order matters here: updateFont loads a font only after both name and size are set, and the
	 * text comes last so it is laid out once with every setting in place. The listener registers
	 * under (100, id), the key reset removes.
	 */
	public final int initFromText(Widget parent, int id, float x, float y, float width, float height, String text, String fontName, float fontSize, int color, int effect, int alignment, boolean autoHeight, boolean shrinkToFit, TextListener listener) {
		super.initWidget(parent, id, x, y, width, height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		this.setColor(color);
		this.setAlignment(alignment);
		this.setEffect(effect);
		this.setFontName(fontName);
		this.setFontSizeRatio(fontSize);
		this.setAutoHeight(autoHeight);
		this.setShrinkToFit(shrinkToFit);
		if(width == 0.0f) this.setFixedWidth(true);

		if(height == 0.0f) this.setFixedHeight(true);

		this.setText(text);
		this.listener = listener;
		if(listener != null) listener.listen(IntPacking.pack(100, this.getId()));

		return 0;
	}

	/**
	 * Same order as initFromText; the size checks read the widget size that the node set during
	 * initialization.
	 */
	public final int initFromGlyphs(Widget parent, int id, SceneNode2 node, String text, String fontName, float fontSize, int color, int effect, int alignment, boolean autoHeight, boolean shrinkToFit, TextListener listener) {
		super.initPooledWidget(parent, id, node, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		this.setColor(color);
		this.setAlignment(alignment);
		this.setEffect(effect);
		this.setFontName(fontName);
		this.setFontSizeRatio(fontSize);
		this.setAutoHeight(autoHeight);
		this.setShrinkToFit(shrinkToFit);

		if(this.getWidth() == 0.0f) this.setFixedWidth(true);

		if(this.getHeight() == 0.0f) this.setFixedHeight(true);

		this.setText(text);
		this.listener = listener;

		if(listener != null) listener.listen(IntPacking.pack(100, this.getId()));

		return 0;
	}

	/**
	 * Builds the text's glyph geometry in unscaled local space at the alignment offset, then
	 * scales it and moves it to the label position; returns null without a font.
	 */
	public final ParticleGroup buildTextBounds() {
		if(this.fontLayout == null) return null;
		BitmapFont2 font = this.fontLayout.textBlock;
		if(font == null) return null;

		boolean wasReady = GraphicsCache.ready;
		GraphicsCache.ready = this.readyFlag;

		ParticleGroup bounds = new ParticleGroup();
		bounds.reset();

		if(this.singleGlyph && this.text.length() == 1) {
			font.drawCharTo(this.text, this.offsetX + this.indent, this.offsetY, this.textWidth, this.textHeight, bounds);
		} else {
			font.drawStringTo(this.text, this.offsetX + this.indent, this.offsetY, bounds);
		}
		bounds.scale(this.getScaleX(), this.getScaleY());
		bounds.translate(this.getPosX(), this.getPosY());
		GraphicsCache.ready = wasReady;

		return bounds;
	}

	/**
	 * Same as setFontSizeRatio.
	 */
	public int setFontSize(float size) {
		return this.setFontSizeRatio(size);
	}

	/**
	 * Same as setTextDelayed.
	 */
	public int setValueText(String value, float delay) {
		return this.setTextDelayed(value, delay);
	}
}
