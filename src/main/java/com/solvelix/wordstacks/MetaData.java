/*
 * Describes one editable setting as a tree built from JSON. readFields sets the path and help
 * text, a kind code taken from the "object" or "type" field, typed defaults and limits, enum and
 * flag options, and child settings. Once all siblings exist, it parses each child's hide rules. A
 * single shared instance listens on the "metadata/" database node, fills itself when data arrives,
 * and may then start the game load. Static methods keep one undo stack and one redo stack of
 * ActionStep entries, shared by all widgets, and each new edit clears the redo stack.
 */
package com.solvelix.wordstacks;

class MetaData implements EventSource {


    /**
     * Set true the first time any instance receives its database event; nothing here sets it back
     * to false.
     */
    static boolean loaded = false;
    static ActionStepStack undoStack;
    static ActionStepStack redoStack;

    /**
     * Null for the root. loadChild sets it before reading fields, so a child can look up its
     * siblings and promote its parent's kind.
     */
    MetaData parent;

    String path;
    String key;
    String help;
    String proto;

    boolean display;
    boolean sloped;
    boolean hide;
    boolean forceWrite;

    boolean subData;
    boolean hidden;

    /**
     * Null unless the JSON has a non-empty "hideOthers" string.
     */
    MetaDataRuleList hideRules;

    int precision;
    // 0 string, 1 bool, 2 int, 3 float, 4 color, 5 object, 6 other, 7 parent of an object, 8 button
    int kind;

    MetaDataOptionList enumOptions;
    MetaDataOptionList flagOptions;

    int minInt;
    int maxInt;
    int defaultInt;

    float minFloat;
    float maxFloat;
    float defaultFloat;

    String defaultString;
    String link;

    boolean defaultBool;

    MetaDataList children;

    /**
     * Only setLoadPending sets it; handleEvent clears it after starting the game load.
     */
    boolean loadPending;

    /**
     * Together with linkedValue, names the definition that matches accepts and, for object kinds,
     * the widget name; setLinkedTarget sets both.
     */
    MetaData linked;
    String linkedValue;

    public static int setFloatValue(DialogListener widget, float value)
    {
        // Consecutive edits of the same widget path merge into the top step instead of stacking.
        // If the new value equals the step's amount, the step is popped; otherwise its ratio is
        // overwritten. Example: a top step for path "a" with amount 2 is popped by a new value of
        // 2, and gets ratio 5 from a new value of 5.
        ActionStep top = undoStack.peek();
        if (top != null && top.targetKey.compareTo(widget.path) == 0) {
            if (top.amount == value)
                undoStack.pop();
            else top.ratio = value;
            return 0;
        }

        // A different path gets a fresh step, and the redo history is discarded because it no
        // longer follows from the current state.
        undoStack.push(new ActionStep().configureTimed(widget, 0, value, ""));
        redoStack.clear();

        return 0;
    }

    public static int setIntValue(DialogListener widget, int value)
    {
        // Same merge rule as the float setter, comparing intValue and updating repeatCount.
        ActionStep top = undoStack.peek();
        if (top != null && top.targetKey.compareTo(widget.path) == 0) {
            if (top.intValue == value)
                undoStack.pop();
            else top.repeatCount = value;
            return 0;
        }

        undoStack.push(new ActionStep().configureTimed(widget, value, 0, ""));
        redoStack.clear();

        return 0;
    }

    public static int setObjectValue(DialogListener widget, JsonObject value)
    {
        // Object edits never merge. Each one pushes a step holding the path, the widget's current
        // JSON from writeTo(null) and the new value.
        undoStack.push(new ActionStep().configureNamed(widget, widget.path, widget.writeTo(null), value));
        redoStack.clear();
        return 0;
    }

    public static int setStringValue(DialogListener widget, String value)
    {
        // Same merge rule, comparing textValue by exact string order and updating altText.
        ActionStep top = undoStack.peek();
        if (top != null && top.targetKey.compareTo(widget.path) == 0) {
            if (top.textValue.compareTo(value) == 0)
                undoStack.pop();
            else top.altText = value;
            return 0;
        }

        undoStack.push(new ActionStep().configureTimed(widget, 0, 0, value));
        redoStack.clear();

        return 0;
    }

