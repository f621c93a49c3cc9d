/*
 * Parses one hide rule of a setting and later applies it to a widget. parseRule turns the part
 * before ":" into a typed list of trigger values, based on the target's kind, and the part after
 * it into the sibling definitions to affect. applyRule checks the widget's current value against
 * that list and, on a hit, locks each matching sibling widget and queues it on the widget.
 * parseRule must run before applyRule, since affected stays null until then.
 */
package com.solvelix.wordstacks;

class MetaDataRule {

    /**
     * Set by init; empty until then.
     */
    String ruleSpec = "";
    MetaData target = null;
    float[] floatValues = Utils.EMPTY_FLOATS;
    int[] intValues = Utils.EMPTY_INTS;
    boolean[] boolValues = Utils.EMPTY_BOOLEANS;
    String[] stringValues = Utils.EMPTY_STRINGS;
    MetaDataList affected = null;

    // rule format: "value,value,...:child,child,..."
    public final int parseRule()
    {
        // Without a parent there are no siblings to look up, so the rule stays unparsed.
        if (target != null && target.parent != null) {
            String[] entries = Utils.splitString(ruleSpec, ":");
            // A spec with no ":" leaves every field at its default.
            if (Utils.arrayLength(entries) > 1) {
                String[] values = Utils.splitString(entries[0], ",");
                int nn = Utils.arrayLength(values);
                if (nn > 0) {
                    // Example: for an int target, "0, 3:speed,size" gives intValues {0, 3}, and
                    // affected holds the siblings keyed "speed" and "size". Colors share the int
                    // path. Kinds 5 to 8 store no values, so their rules never match.
                    switch (target.kind) {
                        case 3: {
                            // The array is resized to the number of values before filling, and an
                            // unparsable number makes parseFloat throw.
                            floatValues = (float[])Utils.resizeArray(floatValues, nn, float.class);
                            for (int i = 0; i < nn; i++) {
                                floatValues[i] = Float.parseFloat(values[i].trim().trim());
                            }
                            break;
                        }
                        case 2:
                        case 4: {
                            intValues = (int[])Utils.resizeArray(intValues, nn, int.class);
                            for (int i = 0; i < nn; i++) {
                                intValues[i] = Integer.parseInt(values[i].trim().trim());
                            }
                            break;
                        }
                        case 1: {
                            boolValues = (boolean[])Utils.resizeArray(boolValues, nn, boolean.class);
                            for (int i = 0; i < nn; i++) {
                                boolValues[i] = Utils.pick(values[i].trim().toLowerCase().compareTo("true") == 0, true, false);
                            }
                            break;
                        }
                        case 0: {
                            stringValues = Utils.resizeStringArray(stringValues, nn);
                            for (int i = 0; i < nn; i++) {
                                stringValues[i] = values[i].trim();
                            }
                            break;
                        }
                    }
                }
                // Child names are not trimmed, so they must match key exactly, spaces included.
                String[] children = Utils.splitString(entries[1], ",");
                nn = Utils.arrayLength(children);
                if (nn > 0) {
                    // A fresh list replaces the old one on each parse, and names with no matching
                    // sibling are dropped silently.
                    affected = new MetaDataList().self();
                    for (int i = 0; i < nn; i++) {
                        MetaData found = target.parent.findChild(children[i]);
                        if (found != null)
                            affected.add(found);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Does nothing unless parse found affected siblings and the widget has an action queue.
     * Float values match only on exact equality.
     */
    public final int applyRule(DialogListener widget)
    {
        // Empty value arrays simply find no match.
        if (affected != null && widget.actionQueue != null) {
            boolean matches;
            switch (target.kind) {
                case 3: {
                    int count = Utils.arrayLength(floatValues);
                    int i;
                    for (i = 0; i < count; i++) {
                        if (floatValues[i] == widget.floatValue) break;
                    }
                    // The loop breaks on the first equal value, so i < count means a match was
                    // found.
                    matches = i < count;
                    break;
                }
                case 2:
                case 4: {
                    int count = Utils.arrayLength((Object)intValues);
                    int i;
                    for (i = 0; i < count; i++) {
                        if (intValues[i] == widget.intValue) break;
                    }
                    matches = i < count;
                    break;
                }
                case 1: {
                    int count = Utils.arrayLength(boolValues);
                    int i;
                    for (i = 0; i < count; i++) {
                        if (boolValues[i] == widget.boolValue) break;
                    }
                    matches = i < count;
                    break;
                }
                case 0: {
                    int count = Utils.arrayLength(stringValues);
                    int i;
                    for (i = 0; i < count; i++) {
                        if (stringValues[i].compareTo(widget.stringValue) == 0) break;
                    }
                    matches = i < count;
                    break;
                }
                default: {
                    matches = false;
                    break;
                }
            }
            // Siblings are looked up under the widget's own parent by their definition, and
            // missing ones are skipped.
            if (matches && widget.parent != null) {
                MetaDataIterator iter = affected.iterator();
                while (iter.hasNext()) {
                    MetaData meta = iter.next();
                    DialogListener found = widget.parent.findChildByDef(meta);
                    if (found != null) {
                        // Each matched sibling is locked and also added to widget.actionQueue.
                        found.adjustRefCount(true);
                        widget.actionQueue.add(found);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Only stores the spec and target; parsing happens later through MetaData.applyHideRules.
     */
    public final MetaDataRule init(MetaData target, String ruleSpec)
    {
        this.ruleSpec = ruleSpec;
        this.target = target;

        return this;
    }


}
