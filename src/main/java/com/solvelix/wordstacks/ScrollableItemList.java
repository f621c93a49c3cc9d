/*
 * Presents a long list by keeping containers only for the items that overlap the viewport.
 * reset(boolean) measures every item into itemSizes and running-total itemOffsets and sets the
 * content length. It measures through the adapter, or through itemData's view types in data-backed
 * mode. relayout then derives the visible index range from the scroll position, removes containers
 * that left it, and has the adapter create or rebind the rest. onUpdate runs each frame: it
 * advances scrollToIndex animations, steers the snap that snapToNearest and updateSnapTarget
 * choose after a touch or fling ends, and relayouts when the position has moved. Instances come
 * from a pool through create, which runs initialize and then reset(false).
 */
package com.solvelix.wordstacks;

class ScrollableItemList extends ScrollBase {
	// -----------------------------------------------------------------------
	// Fields
	// -----------------------------------------------------------------------
	int kind = 0;

	// Control
	ItemListAdapter adapter;
	/**
	 * When true, every axis helper below works on X (scrollX, width, contentWidth, velocityX);
	 * when false, on Y.
	 */
	boolean vertical;

	// Layout state
	int firstVisible;
	/**
	 * Inclusive index range of the on-screen items, together with firstVisible; both are -1 when
	 * nothing is visible or after a reset.
	 */
	int lastVisible;
	/**
	 * Set after a reset or when the position moves; onUpdate then runs a full relayout instead of
	 * only rebinding.
	 */
	boolean needsLayout;

	// Selected Container
	Container selectedView;

	// Pending offset
	float pendingOffset;
	float offsetX;
	float offsetY;

	// Cached layout data
	FloatList itemOffsets;
	/**
	 * Parallel to itemOffsets: itemSizes[i] is the length of item i and itemOffsets[i] is the sum
	 * of all earlier lengths, both filled by reset(boolean). Sizes 40, 60, 50 give offsets 0, 40,
	 * 100.
	 */
	FloatList itemSizes;

	// View management
	ContainerList activeViews;
	/**
	 * reuseView takes containers from here by view type; reset(true) and reset() release them and
	 * empty the list.
	 */
	ContainerList recycledViews;

	// Position tracking
	float lastPosition = 0;

	// Data-backed mode fields
	boolean dataBacked;
	/**
	 * Data-backed entries, one per item: start holds the view type and end holds the item's number
	 * among items of that type. Created empty in initialize and set to null by reset().
	 */
	IntRangeList itemData;

	// Snapping
	boolean snapEnabled;
	/**
	 * Either -1, 0 or +1. A nonzero value makes isMoving true and makes onUpdate drive the
	 * velocity toward targetPosition.
	 */
	int snapDirection;
	/**
	 * Fraction of the view size, multiplied by 30 in snapToNearest, that a release velocity must
	 * exceed to count as a throw.
	 */
	float snapThreshold;
	/**
	 * Item and scroll position the snap heads for; targetPosition is -1 when no snap is pending.
	 */
	int targetIndex;
	float targetPosition;

	// Duration-based smooth scroll
	int snapAlignment; // 0=top, 1=center, 2=bottom
	/**
	 * While animDuration is above 0, each frame sets the position to animStart + animDelta *
	 * easeOutQuad(animElapsed / animDuration); animDuration 0 means no animation is running.
	 */
	float animTarget;
	float animStart;
	float animDelta;
	float animDuration;
	float animElapsed;
	int animIndex;
	int animCount;

	float nestingDegree;
	float estimatedItemLength;
	float throwSpeed;

	/**
	 * Passes value to the base class's setupIndex and returns this for chaining; obtainInstance
	 * calls it with 7.
	 */
	public final ScrollableItemList setKind(int value) {
		super.setupIndex(value);
		return this;
	}

	public ScrollableItemList() {
		selectedView = null;
		offsetX = 0;
		adapter = null;
		lastVisible = -1;
		firstVisible = -1;
		needsLayout = true;
		activeViews = new ContainerList().self();
		itemSizes = new FloatList().self();
		itemOffsets = new FloatList().self();
		pendingOffset = 0;
		recycledViews = new ContainerList().self();
		kind = 0;
		vertical = true;
		targetPosition = -1;
		targetIndex = 0;
		snapDirection = 0;
		animTarget = 0;
		animStart = 0;
		animDelta = 0;
		animDuration = 0;
		animElapsed = 0;
		animIndex = 0;
		animCount = 0;
		nestingDegree = 0;
		estimatedItemLength = 0;
		throwSpeed = 0;
		dataBacked = false;
		snapEnabled = false;
		snapAlignment = 0;
		snapThreshold = 0.05f;
		itemData = null;
	}

	/**
	 * Pops a pooled instance from SlotRegistry slot 7 when one is there, otherwise builds a new
	 * one tagged through setKind(7); create casts the result back.
	 */
	public static Object obtainInstance() {
		Pool v = SlotRegistry.slot(7);
		if (v.size() > 0) {
			return v.pop();
		}
		return new ScrollableItemList().setKind(7);
	}