    public static int setBoolValue(DialogListener widget, boolean value)
    {
        // When the top step has the same path, it is popped if its flag equals the new value and
        // left unchanged otherwise.
        ActionStep top = undoStack.peek();
        if (top != null && top.targetKey.compareTo(widget.path) == 0) {
            if (top.flag == value)
                undoStack.pop();
            return 0;
        }

        undoStack.push(new ActionStep().configureTimed(widget, 0, 0, ""));
        redoStack.clear();

        return 0;
    }

    /**
     * Lazily created shared instance; creating it also registers it for the database value event.
     */
    static MetaData instance = null;
    public static int setLoadPending(boolean pending)
    {
        if (instance == null)
            instance = new MetaData().createValue();
        // Only a true argument is stored, so passing false leaves an earlier request in place.
        if (pending) instance.loadPending = pending;
        return 0;
    }

    public static int queueObjectChange(DialogListener widget, JsonObject value)
    {
        // Queued changes never merge with the top step; each pushes a linked step and clears the
        // redo stack.
        undoStack.push(new ActionStep().configureLinked(widget, "", widget.path, value, ""));
        redoStack.clear();
        return 0;
    }

    public static int queueStringChange(DialogListener widget, String value)
    {
        undoStack.push(new ActionStep().configureLinked(widget, "", widget.path, null, value));
        redoStack.clear();
        return 0;
    }

    public static int queueDefaultValue(DialogListener widget)
    {
        // Passes the path in the first string slot, where the two change methods pass it in the
        // second, along with the widget's current JSON.
        undoStack.push(new ActionStep().configureLinked(widget, widget.path, "", widget.writeTo(null), ""));
        redoStack.clear();
        return 0;
    }

    public static boolean isLoaded()
    {
        return loaded;
    }

    public static int clearHistory()
    {
        undoStack.clear();
        redoStack.clear();
        return 0;
    }

    public static boolean canUndo()
    {
        return !undoStack.isEmpty();
    }

    public static boolean canRedo()
    {
        return !redoStack.isEmpty();
    }

    public static int undo()
    {
        // Runs execute on the newest step and moves it to the redo stack; nothing happens when pop
        // yields null.
        ActionStep top = undoStack.pop();
        if (top != null) {
            top.execute();
            redoStack.push(top);
        }
        return 0;
    }

    public static int redo()
    {
        // Mirror of undo: runs executeFallback and returns the step to the undo stack, so a step
        // can move back and forth any number of times.
        ActionStep top = redoStack.pop();
        if (top != null) {
            top.executeFallback();
            undoStack.push(top);
        }
        return 0;
    }


    MetaData()
    {
        this.parent = null;
        this.path = "";
        this.key = "";
        this.help = "";
        this.proto = "";
        this.display = false;
        this.sloped = false;
        this.hide = false;
        this.forceWrite = false;
        this.subData = false;
        this.hidden = false;
        this.hideRules = null;
        this.precision = 0;
        this.kind = 0;
        this.enumOptions = null;
        this.flagOptions = null;
        this.minInt = 0;
        this.maxInt = 0;
        this.defaultInt = 0;
        this.minFloat = 0.0f;
        this.maxFloat = 0.0f;
        this.defaultFloat = 0.0f;
        this.defaultString = "";
        this.link = "";
        this.defaultBool = false;
        this.children = null;
        this.loadPending = false;
        this.linked = null;
        this.linkedValue = "";
    }

