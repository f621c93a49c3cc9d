/*
 * Mirrors game widgets as views owned by ViewManager. updateState creates a view that matches the
 * widget's kind index (24 to 29), keeps its id in nativeId and registers the widget under that id
 * in the shared objectRegistry. refreshNative later sends the current position, size,
 * interactivity and parent region to that view, and reset unregisters and removes it.
 * processMessages drains queued view events, given as JSON strings, and dispatches each to the
 * registered widget's handlers, which do nothing here. onResize keeps a snapshot of the last
 * geometry, so the view is only updated when something changed.
 */
package com.solvelix.wordstacks;

class ActorWidget extends Widget {
	/**
	 * 0 means no view exists: refreshNative returns at once and reset skips removal.
	 */
	int nativeId = 0;
	/**
	 * Stays false until the first onResize sync and is ANDed into every interactive flag, so a
	 * view stays non-interactive before its first layout pass.
	 */
	boolean wasInteractive = false;
	/**
	 * These last* fields hold the values last seen by onResize and are compared against current
	 * values to detect a change.
	 */
	float lastX = 0.0f;
	float lastY = 0.0f;
	float lastWidth = 0.0f;
	float lastHeight = 0.0f;
	float lastScaleX = 0.0f;
	float lastScaleY = 0.0f;
	int lastOffsetX = 0;
	int lastOffsetY = 0;

	/**
	 * Calls ViewManager, Browser and Feedback with neutral arguments and always returns 0.
	 */
	public static int clearSession() {
		ViewManager.noop();
		Browser.urlEncode("");
		Feedback.play(0, false);
		return 0;
	}

	/**
	 * Resolves a view id to the widget that updateState registered for it; gives null for an id
	 * that was never registered or was removed by reset.
	 */
	public static ActorWidget findById(int id) {
		return objectRegistry.get(id);
	}

	/**
	 * Only when notify is true, forwards to onFocusEvent of the registered widget; unknown ids are
	 * ignored, and 0 is always returned.
	 */
	public static int notifyById(int id, boolean notify) {
		if (notify) {
			ActorWidget widget = findById(id);
			if (widget != null) {
				widget.onFocusEvent();
			}
		}
		return 0;
	}

	/**
	 * Each polled event is a JSON object whose "n" is the view id, "e" the event type and "t"
	 * URL-encoded text; the loop runs until the queue is drained.
	 */
	public static int processMessages() {
		if (ViewManager.isActive()) {
			// ScreenManager updates before events are dispatched.
			ScreenManager.instance.onLayoutChanged();
		}
		do {
			String event = ViewManager.pollEvent();
			// An empty poll result is the loop's only exit.
			if (event.length() == 0) {
				break;
			}
			JsonObject args = new JsonObject();
			args.parse(event);
			// A missing key reads as 0 or empty; a type of 0 or above 5, or an id with no
			// registered widget, is silently dropped.
			int id = args.getInt("n", 0);
			int type = args.getInt("e", 0);
			// Decoded for every event, though only type 2 uses the text.
			String label = Browser.urlDecode(args.getString("t", ""));
			ActorWidget widget = findById(id);
			if (widget != null) {
				// Type mapping: 1 press, 2 text, 3 drag start, 4 drag end, 5 close.
				if (type == 1) {
					widget.onPressEvent();
				} else if (type == 2) {
					widget.onTextEvent(label);
				} else if (type == 3) {
					widget.onDragStartEvent();
				} else if (type == 4) {
					widget.onDragEndEvent();
				} else if (type == 5) {
					widget.onCloseEvent();
				}
			}
		} while (true);
		return 0;
	}

	@Override
	public int reset() {
		// Unregistering before removing the view keeps processMessages from routing further events
		// for this id to the widget.
		if (nativeId != 0) {
			objectRegistry.remove(nativeId);
		}
		if (nativeId != 0) {
			ViewManager.removeView(nativeId);
			// Zeroing makes refreshNative a no-op until updateState creates a new view.
			nativeId = 0;
		}
		lastX = 0.0f;
		lastY = 0.0f;
		lastWidth = 0.0f;
		lastHeight = 0.0f;
		lastOffsetX = 0;
		lastOffsetY = 0;
		// Cleared so that the next onResize always counts as a change and resyncs, even when the
		// geometry is identical.
		wasInteractive = false;
		return 0;
	}