	/**
	 * Detaches the view, drops every occurrence of it from activeViews and releases it, clearing
	 * selectedView first when it is that view. The view is not added to recycledViews.
	 */
	public final int removeView(Container view) {
		if (view == this.selectedView) {
			this.selectedView = null;
		}
		this.getContainer().removeChild(view);
		this.activeViews.removeAll(view);
		view.release();
		return 0;
	}

	public final float getPosition() {
		if (this.vertical) {
			return this.getScrollX();
		}
		return this.getScrollY();
	}

	public final int setPosition(float value) {
		if (this.vertical) {
			this.setScrollX(value);
		} else {
			this.setScrollY(value);
		}
		return 0;
	}

	public final float getContentLength() {
		if (this.vertical) {
			return this.getContentWidth();
		}
		return this.getContentHeight();
	}

	/**
	 * Sets the content length along the scroll axis; reset passes the sum of all item lengths, so
	 * the scroll range follows the items.
	 */
	public final int setOffset(float value) {
		if (this.vertical) {
			this.setContentWidth(value);
		} else {
			this.setContentHeight(value);
		}
		return 0;
	}

	public final float getViewLength() {
		if (this.vertical) {
			return this.getWidth();
		}
		return this.getHeight();
	}

	/**
	 * Rebinds each visible view in data-backed mode, taking activeViews[k] as the view for item
	 * firstVisible + k. Indices at or past itemData.size() are skipped, and force is passed to
	 * bindItem as its refresh flag.
	 */
	public final int refreshViews(boolean force) {
		if (this.dataBacked && this.adapter != null && this.firstVisible >= 0 && this.lastVisible >= 0) {
			int dataSize = this.itemData.size();

			int idx = this.firstVisible;
			while (idx <= this.lastVisible) {
				if (idx < dataSize) {
					Container child = this.activeViews.get(idx - this.firstVisible);
					this.adapter.bindItem(child, child.getDataIndex(), child.getViewType(), force);
				}
				idx++;
			}
		}
		return 0;
	}

	/**
	 * Recomputes the visible range, then reconciles the views. If nothing is visible, all views
	 * are removed; if the range is unchanged, they are rebound. Otherwise views outside the new
	 * range are dropped, items new to it are created, and kept ones are rebound.
	 */
	public final int relayout() {
		this.needsLayout = false;

		int oldFirst = this.firstVisible;
		int oldLast = this.lastVisible;
		this.firstVisible = -1;
		this.lastVisible = -1;

		// Compute visible range
		if (this.adapter != null) {
			float pos = this.getPosition();
			float endPos = pos + this.getViewLength();
			// Start offset of item i, summed from the cached sizes rather than read from
			// itemOffsets.
			float cursor = 0;
			int count = this.itemSizes.size();

			int i = 0;
			while (i < count) {
				float sz = this.itemSizes.get(i);
				float itemEnd = cursor + sz;

				// An item is visible when it overlaps [pos, endPos], edges included. With pos 100
				// and sizes 40, 60, 50, item 1 spans 40 to 100 and counts as visible because its
				// end equals pos.
				boolean onScreen = (cursor <= endPos) && (itemEnd >= pos);

				if (onScreen && i > 3) {
					if ((cursor <= endPos) && (itemEnd >= pos)) {
						onScreen = true;
					} else {
						onScreen = false;
					}
				} else if (!onScreen && i == 0) {
					if ((cursor <= endPos) && (itemEnd >= pos)) {
						onScreen = true;
					} else {
						onScreen = false;
					}
				}

				// The first visible item sets both ends of the range, and later visible items only
				// extend lastVisible; the scan does not stop early, so every item is checked.
				if (this.firstVisible == -1) {
					if (onScreen) {
						this.firstVisible = i;
						this.lastVisible = i;
					}
				} else if (onScreen) {
					this.lastVisible = i;
				}
				cursor += sz;
				i++;
			}
		}

		// No visible items, or no adapter: every active view is removed, walking backwards so
		// removals do not shift entries that are still to be visited.
		if (this.firstVisible == -1 || this.lastVisible == -1) {
			int idx = this.activeViews.size() - 1;
			while (idx >= 0) {
				this.removeView(this.activeViews.get(idx));
				idx--;
			}
		} else if (this.firstVisible == oldFirst && this.lastVisible == oldLast) {
			this.refreshViews(true);
		} else {
			int idx = this.activeViews.size() - 1;
			while (idx >= 0) {
				Container child = this.activeViews.get(idx);
				int childIdx = child.getListIndex();
				// Each view's list index decides whether it scrolled out of the new range.
				if (childIdx < this.firstVisible || childIdx > this.lastVisible) {
					this.removeView(child);
				}
				idx--;
			}

			int idx2 = this.firstVisible;
			while (idx2 <= this.lastVisible) {
				// Only indices outside the old range get new items; when the old range was -1 to
				// -1, every visible index counts as new. Data-backed mode passes the entry's end
				// as the layer and its start as the view type to createItem; otherwise obtainItem
				// is used.
				if (idx2 < oldFirst || idx2 > oldLast) {
					if (this.dataBacked) {
						if (this.adapter != null) {
							IntRange entry = this.itemData.get(idx2);
							this.adapter.createItem(this, idx2, entry.end, entry.start);
						}
					} else {
						this.adapter.obtainItem(this, idx2);
					}
				}
				idx2++;
			}

			int dataSize = 0;
			if (this.dataBacked && this.adapter != null) {
				dataSize = this.itemData.size();

				int idx3 = this.firstVisible;
				while (idx3 <= this.lastVisible) {
					// Views kept from the old range are rebound at activeViews[idx3 -
					// firstVisible], which requires activeViews to be ordered by list index
					// starting at firstVisible.
					if (idx3 >= oldFirst && idx3 <= oldLast && idx3 < dataSize) {
						Container child = this.activeViews.get(idx3 - this.firstVisible);
						this.adapter.bindItem(child, child.getDataIndex(), child.getViewType(), true);
					}
					idx3++;
				}
			}
		}

		// Records the position this layout was built for, so onUpdate relayouts only after the
		// position moves.
		this.lastPosition = this.getPosition();
		return 0;
	}

