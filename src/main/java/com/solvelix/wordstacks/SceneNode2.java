package com.solvelix.wordstacks;

class SceneNode2 {
	IntSubtractComparator registry;
	float width;
	float height;
	boolean layoutDirty;

	// original size (for scaling)
	float baseWidth;
	float baseHeight;

	boolean visited;

	LayoutData layoutData;

	float offsetX;
	float offsetY;

	float maxRatio;

	int flags;
	boolean autoScale;

	// screen size range and the scales applied at its ends
	float rangeMin;
	float rangeMinScale;
	float rangeMax;
	float rangeMaxScale;

	// padding
	float paddingX;
	float paddingY;

	// pivot
	float pivotY;
	SceneNode2 parent;
	float pivotX;
	AttributeMap attributes;
	int group;
	int indexPlusOne;
	int typeCode;

	/**
	 * The defaults of -1 for maxRatio and the range fields mean the clamp and autoScale are off
	 * until something sets them.
	 */
	SceneNode2() {
		IntSubtractComparator children = new IntSubtractComparator();
		children.reset();
		this.registry = children;
		this.width = 0.0F;
		this.height = 0.0F;
		this.layoutDirty = false;
		this.baseWidth = 0.0F;
		this.baseHeight = 0.0F;
		this.visited = false;
		this.layoutData = null;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.maxRatio = -1.0F;
		this.flags = 0;
		this.autoScale = false;
		this.rangeMin = -1.0F;
		this.rangeMinScale = -1.0F;
		this.rangeMax = -1.0F;
		this.rangeMaxScale = -1.0F;
		this.paddingX = 0.0F;
		this.paddingY = 0.0F;
		this.pivotY = 0.0F;
		this.parent = null;
		this.pivotX = 0.0F;
		AttributeMap attributeMap = new AttributeMap();
		attributeMap.clear();
		this.attributes = attributeMap;
		this.group = 0;
		this.indexPlusOne = 0;
		this.typeCode = IntPacking.pack(0, -1);
	}