	@Override
	public int onResize() {
		super.onResize();
		// lastOffsetX holds GameScreen.touchOffsetY and lastOffsetY holds touchOffsetX. The comparison
		// uses the same pairing, so change both together.
		if (getPosX() != lastX || getPosY() != lastY || getScaledWidth() != lastWidth || getScaledHeight() != lastHeight
				|| getScaleX() != lastScaleX || getScaleY() != lastScaleY
				|| !wasInteractive || GameScreen.touchOffsetY != lastOffsetX
				|| GameScreen.touchOffsetX != lastOffsetY) {
			// Example: the widget moves from x=10 to x=12, so lastX differs, the snapshot is
			// updated and refreshNative runs once; a second onResize with the same values does
			// nothing.
			wasInteractive = true;
			lastX = getPosX();
			lastY = getPosY();
			lastWidth = getScaledWidth();
			lastHeight = getScaledHeight();
			lastScaleX = getScaleX();
			lastScaleY = getScaleY();
			lastOffsetX = GameScreen.touchOffsetY;
			lastOffsetY = GameScreen.touchOffsetX;
			refreshNative(false);
		}
		return 0;
	}

	public final ActorWidget initLayer(int layer) {
		super.setLayerDepth(layer);
		return this;
	}

	/**
	 * Walks up the parents to the nearest ancestor of kind 25 (the container made by addRect) and
	 * returns its view id, which child views are created under; returns 0 when this widget is
	 * itself kind 25 or has no such ancestor.
	 */
	public final int getParentRegionId() {
		if (getIndex() != 25) {
			Widget current = getParent();
			while (current != null) {
				if (current.getIndex() == 25) {
					return Utils.castOrNull(ActorWidget.class, current).getNativeId();
				}
				current = current.getParent();
			}
		}
		return 0;
	}

	/**
	 * Each branch casts this widget to the class for its kind and creates the matching view at its
	 * position shifted by GameScreen's touch offsets; creation uses unscaled getWidth/getHeight,
	 * while refreshNative sends scaled sizes. Kinds outside 24 to 29 create nothing and leave
	 * nativeId unchanged.
	 */
	public final int updateState() {
		int index = getIndex();
		if (index == 24) {
			PooledActionButton button = Utils.castOrNull(PooledActionButton.class, this);
			int id = ViewManager.addSprite(getPosX() + GameScreen.touchOffsetX, getPosY() + GameScreen.touchOffsetY,
					getWidth(), getHeight(),
					button.isEnabled() && button.isInteractive() && wasInteractive, button.isVisible(),
					getParentRegionId());
			// The id is stored and then registered, so findById can route events for it back to
			// this widget.
			nativeId = id;
			objectRegistry.put(id, button);
		} else if (index == 25) {
			ProgressSprite sprite = Utils.castOrNull(ProgressSprite.class, this);
			int id = ViewManager.addRect(getPosX() + GameScreen.touchOffsetX, getPosY() + GameScreen.touchOffsetY,
					getWidth(), getHeight());
			nativeId = id;
			objectRegistry.put(id, sprite);
		} else if (index == 26) {
			TimedWordEntity label = Utils.castOrNull(TimedWordEntity.class, this);
			int id = ViewManager.addLabel(getPosX() + GameScreen.touchOffsetX, getPosY() + GameScreen.touchOffsetY,
					getWidth(), getHeight(), label.getWord(), label.getLabel(), label.getScore(),
					label.isEnabled() && label.isInteractive() && wasInteractive,
					label.getScaleX() * label.getScaleY(), getParentRegionId());
			nativeId = id;
			objectRegistry.put(id, label);
		} else if (index == 27) {
			ImageSprite2 image = Utils.castOrNull(ImageSprite2.class, this);
			int id = ViewManager.addTextBox(getPosX() + GameScreen.touchOffsetX, getPosY() + GameScreen.touchOffsetY,
					getWidth(), getHeight(), image.getImagePath(),
					image.isEnabled() && image.isInteractive() && wasInteractive,
					image.getScaleX() * image.getScaleY(), getParentRegionId());
			nativeId = id;
			objectRegistry.put(id, image);
		} else if (index == 28) {
			ScaledLabel action = Utils.castOrNull(ScaledLabel.class, this);
			int id = ViewManager.addButton(getPosX() + GameScreen.touchOffsetX, getPosY() + GameScreen.touchOffsetY,
					getWidth(), getHeight(), action.getText(), action.getLabel(), action.getScaledHeight(),
					action.getColumns(), action.getRows(), action.getSpacing(), action.isWrapText(),
					action.isEnabled() && action.isInteractive() && wasInteractive,
					action.getScaleX() * action.getScaleY(), getParentRegionId(), action.getHint(), true);
			nativeId = id;
			objectRegistry.put(id, action);
		} else if (index == 29) {
			TextLabel dialog = Utils.castOrNull(TextLabel.class, this);
			int id = ViewManager.addDialog(getPosX() + GameScreen.touchOffsetX, getPosY() + GameScreen.touchOffsetY,
					getWidth(), getHeight(), dialog.getCaption(), dialog.getSubtitle(),
					dialog.getScaledWidth(), dialog.getStyle(), dialog.getMaxLength(), dialog.isBold(),
					dialog.isItalic(), dialog.isUnderline(),
					dialog.isEnabled() && dialog.isInteractive() && wasInteractive,
					dialog.getScaleX() * dialog.getScaleY(), getParentRegionId());
			nativeId = id;
			objectRegistry.put(id, dialog);
		}
		return 0;
	}

