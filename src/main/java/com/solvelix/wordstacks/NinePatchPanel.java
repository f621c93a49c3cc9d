/*
 * Draws a texture as a resizable nine-slice panel. Border fractions split the image into corners,
 * edges and a middle, and rebuildMesh turns them into a list of pooled rectangle pieces sized to
 * the panel, with middle strips repeated as whole tiles. Changes to size, borders, scale or image
 * each rebuild the list, and applyTexture draws every piece with the texture. While a texture is
 * still loading, onUpdate keeps retrying the rebuild. Instances are pooled in slot 23 and set up
 * through create.
 */
package com.solvelix.wordstacks;

class NinePatchPanel extends Widget {

	String imagePath = "";
	Texture texture = null;
	boolean textureLoaded = false;
	/**
	 * Pieces built by rebuildMesh in row order; flushMesh releases each one before clearing the
	 * list.
	 */
	RectPoolItemStack vertices = new RectPoolItemStack().self();

	/**
	 * Factor applied to the texture's pixel size before tiling; holds the smaller of the two
	 * values given to setScaleLimit.
	 */
	float scale = 0f;
	float leftFraction = 0f;
	float middleFraction = 0f;
	float rightFraction = 0f;
	float topFraction = 0f;
	float middleHeightFraction = 0f;
	float bottomFraction = 0f;
	/**
	 * Bit 1 makes the panel hollow: rebuildMesh skips the center pieces.
	 */
	int flags = 0;

	public final NinePatchPanel setLayer3(int layerIndex) {
		super.setupIndex(layerIndex);
		return this;
	}

	public static Object obtain() {
		Pool pool = SlotRegistry.slot(23);
		if (pool.size() > 0) return pool.pop();
		return new NinePatchPanel().setLayer3(23);
	}

	@Override
	public final float getWidth() {
		return super.getWidth();
	}

	public final int flushMesh() {
		int k;
		int vertexCount;
		if (this.vertices != null) {
			vertexCount = this.vertices.size();
			k = 0;
			while (k < vertexCount) {
				RectPoolItem vertex = this.vertices.get(k);
				vertex.release();
				k++;
			}
			this.vertices.clear();
		}
		return 0;
	}

	@Override
	public final float getHeight() {
		return super.getHeight();
	}

	@Override
	public final int setHeight(float height) {
		super.setHeight(height);
		this.rebuildMesh();
		return 0;
	}

