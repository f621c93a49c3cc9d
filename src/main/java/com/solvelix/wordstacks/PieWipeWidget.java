/*
 * Draws a texture as a pie-shaped wipe: the progress value, in [-1, 1], sets how much of the
 * widget's rectangle is covered by up to five triangles fanned out from the centre. recompute
 * turns progress, size and flags into vertex data in sectors and sets sectorCount. onResize then
 * draws that many triangles with the texture. Instances come from the pool slot for kStyle and are
 * set up through create and init; onHide clears the image and state fields for reuse. Texture
 * loads may finish later, so onUpdate reruns recompute once a pending load completes.
 */
package com.solvelix.wordstacks;

class PieWipeWidget extends Widget {
	/**
	 * Sizes sectors to five triangles, each holding three vertices of x, y, u, v, hence 12 floats
	 * per triangle.
	 */
	public final PieWipeWidget setLayers(int style) {
		super.setupIndex(style);
		this.sectors = (float[][]) Utils.resizeArray(this.sectors, 5, float[].class);
		for (int i = 0; i < 5; ++i) {
			this.sectors[i] = (float[]) Utils.resizeArray(this.sectors[i], 12, float.class);
		}

		return this;
	}

	/**
	 * Reuses a pooled instance for kStyle when one is waiting; otherwise builds a new one and sets
	 * up its triangle storage.
	 */
	public static Object obtain() {
		Pool pool = SlotRegistry.slot(kStyle);
		if (pool.size() > 0) {
			return pool.pop();
		}

		PieWipeWidget created = new PieWipeWidget();
		return created.setLayers(kStyle);
	}

	/**
	 * Stores vertex idx as four consecutive floats starting at idx * 4, so idx 2 fills slots 8 to
	 * 11.
	 */
	public final int writeVertex(float[] verts, int idx, float xx, float yy, float uu, float vv, float z, float ox,
			float oy) {
		// When reversed and z is non-zero, only the position is rotated by z degrees about (ox,
		// oy); e.g. z = 90 about (50, 50) moves (50, 100) to (0, 50). Texture coordinates are left
		// as given.
		if (this.reversed && z != 0) {
			float tx = xx - ox;
			float ty = yy - oy;
			xx = ox + (float) Math.cos(Utils.DEG_TO_RAD * z) * tx - (float) Math.sin(Utils.DEG_TO_RAD * z) * ty;
			yy = oy + (float) Math.cos(Utils.DEG_TO_RAD * z) * ty + (float) Math.sin(z * Utils.DEG_TO_RAD) * tx;
		}
		verts[idx * 4] = xx;
		verts[idx * 4 + 1] = yy;
		verts[idx * 4 + 2] = uu;
		verts[idx * 4 + 3] = vv;
		return 0;
	}

