/*
 * Button-like widget that shows a string either as fitted text or as an image asset named by that
 * string, through a child sprite that refreshText creates on demand. Pointer callbacks track
 * pressed2, which swaps in an alternate "2" variant of the content and notifies listeners.
 * Releasing inside the hit area plays a sound, flashes the border and dispatches a click event to
 * the registered TextListener. A hold timer can fire a separate event. Size, colour and alpha
 * changes are forwarded to whichever child exists, and onHide resets most state for pool reuse.
 */
package com.solvelix.wordstacks;

/**
 * Text widget with optional press state, sounds, listeners, and scaling behaviors.
 */
class WrappedTextView extends Widget {
	public final WrappedTextView setStyle(int style) {
		super.setupIndex(style);
		return this;
	}

	public static Object obtain() {
		Pool pool = SlotRegistry.slot(kStyle);
		if (pool.size() > 0) {
			return pool.pop();
		}

		WrappedTextView created = new WrappedTextView();
		return created.setStyle(kStyle);
	}

	@Override
	public final float getWidth() {
		return super.getWidth();
	}

	@Override
	public final int setWidth(float w) {
		// Children are resized to match, so the text or image fills the same area.
		super.setWidth(w);
		if (this.plainText != null) {
			this.plainText.setWidth(w);
		}
		if (this.richText != null) {
			this.richText.setWidth(w);
		}
		return 0;
	}

	@Override
	public final float getHeight() {
		return super.getHeight();
	}

	@Override
	public final int setHeight(float h) {
		super.setHeight(h);
		if (this.plainText != null) {
			this.plainText.setHeight(h);
		}
		if (this.richText != null) {
			this.richText.setHeight(h);
		}
		return 0;
	}

	/**
	 * Builds the pressed variant by appending 2 to the part before the first dot and keeping the
	 * rest: play.png becomes play2.png, a.b.c becomes a2.b.c, and ok becomes ok2.
	 */
	public final String altText() {
		if (this.text.indexOf(".") != -1) {
			String[] parts = Utils.splitString(this.text, ".");
			if (Utils.arrayLength(parts) > 0) {
				String out = parts[0] + "2";
				for (int i = 1; i < Utils.arrayLength(parts); ++i) {
					out += "." + parts[i];
				}
				return out;
			}
			return "";
		}

		return this.text + "2";
	}

	public final boolean isHighlighted3() {
		return this.highlighted3;
	}

