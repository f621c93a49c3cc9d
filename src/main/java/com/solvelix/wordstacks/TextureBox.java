/*
 * Draws a texture that is loaded by name, clipped to a rectangle whose corners are rounded by
 * scaleWidth and scaleHeight. Instances come from pool slot 38. setText loads the texture, and
 * onUpdate finishes the reload once an asynchronous load is ready. draw rebuilds the vertex array
 * through rebuildMesh only when size, texture or scale has marked it dirty. When fit is on, the
 * widget is resized and offset so that the texture keeps its aspect ratio inside the node or
 * widget bounds.
 */
package com.solvelix.wordstacks;

class TextureBox extends Widget
{
	/**
	 * Scratch values shared by all instances. rebuildMesh sets them before it calls addVertex, and
	 * they are only valid during that call.
	 */
	static float viewScaleX;
	static float textureWidth;
	static float viewScaleY;
	static float textureHeight;
	static MeshBuilder meshBuilder;
	Texture texture;
	String text;
	float scaleWidth;
	float scaleHeight;
	boolean textLoading;
	boolean strictMode;
	boolean meshDirty;
	boolean fitEnabled;
	float[] vertices;

	{
		strictMode = false;
		scaleWidth = 1.0f;
		scaleHeight = 1.0f;
		text = "";
		texture = null;
		textLoading = false;
		meshDirty = true;
		fitEnabled = false;
		vertices = Utils.EMPTY_FLOATS;
	}
	
	/**
	 * Emits n+1 points that sweep 90 degrees from direction (dirX, dirY) around the center. With n
	 * = 3, for example, it adds points at 0, 30, 60 and 90 degrees.
	 */
	public final int addArcVertices(float centerX, float centerY, float dirX, float dirY, float radiusX, float radiusY, int n) {
		float angle = 0.0f;
		float arcStep = 90.0f / n;
		for (int i = 0; i <= n; ++i) {
			float sin = (float) Math.sin(Utils.DEG_TO_RAD * angle);
			float cos = (float) Math.cos(Utils.DEG_TO_RAD * angle);
			this.addVertex((dirX * cos - dirY * sin) * radiusX + centerX, (dirX * sin + dirY * cos) * radiusY + centerY);
			angle += arcStep;
		}
		return 0;
	}

	/**
	 * Each vertex adds four floats: its position scaled to the widget size, then the same unit
	 * point scaled by the texture size.
	 */
	public final int addVertex(float x, float y) {
		TextureBox.meshBuilder.add(viewScaleX * x);
		TextureBox.meshBuilder.add(viewScaleY * y);
		TextureBox.meshBuilder.add(x * textureWidth);
		TextureBox.meshBuilder.add(y * textureHeight);
		return 0;
	}

	public static TextureBox create(Widget s, int n, SceneNode2 displayNode, String str, int n2, float n3, float f3, float f4, float w, float h, boolean bool) {
		TextureBox box = Utils.<TextureBox>castOrNull(TextureBox.class, TextureBox.obtain());
		box.initSprite(s, n, displayNode, str, n2, n3, f3, f4, w, h, bool);
		return box;
	}

	public static Object obtain() {
		Pool p = SlotRegistry.slot(38);
		// A pooled instance is reused when one is free; otherwise a new one is set up with slot
		// index 38.
		if (p.size() > 0) {
			return p.pop();
		} else {
			TextureBox r = new TextureBox();
			r.init(38);
			return r;
		}
	}

	@Override
	public final int onBeginTouch(float x, float y) {
		super.onBeginTouch(x, y);
		if (fitEnabled) {
			fitToBounds();
		}
		return 0;
	}

	@Override
	public final float getWidth() {
		return super.getWidth();
	}

	@Override
	public final int setWidth(float f) {
		super.setWidth(f);
		meshDirty = true;
		return 0;
	}