	/**
	 * With no image, sectors and sectorCount are left as they were.
	 */
	public final int recompute() {
		if (this.image == null) {
			return 0;
		}
		// When forward is set with positive progress, or cleared with negative progress, the
		// drawing is mirrored horizontally and shifted right by the width so it stays in place.
		if ((this.forward && this.progress > 0) || (!this.forward && this.progress < 0)) {
			this.setMirrorX(-1.0f);
			this.setTranslateX(this.getWidth());
		} else {
			this.setMirrorX(1.0f);
			this.setTranslateX(0);
		}
		float iw = this.image.getWidth();
		float ih = this.image.getHeight();
		float iw2 = iw / 2;
		float ih2 = ih / 2;

		float w = this.getWidth();
		float h = this.getHeight();
		float w2 = w / 2;
		float h2 = h / 2;

		// Only the magnitude drives coverage; z is the remaining turn, e.g. p = 0.25 gives z = 270
		// degrees.
		float p = MathUtil.abs(this.progress);
		float z = 360 * (1 - p);

		float tx;
		float ty;
		this.sectorCount = 0;
		// Each sector runs from the centre to a corner or edge point and on to a point on one
		// edge. That point's offset from the edge middle is tan(angle) times half the edge, so the
		// sweep advances by angle, not by distance along the edge. Texture coordinates take the
		// same fractions of the image size.
		if (p > 0) {
			this.sectorCount = 1;
			float[] verts = this.sectors[0];
			this.writeVertex(verts, 0, w2, h2, iw2, ih2, z, w2, h2);
			this.writeVertex(verts, 1, w2, h, iw2, ih, z, w2, h2);
			// Example with w = 200: p = 0.0625 gives a = 22.5 degrees, t of about 0.414 and tx of
			// about 100 - 41.4 = 58.6; at p = 0.125, t = 1 and the point reaches x = 0.
			if (p < 0.125f) {
				float a = p * 360;
				float s = (float) Math.sin(Utils.DEG_TO_RAD * a);
				float c = (float) Math.cos(a * Utils.DEG_TO_RAD);
				float t = s / c;
				tx = w2 - w2 * t;
				ty = h;
				float u = iw2 - t * iw2;
				float v = ih;
				this.writeVertex(verts, 2, tx, ty, u, v, z, w2, h2);
			} else {
				this.writeVertex(verts, 2, 0.0f, h, 0.0f, ih, z, w2, h2);
			}
		}

		if (p > 0.125f) {
			this.sectorCount = 2;
			float[] verts = this.sectors[1];
			this.writeVertex(verts, 0, w2, h2, iw2, ih2, z, w2, h2);
			this.writeVertex(verts, 1, 0.0f, h, 0.0f, ih, z, w2, h2);
			// Subtracting 0.25 centres the angle on the x = 0 edge: a runs from -45 at p = 0.125
			// (y = h) through 0 (y = h2) to 45 at p = 0.375 (y = 0). Sectors 2 and 3 repeat this
			// for the y = 0 and x = w edges.
			if (p < 0.375f) {
				float a = (p - 0.25f) * 360;
				float s = (float) Math.sin(Utils.DEG_TO_RAD * a);
				float c = (float) Math.cos(a * Utils.DEG_TO_RAD);
				float t = s / c;
				this.writeVertex(verts, 2, 0.0f, h2 - h2 * t, 0.0f, ih2 - t * ih2, z, w2, h2);
			} else {
				this.writeVertex(verts, 2, 0.0f, 0.0f, 0.0f, 0.0f, z, w2, h2);
			}
		}

		if (p > 0.375f) {
			this.sectorCount = 3;
			float[] verts = this.sectors[2];
			this.writeVertex(verts, 0, w2, h2, iw2, ih2, z, w2, h2);
			this.writeVertex(verts, 1, 0.0f, 0.0f, 0.0f, 0.0f, z, w2, h2);
			if (p < 0.625f) {
				float a = (p - 0.5f) * 360;
				float s = (float) Math.sin(Utils.DEG_TO_RAD * a);
				float c = (float) Math.cos(a * Utils.DEG_TO_RAD);
				float t = s / c;
				this.writeVertex(verts, 2, w2 + w2 * t, 0.0f, iw2 + t * iw2, 0.0f, z, w2, h2);
			} else {
				this.writeVertex(verts, 2, w, 0.0f, iw, 0.0f, z, w2, h2);
			}
		}

		if (p > 0.625f) {
			this.sectorCount = 4;
			float[] verts = this.sectors[3];
			this.writeVertex(verts, 0, w2, h2, iw2, ih2, z, w2, h2);
			this.writeVertex(verts, 1, w, 0.0f, iw, 0.0f, z, w2, h2);
			if (p < 0.875f) {
				float a = (p - 0.75f) * 360;
				float s = (float) Math.sin(Utils.DEG_TO_RAD * a);
				float c = (float) Math.cos(a * Utils.DEG_TO_RAD);
				float t = s / c;
				this.writeVertex(verts, 2, w, h2 + h2 * t, iw, ih2 + t * ih2, z, w2, h2);
			} else {
				this.writeVertex(verts, 2, w, h, iw, ih, z, w2, h2);
			}
		}

		if (p > 0.875f) {
			this.sectorCount = 5;
			float[] verts = this.sectors[4];
			this.writeVertex(verts, 0, w2, h2, iw2, ih2, z, w2, h2);
			this.writeVertex(verts, 1, w, h, iw, ih, z, w2, h2);
			// The last sector runs from (w, h) back toward the start point: at p = 0.875, a = 315
			// gives t = -1 and x = w, and at p = 1 it closes on (w2, h).
			if (p < 1.0f) {
				float a = p * 360;
				float s = (float) Math.sin(Utils.DEG_TO_RAD * a);
				float c = (float) Math.cos(Utils.DEG_TO_RAD * a);
				float t = s / c;
				this.writeVertex(verts, 2, w2 - w2 * t, h, iw2 - iw2 * t, ih, z, w2, h2);
			} else {
				this.writeVertex(verts, 2, w2, h, iw2, ih, z, w2, h2);
			}
		}

		return 0;
	}