	public final float getMaxPosition() {
		if (this.vertical) {
			return this.getMaxScrollX();
		}
		return this.getMaxScrollY();
	}

	/**
	 * Converts the visible range and snapDirection into targetIndex and targetPosition for the
	 * alignment. With alignment 0 (top), the target is the start of the first visible item, or the
	 * next item when moving forward. With alignment 2 (bottom), it is the end of the last visible
	 * item minus the width, stepping back one item when moving backward. Otherwise the view is
	 * centred on an item.
	 */
	public final int updateSnapTarget() {
		if (this.firstVisible >= 0 && this.lastVisible >= 0) {
			if (this.snapAlignment == 0) {
				this.targetIndex = this.firstVisible;
				if (this.snapDirection > 0 && this.targetIndex < this.itemOffsets.size() - 1) {
					this.targetIndex++;
				}
				this.targetPosition = this.itemOffsets.get(this.targetIndex);
			} else if (this.snapAlignment == 2) {
				this.targetIndex = this.lastVisible;
				if (this.snapDirection < 0 && this.targetIndex > 0) {
					this.targetIndex--;
				}
				this.targetPosition = this.itemOffsets.get(this.targetIndex) + this.itemSizes.get(this.targetIndex)
						- this.getWidth();
			} else {
				float centerPos = this.getWidth() / 2.0f + this.getPosition();

				int idx = this.firstVisible;
				while (idx <= this.lastVisible) {
					// Item bounds are truncated to whole units before testing whether they contain
					// the view's center.
					float floorStart = (int) this.itemOffsets.get(idx);
					float floorEnd = (int) (floorStart + this.itemSizes.get(idx));
					boolean containsCenter = floorStart <= centerPos && floorEnd >= centerPos;
					if (containsCenter) {
						this.targetIndex = idx;
						// The center item is used unless the snap moves on: forward only when the
						// center lies past the item's midpoint, backward only when it does not.
						if (centerPos - floorStart > floorEnd - centerPos) {
							if (this.snapDirection > 0 && this.targetIndex < this.itemOffsets.size() - 1) {
								this.targetIndex++;
							}
						} else if (this.snapDirection < 0 && this.targetIndex > 0) {
							this.targetIndex--;
						}
						break;
					}
					idx++;
				}
				// Centres the chosen item: an item at 200 of size 100 in a 300-wide view gives 200
				// + 50 - 150 = 100.
				this.targetPosition = this.itemOffsets.get(this.targetIndex) + this.itemSizes.get(this.targetIndex) / 2.0f
						- this.getWidth() / 2.0f;
			}
		} else {
			// With no visible items, the target goes back to 0 and any snap stops.
			this.targetIndex = 0;
			this.targetPosition = 0;
			this.snapDirection = 0;
		}
		return 0;
	}