	@Override
	public final int reset() {
		// Releases the texture and restores every field to its starting value, so a pooled
		// instance carries no old image.
		if (texture != null) {
			texture.release();
		}
		texture = null;
		text = "";
		textLoading = false;
		fitEnabled = false;
		scaleWidth = 1.0f;
		scaleHeight = 1.0f;
		meshDirty = true;
		return 0;
	}

	@Override
	public final int setSize(float f1, float f2) {
		super.setSize(f1, f2);
		if (fitEnabled) {
			fitToBounds();
		}
		return 0;
	}

	public final TextureBox init(int n) {
		super.setupIndex(n);
		return this;
	}

	@Override
	public final int draw() {
		if (texture != null) {
			if (meshDirty) {
				rebuildMesh();
			}
			texture.draw(vertices);
		}
		return 0;
	}

	@Override
	public final int refreshLayout() {
		if (fitEnabled) {
			fitToBounds();
		}
		return 0;
	}

	public final int setFit(boolean bl2) {
		// Turning fit off restores the node's size, when there is a node, and clears the centering
		// offsets.
		if (fitEnabled != bl2) {
			fitEnabled = bl2;
			if (bl2) {
				fitToBounds();
			} else {
				if (this.getNode() != null) {
					this.setSize(this.getNode().getWidth(), this.getNode().getHeight());
				}
				this.setTranslateX(0.0f);
				this.setTranslateY(0.0f);
			}
		}
		return 0;
	}

	public final int refreshOnShow(boolean bl) {
		this.reload(false);
		return 0;
	}

	public final int refreshOnHide(boolean bl) {
		this.reload(false);
		return 0;
	}

	public final int setText(String string) {
		// Setting the same name again neither releases nor reloads the texture.
		if (text.compareTo(string) == 0) {
			return 0;
		} else {
			text = string;
			this.reload(true);
			return 0;
		}
	}

	public final int fitToBounds() {
		if (texture != null) {
			float f = (float) texture.getWidth() / texture.getHeight();
			float f2;
			float f3;
			SceneNode2 node = this.getNode();
			if (node != null) {
				f2 = node.getWidth();
				f3 = node.getHeight();
			} else {
				f2 = this.getWidth();
				f3 = this.getHeight();
			}
			this.setWidth(f2);
			this.setHeight(f3);
			// Ratio of the texture aspect to the bounds aspect. For example, a 200x100 texture in
			// 100x100 bounds gives 2, so the height becomes 50 and the widget moves down 25. A
			// 100x200 texture gives 0.5, so the width becomes 50 and the widget moves right 25.
			float f4 = f / (f2 / f3);
			// keep the texture's aspect ratio and center it inside the bounds
			if (f4 < 1.0f) {
				float fitWidth = f4 * f2;
				this.setWidth(fitWidth);
				this.setTranslateX((f2 - fitWidth) / 2.0f);
			} else {
				float fitHeight = f3 / f4;
				this.setHeight(fitHeight);
				this.setTranslateY((f3 - fitHeight) / 2.0f);
			}
		}
		return 0;
	}

	@Override
	public final int onUpdate(float f) {
		// Once an asynchronous load finishes, a reload without reloading the texture applies the
		// size and fit that depend on it.
		if (texture != null && textLoading && texture.isReady()) {
			textLoading = false;
			this.reload(false);
		}
		super.onUpdate(f);
		return 0;
	}

	public final int initSprite(Widget s, int n, SceneNode2 displayNode, String str, int n2, float n3, float f3, float f4, float w, float h, boolean bl) {
		super.initPooledWidget(s, n, displayNode, f3, f4, w, h, 0.0f, 0, 1.0f, 16777215);
		strictMode = bl;
		this.setScale(n3, -1.0f);
		this.setText(str);
		this.setColor(n2);
		return 0;
	}

