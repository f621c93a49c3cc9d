/*
 * Describes one node of a scene tree: its transform, tint and flags, a list of Keyframe entries
 * and a list of child nodes. readFrom fills a node from a JsonObject keyed by short names and
 * recurses into its children. copyFrom deep-copies another node by cloning every Keyframe and
 * child recursively. Neither method clears the lists, so both add to any entries already present.
 * Calling readFrom twice on the same data yields every keyframe and child twice.
 */
package com.solvelix.wordstacks;

class SceneNode
{

    /**
     * Keys that are missing fall back to defaults: scale and alpha 1, color 0xFFFFFF, visible
     * true, and 0 or "" otherwise. The flags compare against exactly 1, so "ac": 2 leaves additive
     * false. enabled and hidden are not read and keep their current values.
     */
    public final SceneNode readFrom(JsonObject json)
    {
        this.nodeName = json.getString("n", "");
        this.sheetIndex = json.getInt("s", 0);
        this.identifier = json.getString("i", "");
        this.color = json.getInt("c", 0xFFFFFF);
        this.anchorX = json.getFloat("ax", 0.0f);
        this.anchorY = json.getFloat("ay", 0.0f);
        this.x = json.getFloat("x", 0.0f);
        this.y = json.getFloat("y", 0.0f);
        this.width = json.getFloat("w", 0.0f);
        this.height = json.getFloat("h", 0.0f);
        this.scaleX = json.getFloat("sx", 1.0f);
        this.scaleY = json.getFloat("sy", 1.0f);
        this.rotation = json.getFloat("r", 0.0f);
        this.alpha = json.getFloat("a", 1.0f);
        this.visible = json.getInt("v", 1) == 1;
        this.additive = json.getInt("ac", 0) == 1;
        this.pixelSnap = json.getInt("pi", 0) == 1;

        // Each object in "t" becomes a new Keyframe loaded from it and appended in array order.
        JsonArray2 array = json.getArray("t");
        if (array != null)
        {
            int length = array.size();
            int index = 0;
            while (index < length)
            {
                JsonObject entry = array.getNumber(index++);
                Keyframe elementData = new Keyframe();
                elementData.load(entry);
                this.elements.add(elementData);
            }
        }

        array = json.getArray("p");
        if (array != null)
        {
            int length = array.size();
            int index = 0;
            while (index < length)
            {
                JsonObject obj = array.getNumber(index++);
                // Children are parsed recursively, so the depth of the call stack follows the
                // nesting depth of "p" in the JSON.
                SceneNode child = new SceneNode().readFrom(obj);
                this.children.add(child);
            }
        }

        return this;
    }

    /**
     * Unlike readFrom, this also copies enabled and hidden. Each Keyframe and child is copied into
     * a new object, so later edits to this node do not reach other's lists.
     */
    public final SceneNode copyFrom(SceneNode other)
    {
        this.nodeName = other.nodeName;
        this.sheetIndex = other.sheetIndex;
        this.identifier = other.identifier;
        this.color = other.color;
        this.anchorX = other.anchorX;
        this.anchorY = other.anchorY;
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.rotation = other.rotation;
        this.alpha = other.alpha;
        this.visible = other.visible;
        this.additive = other.additive;
        this.pixelSnap = other.pixelSnap;
        this.enabled = other.enabled;
        this.hidden = other.hidden;

        ElementDataIterator elemIter = other.elements.toSnapshot();
        while (elemIter.hasNext())
        {
            Keyframe elem = elemIter.next();
            ElementDataList elemList = this.elements;
            Keyframe elemCopy = new Keyframe();
            elemCopy.copyFrom(elem);
            elemList.add(elemCopy);
        }

        SceneNodeIterator children = other.children.toList();
        while (children.hasNext())
        {
            SceneNode child = children.next();
            SceneNode childCopy = new SceneNode().copyFrom(child);
            this.children.add(childCopy);
        }

        return this;
    }

    /**
     * A node that is only constructed has scale, alpha and color all 0. Values like those from
     * readFrom's defaults come only after readFrom or copyFrom.
     */
    public SceneNode()
    {
        ElementDataList elemList = new ElementDataList();
        elemList.self();
        this.elements = elemList;
        ItemList childList = new ItemList();
        childList.self();
        this.children = childList;
        this.hidden = false;
        this.enabled = false;
        this.pixelSnap = false;
        this.nodeName = "";
    }

    float x = 0.0f;
    float y = 0.0f;
    int sheetIndex = 0;
    float width = 0.0f;
    float height = 0.0f;
    String identifier = "";
    int color = 0;
    float anchorX = 0.0f;
    float anchorY = 0.0f;
    float scaleX = 0.0f;
    float scaleY = 0.0f;
    float rotation = 0.0f;
    float alpha = 0.0f;
    boolean visible = false;
    boolean additive = false;
    ElementDataList elements;
    ItemList children;
    boolean hidden;
    boolean enabled;
    boolean pixelSnap;
    String nodeName;
}