	// Splits the texture into a 3x3 grid and tiles the middle parts to fill the panel.
	public final int rebuildMesh() {
		// Flushing first means any early return below leaves the panel with no pieces rather than
		// stale ones.
		this.flushMesh();
		if (this.texture == null) return 0;
		if (this.texture.isLoading()) return 0;
		// Once loading is over, the flag set by reloadTexture is cleared, so onUpdate stops
		// calling this on every update.
		this.textureLoaded = false;
		if (this.texture.isFailed()) return 0;
		if (this.scale <= 0f) return 0;
		float panelWidth = this.getWidth();
		float panelHeight = this.getHeight();
		if (panelWidth <= 0f || panelHeight <= 0f) return 0;
		float textureWidth = this.texture.getWidth();
		float textureHeight = this.texture.getHeight();
		if (textureWidth <= 0f || textureHeight <= 0f) return 0;

		// Source slice sizes are in texture pixels; the right and bottom slices are measured from
		// the far edges.
		float sourceLeftWidth = this.roundToPixel(textureWidth * this.leftFraction);
		float sourceMiddleWidth = this.roundToPixel(textureWidth * this.middleFraction);
		float sourceRightWidth = this.roundToPixel(textureWidth * this.rightFraction);
		float sourceTopHeight = this.roundToPixel(textureHeight * this.topFraction);
		float sourceMiddleHeight = this.roundToPixel(textureHeight * this.middleHeightFraction);
		float sourceBottomHeight = this.roundToPixel(textureHeight * this.bottomFraction);
		float sourceRightX = textureWidth - sourceRightWidth;
		float sourceBottomY = textureHeight - sourceBottomHeight;

		// Base sizes are the slices at the panel's scale, before fitting to the panel.
		float baseLeftWidth = this.roundToPixel(this.scale * textureWidth * this.leftFraction);
		float baseMiddleWidth = this.roundToPixel(this.scale * textureWidth * this.middleFraction);
		float baseRightWidth = this.roundToPixel(this.scale * textureWidth * this.rightFraction);
		float baseTopHeight = this.roundToPixel(this.scale * textureHeight * this.topFraction);
		float baseMiddleHeight = this.roundToPixel(this.scale * textureHeight * this.middleHeightFraction);
		float baseBottomHeight = this.roundToPixel(this.scale * textureHeight * this.bottomFraction);

		float availableWidth = panelWidth - (baseLeftWidth + baseRightWidth);
		// Columns are the two side slices plus as many middle tiles as round to fit. Example:
		// texture 100 wide, fractions 0.2/0.6/0.2, scale 1 and panel 300 give bases 20, 60 and 20.
		// The available width is 260, and 260/60 = 4.33 rounds to 4, so there are 6 columns with 4
		// middle tiles.
		int columnCount = (int)(2f + this.roundToPixel(availableWidth / baseMiddleWidth));
		float availableHeight = panelHeight - (baseTopHeight + baseBottomHeight);
		int rowCount = (int)(2f + this.roundToPixel(availableHeight / baseMiddleHeight));
		int middleColumnCount;
		int middleRowCount;
		// When the sides alone fill or overflow the panel, the middle tiles are dropped and only
		// the two side slices remain, stretched by the factor below.
		if (columnCount <= 2) {
			columnCount = 2;
			baseMiddleWidth = 0f;
			middleColumnCount = 0;
		} else middleColumnCount = columnCount - 2;
		if (rowCount <= 2) {
			rowCount = 2;
			baseMiddleHeight = 0f;
			middleRowCount = 0;
		} else middleRowCount = rowCount - 2;

		// This factor stretches the chosen tiles to the exact panel size; in the example it is 300
		// / (20 + 4*60 + 20) = 1.0714.
		float availableExactWidth = panelWidth / (baseLeftWidth + middleColumnCount * baseMiddleWidth + baseRightWidth);
		float availableExactHeight = panelHeight / (baseTopHeight + middleRowCount * baseMiddleHeight + baseBottomHeight);
		// Each drawn size is rounded to whole pixels: in the example 21.43 becomes 21 and 64.29
		// becomes 64.
		float drawLeftWidth = this.roundToPixel(baseLeftWidth * availableExactWidth);
		float drawMiddleWidth = this.roundToPixel(baseMiddleWidth * availableExactWidth);
		float drawRightWidth = this.roundToPixel(baseRightWidth * availableExactWidth);
		float drawTopHeight = this.roundToPixel(baseTopHeight * availableExactHeight);
		float drawMiddleHeight = this.roundToPixel(baseMiddleHeight * availableExactHeight);
		float drawBottomHeight = this.roundToPixel(baseBottomHeight * availableExactHeight);

		float actualWidth = drawLeftWidth + middleColumnCount * drawMiddleWidth + drawRightWidth;
		float actualHeight = drawTopHeight + middleRowCount * drawMiddleHeight + drawBottomHeight;
		// Rounding leaves a small gap (21 + 4*64 + 21 = 298 against 300), which the widget scale
		// 300/298 absorbs.
		super.setScale(panelWidth / actualWidth, panelHeight / actualHeight);

		float destinationMiddleX = drawLeftWidth + 0f;
		float destinationRightX = actualWidth + 0f - drawRightWidth;
		float destinationMiddleY = drawTopHeight + 0f;
		float destinationBottomY = actualHeight + 0f - drawBottomHeight;

		// Per-slice stretch factors: drawn size divided by source size, passed with each piece.
		float sourceMiddleXScale = drawLeftWidth / sourceLeftWidth;
		float sourceMiddleWidthScale = drawMiddleWidth / sourceMiddleWidth;
		float sourceRightXScale = drawRightWidth / sourceRightWidth;
		float sourceTopYScale = drawTopHeight / sourceTopHeight;
		float sourceMiddleHeightScale = drawMiddleHeight / sourceMiddleHeight;
		float sourceBottomYScale = drawBottomHeight / sourceBottomHeight;

		// Each piece gets its destination position, its stretch factors and its source rectangle
		// in the texture. Pieces go in top row, middle rows, then bottom row, each left to right,
		// which is the order applyTexture draws them in.
		RectPoolItem topLeftVertex = RectPoolItem.create(0f, 0f, sourceMiddleXScale,
			sourceTopYScale, 0f, 0f, sourceLeftWidth, sourceTopHeight);
		this.vertices.add(topLeftVertex);
		for (int i = 0; i < middleColumnCount; i++) {
			RectPoolItem topMiddleVertex = RectPoolItem.create(
				destinationMiddleX + i * drawMiddleWidth, 0f, sourceMiddleWidthScale,
				sourceTopYScale, sourceLeftWidth, 0f, sourceMiddleWidth, sourceTopHeight);
			this.vertices.add(topMiddleVertex);
		}
		RectPoolItem topRightVertex = RectPoolItem.create(destinationRightX, 0f,
			sourceRightXScale, sourceTopYScale, sourceRightX, 0f, sourceRightWidth, sourceTopHeight);
		this.vertices.add(topRightVertex);

		// In a hollow panel the middle rows get only their left and right edge pieces, leaving the
		// center empty.
		boolean isHollow = (this.flags & 1) == 1;
		for (int i = 0; i < middleRowCount; i++) {
			float destinationY = destinationMiddleY + i * drawMiddleHeight;
			RectPoolItem leftColumnVertex = RectPoolItem.create(0f, destinationY,
				sourceMiddleXScale, sourceMiddleHeightScale, 0f, sourceTopHeight,
				sourceLeftWidth, sourceMiddleHeight);
			this.vertices.add(leftColumnVertex);
			if (!isHollow) for (int j = 0; j < middleColumnCount; j++) {
				RectPoolItem centerVertex =
					RectPoolItem.create(destinationMiddleX + j * drawMiddleWidth,
						destinationY, sourceMiddleWidthScale, sourceMiddleHeightScale,
						sourceLeftWidth, sourceTopHeight, sourceMiddleWidth, sourceMiddleHeight);
				this.vertices.add(centerVertex);
			}
			RectPoolItem rightColumnVertex =
				RectPoolItem.create(destinationRightX, destinationY, sourceRightXScale,
					sourceMiddleHeightScale, sourceRightX, sourceTopHeight, sourceRightWidth, sourceMiddleHeight);
			this.vertices.add(rightColumnVertex);
		}

		RectPoolItem bottomLeftVertex =
			RectPoolItem.create(0f, destinationBottomY, sourceMiddleXScale,
				sourceBottomYScale, 0f, sourceBottomY, sourceLeftWidth, sourceBottomHeight);
		this.vertices.add(bottomLeftVertex);
		for (int i = 0; i < middleColumnCount; i++) {
			RectPoolItem bottomMiddleVertex =
				RectPoolItem.create(destinationMiddleX + i * drawMiddleWidth,
					destinationBottomY, sourceMiddleWidthScale, sourceBottomYScale, sourceLeftWidth,
					sourceBottomY, sourceMiddleWidth, sourceBottomHeight);
			this.vertices.add(bottomMiddleVertex);
		}
		RectPoolItem bottomRightVertex =
			RectPoolItem.create(destinationRightX, destinationBottomY, sourceRightXScale,
				sourceBottomYScale, sourceRightX, sourceBottomY, sourceRightWidth, sourceBottomHeight);
		this.vertices.add(bottomRightVertex);
		// The refresh is requested only after a full set of pieces was built.
		this.getDisplayNode().requestRefresh();
		return 0;
	}