	/**
	 * Chooses which way to settle after a release. It does nothing when snapping is off, there are
	 * no items, or the list is still pressed.
	 */
	public final int snapToNearest() {
		if (!this.snapEnabled || this.itemOffsets.size() <= 0) {
			return 0;
		}
		if (this.isPressed()) {
			return 0;
		}
		this.snapDirection = 0;

		if (!this.isOutOfBounds()) {
			// A throw needs a speed on either axis above the view size × snapThreshold × 30. A
			// 640-wide view with 0.05 gives 640 × 0.05 × 30 = 960. A throw replaces the velocity
			// with one view length in its direction.
			float throwDistance = this.isHorizontalLayout() ? this.getWidth() * this.snapThreshold : this.getHeight() * this.snapThreshold;
			float speed = 30;
			throwDistance *= speed;

			if (this.getVelocityX() < -throwDistance || this.getVelocityY() < -throwDistance) {
				this.snapDirection = -1;
			}
			if (this.getVelocityX() > throwDistance || this.getVelocityY() > throwDistance) {
				this.snapDirection = 1;
			}

			if (this.snapDirection != 0) {
				if (this.isHorizontalLayout()) {
					this.setVelocityX(this.snapDirection * this.getWidth());
				}
				if (this.isVerticalLayout()) {
					this.setVelocityY(this.snapDirection * this.getHeight());
				}
			}
		}

		this.targetIndex = 0;
		int snapFlag = 0;
		// Walks a copy of the offsets to find the first item starting at or after the current
		// position; targetIndex counts the items passed before it.
		FloatArrayIterator iter = this.itemOffsets.copy();

		while (iter.hasNext()) {
			float off = iter.nextFloat();
			if (!(off >= this.getPosition())) {
				this.targetIndex++;
				continue;
			}
			// An exact hit on an item start leaves snapFlag at 0. Otherwise, when the gap to the
			// next start exceeds half that item's size, the previous item is taken with flag -1,
			// else the next with flag +1. Position 130 with the next start at 200 and size 100
			// gives a gap of 70, above 50, so the index steps back.
			float diff = off - this.getPosition();
			if (diff != 0) {
				float mid = this.itemSizes.get(this.targetIndex) / 2.0f;
				if (diff > mid) {
					this.targetIndex--;
					snapFlag = -1;
				} else {
					snapFlag = 1;
				}
			}
			break;
		}

		// A throw overrides the chosen side: backward forces -1 and forward forces +1, with the
		// index kept within the list's ends.
		if (snapFlag > -1 && this.snapDirection < 0 && this.targetIndex > 0) {
			this.targetIndex--;
			snapFlag = -1;
		}
		if (snapFlag < 1 && this.snapDirection > 0 && this.targetIndex < this.itemOffsets.size() - 1) {
			this.targetIndex++;
			snapFlag = 1;
		}

		// updateSnapTarget recomputes targetIndex from the visible range, so what carries forward
		// from the search is the flag, stored as snapDirection.
		this.snapDirection = snapFlag;
		this.updateSnapTarget();
		return 0;
	}

	/**
	 * Rebuilds from the adapter. It clears layout and scroll state and removes all active views,
	 * and releases recycled views when clearViews is set. It then measures every item, sets the
	 * content length to the total, lays out, and resets scroll to 0 on the layout axes. Last, it
	 * snaps if the position lies strictly inside the range.
	 */
	public final int reset(boolean clearViews) {
		this.firstVisible = -1;
		this.lastVisible = -1;
		this.needsLayout = true;
		this.setClearScroll(false);
		this.clearScrollState();
		this.selectedView = null;
		this.pendingOffset = 0;
		this.offsetX = 0;
		this.offsetY = 0;

		// Clear cached data
		this.itemOffsets.clear();
		this.itemSizes.clear();

		int idx = this.activeViews.size() - 1;
		while (idx >= 0) {
			this.removeView(this.activeViews.get(idx));
			idx--;
		}

		if (clearViews) {
			ComponentIterator iter = this.recycledViews.iterator();
			while (iter.hasNext()) {
				iter.next().release();
			}
			this.recycledViews.clear();
		}

		// Without an adapter, the list is left empty at position 0 with zero content length.
		if (this.adapter == null) {
			this.setPosition(0);
			this.setOffset(0);
			this.lastPosition = 0;
			return 0;
		}

		// Cache item sizes and compute offsets
		int itemCount = this.dataBacked ? this.itemData.size() : this.adapter.getItemCount(this);
		float totalSize = 0;

		int j = 0;
		while (j < itemCount) {
			float sz;
			if (this.dataBacked) {
				IntRange entry = this.itemData.get(j);
				sz = this.adapter.getItemLengthForType(this, j, entry.start);
			} else {
				sz = this.adapter.getItemLength(this, j);
			}
			this.itemSizes.add(sz);
			// The offset is recorded before totalSize grows, so each offset is the item's start.
			this.itemOffsets.add(totalSize);
			totalSize+= sz;
			j++;
		}

		this.setOffset(totalSize);
		this.relayout();

		if (this.isHorizontalLayout()) {
			this.resetScrollX(0, false);
		}
		if (this.isVerticalLayout()) {
			this.resetScrollY(0, false);
		}

		if (this.getPosition() > 0 && this.getPosition() < this.getMaxPosition()) {
			this.snapToNearest();
		}

		return 0;
	}

	/**
	 * Sets up the base scroller with the view node's width, stores the id as kind, and registers
	 * with the adapter's tile listener under a key packed from 100 and this list's id. It always
	 * switches to data-backed mode with an empty itemData before reset(false), so the list starts
	 * with no items.
	 */
	public final int initialize(Widget parent, int group, SceneNode2 viewNode, boolean isVertical, int id,
			ItemListAdapter adapter) {
		super.initScroll(parent, group, viewNode, viewNode.getWidth(), 0, 0, 0, isVertical, !isVertical);
		this.kind = id;
		this.adapter = adapter;
		this.vertical = isVertical;

		if (adapter != null) {
			if (adapter.getTileListener() != null) {
				adapter.getTileListener().listen(IntPacking.pack(100, this.getId()));
			}
		}

		this.dataBacked = true;
		this.itemData = new IntRangeList().self();
		this.reset(false);
		this.setFill(true, true);
		return 0;
	}