	public static SceneNode2 createTextSprite(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String resource, int color, float textScale, float pivotX, float pivotY, float scaleX, float scaleY) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1011, index), null);
		node.setPivot(pivotX, pivotY);
		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		// Attributes equal to the default that buildView reads back (16777215 for key 6) are left
		// out, so the map stays small and the result is the same. Any change to a skip value here
		// has to match the default in buildView.
		if (color != -1 && color != 16777215) {
			node.setIntAttribute(6, color);
		}

		if (scaleX != 1.0F) {
			node.setFloatAttribute(29, scaleX);
		}

		if (scaleY != 1.0F) {
			node.setFloatAttribute(30, scaleY);
		}

		if (textScale != 1.0F) {
			node.setFloatAttribute(73, textScale);
		}

		// A node with no attributes is skipped by buildChildren, so flag 0 is set to make sure
		// every node made here is still built. Each factory below ends the same way.
		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createClipNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, float attr23, float attr24, float unusedX, float unusedY, boolean attr25, boolean attr26) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1004, index), null);
		if (attr23 != 0.0F) {
			node.setFloatAttribute(23, attr23);
		}

		if (attr24 != 0.0F) {
			node.setFloatAttribute(24, attr24);
		}

		if (attr25) {
			node.setFlag(25);
		}

		if (attr26) {
			node.setFlag(26);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createButton(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String resource, int attr61, float anchorX, float anchorY, float scaleX, float scaleY, int color) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1008, index), null);
		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		if (attr61 != 0) {
			node.setIntAttribute(61, attr61);
		}

		if (color != 16777215) {
			node.setIntAttribute(6, color);
		}

		if (scaleX != 1.0F) {
			node.setFloatAttribute(29, scaleX);
		}

		if (scaleY != 1.0F) {
			node.setFloatAttribute(30, scaleY);
		}

		if (anchorX != 0.5F) {
			node.setFloatAttribute(31, anchorX);
		}

		if (anchorY != 0.5F) {
			node.setFloatAttribute(32, anchorY);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createNamedText(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String resource, String name, boolean attr62) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1007, index), null);
		if (name.length() != 0) {
			node.setStringAttribute(5, name);
		}

		if (attr62) {
			node.setFlag(62);
		}

		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createMultiTextNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String attr33, String resource, String attr27, String attr40) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1018, index), null);
		if (attr27.length() != 0) {
			node.setStringAttribute(27, attr27);
		}

		if (attr33.length() != 0) {
			node.setStringAttribute(33, attr33);
		}

		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		if (attr40.length() != 0) {
			node.setStringAttribute(40, attr40);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createBox(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String resource, String attr18, boolean attr45, float attr56, boolean attr62) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1014, index), null);
		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		if (attr62) {
			node.setFlag(62);
		}

		if (attr18.length() != 0) {
			node.setStringAttribute(18, attr18);
		}

		if (attr45) {
			node.setFlag(45);
		}

		if (attr56 != 0.0F) {
			node.setFloatAttribute(56, attr56);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createSimpleSprite(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, int color) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1002, index), null);
		if (color != -1 && color != 16777215) {
			node.setIntAttribute(6, color);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createSpriteButton(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String resource, int attr61, int color, boolean attr46) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1010, index), null);
		if (attr61 != 0) {
			node.setIntAttribute(61, attr61);
		}

		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		if (attr46) {
			node.setFlag(46);
		}

		if (color != -1 && color != 16777215) {
			node.setIntAttribute(6, color);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createTextureNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String resource, int color, float pivotX, float pivotY, float scaleX, float scaleY) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1012, index), null);
		node.setPivot(pivotX, pivotY);
		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		if (color != -1 && color != 16777215) {
			node.setIntAttribute(6, color);
		}

		if (scaleX != 1.0F) {
			node.setFloatAttribute(29, scaleX);
		}

		if (scaleY != 1.0F) {
			node.setFloatAttribute(30, scaleY);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	/**
	 * The form without attr72, as the older layout calls write it: flag 72 stays unset.
	 */
	public static SceneNode2 createParticleNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String attr8, String attr9, float attr10, int color, int attr7, int attr11) {
		return createParticleNode(parent, x, y, width, height, flags, index, attr8, attr9, attr10, color, attr7, attr11, false);
	}

	public static SceneNode2 createParticleNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String attr8, String attr9, float attr10, int color, int attr7, int attr11, boolean attr72) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1016, index), null);
		if (attr8.length() != 0) {
			node.setStringAttribute(8, attr8);
		}

		if (attr9.length() != 0) {
			node.setStringAttribute(9, attr9);
		}

		if (attr10 != 0.0F) {
			node.setFloatAttribute(10, attr10);
		}

		// For this type buildView reads key 6 with default 0, not 16777215, so 0 is the value
		// skipped here.
		if (color != -1 && color != 0) {
			node.setIntAttribute(6, color);
		}

		if (attr7 != -1) {
			node.setIntAttribute(7, attr7);
		}

		// Skipped at 1 because buildView reads key 11 for this type with default 1. The layer node
		// below uses 0.
		if (attr11 != 1) {
			node.setIntAttribute(11, attr11);
		}

		if (attr72) {
			node.setFlag(72);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createEmptyNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1006, index), null);
		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	/**
	 * The form without attr72, as the older layout calls write it: flag 72 stays unset.
	 */
	public static SceneNode2 createLayerNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String attr8, String attr9, float attr10, int color, int attr7, int attr11, boolean attr12) {
		return createLayerNode(parent, x, y, width, height, flags, index, attr8, attr9, attr10, color, attr7, attr11, attr12, false);
	}

	public static SceneNode2 createLayerNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String attr8, String attr9, float attr10, int color, int attr7, int attr11, boolean attr12, boolean attr72) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1015, index), null);
		if (attr8.length() != 0) {
			node.setStringAttribute(8, attr8);
		}

		if (attr9.length() != 0) {
			node.setStringAttribute(9, attr9);
		}

		if (attr10 != 0.0F) {
			node.setFloatAttribute(10, attr10);
		}

		if (color != -1 && color != 0) {
			node.setIntAttribute(6, color);
		}

		if (attr7 != -1) {
			node.setIntAttribute(7, attr7);
		}

		if (attr11 != 0) {
			node.setIntAttribute(11, attr11);
		}

		if (attr12) {
			node.setFlag(12);
		}

		if (attr72) {
			node.setFlag(72);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createToggleNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, boolean checked) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1005, index), null);
		if (checked) {
			// buildView only asks whether key 19 is present, so the stored value does not matter.
			// Any value set here would read back as checked.
			node.setIntAttribute(19, checked ? 1 : 0);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createRootNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1000, index), null);
		node.setFlag(0);
		return node;
	}

	public static SceneNode2 createTextNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, String resource) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1019, index), null);
		if (resource.length() != 0) {
			node.setStringAttribute(4, resource);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	public static SceneNode2 createBackgroundNode(SceneNode2 parent, float x, float y, float width, float height, int flags, int index, int color) {
		SceneNode2 node = parent.createChild(x, y, width, height, flags, IntPacking.pack(1001, index), null);
		if (color != -1 && color != 16777215) {
			node.setIntAttribute(6, color);
		}

		if (node.getAttributeCount() == 0) {
			node.setFlag(0);
		}

		return node;
	}

	/**
	 * The direct registry is checked first. After that the search goes depth-first through each
	 * child in iterator order, and the first match wins.
	 */
	public final SceneNode2 findChild(int id, boolean recursive) {
		SceneNode2 found = this.registry.get(id);
		if (found != null) {
			return found;
		}

		if (recursive) {
			DataSourceCursor children = this.registry.iterator();

			while (children.hasNext()) {
				SceneNode2 match = children.pop().getNode().findChild(id, true);
				if (match != null) {
					return match;
				}
			}
		}

		return null;
	}

	public final int getBaseType() {
		return IntPacking.getHigh(this.typeCode);
	}

	/**
	 * A zero base size reports a scale of 1 instead of dividing by zero.
	 */
	public final float getScaleX() {
		float baseWidth = this.baseWidth;
		if (baseWidth == 0.0F) {
			return 1.0F;
		}

		return this.width / baseWidth;
	}

	public final float getScaleY() {
		float baseHeight = this.baseHeight;
		if (baseHeight == 0.0F) {
			return 1.0F;
		}

		return this.height / baseHeight;
	}

	public final SceneNode2 setAlignmentMode(int mode) {
		this.setIntAttribute(39, mode);
		return this;
	}

	/**
	 * This replaces the whole flag word with 1, which clears every alignment and anchor bit.
	 */
	public final SceneNode2 setSize(float baseWidth, float baseHeight) {
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.flags = 1;
		this.layoutDirty = true;
		return this;
	}

	public final boolean hasAttribute(int key) {
		return this.attributes.has(key);
	}

	public final SceneNode2 setup(SceneNode2 parent, float paddingX, float paddingY, float baseWidth, float baseHeight, int flags, float parentWidth, float parentHeight, int typeCode, SceneNode2 template) {
		this.typeCode = typeCode;
		this.flags = flags;
		this.paddingX = paddingX;
		this.paddingY = paddingY;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.width = baseWidth;
		this.height = baseHeight;
		this.parent = parent;
		// 0x3c1e780 is the union of every anchor bit that updateLayout reads (0x780, 0x1e000 and
		// 0x3c00000). Because of that, layoutData always exists before updateLayout runs.
		if ((0x3c1e780 & flags) != 0) {
			this.ensureLayoutData();
		}

		// Width and height must hold the base size before computeOffset runs, because the right
		// and centre alignments subtract them.
		this.markDirty();
		this.computeOffset(parentWidth, parentHeight, 1.0F, 1.0F);
		if (template != null) {
			template.rescaleDescendants(this, true);
		}

		return this;
	}

	public float getHeight() {
		return this.height;
	}

	/**
	 * Presence is what counts: hasAttribute is true for any stored value, including "0".
	 */
	public final SceneNode2 setFlag(int key) {
		this.attributes.put(key, "1");
		return this;
	}

	/**
	 * Marks the node's image mirrored: attribute 34 mirrors it in x, 35 in y (read when the
	 * view is built). A false argument leaves that attribute as it is.
	 */
	public final SceneNode2 setFlip(boolean flipX, boolean flipY) {
		if (flipX) {
			this.setFlag(34);
		}
		if (flipY) {
			this.setFlag(35);
		}
		return this;
	}

	/**
	 * The layer depth the node gives its widget (attribute 39, as Widget's build reads it).
	 */
	public final int getZIndex() {
		return this.getIntAttr(39, 0);
	}

	public final boolean isReady() {
		return this.registry.isEmpty();
	}

	public final SceneNode2 setStringAttribute(int key, String value) {
		this.attributes.put(key, value);
		return this;
	}

	public final boolean hasIndex() {
		return this.indexPlusOne != 0;
	}

	public final SceneNode2 setIntAttribute(int key, int value) {
		this.attributes.put(key, String.valueOf(value));
		return this;
	}

	/**
	 * The index is stored plus one, so 0 means no index. Negative stored values come back
	 * unchanged.
	 */
	public final int getIndex() {
		int index = this.indexPlusOne;
		return index > 0 ? index - 1 : index;
	}

	// floats are stored as hundredths
	public final SceneNode2 setFloatAttribute(int key, float value) {
		this.attributes.put(key, String.valueOf((int) (value * 100.0F)));
		return this;
	}

	/**
	 * The attribute is scaled by the smaller axis scale: 10 with scales 2 and 1.5 gives 15.
	 */
	public final float getPadding() {
		float length = this.getFloatAttr(76, 0.0F);
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		if (scaleX < scaleY) {
			return length * scaleX;
		}

		return length * scaleY;
	}

	public final SceneNode2 addChild(SceneNode2 child) {
		child.parent = this;
		child.markDirty();
		child.computeOffset(this.width, this.height, 1.0F, 1.0F);
		// The child is always refitted to this node's current size over its base size (scale 1 while
		// no base size is set), and it is registered under its own packed code.
		child.updateBounds(this.width, this.height, this.getScaleX(), this.getScaleY(), this.paddingX, this.paddingY, false);
		this.registry.put(child.typeCode, child);
		return child;
	}

	public final float getSpacing() {
		float length = this.getFloatAttr(75, 0.0F);
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		if (scaleX < scaleY) {
			return length * scaleX;
		}

		return length * scaleY;
	}

	public final SceneNode2 addChildWithId(SceneNode2 child, int id) {
		// Refitting is needed only when this node has been scaled away from its base.
		if (this.baseWidth != this.width || this.baseHeight != this.height) {
			child.updateBounds(this.width, this.height, this.width / this.baseWidth, this.height / this.baseHeight, this.paddingX, this.paddingY, false);
		}

		this.registry.put(id, child);
		return child;
	}

	public final SceneNode2 setTagId(int tagId) {
		if (tagId != 0) {
			this.setIntAttribute(38, tagId);
		} else {
			this.clearAttribute(38);
		}

		return this;
	}

	// returns the existing child when the id is already registered
	public final SceneNode2 createChild(float x, float y, float width, float height, int flags, int id, SceneNode2 template) {
		if (this.registry.contains(id)) {
			return this.findChild(id, false);
		}

		SceneNode2 child = new SceneNode2();
		// The x and y arguments become the padding. The child is first laid out against this
		// node's base size; it is only refitted below when this node has been scaled away from its
		// base.
		child.setup(this, x, y, width, height, flags, this.baseWidth, this.baseHeight, id, template);
		if (this.baseWidth != this.width || this.baseHeight != this.height) {
			child.updateBounds(this.width, this.height, this.width / this.baseWidth, this.height / this.baseHeight, this.paddingX, this.paddingY, false);
		}

		this.registry.put(id, child);
		return child;
	}

	/**
	 * Only values below 1 are stored, as hundredths: 0.5 becomes "50". The value 1 and anything
	 * above it clear the key. setSpacing follows the same rule.
	 */
	public final SceneNode2 setOpacity(float opacity) {
		if (opacity < 1.0F) {
			this.setFloatAttribute(3, opacity);
		} else {
			this.clearAttribute(3);
		}

		return this;
	}

	public final SceneNode2 rescaleFrom(SceneNode2 source, boolean scaled) {
		if (source != null) {
			source.rescaleDescendants(this, scaled);
		}

		return this;
	}

	public final int getTypeCode() {
		return this.typeCode;
	}

	// visits the layout's linked nodes before this one
	public final int visit(SceneNode2List list) {
		if (!this.visited) {
			this.visited = true;
			LayoutData layout = this.layoutData;
			if (layout != null && layout.hasNodes()) {
				SceneNode2 first = this.layoutData.getNode(0);
				SceneNode2 second = this.layoutData.getNode(1);
				SceneNode2 third = this.layoutData.getNode(2);
				SceneNode2 fourth = this.layoutData.getNode(3);
				if (first != null) {
					first.visit(list);
				}

				if (second != null) {
					second.visit(list);
				}

				if (third != null) {
					third.visit(list);
				}

				if (fourth != null) {
					fourth.visit(list);
				}
			}

			list.add(this);
		}

		return 0;
	}

	public final SceneNode2 getParent() {
		return this.parent;
	}

	public final SceneNode2 setInteractive(boolean interactive) {
		if (interactive) {
			this.setFlag(71);
		} else {
			this.clearAttribute(71);
		}

		return this;
	}

	public final int clearAttribute(int key) {
		this.attributes.remove(key);
		return 0;
	}

	// -9999 marks an edge that no anchor flag sets
	public final int updateLayout(float parentWidth, float parentHeight, float scaleX, float scaleY, float minScale, float maxScale) {
		LayoutData layout = this.layoutData;
		float ratioX = layout.marginTop;
		float ratioY = layout.marginBottom;
		float ratioW = layout.marginLeft;
		float ratioH = layout.marginRight;
		float left = -9999.0F;
		float top;
		float right;
		float bottom;
		if ((this.flags & 0x780) != 0) {
			top = ratioX * minScale + layout.computeBottom();
			float bottomInset = ratioY * minScale + this.layoutData.computeTop();
			left = ratioW * minScale + this.layoutData.computeRight();
			float rightInset = minScale * ratioH + this.layoutData.computeLeft();
			if (this.hasFlag(512) == 0) {
				left = -9999.0F;
			}

			if (this.hasFlag(1024) != 0) {
				// The inset is measured from the parent's far edge, so parentWidth 400 and inset
				// 20 put the edge at 380.
				right = parentWidth - rightInset;
			} else {
				right = -9999.0F;
			}

			if (this.hasFlag(128) == 0) {
				top = -9999.0F;
			}

			if (this.hasFlag(256) != 0) {
				bottom = parentHeight - bottomInset;
			} else {
				bottom = -9999.0F;
			}
		} else {
			bottom = -9999.0F;
			right = -9999.0F;
			top = -9999.0F;
		}

		if ((this.flags & 0x1e000) != 0) {
			float scaledTop = ratioX * maxScale + this.layoutData.computeBottom();
			float bottomInset = ratioY * maxScale + this.layoutData.computeTop();
			float scaledLeft = ratioW * maxScale + this.layoutData.computeRight();
			float rightInset = maxScale * ratioH + this.layoutData.computeLeft();
			if (this.hasFlag(32768) != 0) {
				left = scaledLeft;
			}

			if (this.hasFlag(65536) != 0) {
				right = parentWidth - rightInset;
			}

			if (this.hasFlag(8192) != 0) {
				top = scaledTop;
			}

			if (this.hasFlag(16384) != 0) {
				bottom = parentHeight - bottomInset;
			}
		}

		if ((this.flags & 0x3c00000) != 0) {
			float plainTop = ratioX + this.layoutData.computeBottom();
			float bottomInset = ratioY + this.layoutData.computeTop();
			float plainLeft = ratioW + this.layoutData.computeRight();
			float rightInset = ratioH + this.layoutData.computeLeft();
			if (this.hasFlag(4194304) != 0) {
				left = plainLeft;
			}

			if (this.hasFlag(8388608) != 0) {
				right = parentWidth - rightInset;
			}

			if (this.hasFlag(16777216) != 0) {
				top = plainTop;
			}

			if (this.hasFlag(33554432) != 0) {
				bottom = parentHeight - bottomInset;
			}
		}

		// With both edges set, the node stretches between them: left 10 and right 380 give offsetX
		// 10 and width 370. With only the right edge set, the width is kept, so right 380 and
		// width 100 give offsetX 280.
		if (left > -9998.0F && right > -9998.0F) {
			this.offsetX = left;
			this.width = right - left;
		} else if (left > -9998.0F) {
			this.offsetX = left;
		} else if (right > -9998.0F) {
			this.offsetX = right - this.width;
		}

		if (top > -9998.0F && bottom > -9998.0F) {
			this.offsetY = top;
			this.height = bottom - top;
		} else if (top > -9998.0F) {
			this.offsetY = top;
		} else if (bottom > -9998.0F) {
			this.offsetY = bottom - this.height;
		}

		return 0;
	}

	public final int removeChild(int id) {
		this.registry.remove(id);
		return 0;
	}

	public final SceneNode2 setSpacing(float spacing) {
		if (spacing < 1.0F) {
			this.setFloatAttribute(2, spacing);
		} else {
			this.clearAttribute(2);
		}

		return this;
	}

	public final int resize(float width, float height, boolean commit) {
		// Nothing happens when the size is unchanged and the node is not dirty. Scales are taken
		// relative to the base size, not to the previous size.
		if (this.width != width || this.height != height || this.layoutDirty) {
			this.layoutDirty = false;
			float scaleX = width / this.baseWidth;
			float scaleY = height / this.baseHeight;
			this.width = width;
			this.height = height;
			this.propagateScale(scaleX, scaleY, commit);
		}

		return 0;
	}

	public final SceneNode2 setPivot(float pivotX, float pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.markDirty();
		return this;
	}

	public final int updateBounds(float parentWidth, float parentHeight, float scaleX, float scaleY, float parentOffsetX, float parentOffsetY, boolean commit) {
		this.layoutDirty = false;
		float maxRatio = this.maxRatio;
		// A negative maxRatio, which is the constructor default -1, turns the aspect clamp off.
		// For example, maxRatio 1.5 with scaleX 3 and scaleY 1 lowers scaleX to 1.5.
		if (maxRatio >= 0.0F) {
			if (scaleX / scaleY > maxRatio) {
				scaleX = maxRatio * scaleY;
			}

			float ratio = scaleY / scaleX;
			float currentMaxRatio = this.maxRatio;
			if (ratio > currentMaxRatio) {
				scaleY = scaleX * currentMaxRatio;
			}
		}

		float oldBaseWidth = this.baseWidth;
		float oldBaseHeight = this.baseHeight;
		float minScale;
		float maxScale;
		if (scaleX < scaleY) {
			minScale = scaleX;
			maxScale = scaleY;
		} else {
			maxScale = scaleX;
			minScale = scaleY;
		}

		// hasFlag needs every bit of the mask, so this clamp only applies when both 2048 and 4096
		// are set. Bits 67108864 and 134217728 each let one axis overflow the parent.
		if (this.hasFlag(6144) != 0) {
			if (this.baseWidth * maxScale > parentWidth && this.hasFlag(67108864) == 0) {
				maxScale = parentWidth / this.baseWidth;
			}

			if (this.baseHeight * maxScale > parentHeight && this.hasFlag(134217728) == 0) {
				maxScale = parentHeight / this.baseHeight;
			}
		}

		LayoutData layout = this.layoutData;
		// The layout is given the geometry it would have at scale 1, against the parent size
		// divided back by the scales. computeSize here briefly overwrites width and height, and
		// the real computeSize below then replaces them.
		if (layout != null && layout.needsLayout() && scaleX != 0.0F && scaleY != 0.0F) {
			float unscaledWidth = parentWidth / scaleX;
			float unscaledHeight = parentHeight / scaleY;
			this.computeSize(1.0F, 1.0F, 1.0F, 1.0F);
			float unscaledOffsetX = this.computeOffsetX(unscaledWidth, 1.0F, 1.0F);
			int unscaledOffsetY = this.computeOffsetY(unscaledHeight, 1.0F, 1.0F);
			this.layoutData.layout(unscaledOffsetX, unscaledOffsetY, this.baseWidth, this.baseHeight, unscaledWidth, unscaledHeight);
		}

		// The order matters. The size must be known before the offset, anchors then override both,
		// the parent offset (flag 0x20000) and the pivot shift are added after, and only then are
		// the children refitted against the final width.
		this.computeSize(scaleX, scaleY, minScale, maxScale);
		this.computeOffset(parentWidth, parentHeight, scaleX, scaleY);
		LayoutData anchoredLayout = this.layoutData;
		if (anchoredLayout != null && (this.flags & 0x3c1e780) != 0) {
			anchoredLayout.computeMargins(this, scaleX, scaleY);
			this.updateLayout(parentWidth, parentHeight, scaleX, scaleY, minScale, maxScale);
		}

		if ((this.flags & 0x20000) != 0) {
			this.offsetX += parentOffsetX;
			this.offsetY += parentOffsetY;
		}

		this.accumulateOffset();
		// Children are scaled by the current size over the base size as it stood on entry.
		this.propagateScale(this.width / oldBaseWidth, this.height / oldBaseHeight, commit);
		return 0;
	}

	public final float getPivotX() {
		return this.pivotX;
	}

	/**
	 * Children are visited in collectNodes order, so nodes that a layout links to are refitted
	 * before the nodes that depend on them. Each child gets this node's final offset as its parent
	 * offset.
	 */
	public final int propagateScale(float scaleX, float scaleY, boolean commit) {
		NodeCursor nodes = this.collectNodes().obtain();

		while (nodes.hasNext()) {
			SceneNode2 node = nodes.next();
			if (node != null) {
				node.updateBounds(this.width, this.height, scaleX, scaleY, this.offsetX, this.offsetY, commit);
			}
		}

		// A commit makes the current size the new base, so later resizes scale from here. Padding
		// and attribute 10 are rescaled so they stay in proportion. Attribute 10 is written back
		// only when the result is positive.
		if (commit) {
			float ratioX = this.width / this.baseWidth;
			float ratioY = this.height / this.baseHeight;
			float minRatio = MathUtil.select(ratioX < ratioY, ratioX, ratioY);
			float attr10 = this.getFloatAttr(10, 0.0F) * minRatio;
			if (attr10 > 0.0F) {
				this.setFloatAttribute(10, attr10);
			}

			this.paddingX *= ratioX;
			this.paddingY *= ratioY;
			this.baseWidth = this.width;
			this.baseHeight = this.height;
		}

		return 0;
	}

	public final float getPivotY() {
		return this.pivotY;
	}

	public final SceneNode2 setRotation(float rotation) {
		if (rotation != 0.0F) {
			this.setFloatAttribute(20, rotation);
		} else {
			this.clearAttribute(20);
		}

		return this;
	}

	public final SceneNode2 setIgnoreInput() {
		this.setFlag(46);
		return this;
	}

	/**
	 * The keys are cleared only when both scales are zero. A single zero is stored as written.
	 */
	public final SceneNode2 setScale(float scaleX, float scaleY) {
		if (scaleX == 0.0F && scaleY == 0.0F) {
			this.clearAttribute(29);
			this.clearAttribute(30);
		} else {
			this.setFloatAttribute(29, scaleX);
			this.setFloatAttribute(30, scaleY);
		}

		return this;
	}

	/**
	 * The type is compared against Util.getLow of the packed code, which matches the first
	 * argument that the factories give Util.pack. Unknown types build nothing.
	 */
	public final int buildView(Widget factory, SceneNode3 parentView) {
		int type = IntPacking.getLow(this.typeCode);
		int index = IntPacking.getHigh(this.typeCode);
		if (type == 1011) {
			TextureBox view = factory.addTiledImage(this, index, parentView, this.getStringAttr(4, ""), this.getIntAttr(6, 16777215), this.getFloatAttr(73, 1.0F), this.hasAttribute(46));
			if (this.hasAttribute(35)) {
				view.refreshOnHide(true);
			}

			if (this.hasAttribute(34)) {
				view.refreshOnShow(true);
			}

			if (this.hasAttribute(63)) {
				view.setFit(true);
			}
		} else if (type == 1012) {
			TextFitSprite view = factory.addImage(this, index, parentView, this.getStringAttr(4, ""), this.getIntAttr(6, 16777215), this.hasAttribute(46));
			if (this.hasAttribute(35)) {
				view.setMirrorY(true);
			}

			if (this.hasAttribute(34)) {
				view.setMirrorX(true);
			}

			if (this.hasAttribute(63)) {
				view.setAutoFit(true);
			}
		} else if (type == 1014) {
			ToggleButton view = factory.addTextButton(this, index, parentView, this.getStringAttr(4, ""), this.getStringAttr(18, ""), this.hasAttribute(45), this.hasAttribute(62));
			if (this.hasAttribute(35)) {
				view.setShadowed(true);
			}

			if (this.hasAttribute(34)) {
				view.setLocked(true);
			}

			if (this.hasAttribute(31)) {
				view.setScaleX(this.getFloatAttr(31, 0.5F));
			}

			if (this.hasAttribute(32)) {
				view.setScaleY(this.getFloatAttr(32, 0.5F));
			}

			float attr56 = this.getFloatAttr(56, 0.0F);
			if (attr56 != 0.0F) {
				view.setInset(attr56);
			}
		} else if (type == 1013) {
			factory.addLayer(this, index, parentView);
		} else if (type == 1000) {
			factory.addWidget(this, index, parentView);
		} else if (type == 1001) {
			factory.addShape(this, index, parentView, this.getIntAttr(6, 16777215));
		} else if (type == 1008) {
			// These defaults mirror the skip values in createButton: an anchor of 0.5 and white
			// are never stored.
			factory.addProgress(this, index, parentView, this.getStringAttr(4, ""), this.getIntAttr(61, 0), this.getFloatAttr(31, 0.5F), this.getFloatAttr(32, 0.5F), this.getScaleX(), this.getScaleY(), this.getIntAttr(6, 16777215));
		} else if (type == 1009) {
			factory.addSlider(this, index, parentView, this.getStringAttr(4, ""), this.getIntAttr(61, 0), this.getFloatAttr(57, 0.3333F), this.getFloatAttr(59, 0.6667F), this.getFloatAttr(58, 0.3333F), this.getFloatAttr(60, 0.6667F),
					this.getScaleX(), this.getScaleY(), this.getIntAttr(6, 16777215));
		} else if (type == 1010) {
			factory.addSprite(this, index, parentView, this.getStringAttr(4, ""), this.getIntAttr(61, 0), this.getIntAttr(6, 16777215), this.hasAttribute(46));
		} else if (type == 1015) {
			factory.addTextBox(this, index, parentView, this.getStringAttr(8, ""), this.getStringAttr(9, ""), this.getFloatAttr(10, 0.0F), this.getIntAttr(6, 0), this.getIntAttr(7, -1), this.getIntAttr(11, 0), this.hasAttribute(12), this.hasAttribute(72));
		} else if (type == 1016) {
			factory.addLabel(this, index, parentView, this.getStringAttr(8, ""), this.getStringAttr(9, ""), this.getFloatAttr(10, 0.0F), this.getIntAttr(6, 0), this.getIntAttr(7, -1), this.getIntAttr(11, 1), this.hasAttribute(72));
		} else if (type == 1005) {
			factory.addScroll(this, index, parentView, this.hasAttribute(19), 0);
		} else if (type == 1004) {
			factory.addRect(this, index, parentView, this.getFloatAttr(23, 0.0F), this.getFloatAttr(24, 0.0F), 0.0F, 0.0F, this.hasAttribute(25), this.hasAttribute(26));
		} else if (type == 1017) {
			factory.addButton(this, index, parentView, this.getStringAttr(4, ""), this.getStringAttr(27, ""), this.getStringAttr(36, ""), this.hasAttribute(28), this.hasAttribute(37), this.getIntAttr(6, 16777215));
		} else if (type == 1019) {
			factory.addEffect(this, index, parentView, this.getStringAttr(4, ""));
		} else if (type == 1007) {
			factory.addToggle(this, index, parentView, this.getStringAttr(4, ""), this.getStringAttr(5, ""), this.hasAttribute(62));
		} else if (type == 1018) {
			factory.addBadge(this, index, parentView, this.getStringAttr(33, ""), this.getStringAttr(4, ""), this.getStringAttr(27, ""), this.getStringAttr(40, ""), this.getIntAttr(6, 16777215));
		} else if (type == 1002) {
			factory.addGrid(this, index, parentView, this.getIntAttr(6, 16777215));
		} else if (type == 1020) {
			factory.addCounter(this, index, parentView, this.getStringAttr(41, ""), this.getIntAttr(42, 0), this.getFloatAttr(43, 1.0F), this.getFloatAttr(44, 0.0F));
		} else if (type == 1021) {
			factory.addAnimation(this, index, parentView, this.getStringAttr(4, ""), this.getIntAttr(47, 0), this.getIntAttr(48, 0), this.getIntAttr(49, 0), this.getIntAttr(50, 0), this.hasAttribute(53), this.hasAttribute(54), this.getFloatAttr(51, 0.0F),
					this.getFloatAttr(52, 0.0F), this.hasAttribute(55), this.hasAttribute(46));
		} else if (type == 1022) {
			factory.addList(this, index, parentView);
		} else if (type == 1023) {
			factory.addPanel(this, index, parentView);
		} else if (type == 1024) {
			factory.addIcon(this, index, parentView, this.getStringAttr(4, ""), this.getStringAttr(8, ""), this.getIntAttr(23, 0));
		} else if (type == 1025) {
			factory.addFrame(this, index, parentView, this.getStringAttr(4, ""));
		} else if (type == 1026) {
			factory.addLink(this, index, parentView, this.getStringAttr(8, ""), this.getStringAttr(9, ""), this.getFloatAttr(10, 0.0F), this.getIntAttr(6, 0), this.getIntAttr(7, -1), this.getIntAttr(11, 0), this.hasAttribute(12), this.getStringAttr(74, ""));
		} else if (type == 1027) {
			factory.addInput(this, index, parentView, this.getStringAttr(8, ""), this.getStringAttr(9, ""), this.getFloatAttr(10, 0.0F), this.getIntAttr(6, 0), this.getIntAttr(7, -1), this.hasAttribute(66), this.hasAttribute(68), this.hasAttribute(67));
		} else if (type == 1003) {
			factory.addCheckbox(this, index, parentView, this.getStringAttr(27, ""), this.getStringAttr(36, ""));
		} else if (type == 1028) {
			factory.addClip(this, index, parentView);
		} else if (type == 1029) {
			factory.addCircle(this, index, parentView, 0.0F, 0.0F, 0.015625F);
		}

		return 0;
	}

	/**
	 * The whole subtree is scaled, and each node is marked dirty so the next resize refits it even
	 * when its size has not changed.
	 */
	public final int scaleBy(float scaleX, float scaleY) {
		this.baseWidth *= scaleX;
		this.baseHeight *= scaleY;
		this.paddingX *= scaleX;
		this.paddingY *= scaleY;
		this.markDirty();
		DataSourceCursor children = this.registry.iterator();

		while (children.hasNext()) {
			children.pop().getNode().scaleBy(scaleX, scaleY);
		}

		return 0;
	}

	/**
	 * Children with no attributes are not built. When a parent view is given, the parent view
	 * builds the child instead of buildView.
	 */
	public final int buildChildren(Widget factory, SceneNode3 parentView) {
		DataSourceCursor children = this.registry.iterator();

		while (children.hasNext()) {
			SceneNode2 child = children.pop().getNode();
			if (child.getAttributeCount() != 0) {
				if (parentView != null) {
					parentView.buildNode(child, factory);
					continue;
				}

				child.buildView(factory, null);
			}
		}

		return 0;
	}

	/**
	 * Only the children are rescaled, by new base over old base, and this node's own padding stays
	 * as it was. Nothing is rescaled when the old base was 0 by 0.
	 */
	public final int resizeTo(float baseWidth, float baseHeight) {
		float oldBaseWidth = this.baseWidth;
		float oldBaseHeight = this.baseHeight;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		if (oldBaseWidth != 0.0F || oldBaseHeight != 0.0F) {
			float scaleX = oldBaseWidth != 0.0F ? baseWidth / oldBaseWidth : 1.0F;
			float scaleY = oldBaseHeight != 0.0F ? baseHeight / oldBaseHeight : 1.0F;
			DataSourceCursor children = this.registry.iterator();

			while (children.hasNext()) {
				children.pop().getNode().scaleBy(scaleX, scaleY);
			}
		}

		return 0;
	}

	public final float getBaseHeight() {
		return this.baseHeight;
	}

	/**
	 * Dirtiness travels up until it reaches an ancestor that is already dirty. This relies on
	 * every ancestor of a dirty node being dirty already. The node's own layout is invalidated
	 * every time.
	 */
	public final int markDirty() {
		if (!this.layoutDirty) {
			this.layoutDirty = true;
			SceneNode2 parent = this.parent;
			if (parent != null) {
				parent.markDirty();
			}
		}

		LayoutData layout = this.layoutData;
		if (layout != null) {
			layout.markDirty();
		}

		return 0;
	}

	public final int setBaseHeight(float baseHeight) {
		this.baseHeight = baseHeight;
		this.markDirty();
		return 0;
	}

	public final int ensureLayoutData() {
		if (this.layoutData == null) {
			LayoutData layout = new LayoutData();
			layout.self();
			this.layoutData = layout;
		}

		return 0;
	}

	public final float getBaseWidth() {
		return this.baseWidth;
	}

	public final IntSubtractComparator getRegistry() {
		return this.registry;
	}

	public final float getInitialHeight() {
		return this.baseHeight;
	}

	public final SceneNode2 setLayerId(int layerId) {
		if (layerId != 0) {
			this.setIntAttribute(64, layerId);
		} else {
			this.clearAttribute(64);
		}

		return this;
	}

	public final float getInitialWidth() {
		return this.baseWidth;
	}

	public final SceneNode2 setLabel(String label) {
		if (label.compareTo("") != 0) {
			this.setStringAttribute(65, label);
		} else {
			this.clearAttribute(65);
		}

		return this;
	}

	public final float getPaddingY() {
		return this.paddingY;
	}

	/**
	 * The node's horizontal extent, unscaled (its base width): the size a scene laid out in it
	 * takes (PopupNode.setup, as initWithName takes the screen's margins).
	 */
	public final float getMarginH() {
		return this.baseWidth;
	}

	/**
	 * The node's vertical extent, unscaled (its base height).
	 */
	public final float getMarginV() {
		return this.baseHeight;
	}

	/**
	 * The flag is set when the argument is false.
	 */
	public final SceneNode2 setDisabled(boolean enabled) {
		if (!enabled) {
			this.setFlag(1);
		} else {
			this.clearAttribute(1);
		}

		return this;
	}

	/**
	 * Unless bit 0x10000000 is set, the offset moves by the pivot fraction of the size: width 100
	 * with pivot 0.5 adds 50.
	 */
	public final int accumulateOffset() {
		if ((this.flags & 0x10000000) == 0) {
			this.offsetX += this.width * this.pivotX;
			this.offsetY += this.height * this.pivotY;
		}

		return 0;
	}

	public float getWidth() {
		return this.width;
	}

	public final int computeOffset(float parentWidth, float parentHeight, float scaleX, float scaleY) {
		this.offsetX = this.computeOffsetX(parentWidth, scaleX, scaleY);
		this.offsetY = this.computeOffsetY(parentHeight, scaleX, scaleY);
		return 0;
	}

	public final float getOffsetX() {
		return this.offsetX;
	}

	public final float computeOffsetX(float parentWidth, float scaleX, float scaleY) {
		float padding = this.paddingX * scaleX;
		float offset = padding;
		// Bits 0x18 choose the horizontal alignment: 16 right, 24 centre, 8 plain padding, and 0
		// padding with the optional flag-32 shift. For centring, parent 400, width 100 and padding
		// 10 give 160.
		if ((this.flags & 0x18) == 16) {
			offset = parentWidth - this.width - padding;
		} else if ((this.flags & 0x18) == 24) {
			offset = padding + (parentWidth - this.width) / 2.0F;
		} else if ((this.flags & 0x18) != 8) {
			float shift;
			// The shift is a fraction of the node's own width. With width 100, scaleX 2 and scaleY
			// 1.5 it adds 25 to the padding.
			if (this.hasFlag(32) != 0 && scaleY < scaleX) {
				shift = (scaleX - scaleY) / 2.0F;
			} else {
				shift = 0.0F;
			}

			offset = padding + this.width * shift;
		}

		return offset;
	}

	public final float getOffsetY() {
		return this.offsetY;
	}

	/**
	 * The node's x offset summed over its parents, so two nodes of one tree can be compared.
	 */
	public final float getAbsX() {
		float x = 0.0F;
		for (SceneNode2 node = this; node != null; node = node.parent) {
			x += node.offsetX;
		}
		return x;
	}

	/**
	 * The node's y offset summed over its parents, as getAbsX.
	 */
	public final float getAbsY() {
		float y = 0.0F;
		for (SceneNode2 node = this; node != null; node = node.parent) {
			y += node.offsetY;
		}
		return y;
	}

	/**
	 * Bits 6 choose the vertical alignment in the same way as bits 0x18 do horizontally. The
	 * result is cut to a whole number toward zero, so 12.7 becomes 12.
	 */
	public final int computeOffsetY(float parentHeight, float scaleX, float scaleY) {
		float padding = this.paddingY * scaleY;
		float offset = padding;
		if ((this.flags & 6) == 4) {
			offset = parentHeight - this.height - padding;
		} else if ((this.flags & 6) == 6) {
			offset = padding + (parentHeight - this.height) / 2.0F;
		} else if ((this.flags & 6) != 2) {
			float shift;
			if (this.hasFlag(64) != 0 && scaleX < scaleY) {
				shift = (scaleY - scaleX) / 2.0F;
			} else {
				shift = 0.0F;
			}

			offset = padding + this.height * shift;
		}

		return (int) offset;
	}

	public final int computeSize(float scaleX, float scaleY, float minScale, float maxScale) {
		// Bits 1048576 and 2097152 keep the base width or base height fixed. Fixed axes also
		// ignore the autoScale factor further down.
		if (this.hasFlag(1048576) == 0) {
			if (this.hasFlag(32) != 0) {
				this.width = this.baseWidth * minScale;
			} else if (this.hasFlag(6144) != 0) {
				this.width = this.baseWidth * maxScale;
			} else {
				this.width = this.baseWidth * scaleX;
			}
		} else {
			this.width = this.baseWidth;
		}

		if (this.hasFlag(2097152) == 0) {
			if (this.hasFlag(64) != 0) {
				this.height = this.baseHeight * minScale;
			} else if (this.hasFlag(2048) != 0) {
				this.height = this.baseHeight * maxScale;
			} else {
				this.height = this.baseHeight * scaleY;
			}
		} else {
			this.height = this.baseHeight;
		}

		if (this.autoScale) {
			// scale interpolated over the smaller screen dimension
			float screenSize = SessionState.getCachedWidth();
			float screenHeight = SessionState.getCachedHeight();
			if (!(screenSize < screenHeight)) {
				screenSize = screenHeight;
			}

			float rangeMin = this.rangeMin;
			float scale;
			if (screenSize < rangeMin) {
				scale = this.rangeMinScale;
			} else {
				float rangeMax = this.rangeMax;
				if (screenSize > rangeMax) {
					scale = this.rangeMaxScale;
				} else {
					float rangeMaxScale = this.rangeMaxScale;
					float rangeMinScale = this.rangeMinScale;
					scale = rangeMinScale + (rangeMaxScale - rangeMinScale) * ((screenSize - rangeMin) / (rangeMax - rangeMin));
				}
			}

			if (this.hasFlag(1048576) == 0) {
				this.width *= scale;
			}

			if (this.hasFlag(2097152) == 0) {
				this.height *= scale;
			}
		}

		return 0;
	}

	public final SceneNode2 setClipChildren(boolean wrap) {
		if (wrap) {
			this.setFlag(22);
		} else {
			this.clearAttribute(22);
		}

		return this;
	}

	/**
	 * The colour is clamped to 0 through 16777215, so -5 becomes 0. White is removed rather than
	 * stored, because readers default key 6 to 16777215.
	 */
	public final SceneNode2 setColor(int color) {
		if (color > 16777215) {
			color = 16777215;
		}

		if (color < 0) {
			color = 0;
		}

		if (color == 16777215) {
			this.attributes.remove(6);
		} else {
			this.attributes.put(6, String.valueOf(color));
		}

		return this;
	}

	public final int copyAttributes(AttributeMap source) {
		TaskQueue entries = source.iterator();

		while (entries.hasNext()) {
			IntTreeNode2 entry = entries.next();
			this.attributes.add(entry.getKey(), entry.getValue());
		}

		return 0;
	}

	public final int copyInto(SceneNode2 target, float scaleX, float scaleY) {
		float widthScale;
		if (this.hasFlag(32) != 0 && scaleY < scaleX) {
			widthScale = scaleY;
		} else {
			widthScale = scaleX;
		}

		float heightScale;
		if (this.hasFlag(64) != 0 && scaleX < scaleY) {
			heightScale = scaleX;
		} else {
			heightScale = scaleY;
		}

		// The copy is registered under the same packed id. If the target already holds that id,
		// the existing node is reused and the attributes are added to it. With flag 32 or flag 64,
		// the width or height uses the smaller scale.
		SceneNode2 copy = target.createChild(this.paddingX * scaleX, this.paddingY * scaleY, this.baseWidth * widthScale, this.baseHeight * heightScale, this.flags, this.typeCode, null);
		copy.pivotX = this.pivotX;
		copy.pivotY = this.pivotY;
		copy.copyAttributes(this.attributes);
		copy.indexPlusOne = this.indexPlusOne;
		copy.group = this.group;
		float attr10 = copy.getFloatAttr(10, 0.0F);
		if (attr10 > 0.0F) {
			// Attribute 10 follows the smaller of the two scales: with scales 2 and 1.5 it is
			// multiplied by 1.5.
			copy.setFloatAttribute(10, attr10 * (heightScale < widthScale ? heightScale : widthScale));
		}

		if (!this.registry.isEmpty()) {
			// Grandchildren are scaled by the copy's base over this node's base, which keeps them
			// consistent with the copy's scaled size.
			this.rescaleDescendants(copy, true);
		}

		return 0;
	}

	public final int rescaleDescendants(SceneNode2 target, boolean scaled) {
		float scaleX = 1.0F;
		float scaleY;
		// With scaled false the descendants are copied at their own size.
		if (scaled) {
			scaleX = target.baseWidth / this.baseWidth;
			scaleY = target.baseHeight / this.baseHeight;
		} else {
			scaleY = 1.0F;
		}

		DataSourceCursor children = this.registry.iterator();

		while (children.hasNext()) {
			children.pop().getNode().copyInto(target, scaleX, scaleY);
		}

		return 0;
	}

	/**
	 * Visited flags are cleared for the whole registry first, so a node that several layouts link
	 * to is listed only once.
	 */
	public final SceneNode2List collectNodes() {
		SceneNode2List list = new SceneNode2List();
		list.self();
		SceneNode2Iterator nodes = this.registry.values().iterator();

		while (nodes.hasNext()) {
			nodes.next().visited = false;
		}

		SceneNode2Iterator orderedNodes = this.registry.values().iterator();

		while (orderedNodes.hasNext()) {
			orderedNodes.next().visit(list);
		}

		return list;
	}

	public final SceneNode2 setFocusable(boolean attr34, boolean attr35) {
		if (attr34) {
			this.setIntAttribute(34, 1);
		} else {
			this.clearAttribute(34);
		}

		if (attr35) {
			this.setIntAttribute(35, 1);
		} else {
			this.clearAttribute(35);
		}

		return this;
	}

	/**
	 * The result is 1 only when every bit of the mask is set, and 0 when any bit is missing.
	 */
	public final int hasFlag(int mask) {
		return (this.flags & mask) == mask ? 1 : 0;
	}

	public final int getGroup() {
		return this.group;
	}

	// key 1 is the hidden flag that setDisabled(false) sets and Widget.applyProps reads as not visible
	public final boolean isHidden() {
		return this.hasAttribute(1);
	}

	// a hidden node takes no place in its parent's arrangement
	public final boolean isInLayout() {
		return !this.isHidden();
	}

	/**
	 * The child arrangement word that Widget.arrangeChildren reads (low two bits the line break,
	 * 0x10 to 0x200 alignment and fitting, 0x1000 deferred), kept beside the padding (76) and
	 * spacing (75) keys. 0, the default, arranges nothing.
	 */
	public final int getLayoutFlags() {
		return this.getIntAttr(77, 0);
	}

	public SceneNode2 findBox(int index, boolean recursive) {
		return this.findChild(IntPacking.pack(1014, index), recursive);
	}

	public SceneNode2 findTextureNode(int index, boolean recursive) {
		return this.findChild(IntPacking.pack(1012, index), recursive);
	}

	public SceneNode2 findEmptyNode(int index, boolean recursive) {
		return this.findChild(IntPacking.pack(1006, index), recursive);
	}

	public final String getStringAttr(int key, String defaultValue) {
		if (this.attributes.has(key)) {
			return this.attributes.getString(key);
		}

		return defaultValue;
	}

	/**
	 * The stored text is trimmed before parsing. Text that is not numeric throws
	 * NumberFormatException instead of falling back to the default.
	 */
	public final int getIntAttr(int key, int defaultValue) {
		if (this.attributes.has(key)) {
			return Integer.parseInt(this.attributes.getString(key).trim());
		}

		return defaultValue;
	}

	public final float getFloatAttr(int key, float defaultValue) {
		if (this.attributes.has(key)) {
			return Float.parseFloat(this.attributes.getString(key).trim()) * 0.01F;
		}

		return defaultValue;
	}

	public final int getAttributeCount() {
		return this.attributes.size();
	}

	int blendMode = 0;
	int textStyle = 0;
	int style = 0;

	public SceneNode2 setBlendMode(int mode) {
		this.blendMode = mode;
		return this;
	}

	public SceneNode2 setTextStyle(int textStyle) {
		this.textStyle = textStyle;
		return this;
	}

	public SceneNode2 setStyle(int style) {
		this.style = style;
		return this;
	}
}