	@Override
	public final int setWidth(float width) {
		super.setWidth(width);
		this.rebuildMesh();
		return 0;
	}

	public final int setImagePath(String imagePath) {
		this.imagePath = imagePath;
		this.reloadTexture();
		return 0;
	}

	@Override
	public final int onUpdate(float deltaTime) {
		// reloadTexture sets textureLoaded, and rebuildMesh clears it once the texture has
		// finished loading.
		if (this.textureLoaded) this.rebuildMesh();
		return 0;
	}

	public final int reloadTexture() {
		// The previous texture is unlocked before it is dropped, balancing the lock taken when it
		// was loaded.
		if (this.texture != null) this.texture.unlock();
		this.texture = null;
		// An empty path leaves texture null, so the rebuild below only clears the pieces.
		if (this.imagePath.length() != 0) {
			this.texture = AssetLoader.load(this.imagePath, false, true);
			this.texture.lock();
			this.textureLoaded = true;
		}
		// A panel with no size yet takes the texture's size; every other case rebuilds at the
		// current size.
		if (this.getWidth() == 0f && this.getHeight() == 0f) if (this.texture != null)
			this.setSize(this.texture.getWidth(), this.texture.getHeight());
		else this.rebuildMesh();
		else this.rebuildMesh();
		return 0;
	}

	public final int setScaleLimit(float scaleX, float scaleY) {
		// Keeps the smaller factor; for example, 1.5 and 0.8 give 0.8.
		if (scaleX < scaleY) this.scale = scaleX;
		else this.scale = scaleY;
		return 0;
	}

