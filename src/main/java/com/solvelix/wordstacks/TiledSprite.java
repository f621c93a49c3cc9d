/*
 * Widget that draws a grid of tile textures, repeating it to fill its bounds and optionally
 * scrolling it without end. init records tile size and grid dimensions, computes the grid's pixel
 * size and calls loadTiles, which loads one locked texture per cell from numbered file names.
 * setScrollX and setScrollY wrap the scroll position into one grid copy and turn it into a
 * starting tile and a pixel offset that draw begins from, and onUpdate advances the scroll by
 * speed times the update amount. The width and height setters recompute the scale so the grid can
 * fit the widget, and instances are pooled under slot 22.
 */
package com.solvelix.wordstacks;

class TiledSprite extends Widget {
	@Override
	public final float getHeight() {
		return super.getHeight();
	}
	
	@Override
	public final int setHeight(float scrollOffset) {
		super.setHeight(scrollOffset);
		// Scale depends on the widget size, so it is recomputed after every height change;
		// setWidth does the same.
		this.applyScale();
		return 0;
	}

	@Override
	public final int reset() {
		this.imageName = "";
		this.columns = 0;
		this.rows = 0;
		this.tileWidth = 0;
		this.tileHeight = 0;
		this.scrollX = 0.0f;
		this.scrollY = 0.0f;
		this.wrappedX = 0.0f;
		this.wrappedY = 0.0f;
		this.tileColOffset = 0;
		this.tileRowOffset = 0;
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.smoothing = false;
		
		// Unlocks each tile before dropping the array, balancing the lock taken in loadTiles.
		for (Texture tx : this.tiles) {
			tx.unlock();
		}
		
		this.tiles = new Texture[0];
		this.scrollSpeedX = 0.0f;
		this.scrollSpeedY = 0.0f;
		this.fitWidth = false;
		this.fitHeight = false;
		this.stopped = false;
		super.reset();
		return 0;
	}
	
	@Override
	public final int draw() {
		float y = this.offsetY;
		int r = this.tileRowOffset;
		// Sizes are divided by scale to work in unscaled grid pixels; a width of 640 at scale 2
		// covers 320 pixels of tiles.
		float maxY = this.getHeight() / this.getScaleY();
		float maxX = this.getWidth() / this.getScaleX();
		
		// tileWidth and tileHeight must be positive or these loops never end. Drawing starts at
		// the offset, which is zero or negative, so a partly scrolled first row and column still
		// show, and row and column indices wrap to 0 to repeat the grid until the area is covered.
		while (y < maxY) {
			float x = this.offsetX;
			int c = this.tileColOffset;
			
			while (x < maxX) {
				// Row-major index, matching the layout loadTiles fills.
				int i = this.columns * r + c;
				// With no tiles loaded nothing is drawn, though the loops still walk the whole
				// area.
				if (i < this.tiles.length) {
					Texture tx = this.tiles[i];
					if (tx != null) {
						tx.draw(x, y);
					}
				}
				x += this.tileWidth;
				c++;
				
				if (c >= this.columns) {
					c = 0;
				}
			}
			y += this.tileHeight;
			r++;
			
			if (r >= this.rows) {
				r = 0;
			}
		}
		
		return 0;
	}
	
	public final TiledSprite initType(int typeId) {
		super.setupIndex(typeId);
		return this;
	}
	
	/**
	 * With only one of fitWidth and fitHeight set, scales uniformly so that dimension of the grid
	 * matches the widget; with both set, takes the larger factor so the grid covers both, e.g. a
	 * 256x128 grid in a 512x512 widget gives s2 = 2, s1 = 4, scale 4. With neither set, the scale
	 * is left as it was.
	 */
	public final int applyScale() {
		if (this.fitWidth == false || this.fitHeight == false) {
			if (this.fitWidth) {
				this.setScale((this.gridPixelWidth != this.getWidth() ? this.getWidth() / this.gridPixelWidth : 1.0f), (this.gridPixelWidth != this.getWidth() ? this.getWidth() / this.gridPixelWidth : 1.0f));
			} else if (this.fitHeight) {
				this.setScale((this.gridPixelHeight != this.getHeight() ? this.getHeight() / this.gridPixelHeight : 1.0f), (this.gridPixelHeight != this.getHeight() ? this.getHeight() / this.gridPixelHeight : 1.0f));
			}
		} else {
			float s1 = 1.0f;
			float s2 = 1.0f;
			
			if (this.gridPixelWidth != this.getWidth()) {
				s2 = this.getWidth() / this.gridPixelWidth;
			}
			if (this.gridPixelHeight != this.getHeight()) {
				s1 = this.getHeight() / this.gridPixelHeight;
			}
			if (s2 > s1) {
				this.setScale(s2, s2);
			} else {
				this.setScale(s1, s1);
			}
		}
		
		this.getDisplayNode().invalidate(false);
		return 0;
	}
	