	public final int getNativeId() {
		return nativeId;
	}

	@Override
	public int animateToNode(SceneNode2 root, float offsetX, float offsetY) {
		super.animateToNode(root, offsetX, offsetY);
		refreshNative(false);
		if (getIndex() == 25) {
			refreshChildren();
		}
		return 0;
	}

	public final int drawChild(Widget child, int index, SceneNode2 view) {
		super.initPooledWidget(child, index, view, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
		return 0;
	}

	/**
	 * Interactivity here reads the base visibility flag, and each kind branch ANDs it with
	 * isEnabled and wasInteractive.
	 */
	public final boolean isInteractive() {
		return super.isVisible();
	}

	@Override
	public final int setInteractive(boolean enabled) {
		if (enabled != super.isEnabled()) {
			super.setInteractive(enabled);
			refreshNative(false);
		}
		return 0;
	}

	/**
	 * Starts or stops the view by id; before updateState this passes 0.
	 */
	public final int startInteraction() {
		ViewManager.startView(nativeId);
		return 0;
	}

	public final int endInteraction() {
		ViewManager.stopView(nativeId);
		return 0;
	}

	/**
	 * Recurses only through children of kinds 26 to 29, refreshing each child and then its own
	 * children; children of other kinds are skipped together with their subtrees.
	 */
	public final int refreshChildren() {
		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			SlotRegistry child = getChildAt(i);
			int childIndex = child.getIndex();
			if (childIndex >= 26 && childIndex <= 29) {
				ActorWidget actor = Utils.castOrNull(ActorWidget.class, child);
				actor.refreshNative(false);
				actor.refreshChildren();
			}
		}
		return 0;
	}