    /**
     * A null argument leaves every field unchanged. Each call resets hideRules, enumOptions,
     * flagOptions and children before refilling them.
     */
    public final int readFields(JsonObject json)
    {
        if (json == null)
            return 0;
        path = json.getString("path", "");
        key = json.getString("object", "");
        help = json.getString("help", "");
        proto = json.getString("proto", "");
        display = json.getBoolean("display", false);
        sloped = json.getBoolean("sloped", false);
        hide = json.getBoolean("hide", false);
        forceWrite = json.getBoolean("force_save", false);
        subData = json.getBoolean("subData", false);
        hidden = json.getBoolean("hidden", false);
        hideRules = null;
        String temp = json.getString("hideOthers", "");
        if (temp.length() != 0) {
            // Rule strings are separated by "#". Each becomes a MetaDataRule bound to this object
            // and is parsed later by applyHideRules.
            hideRules = new MetaDataRuleList().self();
            String[] rules = Utils.splitString(temp, "#");
            for (String rr : rules) {
                hideRules.add(new MetaDataRule().init(this, rr));
            }
        }
        // Precision defaults to 2 when absent.
        precision = json.getInt("precision", 2);
        // A non-empty "object" field makes this an object setting (kind 5). Otherwise the "data"
        // field gives the key and "type" picks the kind.
        if (key.length() != 0) {
            this.kind = 5;
            // A parent still of kind 6 becomes kind 7 once it has an object child. This works
            // because children are read only after the parent's own kind has been set.
            if (parent != null && parent.kind == 6)
                parent.kind = 7;
        } else {
            key = json.getString("data", "");
            if (key.length() == 0) {
                Logger2.log("MetaData: Error, no object or data detected");
            }
            // Type names are matched exactly and case-sensitively; any other or missing type gives
            // kind 6.
            temp = json.getString("type", "");
            if (temp.compareTo("int") == 0)
                this.kind = 2;
            else if (temp.compareTo("color") == 0)
                this.kind = 4;
            else if (temp.compareTo("bool") == 0)
                this.kind = 1;
            else if (temp.compareTo("string") == 0)
                this.kind = 0;
            else if (temp.compareTo("float") == 0)
                this.kind = 3;
            else if (temp.compareTo("button") == 0)
                this.kind = 8;
            else this.kind = 6;
        }
        enumOptions = null;
        // The enum string is a comma list of name:value pairs. For an int setting, "Low:1,High:5"
        // yields options named "Low" and "High" with values 1 and 5. Values are trimmed before
        // numeric parsing, and a non-numeric value makes parseInt or parseFloat throw.
        temp = json.getString("enum", "");
        if (temp.length() != 0) {
            String[] elements = Utils.splitString(temp, ",");
            if (Utils.arrayLength(elements) > 0) {
                enumOptions = new MetaDataOptionList().self();
                for (String el : elements) {
                    temp = el;
                    String[] parts = Utils.splitString(temp, ":");
                    // Kinds 5 to 8 have no case here, so they end with an empty option list rather
                    // than null.
                    switch (this.kind) {
                        case 2: {
                            enumOptions.add(new MetaDataOption().setIntValue(parts[0], Integer.parseInt(parts[1].trim())));
                            break;
                        }
                        case 3: {
                            enumOptions.add(new MetaDataOption().setFloatValue(parts[0], Float.parseFloat(parts[1].trim())));
                            break;
                        }
                        case 1: {
                            // Bool values are lowercased but not trimmed before the comparison
                            // with "true".
                            enumOptions.add(new MetaDataOption().setBoolValue(parts[0], parts[1].toLowerCase().compareTo("true") == 0));
                            break;
                        }
                        case 4: {
                            enumOptions.add(new MetaDataOption().setIntValue(parts[0], Integer.parseInt(parts[1].trim())));
                            break;
                        }
                        case 0: {
                            enumOptions.add(new MetaDataOption().setStringValue(parts[0], parts[1]));
                            break;
                        }
                    }
                }
            }
        }
        flagOptions = null;
        // Flags are read only for int settings, in the same name:value form, and are all parsed as
        // integers.
        if (this.kind == 2) {
            temp = json.getString("flags", "");
            if (temp.length() != 0) {
                String[] elements = Utils.splitString(temp, ",");
                if (Utils.arrayLength(elements) > 0) {
                    flagOptions = new MetaDataOptionList().self();
                    for (String el : elements) {
                        temp = el;
                        String[] parts = Utils.splitString(temp, ":");
                        flagOptions.add(new MetaDataOption().setIntValue(parts[0], Integer.parseInt(parts[1].trim())));
                    }
                }
            }
        }
        // Only kinds with a case get limits or defaults; the others keep their earlier values,
        // which these lines do not reset on a repeated call.
        switch (this.kind) {
            case 2: {
                minInt = json.getInt("min", 0);
                maxInt = json.getInt("max", 0);
                defaultInt = json.getInt("default", 0);
                break;
            }
            case 3: {
                minFloat = json.getFloat("min", 0.0f);
                maxFloat = json.getFloat("max", 0.0f);
                defaultFloat = json.getFloat("default", 0.0f);
                break;
            }
            case 1: {
                defaultBool = json.getBoolean("default", false);
                break;
            }
            case 4: {
                // Colors default to 0xffffff when "default" is absent.
                defaultInt = json.getInt("default", 0xffffff);
                break;
            }
            case 0: {
                defaultString = json.getString("default", "");
                link = json.getString("link", "");
                break;
            }
        }
        children = null;
        JsonArray2 arr = json.getArray("has");
        // Children come from the "has" array. Null entries are skipped, and an empty or missing
        // array leaves children null.
        if (arr != null && arr.size() > 0) {
            children = new MetaDataList().self();
            int length2 = arr.size();
            for (int i = 0; i < length2; i++) {
                JsonObject elem = arr.getNumber(i);
                if (elem == null)
                    continue;
                // loadChild sets the parent first, so each child reads its own fields and whole
                // subtree before the next sibling is added.
                children.add(new MetaData().loadChild(elem, this));
            }
        }
        // Hide rules are parsed only after every child exists, since each rule looks up sibling
        // names through its target's parent.
        if (children != null) {
            MetaDataIterator iter = children.iterator();
            while (iter.hasNext()) {
                MetaData child = iter.next();
                child.applyHideRules();
            }
        }
        return 0;
    }