	/**
	 * Builds a text child the first time the text is non-empty: a SlicedSprite in image mode,
	 * otherwise a TextFitSprite. Empty text clears both children but keeps them.
	 */
	public final int refreshText() {
		if (this.text.length() != 0) {
			if (this.imageMode) {
				if (this.richText == null) {
					// The sliced image takes the node's scale when a node already exists, and a
					// scale of 1 otherwise; attachToScene and refreshLayout update it later.
					if (this.getNode() != null) {
						this.richText = SlicedSprite.create(this, 0, 0.0f, 0.0f, this.getWidth(), this.getHeight(), "", 0,
								0.5f, 0.5f, this.getNode().getScaleX(), this.getNode().getScaleY(), 0xFFFFFF);
						this.reorderChild(this.richText);
					} else {
						this.richText = SlicedSprite.create(this, 0, 0.0f, 0.0f, this.getWidth(), this.getHeight(), "",
								0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
						this.reorderChild(this.richText);
					}
				}
				// While pressed, the alternate asset is tried first, and the plain name is used
				// again if that asset has no image or failed to load.
				if (this.pressed2) {
					this.richText.setAssetName(this.altText());
					if (this.richText.getImage() == null || this.richText.getImage().isFailed()) {
						this.richText.setAssetName(this.text);
					}
				} else {
					this.richText.setAssetName(this.text);
				}
			} else {
				if (this.plainText == null) {
					this.plainText = TextFitSprite.create(this, 0, 0.0f, 0.0f, this.getWidth(), this.getHeight(), "",
							0xFFFFFF, 0.0f, 0.0f, 1.0f, 1.0f, false);
					this.reorderChild(this.plainText);
				}

				// Same fallback for the text child: missing or failed content reverts to the plain
				// text.
				if (this.pressed2) {
					this.plainText.setText(this.altText());
					if (this.plainText.getContent() == null || this.plainText.getContent().isFailed()) {
						this.plainText.setText(this.text);
					}
				} else {
					this.plainText.setText(this.text);
				}
			}
		} else {
			if (this.plainText != null) {
				this.plainText.setText("");
			}
			if (this.richText != null) {
				this.richText.setAssetName("");
			}
		}

		// Styling applies to existing children even when the text is empty. Alpha changes only
		// while highlighted3 is set, dropping to 0.5 when disabled.
		if (this.plainText != null) {
			this.plainText.setFlipHorizontal(this.outlined);
			this.plainText.setFlipVertical(this.shadowed);
			if (this.isHighlighted3()) {
				this.plainText.setAlphaMultiplier(Utils.pick(this.disabled, 0.5f, 1.0f));
			}
		}

		if (this.richText != null) {
			if (this.isHighlighted3()) {
				this.richText.setAlphaMultiplier(Utils.pick(this.disabled, 0.5f, 1.0f));
			}
		}

		return 0;
	}

	public final int setText(String value) {
		// Equal text skips the refresh.
		if (value.compareTo(this.text) == 0) {
			return 0;
		}

		this.text = value;
		this.refreshText();
		return 0;
	}

	public final int setSoundName(String value) {
		this.soundName = value;
		return 0;
	}

	public final int setFocusable(boolean value) {
		if (value == this.focusable) {
			return 0;
		}

		// Turning off focus on a focusable view stops the actions selected by mask 0x10008 before
		// the flag changes.
		if (this.focusable) {
			stopActions(0x10008);
		}
		this.focusable = value;
		return 0;
	}

	public final int init(Widget parent, int index, SceneNode2 stage, String text, String sound, boolean focusable, boolean image,
			TextListener list) {
		super.initPooledWidget(parent, index, stage, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		// imageMode is set before setText so refreshText creates the right kind of child. The
		// listener is registered under the packed key (100, id), the same key that onHide
		// unregisters and onPointerLeave dispatches on.
		this.imageMode = image;
		this.setText(text);
		this.setSoundName(sound);
		this.listener = list;
		if (this.listener != null) {
			this.listener.listen(IntPacking.pack(100, this.getId()));
		}
		setInteractive(true);
		this.setFocusable(focusable);
		return 0;
	}

	WrappedTextView() {
		this.imageMode = false;
		this.text = "";
		this.richText = null;
		this.plainText = null;
		this.pressed2 = false;
		this.outlined = false;
		this.shadowed = false;
		this.highlighted3 = false;
		this.disabled = false;
		this.soundName = "";
		this.listener = null;
		this.focusable = false;
		this.scaleX4 = 0.0f;
		this.scaleY4 = 0.0f;
		this.scaleW = 0.0f;
		this.scaleH = 0.0f;
		this.fancyHit = false;
		this.posX2 = 0.0f;
		this.sizeW = 0.0f;
		this.posY2 = 0.0f;
		this.sizeH = 0.0f;
		this.pressTimer = 0.0f;
		this.resetOnTimeout = false;
		this.pressDelay = 0.0f;
	}

	public static WrappedTextView create(Widget parent, int index, SceneNode2 stage, String text, String sound, boolean focusable,
			boolean image, TextListener list) {
		WrappedTextView btn = (WrappedTextView) Utils.castOrNull(WrappedTextView.class, WrappedTextView.obtain());
		btn.init(parent, index, stage, text, sound, focusable, image, list);
		return btn;
	}

	@Override
	public final int setBorderColor(int rgb) {
		super.setBorderColor(rgb);
		if (this.plainText != null) {
			this.plainText.setBorderColor(rgb);
		}
		if (this.richText != null) {
			this.richText.setBorderColor(rgb);
		}
		return 0;
	}

	@Override
	public final int getBorderColor() {
		return super.getBorderColor();
	}

	@Override
	public final int attachToScene(SceneNode2 scene, Widget layout, Dialog page) {
		super.attachToScene(scene, layout, page);
		// Once the scene node exists, the sliced image's scale follows the node's scale.
		if (this.getNode() != null && this.richText != null) {
			this.richText.setSliceSizes(0.5f, 0.5f, this.getNode().getScaleX(), this.getNode().getScaleY());
		}
		return 0;
	}

	public final int setShadowed(boolean value) {
		this.shadowed = value;
		this.refreshText();
		return 0;
	}

	public final int setOutlined(boolean value) {
		this.outlined = value;
		this.refreshText();
		return 0;
	}

	/**
	 * One value sets all four hit-area scale factors used by hitTestLocal.
	 */
	public final int setScale(float scale) {
		this.scaleX4 = scale;
		this.scaleY4 = scale;
		this.scaleW = scale;
		this.scaleH = scale;
		return 0;
	}

	public final int setFancyHit(boolean value) {
		this.fancyHit = value;
		return 0;
	}

	public final boolean isDisabled() {
		return this.disabled;
	}

	public final int setDisabled(boolean value) {
		// Disabling first releases any press and stops focus actions; refreshText then applies the
		// dimmed alpha.
		if (this.disabled != value) {
			if (value) {
				this.release();
				if (this.focusable) {
					this.stopActions(0x10008);
				}
			}
			this.disabled = value;
			this.refreshText();
		}
		return 0;
	}

	public final int setScaleY(float value) {
		this.scaleY4 = value;
		return 0;
	}

	@Override
	public final int onVisibilityChange(boolean visible) {
		// Becoming hidden drops any press in progress.
		if (!visible) {
			this.release();
			if (this.focusable) {
				this.stopActions(0x10008);
			}
		}
		return 0;
	}

	@Override
	public final int onHide() {
		// The child sprites are dropped by reference here, and the listener is unregistered with
		// the same key used in init.
		this.text = "";
		this.soundName = "";
		this.imageMode = false;
		this.plainText = null;
		this.richText = null;
		this.posX2 = 0;
		this.scaleX4 = 0;
		this.sizeW = 0;
		this.scaleW = 0;
		this.posY2 = 0;
		this.scaleY4 = 0;
		this.sizeH = 0;
		this.scaleH = 0;
		this.pressed2 = false;
		this.disabled = false;
		this.outlined = false;
		this.shadowed = false;
		this.highlighted3 = false;
		this.focusable = false;
		if (this.listener != null) {
			this.listener.unregister(IntPacking.pack(100, this.getId()));
		}
		this.listener = null;
		return 0;
	}

	public final int shake() {
		RotatingSprite.create(this, 0.02f, 1.0f, 0.0f);
		return 0;
	}

	@Override
	public final int onUpdate(float dt) {
		super.onUpdate(dt);
		// A focusable, enabled, non-disabled view starts a shake whenever hasAction(0) is false.
		if (this.focusable && !this.disabled && !hasAction(0)) {
			if (this.isEnabled()) {
				this.shake();
			}
		}

		// Hold timer, set from pressDelay in onPointerHover. When it reaches zero it fires event
		// 308 once with the tag and label info, and with resetOnTimeout it also releases the
		// press. A pressDelay of zero never starts it.
		if (this.pressTimer > 0) {
			this.pressTimer -= dt;
			if (this.pressTimer <= 0) {
				this.pressTimer = 0;
				if (this.hasListeners()) {
					Event info = this.getLabelInfo();
					EntityCommands.dispatchThree(IntPacking.pack(308, this.getId()), Event.of(this.getTag()), info, info);
				}
				if (this.resetOnTimeout) {
					this.release();
				}
			}
		}

		return 0;
	}

	@Override
	public final int refreshLayout() {
		super.refreshLayout();
		// Same scale sync after a layout pass.
		if (this.getNode() != null && this.richText != null) {
			this.richText.setSliceSizes(0.5f, 0.5f, this.getNode().getScaleX(), this.getNode().getScaleY());
		}
		return 0;
	}

	@Override
	public final int setAlphaMultiplier(float value) {
		super.setAlphaMultiplier(value);
		if (this.plainText != null) {
			this.plainText.setAlpha(value);
		}
		if (this.richText != null) {
			this.richText.setAlpha(value);
		}
		return 0;
	}

	@Override
	public final float getAlphaMultiplier() {
		return super.getAlphaMultiplier();
	}

	@Override
	public final int onResize() {
		super.onResize();
		return 0;
	}

	/**
	 * Each bound is an offset plus a factor times the scaled size; e.g. posX2 = 0 and scaleX4 =
	 * -0.1 with a scaled width of 200 give -20. fancyHit switches to the rotation-aware test.
	 */
	public final boolean hitTestLocal(float px, float py) {
		if (this.fancyHit) {
			return this.containsRotated(px, py, this.posX2 + this.scaleX4 * this.getScaledWidth(),
					this.posY2 + this.scaleY4 * this.getScaledHeight(), this.sizeW + this.scaleW * this.getScaledWidth(),
					this.sizeH + this.scaleH * this.getScaledHeight());
		}

		return this.containsPoint(px, py, this.posX2 + this.scaleX4 * this.getScaledWidth(),
				this.posY2 + this.scaleY4 * this.getScaledHeight(), this.sizeW + this.scaleW * this.getScaledWidth(),
				this.sizeH + this.scaleH * this.getScaledHeight());
	}

	@Override
	public final boolean hitTest(float px, float py) {
		// Disabled or not-enabled views never hit. Once pressed, the view hits everywhere, so a
		// press continues after the pointer leaves the area.
		if (this.isDisabled()) {
			return false;
		}
		if (!this.isEnabled()) {
			return false;
		}
		if (this.isPressed()) {
			return true;
		}
		if (this.hitTestLocal(px, py)) {
			return true;
		}
		return false;
	}

	public final boolean isPressed2() {
		return this.pressed2;
	}

	public final int setPressed2(boolean value) {
		// Listeners get event 305 with the new value only when the value changes.
		if (this.pressed2 == value) {
			return 0;
		}

		this.pressed2 = value;
		if (this.hasListeners()) {
			EntityCommands.sendBool(IntPacking.pack(305, this.getId()), this.pressed2);
		}

		return 0;
	}

	@Override
	public final int onPointerHover(float x, float y) {
		// A press inside the area sets both press flags, starts the hold timer from pressDelay and
		// swaps in the alternate content.
		if (this.hitTestLocal(x, y)) {
			this.setPressed(true);
			this.setPressed2(true);
			this.pressTimer = this.pressDelay;
			this.refreshText();
		}
		return 0;
	}

	@Override
	public final int onBeginTouch(float x, float y) {
		// As the pointer moves in and out of the area, the pressed look is toggled, with a refresh
		// only when pressed2 changes.
		if (this.hitTestLocal(x, y)) {
			if (!this.pressed2) {
				this.setPressed2(true);
				this.refreshText();
			}
		} else {
			if (this.pressed2) {
				this.setPressed2(false);
				this.refreshText();
			}
		}
		return 0;
	}

	public final int flashBorder() {
		TimedEffect.create(this, 1, 1.3f, 0.3f, 0xFFFFFF, 131072);
		return 0;
	}

	@Override
	public final int onPointerLeave(float x, float y) {
		// The hold timer and the pressed look are cleared first. A release inside the area counts
		// as a click and returns 1; a release outside returns 0.
		if (this.pressTimer > 0) {
			this.pressTimer = 0;
		}

		if (this.pressed2) {
			this.setPressed2(false);
			this.refreshText();
		}
		if (this.hitTestLocal(x, y)) {
			if (this.soundName.length() != 0) {
				SoundManager.play(this.soundName, 0, 1.0f, 2, false, false);
			}
			if (this.focusable) {
				this.flashBorder();
			}
			if (this.listener != null) {
				Event info = this.getLabelInfo();
				EntityCommands.dispatchThree(IntPacking.pack(100, this.getId()), Event.of(this.getTag()), info, info);
			}
			return 1;
		}

		return 0;
	}

	@Override
	public final int onShow() {
		super.onShow();
		// A shown view starts with no leftover hold timer or pressed look.
		if (this.pressTimer > 0) {
			this.pressTimer = 0;
		}
		if (this.pressed2) {
			this.setPressed2(false);
			this.refreshText();
		}
		return 0;
	}

	public final int setPosX(float value) {
		this.posX2 = value;
		return 0;
	}

	public final int setScaleX(float value) {
		this.scaleX4 = value;
		return 0;
	}

	public final int setScaleH(float value) {
		this.scaleH = value;
		return 0;
	}

	public final int setScaleW(float value) {
		this.scaleW = value;
		return 0;
	}

	public static final int kStyle = 2;
	boolean imageMode;
	String text;
	SlicedSprite richText;
	TextFitSprite plainText;
	/**
	 * Drives the alternate content and event 305; kept apart from the base class press state.
	 */
	boolean pressed2;
	boolean outlined;
	boolean shadowed;
	boolean highlighted3;
	boolean disabled;
	String soundName;
	TextListener listener;
	boolean focusable;
	float scaleX4;
	float scaleY4;
	float scaleW;
	float scaleH;
	boolean fancyHit;
	float posX2;
	float sizeW;
	float posY2;
	float sizeH;
	/**
	 * Time left until the hold event, in the units of dt; 0 means inactive.
	 */
	float pressTimer;
	boolean resetOnTimeout;
	float pressDelay;
}