	/**
	 * Pooled factory: obtains an instance and runs initialize on it.
	 */
	public static ScrollableItemList create(Widget parent, int group, SceneNode2 viewNode, boolean isVertical,
			int id, ItemListAdapter adapter) {
		ScrollableItemList list = Utils.castOrNull(ScrollableItemList.class, obtainInstance());
		list.initialize(parent, group, viewNode, isVertical, id, adapter);
		return list;
	}

	public final boolean isVertical() {
		return this.vertical;
	}

	/**
	 * Does nothing when the value is unchanged; otherwise horizontal mode follows vertical,
	 * matching the X axis that vertical selects, and onOrientationChanged is notified. Cached
	 * sizes are not rebuilt here.
	 */
	public final int setVertical(boolean value) {
		if (this.vertical == value) {
			return 0;
		}
		this.vertical = value;
		this.setHorizontalMode(this.vertical);
		this.setVerticalMode(!this.vertical);
		this.onOrientationChanged(this.vertical, !this.vertical);
		return 0;
	}

	/**
	 * Takes the first recycled container of the given view type and reattaches it for item index.
	 * It is sized from the adapter across the full cross-axis extent and placed at that item's
	 * offset, or at 0 when the index is out of range. Returns null when no container of that type
	 * is recycled.
	 */
	public final Container reuseView(int typeIndex, int index) {
		int pos = 0;
		ComponentIterator iter = this.recycledViews.iterator();
		while (iter.hasNext()) {
			Container recycled = iter.next();
			if (recycled.getViewType() == typeIndex) {
				this.recycledViews.removeAt(pos);
				recycled.setListIndex(index);
				recycled.setActive(true);
				this.getContainer().addChild(recycled);
				this.activeViews.add(recycled);

				float sz = 0;
				if (this.adapter != null) {
					if (this.dataBacked) {
						sz = this.adapter.getItemLengthForType(this, index, typeIndex);
					} else {
						sz = this.adapter.getItemLength(this, index);
					}
				}

				float off = 0;
				if (index >= 0 && index < this.itemOffsets.size()) {
					off = this.itemOffsets.get(index);
				}

				if (this.vertical) {
					recycled.setLocation(off, 0);
					recycled.setSize(sz, this.getHeight());
				} else {
					recycled.setLocation(0, off);
					recycled.setSize(this.getWidth(), sz);
				}

				recycled.setNeedsLayout(true);
				return recycled;
			}
			pos++;
		}
		return null;
	}

	/**
	 * Creates a container of viewType under this list's container and registers it under a key
	 * packed from 1006 and the type. It builds its children from baseView, or without one sizes it
	 * to the whole list.
	 */
	public final Container createView(SceneNode2 baseView, int viewType, Dialog tileCreator) {
		int tplId = IntPacking.pack(1006, viewType);
		Container newView = Container.create(this.getContainer(), viewType, baseView);
		this.registerNodeAs(tplId, newView);
		if (baseView != null) {
			baseView.buildChildren(newView, tileCreator);
		} else {
			newView.setSize(this.getWidth(), this.getHeight());
		}
		return newView;
	}

	/**
	 * Looks up the template child registered under the 1006/layer key, builds a fresh container
	 * from it and adds it to activeViews; returns null when no such template exists.
	 */
	public final Container bindView(SceneNode2 baseView, int layer, int index, Dialog tileCreator) {
		int tplId = IntPacking.pack(1006, layer);
		SceneNode2 template = baseView.findChild(tplId, false);
		Container container = null;
		if (template != null) {
			container = this.createView(template, layer, tileCreator);
			container.resetLayout();
			container.setViewType(layer);
			container.setListIndex(index);
			container.setNeedsLayout(true);
			this.activeViews.add(container);
		}
		return container;
	}

	/**
	 * Prefers a recycled container of type layer and falls back to building one from the template.
	 * It places the container at the item's offset on the scroll axis and stores layout as its
	 * data index, which findView and refreshViews later read.
	 */
	public final Container attachView(SceneNode2 baseView, int layer, int index, int layout, Dialog tileCreator) {
		Container child = this.reuseView(layer, index);
		if (child == null) {
			child = this.bindView(baseView, layer, index, tileCreator);
		}
		if (child == null) {
			return null;
		}

		float addOffset = 0;
		if (index >= 0 && index < this.itemOffsets.size()) {
			addOffset = this.itemOffsets.get(index);
		}

		if (this.vertical) {
			child.setX(addOffset);
		} else {
			child.setY(addOffset);
		}

		child.setDataIndex(layout);
		return child;
	}