	public final float getScrollX() {
		return this.scrollX;
	}
	
	public final int setScrollX(float x) {
		this.scrollX = x;
		// Java's % keeps the sign of x, so negative values are shifted up into [0,
		// gridPixelWidth). With a grid of 256, tiles of 64 and x = -100: wrapped 156, column
		// offset 2, offsetX 128 - 156 = -28. A zero grid width makes the remainder NaN.
		this.wrappedX = x % this.gridPixelWidth;
		if (this.wrappedX < 0.0f) {
			this.wrappedX += this.gridPixelWidth;
		}
		
		this.tileColOffset = (int)(this.wrappedX / this.tileWidth);
		if (this.snapToPixels) {
			// The int cast truncates toward zero, so -28.6 becomes -28 and tiles land on whole
			// pixels.
			this.offsetX = (int)(this.tileColOffset * this.tileWidth - this.wrappedX);
		} else {
			this.offsetX = this.tileColOffset * this.tileWidth - this.wrappedX;
		}
		return 0;
	}
	
	public final float getScrollY() {
		return this.scrollY;
	}
	
	public final int setScrollY(float y) {
		this.scrollY = y;
		// Same wrapping as setScrollX, on the vertical axis with rows and tileHeight.
		this.wrappedY = y % this.gridPixelHeight;
		if (this.wrappedY < 0.0f) {
			this.wrappedY += this.gridPixelHeight;
		}
		
		this.tileRowOffset = (int)(this.wrappedY / this.tileHeight);
		if (this.snapToPixels) {
			this.offsetY = (int)(this.tileRowOffset * this.tileHeight - this.wrappedY);
		} else {
			this.offsetY = this.tileRowOffset * this.tileHeight - this.wrappedY;
		}
		return 0;
	}
	