	public final int setScale(float widthScale, float heightScale) {
		// The width ratio is clamped to between 0 and 1. A negative height ratio, as initSprite
		// passes, copies the width ratio.
		if (widthScale < 0.0f) {
			widthScale = 0.0f;
		}
		if (widthScale > 1.0f) {
			widthScale = 1.0f;
		}
		if (heightScale < 0.0f) {
			heightScale = widthScale;
		} else {
			if (heightScale < 0.0f) {
				heightScale = 0.0f;
			}
			if (heightScale > 1.0f) {
				heightScale = 1.0f;
			}
		}
		scaleWidth = widthScale;
		scaleHeight = heightScale;
		return 0;
	}

	public final int reload(boolean bl) {
		if (bl) {
			if (texture != null) {
				texture.release();
			}
			texture = null;
			textLoading = false;
			if (text.length() != 0) {
				texture = AssetLoader.load(text, strictMode, true);
				if (texture != null) {
					texture.loadImage();
				}
				if (texture != null && !texture.isReady()) {
					textLoading = true;
				}
			}
		}
		// Takes the texture's size only when the widget has neither width nor height.
		if (this.getWidth() == 0.0f && this.getHeight() == 0.0f && texture != null) {
			this.setSize(texture.getWidth(), texture.getHeight());
		}
		if (fitEnabled) {
			this.fitToBounds();
		}
		meshDirty = true;
		return 0;
	}

	@Override
	public final float getHeight() {
		return super.getHeight();
	}

	@Override
	public final int setHeight(float f) {
		super.setHeight(f);
		meshDirty = true;
		return 0;
	}

	public final int rebuildMesh() {
		if (meshBuilder == null) {
			meshBuilder = new MeshBuilder();
			meshBuilder.init();
		}
		viewScaleX = this.getWidth();
		viewScaleY = this.getHeight();
		textureWidth = texture.getWidth();
		textureHeight = texture.getHeight();
		// A zero corner ratio on either axis gives a plain quad of 4 vertices.
		if (scaleWidth == 0.0f || scaleHeight == 0.0f) {
			this.addVertex(0.0f, 0.0f);
			this.addVertex(1.0f, 0.0f);
			this.addVertex(1.0f, 1.0f);
			this.addVertex(0.0f, 1.0f);
		} else {
			float arcScale = scaleWidth * 0.5f;
			float arcScaleY = scaleHeight * 0.5f;
			// The segment count grows with the corner size. For example, 200x100 at scale 1 gives
			// 100+50 = 150, so 8 segments make 9 vertices per corner and 36 vertices in all.
			float w = viewScaleX * arcScale + viewScaleY * arcScaleY;
			float arcX = 1.0f - arcScale;
			// larger corners get more arc segments
			int n = 3;
			if (w > 1024.0f) {
				n = 32;
			} else if (w > 512.0f) {
				n = 24;
			} else if (w > 256.0f) {
				n = 12;
			} else if (w > 128.0f) {
				n = 8;
			} else if (w > 64.0f) {
				n = 6;
			} else if (w > 32.0f) {
				n = 4;
			}
			// The four corners are traced in turn from directions up, right, down and left, so the
			// points form one continuous outline.
			this.addArcVertices(arcX, arcScaleY, 0.0f, -1.0f, arcScale, arcScaleY, n);
			this.addArcVertices(arcX, 1.0f - arcScaleY, 1.0f, 0.0f, arcScale, arcScaleY, n);
			this.addArcVertices(arcScale, 1.0f - arcScaleY, 0.0f, 1.0f, arcScale, arcScaleY, n);
			this.addArcVertices(arcScale, arcScaleY, -1.0f, 0.0f, arcScale, arcScaleY, n);
		}
		int n2 = meshBuilder.size();
		// The old array is reused when its length matches; otherwise a new one is made. The shared
		// builder is cleared afterwards for the next widget.
		if (Utils.arrayLength(vertices) == n2) {
			for (int i = 0; i < n2; ++i) {
				vertices[i] = meshBuilder.get(i);
			}
		} else {
			vertices = meshBuilder.toArray(0);
		}
		meshBuilder.clear();
		meshDirty = false;
		return 0;
	}

	@Override
	public final boolean isReady() {
		return (texture == null) ? true : texture.isReady();
	}
}