    @Override
    public final int handleEvent(EventQuery query, int type, String propertyKey, EventNode args)
    {
        // Reads the entry at index -1 of the event arguments. When there is none, the fields stay
        // as they were, but the loaded flag is still set.
        DataSnapshot snapshot = args.getEntry(-1);
        if (snapshot != null) {
            readFields(snapshot.getJson());
        }
        loaded = true;
        // The pending flag is cleared after the loader call, so each request starts the load at
        // most once.
        if (loadPending) {
            GameLoader.onMetaDataLoaded();
            loadPending = false;
        }
        return 0;
        
    }

    public final MetaData createValue()
    {
        // Registers this object as the handler for the "value" node under "metadata/", which is
        // what later calls handleEvent.
        Sound.getDbRef().child("metadata/").query().createNode("value", this, null, 0);
        return this;
    }

    public final MetaData loadChild(JsonObject json, MetaData parent)
    {
        this.parent = parent;
        readFields(json);
        return this;
    }



    public final MetaData findChild(String name)
    {
        // Returns the first child whose key equals name exactly, or null when there are no
        // children or none match.
        if (children == null)
            return null;
        MetaDataIterator iter = children.iterator();
        while (iter.hasNext()) {
            MetaData child = iter.next();
            if (child.key.compareTo(name) == 0)
                return child;
        }
        return null;
    }


    public final boolean matches(DialogListener widget)
    {
        // The definition is compared by identity, and an empty linkedValue accepts any widget
        // name.
        return widget.definition == linked && (linkedValue.length() == 0 || widget.getName().compareTo(linkedValue) == 0);
    }

    public final int applyHideRules()
    {
        if (hideRules != null) {
            ListenerIterator iter = hideRules.snapshot();
            while (iter.hasNext()) {
                iter.next().parseRule();
            }
        }
        return 0;
    }

    public final int setLinkedTarget(DialogListener widget)
    {
        // Acts as a toggle: linking to the target that is already linked clears the link. For an
        // object widget (kind 5), the target is its definition plus its name, so a same-definition
        // widget with another name replaces the link. For other kinds, only the definition is
        // stored and the name stays empty. A null widget clears the link.
        String value;
        MetaData target;
        if (widget != null) {
            if (widget.definition.kind == 5) {
                if (linked != widget.definition || linkedValue.compareTo(widget.getName()) != 0) {
                    target = widget.definition;
                    value = widget.getName();
                } else {
                    target = null;
                    value = "";
                }
            } else {
                target = (linked != widget.definition) ? widget.definition : null;
                value = "";
            }
        } else {
            target = null;
            value = "";
        }
        linked = target;
        linkedValue = value;
        return 0;
    }


    // Definition members DialogListener reads that readFields does not fill.
    String title = "";
    String basePath = "";
    boolean anonymous = false;
    boolean skipped = false;
    StubBase stub = null;
    StubBase altStub = null;
    MetaDataBinding binding = null;
    MetaDataAction action = null;

    /**
     * Takes the widget out of its parent's child list.
     */
    public final int detachChild(DialogListener widget)
    {
        // Nothing is removed when the widget has no parent or the parent has no child list.
        if (widget.parent != null && widget.parent.children != null)
            widget.parent.children.remove(widget);
        return 0;
    }

}