	/**
	 * Bit 2 sets reversed, which enables the rotation in writeVertex; bit 1 chooses whether
	 * forward follows reversed or its opposite. The geometry is rebuilt only when the flags
	 * change.
	 */
	public final int setFlags(int flags) {
		if (this.flags != flags) {
			this.flags = flags;
			this.reversed = (this.flags & 2) == 2;
			this.forward = Utils.pick((this.flags & 1) == 1, this.reversed, !this.reversed);
			this.recompute();
		}
		return 0;
	}

	public final int setUseCache(boolean value) {
		this.useCache = value;
		return 0;
	}

	/**
	 * Releases the old texture lock before dropping the reference. For a non-empty name it loads
	 * and locks the new texture. While that texture is still loading, imageReady marks the rebuild
	 * as pending for onUpdate; otherwise the triangles are rebuilt at once.
	 */
	public final int reloadImage() {
		if (this.image != null) {
			this.image.unlock();
		}

		this.image = null;
		this.imageReady = false;
		if (this.imageName.length() != 0) {
			this.image = AssetLoader.load(this.imageName, this.useCache, true);
			this.image.lock();
			if (this.image.isLoading()) {
				this.imageReady = true;
			} else {
				this.recompute();
			}
		}
		return 0;
	}

	public final int setImageName(String name) {
		if (this.imageName.compareTo(name) == 0) {
			return 0;
		}

		this.imageName = name;
		this.reloadImage();
		return 0;
	}

	public final int init(Widget parent, int index, SceneNode2 stage, String image, int flags, int color, boolean cache) {
		// The image is null here, from the constructor or onHide, so any recompute triggered by
		// setFlags returns early and the real rebuild follows setImageName.
		super.initPooledWidget(parent, index, stage, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		this.setFlags(flags);
		this.setUseCache(cache);
		this.setImageName(image);
		this.setBorderColor(color);
		return 0;
	}

	public static PieWipeWidget create(Widget parent, int index, SceneNode2 stage, String image, int flags, int color,
			boolean cache) {
		PieWipeWidget node = (PieWipeWidget) Utils.castOrNull(PieWipeWidget.class, PieWipeWidget.obtain());
		node.init(parent, index, stage, image, flags, color, cache);
		return node;
	}

	public final SlideTween startTween(float toValue, float duration, int flags) {
		return SlideTween.create(this, toValue, duration, flags);
	}

	@Override
	public final int onHide() {
		// The texture lock is released before the reference is cleared. Resetting flags to 0 makes
		// the next non-zero setFlags count as a change.
		if (this.image != null) {
			this.image.unlock();
		}

		this.useCache = false;
		this.image = null;
		this.imageName = "";
		this.imageReady = false;
		this.sectorCount = 0;
		this.progress = 0;
		this.flags = 0;
		this.reversed = false;
		this.forward = true;
		return 0;
	}

	@Override
	public final int onUpdate(float dt) {
		// The first update after the texture stops loading clears the pending flag and rebuilds
		// once.
		if (this.image != null && this.imageReady && !this.image.isLoading()) {
			this.imageReady = false;
			this.recompute();
		}
		super.onUpdate(dt);
		return 0;
	}

	@Override
	public final int onResize() {
		// Draws only the first sectorCount triangles, and nothing until the texture has image
		// data.
		if (this.image != null && this.image.getImage() != null) {
			for (int i = 0; i < this.sectorCount; ++i) {
				Graphics.drawPolygon(this.sectors[i], this.image.getImage(), 0);
			}
		}

		return 0;
	}

	@Override
	public final int onDetach() {
		this.recompute();
		return 0;
	}

	@Override
	public final boolean isReady() {
		if (this.image != null) {
			return this.image.isReady();
		}

		return true;
	}

	public final float getProgress() {
		return this.progress;
	}

	public final int setProgress(float value) {
		// Values outside [-1, 1] are shifted by whole turns: 2.5 becomes 1.5 and then 0.5, and
		// -1.25 becomes -0.25. Exactly 1 or -1 is kept.
		while (value > 1.0f) {
			value -= 1.0f;
		}
		while (value < -1.0f) {
			value += 1.0f;
		}

		if (this.progress != value) {
			this.progress = value;
			this.recompute();
		}
		return 0;
	}

	PieWipeWidget() {
		this.sectors = new float[0][];
		this.flags = 0;
		this.reversed = false;
		this.forward = true;
		this.image = null;
		this.progress = 0.0f;
		this.sectorCount = 0;
		this.useCache = false;
		this.imageName = "";
		this.imageReady = false;
	}

	float[][] sectors;
	int flags;
	boolean reversed;
	boolean forward;
	Texture image;
	float progress;
	int sectorCount;
	boolean useCache;
	String imageName;
	boolean imageReady;

	static final int kStyle = 34;
}