	/**
	 * Adds count itemData entries of viewType, before beforeIndex when that is an existing index,
	 * otherwise at the end. It does nothing when count is 0, there is no content node, or the
	 * content has no node for viewType. itemSizes and itemOffsets change only when reset(boolean)
	 * runs again.
	 */
	public final int insertItems(int viewType, int count, int beforeIndex) {
		if (count == 0) {
			return 0;
		}
		SceneNode2 compDesign = this.getContent();
		if (compDesign == null) {
			return 0;
		}

		if (compDesign.findEmptyNode(viewType, true) == null) {
			return 0;
		}

		int startCount = this.itemData.size();
		int finalCount = startCount + count;

		boolean insertMode;
		int insertPos;
		int insertRange;

		// insertRange is the index of the last new entry.
		if (beforeIndex >= 0 && beforeIndex < startCount) {
			insertMode = true;
			insertPos = beforeIndex;
			insertRange = beforeIndex + count - 1;
		} else {
			insertMode = false;
			insertPos = startCount;
			insertRange = finalCount - 1;
		}

		// Continue numbering after the nearest earlier entry of the same view type
		int idx = insertPos - 1;
		int absIdx = 0;

		while (idx >= 0) {
			IntRange elem = this.itemData.get(idx);
			if (elem.start == viewType) {
				absIdx = elem.end + 1;
				break;
			}
			idx--;
		}

		int added = 0;
		while (added < count) {
			IntRange newElem = new IntRange();
			newElem.start = viewType;
			newElem.end = absIdx;
			absIdx++;

			if (insertMode) {
				this.itemData.insert(beforeIndex + added, newElem);
			} else {
				this.itemData.add(newElem);
			}
			added++;
		}

		// Renumbers later entries of the same type so their numbers stay consecutive. Take types
		// [A0, B0, A1] and insert 2 of A before index 2: the search finds A0, the new entries
		// become A1 and A2, and the old A1 becomes A3.
		if (insertMode) {
			int pos = insertRange + 1;
			while (pos < finalCount) {
				IntRange element = this.itemData.get(pos);
				if (element.start == viewType) {
					element.end = absIdx;
					absIdx++;
				}
				pos++;
			}
		}

		return 0;
	}

	/**
	 * Linear search of the active views by view type and by the data index attachView stored;
	 * returns null when none match.
	 */
	public final Container findView(int typeIndex, int index) {
		ComponentIterator iter = this.activeViews.iterator();
		while (iter.hasNext()) {
			Container child = iter.next();
			if (child.getViewType() == typeIndex && child.getDataIndex() == index) {
				return child;
			}
		}
		return null;
	}

	public final int setSnapEnabled(boolean enabled) {
		this.snapEnabled = enabled;
		return 0;
	}

	/**
	 * The target starts at the item's offset. An align in (0, 1] shifts it by (itemSize -
	 * viewLength) × align, so 1 ends the item at the view's end. The result is clamped to [0,
	 * content - view], or to 0 when the content is shorter than the view. With offset 500, size
	 * 100, view 300 and align 0.5, the target is 500 - 100 = 400.
	 */
	public final int scrollToIndex(int idx, boolean immediate, float align, float duration) {
		if (idx < 0 || idx >= this.itemOffsets.size()) {
			return 0;
		}

		float target = this.itemOffsets.get(idx);

		float viewLen = this.vertical ? this.getWidth() : this.getHeight();
		float contentLen = this.itemOffsets.get(this.itemOffsets.size() - 1) + this.itemSizes.get(this.itemSizes.size() - 1);
		float scrollMax = contentLen - viewLen;

		if (align > 0) {
			float a = align;
			if (a > 1) {
				a = 1;
			}
			float itemSz = this.itemSizes.get(idx);
			float adjust = (itemSz - viewLen) * a;
			target+= adjust;
		}

		if (target < 0) {
			target = 0;
		}
		if (target > scrollMax) {
			float limitVal = scrollMax;
			if (limitVal < 0) {
				limitVal = 0;
			}
			target = limitVal;
		}

		// Immediate moves jump and cancel any animation or snap; otherwise the start and distance
		// are recorded and the fling stopped, so onUpdate can ease toward the target.
		if (immediate) {
			this.setPosition(target);
			this.animDuration = 0;
			this.snapDirection = 0;
		} else {
			this.animIndex = idx;
			this.animTarget = target;
			this.animStart = this.getPosition();
			this.animDelta = this.animTarget - this.animStart;
			this.animDuration = duration;
			this.animElapsed = 0;
			this.animCount = 0;
			this.setVelocityX(0);
			this.setVelocityY(0);
		}

		return 0;
	}

	/**
	 * A pending snap or a running animation also counts as movement.
	 */
	@Override
	public final boolean isMoving() {
		if (super.isMoving()) {
			return true;
		}
		if (this.snapDirection != 0) {
			return true;
		}
		if (this.animDuration > 0) {
			return true;
		}
		return false;
	}

	/**
	 * An out-of-range index returns 0, the same as the first item's offset.
	 */
	public final float getItemOffset(int idx) {
		if (idx < 0 || idx >= this.itemOffsets.size()) {
			return 0;
		}
		return this.itemOffsets.get(idx);
	}

	public final float getItemSize(int idx) {
		if (idx < 0 || idx >= this.itemSizes.size()) {
			return 0;
		}
		return this.itemSizes.get(idx);
	}

	public final int setExtraPosition(float value) {
		if (this.vertical) {
			this.scrollByX(value);
		} else {
			this.scrollByY(value);
		}
		return 0;
	}