	public final int init(Widget s, int layerId, SceneNode2 sn, String path, int w, int h, int c, int r, boolean fitWidth, boolean fitHeight, float scrollSpeedX, float scrollSpeedY, boolean snapToPixels, boolean smooth) {
		this.imageName = path;
		this.tileWidth = w;
		this.tileHeight = h;
		this.columns = c;
		this.rows = r;
		this.fitWidth = fitWidth;
		this.fitHeight = fitHeight;
		this.scrollSpeedX = scrollSpeedX;
		this.scrollSpeedY = scrollSpeedY;
		this.snapToPixels = snapToPixels;
		this.smoothing = smooth;
		// One grid copy in pixels, e.g. 4 columns of 64 give 256; scroll wrapping and fit scaling
		// both use it.
		this.gridPixelWidth = this.tileWidth * this.columns;
		this.gridPixelHeight = this.tileHeight * this.rows;
		super.initPooledWidget(s, layerId, sn, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		this.setFill(true, true);
		this.loadTiles();
		return 0;
	}
	
	public final int loadTiles() {
		String ext = ".png";
		// A .png or .jpg suffix is cut from imageName and kept as fileExtension; any other name is
		// used as is with the fileExtension already stored, which is empty on a new sprite.
		if (this.imageName.endsWith(".png")) {
			this.imageName = this.imageName.substring(0, this.imageName.length() - 4);
			this.fileExtension = ext;
		} else if (this.imageName.endsWith(".jpg")) {
			ext = ".jpg";
			this.imageName = this.imageName.substring(0, this.imageName.length() - 4);
			this.fileExtension = ext;
		}
		
		// Old tiles are released before the array is resized to one slot per cell.
		for (Texture tx : this.tiles) {
			tx.release();
		}
		
		this.tiles = Utils.resizeArray(this.tiles, this.columns * this.rows, Texture.class);
		
		// Tile file names carry column and row numbers as suffixes
		for (int r = 0; r < this.rows; r++) {
			for (int c = 0; c < this.columns; c++) {
				String name = this.imageName;
				// Numbers are 1-based and at least two digits: with both axes above 1, column 3
				// row 12 of "bg" gives "bg_0312"; a single row uses only the column ("bg_03"), a
				// single column only the row, and a 1x1 grid the bare name.
				if (this.rows > 1 && this.columns > 1) {
					name = name + "_";
					if (c < 9) {
						name = name + "0" + (c + 1);
					} else {
						name = name + (c + 1);
					}
					if (r < 9) {
						name = name + "0" + (r + 1);
					} else {
						name = name + (r + 1);
					}
				} else if (this.rows <= 1) {
					if (this.columns > 1) {
						name = name + "_";
						if (c < 9) {
							name = name + "0" + (c + 1);
						} else {
							name = name + (c + 1);
						}
					}
				} else {
					name = name + "_";
					if (r < 9) {
						name = name + "0" + (r + 1);
					} else {
						name = name + (r + 1);
					}
				}
				Texture tx = AssetLoader.load(name + this.fileExtension, this.smoothing, true);
				// Locked here and unlocked in reset, so each texture is held for as long as the
				// sprite uses it.
				tx.lock();
				this.tiles[this.columns * r + c] = tx;
			}
		}
		return 0;
	}
	
	@Override
	public final int onUpdate(float amount) {
		// Stopped or hidden sprites keep their scroll position.
		if (this.stopped || this.isVisible() == false) {
			return 0;
		}
		
		if (this.scrollSpeedX != 0.0f) {
			// After each step the position is pulled back by one grid size once it passes the
			// edge: grid 256, speed 30, amount 1 and scrollX 240 give 270, then 14.
			this.setScrollX(this.getScrollX() + this.scrollSpeedX * amount);
			if (this.scrollSpeedX > 0.0f) {
				if (this.scrollX > this.gridPixelWidth) {
					this.setScrollX(this.getScrollX() - this.gridPixelWidth);
				}
			} else if (this.scrollX < 0.0f) {
				this.setScrollX(this.getScrollX() + this.gridPixelWidth);
			}
		}
		
		if (this.scrollSpeedY != 0.0f) {
			this.setScrollY(this.getScrollY() + this.scrollSpeedY * amount);
			if (this.scrollSpeedY > 0.0f) {
				if (this.scrollY > this.gridPixelHeight) {
					this.setScrollY(this.getScrollY() - this.gridPixelHeight);
				}
			} else if (this.scrollY < 0.0f) {
				this.setScrollY(this.getScrollY() + this.gridPixelHeight);
			}
		}
		
		return 0;
	}
	
	public static TiledSprite obtain(Widget s, int layerId, SceneNode2 sn, String path, int w, int h, int c, int r, boolean fitWidth, boolean fitHeight, float scrollSpeedX, float scrollSpeedY, boolean snapToPixels, boolean smooth) {
		// The cast result is used without a check, so slot 22 must hold only TiledSprite objects.
		TiledSprite mySprite = Utils.castOrNull(TiledSprite.class, obtainFromPool());
		mySprite.init(s, layerId, sn, path, w, h, c, r, fitWidth, fitHeight, scrollSpeedX, scrollSpeedY, snapToPixels, smooth);
		return mySprite;
	}
	
	@Override
	public final float getWidth() {
		return super.getWidth();
	}
	
	@Override
	public final int setWidth(float newWidth) {
		super.setWidth(newWidth);
		applyScale();
		return 0;
	}
	
	public static Object obtainFromPool() {
		Pool slot = SlotRegistry.slot(22);
		if (slot.size() > 0) {
			return slot.pop();
		}
		
		TiledSprite newSprite = new TiledSprite();
		newSprite.initType(22);
		return newSprite;
	}

	String imageName;
	int tileWidth;
	int tileHeight;
	int columns;
	int rows;
	/**
	 * tileWidth * columns, set in init; gridPixelHeight is tileHeight * rows.
	 */
	int gridPixelWidth;
	int gridPixelHeight;
	float scrollSpeedX;
	float scrollSpeedY;
	boolean fitWidth;
	boolean fitHeight;
	Texture[] tiles;
	boolean snapToPixels;
	boolean smoothing;
	float scrollX;
	float scrollY;
	/**
	 * scrollX reduced into [0, gridPixelWidth); wrappedY does the same for scrollY.
	 */
	float wrappedX;
	float wrappedY;
	/**
	 * Grid column that draw begins with; tileRowOffset is the matching row.
	 */
	int tileColOffset;
	int tileRowOffset;
	/**
	 * Where draw places the first column, between -tileWidth and 0; offsetY is the vertical
	 * counterpart.
	 */
	float offsetX;
	float offsetY;
	String fileExtension;
	/**
	 * When true, onUpdate leaves the scroll position alone.
	 */
	boolean stopped;

	public TiledSprite() {
		this.imageName = "";
		this.tileWidth = 0;
		this.tileHeight = 0;
		this.columns = 0;
		this.rows = 0;
		this.fitWidth = false;
		this.fitHeight = false;
		this.scrollSpeedX = 0.0f;
		this.scrollSpeedY = 0.0f;
		this.snapToPixels = false;
		this.smoothing = false;
		this.gridPixelWidth = 0;
		this.gridPixelHeight = 0;
		this.fileExtension = "";
		this.tiles = new Texture[0];
		this.scrollX = 0.0f;
		this.scrollY = 0.0f;
		this.wrappedX = 0.0f;
		this.wrappedY = 0.0f;
		this.tileColOffset = 0;
		this.tileRowOffset = 0;
		this.offsetX = 0.0f;
		this.offsetY = 0.0f;
		this.stopped = false;
	}
}