	/**
	 * Resends the existing view's full state and does nothing before updateState or after reset.
	 * force is passed only for kind 26; kind 29 also sends consumePendingFlag(), its line index
	 * and text visibility.
	 */
	public final int refreshNative(boolean force) {
		if (nativeId == 0) {
			return 0;
		}
		int index = getIndex();
		if (index == 24) {
			PooledActionButton button = Utils.castOrNull(PooledActionButton.class, this);
			ViewManager.updateSprite(nativeId, GameScreen.touchOffsetX + getPosX(), GameScreen.touchOffsetY + getPosY(),
					getScaledWidth(), getScaledHeight(), button.isEnabled() && button.isInteractive() && wasInteractive,
					button.isVisible(), getParentRegionId());
		} else if (index == 25) {
			ProgressSprite sprite = Utils.castOrNull(ProgressSprite.class, this);
			ViewManager.updateRect(nativeId, getPosX() + GameScreen.touchOffsetX, getPosY() + GameScreen.touchOffsetY,
					getScaledWidth(), getScaledHeight());
		} else if (index == 26) {
			TimedWordEntity label = Utils.castOrNull(TimedWordEntity.class, this);
			ViewManager.updateLabel(nativeId, GameScreen.touchOffsetX + getPosX(), GameScreen.touchOffsetY + getPosY(),
					getScaledWidth(), getScaledHeight(), label.getWord(), label.getLabel(), label.getScore(),
					label.isEnabled() && label.isInteractive() && wasInteractive,
					label.getScaleX() * label.getScaleY(), getParentRegionId(), force);
		} else if (index == 27) {
			ImageSprite2 image = Utils.castOrNull(ImageSprite2.class, this);
			ViewManager.updateTextBox(nativeId, GameScreen.touchOffsetX + getPosX(), GameScreen.touchOffsetY + getPosY(),
					getScaledWidth(), getScaledHeight(), image.getImagePath(),
					image.isEnabled() && image.isInteractive() && wasInteractive,
					image.getScaleX() * image.getScaleY(), getParentRegionId());
		} else if (index == 28) {
			ScaledLabel action = Utils.castOrNull(ScaledLabel.class, this);
			ViewManager.updateButton(nativeId, GameScreen.touchOffsetX + getPosX(), GameScreen.touchOffsetY + getPosY(),
					getScaledWidth(), getScaledHeight(), action.getText(), action.getLabel(), action.getScaledHeight(),
					action.getColumns(), action.getRows(), action.getSpacing(), action.isWrapText(),
					action.isEnabled() && action.isInteractive() && wasInteractive,
					action.getScaleX() * action.getScaleY(), getParentRegionId(), action.getHint());
		} else if (index == 29) {
			TextLabel dialog = Utils.castOrNull(TextLabel.class, this);
			ViewManager.updateDialog(nativeId, GameScreen.touchOffsetX + getPosX(), GameScreen.touchOffsetY + getPosY(),
					getScaledWidth(), getScaledHeight(), dialog.getCaption(), dialog.getSubtitle(), dialog.getScaledWidth(),
					dialog.getStyle(), dialog.getMaxLength(), dialog.isBold(), dialog.isItalic(),
					dialog.isUnderline(), dialog.isEnabled() && dialog.isInteractive() && wasInteractive,
					dialog.getScaleX() * dialog.getScaleY(), dialog.consumePendingFlag(), getParentRegionId(),
					dialog.getLineIndex(), dialog.isTextVisible());
		}
		return 0;
	}

	/**
	 * Same change check and resend as setInteractive.
	 */
	public final int setEnabled(boolean enabled) {
		if (enabled != super.isEnabled()) {
			super.setInteractive(enabled);
			refreshNative(false);
		}
		return 0;
	}

	@Override
	public final boolean isEnabled() {
		return super.isEnabled();
	}

	/**
	 * Ignores its argument and returns 0.
	 */
	public static int setLocked(boolean locked) {
		return 0;
	}

	/**
	 * This handler and the ones below do nothing and return 0; processMessages and notifyById call
	 * them on the registered widget, so subclasses override them to react.
	 */
	public int onTextEvent(String text) {
		return 0;
	}

	public int onFocusEvent() {
		return 0;
	}

	public int onDragStartEvent() {
		return 0;
	}

	public int onDragEndEvent() {
		return 0;
	}

	public int onCloseEvent() {
		return 0;
	}

	public int onPressEvent() {
		return 0;
	}

	/**
	 * Shared map from view id to widget; updateState adds entries, reset removes them, and it must
	 * be assigned before any of these methods run.
	 */
	static ObjectRegistry objectRegistry;
}