	public final Container findViewByKey(int key) {
		ComponentIterator iter = this.activeViews.iterator();
		while (iter.hasNext()) {
			Container child = iter.next();
			if (child.getKey() == key) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Rebinds the visible views with the refresh flag off.
	 */
	public final int refreshViewsQuietly() {
		this.refreshViews(false);
		return 0;
	}

	/**
	 * Views, itemSizes and itemOffsets stay as they were until reset(boolean) runs.
	 */
	public final int clearItemData() {
		this.itemData.clear();
		return 0;
	}

	// -----------------------------------------------------------------------
	// Lifecycle overrides
	// -----------------------------------------------------------------------

	@Override
	public final int reset() {
		// Releases the recycled containers, clears activeViews without releasing them, and
		// unregisters from the tile listener with the key used in initialize. It then restores the
		// layout, snap, animation and mode fields before the base reset; snapAlignment and
		// snapThreshold keep their values.
		ComponentIterator itRecycled = this.recycledViews.iterator();
		while (itRecycled.hasNext()) {
			itRecycled.next().release();
		}
		this.recycledViews.clear();

		this.activeViews.clear();
		this.itemOffsets.clear();
		this.itemSizes.clear();

		// Unregistering happens before adapter is cleared, since the listener is reached through
		// the adapter.
		if (this.adapter != null) {
			if (this.adapter.getTileListener() != null) {
				this.adapter.getTileListener().unregister(IntPacking.pack(100, this.getId()));
			}
		}

		this.adapter = null;
		this.lastPosition = 0;
		this.firstVisible = -1;
		this.lastVisible = -1;
		this.needsLayout = true;
		this.selectedView = null;
		this.pendingOffset = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.kind = 0;
		this.vertical = true;
		this.snapEnabled = false;
		this.targetPosition = -1;
		this.targetIndex = 0;
		this.snapDirection = 0;
		this.animTarget = 0;
		this.animStart = 0;
		this.animDelta = 0;
		this.animDuration = 0;
		this.animElapsed = 0;
		this.animIndex = 0;
		this.animCount = 0;
		this.nestingDegree = 0;
		this.estimatedItemLength = 0;
		this.throwSpeed = 0;
		this.dataBacked = false;
		this.itemData = null;

		super.reset();
		return 0;
	}

	/**
	 * A new touch cancels any snap or scroll animation before the base handles it.
	 */
	@Override
	public final int onBeginTouch(float velX, float velY) {
		this.snapDirection = 0;
		this.animDuration = 0;
		this.targetPosition = -1;
		super.onBeginTouch(velX, velY);
		return 0;
	}

	/**
	 * After the base handles the release, snaps only when the position lies strictly between 0 and
	 * the maximum.
	 */
	@Override
	public final int onEndTouchAt(float damping, float deltaTime) {
		super.onEndTouchAt(damping, deltaTime);
		if (this.getPosition() > 0 && this.getPosition() < this.getMaxPosition()) {
			this.snapToNearest();
		}
		return 0;
	}

	/**
	 * Velocity is zeroed first, so snapToNearest sees no throw and chooses by position alone.
	 */
	@Override
	public final int onFlingEnd() {
		super.onFlingEnd();
		this.setVelocityX(0);
		this.setVelocityY(0);
		if (this.getPosition() > 0 && this.getPosition() < this.getMaxPosition()) {
			this.snapToNearest();
		}
		return 0;
	}

	/**
	 * Velocity along the scroll axis.
	 */
	public final float getExtraOffset() {
		if (this.vertical) {
			return this.getVelocityX();
		}
		return this.getVelocityY();
	}

	public final int setExtraOffset(float value) {
		if (this.vertical) {
			this.setVelocityX(value);
		} else {
			this.setVelocityY(value);
		}
		return 0;
	}

	/**
	 * Each frame advances a scrollToIndex animation, steers a pending snap and cancels snaps at
	 * the edges. It then relayouts when the position moved, or otherwise only rebinds. A deltaTime
	 * of 0 skips everything.
	 */
	@Override
	public final int onUpdate(float deltaTime) {
		if (deltaTime == 0) {
			return 0;
		}

		if (this.animDuration > 0) {
			// Dragging or an empty list cancels the animation; while it runs, it takes over from
			// any snap.
			if (!this.isDragging() && this.itemOffsets.size() != 0) {
				if (this.snapDirection != 0) {
					this.snapDirection = 0;
				}

				this.animElapsed+= deltaTime;
				// The last frame lands exactly on animTarget rather than on an eased value.
				if (this.animElapsed >= this.animDuration) {
					this.animDuration = 0;
					this.setPosition(this.animTarget);
				} else {
					float t = this.animElapsed / this.animDuration;
					float eased = Browser.easeOutQuad(t);
					this.setPosition(this.animStart + this.animDelta * eased);
				}
			} else {
				this.animDuration = 0;
			}
		}

		if (this.itemOffsets.isEmpty()) {
			this.snapDirection = 0;
		}

		if (this.snapEnabled && this.snapDirection != 0) {
			// Snap speed grows with the remaining distance, reaching full speed at half a view
			// length away or more. A 640-wide view has a minimum of 150 and a maximum of 2000; 160
			// away gives progress 0.5 and speed 1075.
			float distance = MathUtil.absFloat(this.getPosition() - this.targetPosition);
			if (distance > 0) {
				if (this.isHorizontalLayout()) {
					float progress = distance / (this.getWidth() * 0.5f);
					if (progress > 1) {
						progress = 1;
					}
					float minSpeed = this.getWidth() / 640.0f * 150.0f;
					float maxSpeed = this.getWidth() / 640.0f * 2000.0f;
					float speed = minSpeed + (maxSpeed - minSpeed) * progress;
					this.setVelocityX(speed * this.snapDirection);
				} else if (this.isVerticalLayout()) {
					float progress = distance / (this.getHeight() * 0.5f);
					if (progress > 1) {
						progress = 1;
					}
					float minSpeed = this.getHeight() / 960.0f * 150.0f;
					float maxSpeed = this.getHeight() / 960.0f * 2000.0f;
					float speed = minSpeed + (maxSpeed - minSpeed) * progress;
					this.setVelocityY(speed * this.snapDirection);
				}
			}

			super.onUpdate(deltaTime);

			// Once the position reaches or passes the target in the snap direction, it is pinned
			// to the target and the snap ends, which undoes any overshoot from that frame.
			if ((this.getPosition() - this.targetPosition) * this.snapDirection >= 0) {
				this.setPosition(this.targetPosition);
				this.targetPosition = -1;
				this.setExtraOffset(0);
				this.snapDirection = 0;
			}
		} else {
			super.onUpdate(deltaTime);
		}

		// Without bounce, a snap still pushing past either end is cancelled at the edge.
		if (this.snapEnabled && !this.isBounceEnabled()) {
			float pos = this.getPosition();
			float contentLength = this.getMaxPosition();

			if (pos <= 0 && this.getExtraOffset() < 0) {
				this.targetPosition = -1;
				this.setExtraOffset(0);
				this.snapDirection = 0;
			} else if (pos >= contentLength && this.getExtraOffset() > 0) {
				this.targetPosition = -1;
				this.setExtraOffset(0);
				this.snapDirection = 0;
			}
		}

		// Any position change since the last layout forces a full relayout; otherwise the visible
		// items are only rebound with refresh on.
		float curPos = this.getPosition();
		if (curPos != this.lastPosition) {
			this.lastPosition = curPos;
			this.needsLayout = true;
		}

		if (this.needsLayout) {
			this.relayout();
		} else {
			this.refreshViews(true);
		}

		return 0;
	}

	/**
	 * Moves the list onto another node while keeping its relative scroll. It records the aligned
	 * position as a fraction of the content length, attaches to the node, and copies its offset
	 * and size. It takes the orientation from attribute 19, rebuilds with reset(true), and
	 * reapplies the fraction to the new content. It does nothing for a null node or before the
	 * list is ready.
	 */
	@Override
	public final int animateToNode(SceneNode2 addChild, float offX, float offY) {
		if (addChild == null) {
			return 0;
		}
		if (!this.isReady()) {
			return 0;
		}

		float curPos;
		float maxPos;
		if (this.isHorizontalLayout()) {
			curPos = this.getScrollX();
			if (this.snapEnabled) {
				if (this.snapAlignment == 2) {
					curPos+= this.getWidth();
				} else if (this.snapAlignment == 1) {
					curPos+= this.getWidth() / 2;
				}
			}
			maxPos = this.getContentWidth();
		} else {
			curPos = this.getScrollY();
			if (this.snapEnabled) {
				if (this.snapAlignment == 2) {
					curPos+= this.getHeight();
				} else if (this.snapAlignment == 1) {
					curPos+= this.getHeight() / 2;
				}
			}
			maxPos = this.getContentHeight();
		}

		float ratio;
		// A ratio of -1 marks a position past the content or an empty content, and leaves the
		// scroll as reset set it. Scroll 200 of 1000 with top alignment gives 0.2, which becomes
		// 400 on content of 2000.
		if (curPos > maxPos || maxPos == 0) {
			ratio = -1;
		} else {
			ratio = curPos / maxPos;
		}

		this.attachTo(addChild);
		this.setPosition(addChild.getOffsetX(), addChild.getOffsetY());
		this.setSize(addChild.getWidth(), addChild.getHeight());
		this.setVertical(addChild.hasAttribute(19));
		this.reset(true);

		if (ratio >= 0) {
			// The alignment offset added earlier is subtracted again, so the aligned point keeps
			// its fraction rather than the view's start, and the cross axis returns to 0.
			float newPos = ratio * (this.isHorizontalLayout() ? this.getContentWidth() : this.getContentHeight());

			if (this.isHorizontalLayout()) {
				if (this.snapEnabled) {
					if (this.snapAlignment == 2) {
						newPos-= this.getWidth();
					} else if (this.snapAlignment == 1) {
						newPos-= this.getWidth() / 2;
					}
				}
				this.setScrollX(newPos);
				this.setScrollY(0);
			} else {
				if (this.snapEnabled) {
					if (this.snapAlignment == 2) {
						newPos-= this.getHeight();
					} else if (this.snapAlignment == 1) {
						newPos-= this.getHeight() / 2;
					}
				}
				this.setScrollY(newPos);
				this.setScrollX(0);
			}
		}

		return 0;
	}
}