	public final int setBorders(float leftFraction, float rightFraction, float topFraction,
		float bottomFraction, float minScale, float maxScale) {
		// Left and top edges are clamped to 0.1..0.8. Right and bottom edges must be at least 0.1
		// past them and are capped at 0.95 and 0.9, so every middle fraction is at least 0.1.
		// Example: left 0.05 and right 0.1 become 0.1 and 0.2, giving fractions 0.1, 0.1 and 0.8.
		float clampedLeftFraction = leftFraction;
		if (clampedLeftFraction < 0.1f) clampedLeftFraction = 0.1f;
		if (clampedLeftFraction > 0.8f) clampedLeftFraction = 0.8f;
		float clampedRightFraction = rightFraction;
		if (clampedRightFraction < clampedLeftFraction + 0.1f) clampedRightFraction = clampedLeftFraction
			+ 0.1f;
		if (clampedRightFraction > 0.95f) clampedRightFraction = 0.95f;
		float clampedTopFraction = topFraction;
		if (clampedTopFraction < 0.1f) clampedTopFraction = 0.1f;
		if (clampedTopFraction > 0.8f) clampedTopFraction = 0.8f;
		float clampedBottomFraction = bottomFraction;
		if (clampedBottomFraction < clampedTopFraction + 0.1f) clampedBottomFraction = clampedTopFraction
			+ 0.1f;
		if (clampedBottomFraction > 0.9f) clampedBottomFraction = 0.9f;

		this.leftFraction = clampedLeftFraction;
		this.middleFraction = clampedRightFraction - clampedLeftFraction;
		// Right and bottom arguments are edge positions, so their fractions are measured back from
		// 1.
		this.rightFraction = 1f - clampedRightFraction;
		this.topFraction = clampedTopFraction;
		this.middleHeightFraction = clampedBottomFraction - clampedTopFraction;
		this.bottomFraction = 1f - clampedBottomFraction;
		this.setScaleLimit(minScale, maxScale);
		this.rebuildMesh();
		return 0;
	}

	public final int initialize(Widget parent, int drawLayer3, SceneNode2 layer2, String imagePath,
		int flags, float leftFraction, float rightFraction, float topFraction, float bottomFraction,
		float minScale, float maxScale, int color) {
		super.initPooledWidget(parent, drawLayer3, layer2, 0f, 0f, 1f, 1f, 0f, 0, 1f, 16777215);
		// setImagePath already rebuilds once; setBorders below rebuilds again with the fractions
		// and scale passed here.
		this.setImagePath(imagePath);
		this.flags = flags;
		this.setBorderColor(color);
		this.setBorders(leftFraction, rightFraction, topFraction, bottomFraction, minScale, maxScale);
		return 0;
	}

	public static NinePatchPanel create(Widget parent, int drawLayer3, SceneNode2 layer2, String imagePath,
		int flags, float leftFraction, float rightFraction, float topFraction, float bottomFraction,
		float minScale, float maxScale, int color) {
		Object object = Utils.castOrNull(NinePatchPanel.class, obtain());
		((NinePatchPanel)object).initialize(parent, drawLayer3, layer2, imagePath, flags,
			leftFraction, rightFraction, topFraction, bottomFraction, minScale, maxScale, color);
		return (NinePatchPanel) object;
	}

	@Override
	public final int reset() {
		this.imagePath = "";
		// The texture is unlocked and the pieces released; scale goes back to 1.
		if (this.texture != null) this.texture.unlock();
		this.texture = null;
		this.textureLoaded = false;
		this.scale = 1.0f;
		this.flags = 0;
		this.flushMesh();
		return 0;
	}

	@Override
	public final int refreshLayout() {
		super.refreshLayout();
		if (this.getNode() == null) return 0;
		// The smaller of the node's two scale axes becomes the slice scale; without a node, the
		// earlier scale stays.
		this.setScaleLimit(this.getNode().getScaleX(), this.getNode().getScaleY());
		this.rebuildMesh();
		return 0;
	}

	@Override
	public final int applyPosition() {
		// Position goes through roundToPixel, like every piece size.
		RenderState.translate(this.roundToPixel(this.getPosX()), this.roundToPixel(this.getPosY()));
		return 0;
	}

	public final int applyTexture() {
		if (this.vertices == null) return 0;
		if (this.texture == null) return 0;
		int vertexCount = this.vertices.size();
		int i = 0;
		while (i < vertexCount) {
			RectPoolItem vertex = this.vertices.get(i);
			vertex.drawTo(this.texture);
			i++;
		}
		return 0;
	}

	@Override
	public final int onResize() {
		if (this.texture != null) this.applyTexture();
		return 0;
	}

	public final float roundToPixel(float val) {
		// Adds 0.5 and truncates, rounding non-negative values to the nearest whole number with
		// halves going up (64.5 gives 65); the result comes back as a float.
		return (int)(val + 0x0.8p0f);
	}
}
