/*
 * Keeps a tree of setting nodes, each tied to a MetaData definition whose kind decides which value
 * field it uses: kinds 2 and 4 use intValue, 3 floatValue, 1 boolValue and 0 stringValue, while 5,
 * 6 and 7 hold children, and kind 5 is keyed by its own string value. Values come in from JSON
 * through applyValue, which takes each node's slice of its parent's object and recurses into
 * children. Values go out through writeTo, which writes only values that differ from the default
 * unless forceWrite is set. The setters round or clamp the value, call MetaData, set dirty and
 * call notifyChanged, while markDirty sets pending on every node up to the root. flushChanges
 * walks ready subtrees and clears dirty, and release detaches a node and then releases its
 * subtree.
 */
package com.solvelix.wordstacks;

class DialogListener implements Marker {

	/**
	 * Matches a kind-5 child by its string value, or any child by its definition key, and returns
	 * the first match in iteration order. resolve uses this for each path segment.
	 */
	public final DialogListener findChild(String name) {
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (e.definition.kind == 5 && e.stringValue.compareTo(name) == 0) {
					return e;
				}
				if (e.definition.key.compareTo(name) == 0) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * Compares against getKey(), so a kind-5 child matches only on its string value and never on
	 * its definition key, unlike findChild.
	 */
	public final DialogListener findChildByName(String name) {
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (e.getKey().compareTo(name) == 0) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * The direct child built from the given definition, or null.
	 */
	public final DialogListener findChildByDef(MetaData def) {
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (e.definition == def) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * Walks the definition's slash-separated path starting at this node: ".." moves up to the
	 * parent and any other segment moves to the matching child. It returns null as soon as a step
	 * finds nothing, and also when the path is empty. Example: the path "../speed" returns the
	 * parent's child whose key is "speed".
	 */
	public final DialogListener resolve() {
		if (definition.path.length() != 0) {
			String[] parts = Utils.splitString(definition.path, "/");
			DialogListener current = this;
			for (int i = 0; i < Utils.arrayLength(parts); i++) {
				String part = parts[i];
				if (part.compareTo("..") == 0) {
					current = current.parent;
				} else {
					current = current.findChild(part);
				}
				if (current == null) {
					return current;
				}
			}
			return current;
		}
		return null;
	}

	public final MetaData getDefinition() {
		return definition;
	}

	/**
	 * Only groups (kind 7) list their children. Other kinds return just the optional empty first
	 * entry. Example: with includeEmpty set and children a and b, the result is ["", "a", "b"].
	 */
	public final String[] listChildNames(boolean includeEmpty) {
		StringList buffer = new StringList();
		buffer.clear();
		if (includeEmpty) {
			buffer.add("");
		}
		if (children != null && definition.kind == 7) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				buffer.add(it.next().getName());
			}
		}
		return buffer.toArray(0);
	}

	/**
	 * A maximum of zero or less means no range, which matches the clamping rule in setIntValue and
	 * setFloatValue.
	 */
	public final boolean hasRange() {
		if (definition.kind == 3 && definition.maxFloat > 0.000000f) {
			return true;
		}
		if (definition.kind == 2 && definition.maxInt > 0) {
			return true;
		}
		return false;
	}

	public final String getTitle() {
		return definition.title;
	}

	public final boolean isRetained() {
		return refCount > 0;
	}

	/**
	 * The parent's visible flag is set when the count leaves zero and again when it falls back to
	 * zero. A decrement never takes the count below zero.
	 */
	public final int adjustRefCount(boolean increment) {
		if (increment) {
			if (refCount == 0 && parent != null) {
				parent.visible = true;
			}
			refCount++;
		} else {
			if (refCount > 0) {
				refCount--;
			}
			if (refCount == 0 && parent != null) {
				parent.visible = true;
			}
		}
		return 0;
	}

	/**
	 * A positive depth on a node that is not yet active pulls the parent's stored JSON into this
	 * node, so the node holds loaded data before it is read or written.
	 */
	public final int setDepth(int value) {
		depth = value;
		if (value > 0 && !(active)) {
			if (parent != null) {
				applyValue(parent.value);
			}
		}
		return 0;
	}

	/**
	 * Depth is 1 when forceDefault is set, 2 for a root or a linked definition, and otherwise one
	 * less than the parent's depth. The value field that matches the kind is seeded from the
	 * definition's defaults.
	 */
	public final int initialize() {
		if (forceDefault) {
			depth = 1;
		} else if (parent == null || definition.linked != null) {
			depth = 2;
		} else {
			depth = parent.depth - 1;
		}
		// buildPath runs before the defaults are assigned, so a kind-5 node's path uses the string
		// value it already holds.
		buildPath();
		if (definition.kind == 2 || definition.kind == 4) {
			intValue = definition.defaultInt;
		} else if (definition.kind == 3) {
			floatValue = definition.defaultFloat;
		} else if (definition.kind == 1) {
			boolValue = definition.defaultBool;
		} else if (definition.kind == 0) {
			stringValue = definition.defaultString;
		}
		if (definition.kind == 8) {
			active = true;
		} else if (parent == null) {
			SessionHolder.getInstance().reportError(path);
			throw null;
		}
		if (definition.binding != null) {
			children = new DialogListenerList();
			children.reset();
			if (definition.kind == 5 || definition.kind == 6) {
				enableChildren();
			}
		}
		if (definition.action != null) {
			definition.action.start();
			throw null;
		}
		return 0;
	}

	public final int setIntValue(int value) {
		if (value != value) {
			return 0;
		}
		// Clamping applies only when maxInt is positive. Example: with min 1 and max 10, an input
		// of 15 becomes 10 and an input of -3 becomes 1.
		if (definition.maxInt > 0) {
			if (value < definition.minInt) {
				value = definition.minInt;
			}
			if (value > definition.maxInt) {
				value = definition.maxInt;
			}
		}
		if (value != intValue) {
			// MetaData is called before the field is assigned, so at that moment this node still
			// holds the old value.
			MetaData.setIntValue(this, value);
			intValue = value;
			dirty = true;
			notifyChanged();
		}
		return 0;
	}

	public final int getIntValue() {
		return intValue;
	}

	public final boolean isGroup() {
		return definition.kind == 7;
	}

	public final boolean hasValue() {
		return (definition.kind == 3 || definition.kind == 2 || definition.kind == 1 || definition.kind == 0
				|| definition.kind == 4);
	}

	/**
	 * Container kinds (5, 6 and 7) always count as not default. This sends them past the first
	 * branch in flushChanges to their own kind branch.
	 */
	public final boolean isDefault() {
		if (definition.kind == 3) {
			return floatValue == definition.defaultFloat;
		} else if (definition.kind == 2) {
			return intValue == definition.defaultInt;
		} else if (definition.kind == 1) {
			return boolValue == definition.defaultBool;
		} else if (definition.kind == 0) {
			return stringValue.compareTo(definition.defaultString) == 0;
		} else {
			return (definition.kind == 4 && intValue == definition.defaultInt);
		}
	}

	public final boolean hasSubPath() {
		return definition.path.compareTo("") != 0;
	}

	public final boolean isReady() {
		// A depth of zero or less counts as ready. Otherwise every child must be ready, checked
		// recursively, and this node must be active.
		if (depth <= 0) {
			return true;
		}
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (!e.isReady()) {
					return false;
				}
			}
		}
		return active;
	}

	public final float getFloatMax() {
		return definition.maxFloat;
	}

	public final int getIntMax() {
		return definition.maxInt;
	}

	public final float getFloatMin() {
		return definition.minFloat;
	}

	public final int getIntMin() {
		return definition.minInt;
	}

	public final String getKey() {
		return ((definition.kind == 5) ? stringValue : definition.key);
	}

	public final int setFlag(boolean value) {
		visible = value;
		return 0;
	}

	public final boolean getFlag() {
		return visible;
	}

	/**
	 * Does nothing while depth is negative and no payload has been applied yet. A null payload
	 * resets the value kinds to their defaults. Otherwise a value kind reads its own key, falling
	 * back to the default, and marks itself dirty only when it is already active and the value
	 * changed.
	 */
	public final int applyValue(JsonObject payload) {
		if (depth >= 0 || value != null) {
			value = payload;
			if (value == null) {
				if (!(isDefault())) {
					if (definition.kind == 3) {
						floatValue = definition.defaultFloat;
					} else if (definition.kind == 2 || definition.kind == 4) {
						intValue = definition.defaultInt;
					} else if (definition.kind == 1) {
						boolValue = definition.defaultBool;
					} else if (definition.kind == 0) {
						stringValue = definition.defaultString;
					}
					if (active) {
						markDirty();
					}
				}
			} else if (definition.kind == 3) {
				float incoming = value.getFloat(definition.key, definition.defaultFloat);
				if (floatValue != incoming) {
					floatValue = incoming;
					if (active) {
						markDirty();
					}
				}
			} else if (definition.kind == 4 || definition.kind == 2) {
				int incoming = value.getInt(definition.key, definition.defaultInt);
				if (intValue != incoming) {
					intValue = incoming;
					if (active) {
						markDirty();
					}
				}
			} else if (definition.kind == 1) {
				boolean incoming = value.getBoolean(definition.key, definition.defaultBool);
				if (boolValue != incoming) {
					boolValue = incoming;
					if (active) {
						markDirty();
					}
				}
			} else if (definition.kind == 0) {
				String incoming = value.getString(definition.key, definition.defaultString);
				if (stringValue.compareTo(incoming) != 0) {
					stringValue = incoming;
					if (active) {
						markDirty();
					}
				}
			} else if (definition.kind == 7) {
				// Groups keep only their own sub-object and pass it to setChildValues, while kind
				// 5 descends by its string value instead of its key.
				value = value.getObject(definition.key);
				setChildValues(value);
			} else if (definition.kind == 5) {
				value = value.getObject(stringValue);
				if (children != null) {
					for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
						DialogListener e = it.next();
						e.applyValue(value);
					}
				}
			} else {
				// The root and anonymous containers pass the payload through unchanged, so their
				// children read from the same object.
				if (parent != null && !(definition.anonymous)) {
					value = value.getObject(definition.key);
				}
				if (children != null) {
					for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
						DialogListener e = it.next();
						e.applyValue(value);
					}
				}
			}
			// Notification happens on the first application, while a change is pending, or if the
			// node has never notified before.
			if (pending || !(active) || !(touched)) {
				notifyChanged();
			}
			if (!(active)) {
				active = true;
			}
		}
		return 0;
	}

	public final DialogListener attach(boolean flag) {
		// The definition must be set before initialize, because initialize reads it from its first
		// line.
		definition = MetaData.instance;
		forceDefault = flag;
		initialize();
		return this;
	}

	public final DialogListener getParent() {
		return parent;
	}

	public final int setBoolValue(boolean value) {
		if (value != boolValue) {
			MetaData.setBoolValue(this, value);
			boolValue = value;
			dirty = true;
			notifyChanged();
		}
		return 0;
	}

	public final String getCachedKey() {
		return cachedKey;
	}

	public final String getLabel() {
		return definition.help;
	}

	public final boolean getBoolValue() {
		return boolValue;
	}

	/**
	 * Appends children that have no retainers (refCount 0) and are not marked skipped. The output
	 * list is not cleared first.
	 */
	public final int collectVisible(DialogListenerList output) {
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (!(e.isRetained()) && !(e.definition.skipped)) {
					output.add(e);
				}
			}
		}
		return 0;
	}

	public final boolean isPending() {
		return pending;
	}

	public final boolean hasCachedData() {
		if (cachedData == null) {
			return false;
		}
		if (definition.kind == 7 && children != null) {
			definition.binding.link(0);
			throw null;
		}
		return false;
	}

	public final int requireParentSlot(String name) {
		if (definition.kind == 5 && parent != null) {
			parent.definition.binding.link(0);
			throw null;
		}
		return 0;
	}

	public final boolean isStringType() {
		return (definition.kind == 5);
	}

	/**
	 * The whole subtree is skipped unless isReady holds. Value kinds and default-valued nodes
	 * never recurse. Containers of kind 6 and 7, and kind-5 nodes that are not dirty, flush their
	 * children. dirty is cleared at the end on every path that returns normally.
	 */
	public final int flushChanges() {
		if (!(isReady())) {
			return 0;
		}
		boolean propagate = false;
		if (!(definition.forceWrite) && isDefault()) {
			if (dirty) {
				SessionHolder.getInstance().reportError(path);
				throw null;
			}
			propagate = false;
		} else if (definition.kind == 3) {
			if (dirty) {
				SessionHolder.getInstance().reportError(path);
				throw null;
			}
			propagate = false;
		} else if (definition.kind == 2) {
			if (dirty) {
				SessionHolder.getInstance().reportError(path);
				throw null;
			}
			propagate = false;
		} else if (definition.kind == 1) {
			if (dirty) {
				SessionHolder.getInstance().reportError(path);
				throw null;
			}
			propagate = false;
		} else if (definition.kind == 0) {
			if (dirty) {
				SessionHolder.getInstance().reportError(path);
				throw null;
			}
			propagate = false;
		} else if (definition.kind == 4) {
			if (dirty) {
				SessionHolder.getInstance().reportError(path);
				throw null;
			}
			propagate = false;
		} else if (definition.kind == 6) {
			propagate = true;
		} else if (definition.kind == 7) {
			propagate = true;
		} else if (definition.kind == 5) {
			if (dirty) {
				// The old path is kept before rebuilding so that a changed string value, that is a
				// rename, shows up as a difference between the old and new paths.
				String key = path;
				buildPath();
				writeTo(null);
				// The entry was renamed: report the old path first
				if (key.compareTo("") != 0 && path.compareTo(key) != 0) {
					SessionHolder.getInstance().reportError(key);
					throw null;
				}
				SessionHolder.getInstance().reportError(path);
				throw null;
			}
			propagate = true;
		}
		if (propagate) {
			if (children != null) {
				for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
					DialogListener e = it.next();
					e.flushChanges();
				}
			}
		}
		dirty = false;
		return 0;
	}

	public final int getChildCount() {
		return ((children != null) ? children.size() : 0);
	}

	public final int removeChild(DialogListener target) {
		if (children != null) {
			// Detaching is delegated to the definition, and only for nodes that are direct
			// children.
			if (children.contains(target)) {
				definition.detachChild(target);
			}
		}
		return 0;
	}

	/**
	 * Clears the subtree top-down, which undoes the pending flags that markDirty sets going
	 * upward.
	 */
	public final int clearPending() {
		pending = false;
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				e.clearPending();
			}
		}
		return 0;
	}

	/**
	 * Groups always report true. Other nodes use the same filter as collectVisible.
	 */
	public final boolean hasActiveChildren() {
		if (definition.kind == 7) {
			return true;
		}
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (!(e.isRetained()) && !(e.definition.skipped)) {
					return true;
				}
			}
		}
		return false;
	}

	public final int refreshCache() {
		// The static cache fields are shared by every node, so each call replaces the snapshot
		// left by any previous kind-5 node.
		if (definition.kind == 5) {
			cachedData = writeTo(null);
			if (cachedData != null) {
				cachedDefinition = definition;
				cachedKey = stringValue;
			} else {
				cachedDefinition = null;
				cachedKey = "";
			}
		}
		return 0;
	}

	public final DialogListener findMatchingChild() {
		if (children != null && definition.linked != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (definition.matches(e)) {
					return e;
				}
			}
		}
		return null;
	}

	public final JsonObject writeTo(JsonObject buffer) {
		// Depth 100 is positive, so an inactive node first pulls its parent's payload before it is
		// written out.
		setDepth(100);
		// A value kind writes into the buffer only when the buffer exists and the value differs
		// from the default or forceWrite is set. It returns the buffer it was given.
		if (definition.kind == 3) {
			if (buffer != null) {
				if (floatValue != definition.defaultFloat || definition.forceWrite) {
					buffer.putFloat(definition.key, floatValue);
				}
			}
		} else if (definition.kind == 2 || definition.kind == 4) {
			if (buffer != null) {
				if (intValue != definition.defaultInt || definition.forceWrite) {
					buffer.putInt(definition.key, intValue);
				}
			}
		} else if (definition.kind == 1) {
			if (buffer != null) {
				if (boolValue != definition.defaultBool || definition.forceWrite) {
					buffer.putBoolean(definition.key, boolValue);
				}
			}
		} else if (definition.kind == 0) {
			if (buffer != null) {
				if (stringValue.compareTo(definition.defaultString) != 0 || definition.forceWrite) {
					buffer.putString(definition.key, stringValue);
				}
			}
		} else if (definition.kind == 6 || definition.kind == 7) {
			// Anonymous containers write their children straight into the given object
			JsonObject result;
			JsonObject target;
			if (definition.anonymous) {
				if (buffer == null) {
					return null;
				}
				result = buffer;
				target = buffer;
			} else {
				target = new JsonObject();
				target.reset();
				if (buffer != null) {
					buffer.put(definition.key, target);
					result = buffer;
				} else {
					result = target;
				}
			}
			if (children != null) {
				for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
					DialogListener e = it.next();
					e.writeTo(target);
				}
			}
			return result;
		} else if (definition.kind == 5) {
			// A kind-5 entry is stored under its string value, not its definition key.
			JsonObject entry = new JsonObject();
			entry.reset();
			if (buffer != null) {
				buffer.put(stringValue, entry);
			} else {
				buffer = entry;
			}
			if (children != null) {
				for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
					DialogListener e = it.next();
					e.writeTo(entry);
				}
			}
		}
		return buffer;
	}

	/**
	 * Goes through the setters so that clamping, rounding, dirty marking and notification all
	 * apply. Container kinds are left unchanged.
	 */
	public final int applyDefault() {
		if (definition.kind == 3) {
			setFloatValue(definition.defaultFloat);
			return 0;
		}
		if (definition.kind == 2 || definition.kind == 4) {
			setIntValue(definition.defaultInt);
			return 0;
		}
		if (definition.kind == 1) {
			setBoolValue(definition.defaultBool);
			return 0;
		}
		if (definition.kind == 0) {
			setStringValue(definition.defaultString);
			return 0;
		}
		return 0;
	}

	public final int throwUnbound() {
		MetaData.queueDefaultValue(this);
		SessionHolder.getInstance().reportError(path);
		throw null;
	}

	public final int markDirty() {
		// Climbing stops at the first ancestor that is already pending, which relies on that
		// ancestor's own ancestors already being pending.
		if (!(pending)) {
			pending = true;
			if (parent != null) {
				parent.markDirty();
			}
		}
		return 0;
	}

	public final int release(boolean flush) {
		// The disposed flag makes repeated calls do nothing. Changes are flushed before the node
		// is detached, while the parent link is still in place.
		if (!(disposed)) {
			if (flush && dirty) {
				flushChanges();
			}
			if (lookup != null) {
				lookup.lookup("", null);
				throw null;
			}
			if (actionQueue != null) {
				for (; !(actionQueue.isEmpty());) {
					DialogListener pending = actionQueue.poll();
					pending.adjustRefCount(false);
				}
			}
			if (parent != null) {
				parent.children.remove(this);
				parent = null;
			}
			if (children != null) {
				// The loop ends only because each child's release removes that child from this
				// list through parent.children.remove.
				for (; !(children.isEmpty());) {
					children.get(0).release(flush);
				}
			}
			disposed = true;
		}
		return 0;
	}

	/**
	 * Only direct children are updated, each to one less than this node's new depth, which is 1.
	 */
	public final int setDepthTwo() {
		setDepth(2);
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				e.setDepth(depth - 1);
			}
		}
		return 0;
	}

	public final int isReleased() {
		return (disposed) ? 1 : 0;
	}

	public final int enableChildren() {
		if (children != null) {
			definition.binding.unlink();
			throw null;
		}
		return 0;
	}

	public final String getName() {
		return ((definition.kind == 5) ? stringValue : definition.key);
	}

	public final int ensureChild(String name, String extra, boolean create) {
		// Returns at once if a group child already has this string value.
		if (children != null && definition.kind == 7) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (e.stringValue.compareTo(name) == 0) {
					return 0;
				}
			}
			definition.binding.link(0);
			throw null;
		}
		return 0;
	}

	public final boolean isEnabled() {
		return true;
	}

	public final int setChildValues(JsonObject values) {
		if (children != null) {
			if (values != null) {
				definition.binding.link(0);
				throw null;
			} else {
				for (; children.hasElements();) {
					children.get(0).release(false);
				}
			}
		}
		return 0;
	}

	public final StubBase getStub() {
		return definition.stub;
	}

	/**
	 * The path joins the parent's path, basePath and this node's own segment with slashes, and
	 * anonymous nodes add no segment of their own. Example: parent "game", basePath "opts" and key
	 * "speed" give "game/opts/speed". An anonymous node with an empty basePath takes "game" as its
	 * path.
	 */
	public final int buildPath() {
		path = definition.anonymous ? "" : ((definition.kind == 5) ? stringValue : definition.key);
		if (path.length() != 0) {
			if (definition.basePath.length() != 0) {
				path = definition.basePath + "/" + path;
			}
			if (parent == null) {
				return 0;
			}
			path = parent.path + "/" + path;
		} else if (definition.basePath.length() == 0) {
			if (parent == null) {
				return 0;
			}
			path = parent.path;
		} else {
			path = definition.basePath;
			if (parent == null) {
				return 0;
			}
			path = parent.path + "/" + path;
		}
		return 0;
	}

	public final String getStringOrEmpty() {
		if (definition.kind == 3) {
			definition.stub.getOwner();
			throw null;
		} else if (definition.kind == 2) {
			definition.stub.getOwner();
			throw null;
		} else if (definition.kind == 1) {
			definition.stub.getOwner();
			throw null;
		} else if (definition.kind == 0) {
			definition.stub.getOwner();
			throw null;
		} else {
			return "";
		}
	}

	public final boolean isHidden() {
		return definition.hidden;
	}

	public final int requireStub(String kind) {
		definition.stub.getOwner();
		throw null;
	}

	public final int setStringValue(String value) {
		// Backslashes become slashes and double quotes become single quotes
		int[] codes = Utils.stringToCodes(value);
		int count = Utils.arrayLength(codes);
		for (int i = 0; i < count; i++) {
			if (codes[i] == 92) {
				codes[i] = 47;
			}
			if (codes[i] == 34) {
				codes[i] = 39;
			}
		}
		value = Utils.charsToString(codes);
		// The comparison uses the substituted text, so setting "a\b" when "a/b" is already stored
		// does nothing.
		if (value.compareTo(stringValue) != 0) {
			MetaData.setStringValue(this, value);
			stringValue = value;
			dirty = true;
			notifyChanged();
		}
		return 0;
	}

	public final boolean hasStub() {
		return definition.stub != null;
	}

	public final String getStringValue() {
		return stringValue;
	}

	public final StubBase getAltStub() {
		return definition.altStub;
	}

	public final int requireAltStub(String kind) {
		definition.altStub.getOwner();
		throw null;
	}

	public final boolean hasAltStub() {
		return definition.altStub != null;
	}

	public final int getType() {
		return definition.kind;
	}

	/**
	 * Lists the 1-based positions of set bits, separated by commas. Example: 13 (binary 1101)
	 * gives "1,3,4". The mask turns negative after bit 31, which ends the loop, and a negative
	 * intValue yields "".
	 */
	public final String bitsAsList() {
		boolean hit = false;
		String result = "";
		int mask = 1;
		int bit = 1;
		for (; mask > 0 && mask <= intValue; bit++, mask <<= 1) {
			if ((intValue & mask) != 0) {
				if (hit) {
					result = result + ",";
				}
				hit = true;
				result = result + String.valueOf(bit);
			}
		}
		return result;
	}

	public final int notifyChanged() {
		// With no action queue, only touched is set. Otherwise the queue is drained and each entry
		// is released before the action runs.
		touched = true;
		if (actionQueue == null) {
			return 0;
		}
		for (; !(actionQueue.isEmpty());) {
			DialogListener pending = actionQueue.poll();
			pending.adjustRefCount(false);
		}
		definition.action.apply();
		throw null;
	}

	public final int getPrecision() {
		return definition.precision;
	}

	public final boolean isValidName(String name) {
		if (name.compareTo("") == 0) {
			return false;
		}
		// Control characters and . $ # [ ] / are not allowed
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (ch == 127 || ch <= 31) {
				return false;
			} else if (ch == 46) {
				return false;
			} else if (ch == 36) {
				return false;
			} else if (ch == 35) {
				return false;
			} else if (ch == 91) {
				return false;
			} else if (ch == 93) {
				return false;
			} else if (ch == 47) {
				return false;
			}
		}
		// A name is also rejected when findChild would already find a child with it.
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				if (e.definition.kind == 5 && e.stringValue.compareTo(name) == 0) {
					return false;
				}
				if (e.definition.key.compareTo(name) == 0) {
					return false;
				}
			}
		}
		return true;
	}

	public final int setFloatValue(float value) {
		// NaN is the only value not equal to itself, so a NaN input is ignored.
		if (value != value) {
			return 0;
		}
		// Rounds half away from zero to 0 through 4 decimal places, and any other precision leaves
		// the value unrounded. Example: at precision 1, -2.46 becomes -24.6 - 0.5 = -25.1, which
		// truncates to -25, giving about -2.5. Clamping then applies only when maxFloat is
		// positive.
		float sign = ((value < 0.000000f) ? -0.500000f : 0.500000f);
		if (definition.precision == 0) {
			value = (int) (value + sign);
		} else if (definition.precision == 1) {
			value = (int) (value * 10.000000f + sign) * 0.100000f;
		} else if (definition.precision == 2) {
			value = (int) (value * 100.000000f + sign) * 0.010000f;
		} else if (definition.precision == 3) {
			value = (int) (value * 1000.000000f + sign) * 0.001000f;
		} else if (definition.precision == 4) {
			value = (int) (value * 10000.000000f + sign) * 0.000100f;
		}
		if (definition.maxFloat > 0.000000f) {
			if (value < definition.minFloat) {
				value = definition.minFloat;
			}
			if (value > definition.maxFloat) {
				value = definition.maxFloat;
			}
		}
		if (value != floatValue) {
			MetaData.setFloatValue(this, value);
			floatValue = value;
			dirty = true;
			notifyChanged();
		}
		return 0;
	}

	public final boolean isValidNameInParent(String name) {
		// A root node has no siblings to check, so it always reports false.
		return ((parent != null) ? parent.isValidName(name) : false);
	}

	public final float getFloatValue() {
		return floatValue;
	}

	public final int destroy() {
		// Depth 99 marks a subtree that is already destroyed and stops repeated recursion.
		// setDepth(99) may still pull the parent's payload into an inactive node.
		if (depth == 99) {
			return 0;
		}
		setDepth(99);
		if (children != null) {
			for (DialogListenerIterator it = children.iterator(); it.hasNext();) {
				DialogListener e = it.next();
				e.destroy();
			}
		}
		return 0;
	}

	/**
	 * Set only by release, and never cleared.
	 */
	boolean disposed = false;

	/**
	 * Set by the value setters and cleared by flushChanges.
	 */
	boolean dirty = false;

	/**
	 * Set by initialize: a depth of zero or less means ready, 99 means destroyed, and writeTo sets
	 * 100.
	 */
	int depth = 0;

	/**
	 * Stays null unless the definition has a binding.
	 */
	DialogListenerList children = null;

	/**
	 * Set by the first applyValue that takes effect. Kind-8 nodes start active.
	 */
	boolean active = false;

	MetaData definition = null;

	float floatValue = 0.000000f;

	int intValue = 0;

	boolean boolValue = false;

	String stringValue = "";

	String path = "";

	DialogListener parent = null;

	/**
	 * The JSON slice that applyValue last gave this node, which setDepth passes on to inactive
	 * children.
	 */
	JsonObject value = null;

	/**
	 * Set up the chain by markDirty and cleared down the tree by clearPending.
	 */
	boolean pending = false;

	boolean forceDefault = false;

	StubLookup lookup = null;

	/**
	 * The number of retainers. A node with a count above zero is left out by collectVisible and
	 * hasActiveChildren.
	 */
	int refCount = 0;

	/**
	 * Drained by notifyChanged and by release, and each drained node is released once.
	 */
	java.util.ArrayDeque<DialogListener> actionQueue = null;

	/**
	 * Set on the parent by adjustRefCount.
	 */
	boolean visible = false;

	/**
	 * Set by notifyChanged and checked by applyValue to decide whether to notify.
	 */
	boolean touched = false;

	/**
	 * These static fields are shared by every node and written only by refreshCache.
	 */
	static JsonObject cachedData;

	static MetaData cachedDefinition;

	static String cachedKey;
}
