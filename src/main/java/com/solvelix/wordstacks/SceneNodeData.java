/*
 * One node of a layout tree: its visual identity, pivot, geometry, visual state, keyframes and
 * child nodes. loadFrom fills a node from a short-keyed JSON object and recurses through the "t"
 * keyframe array and the "p" child array, and copyFrom copies a whole subtree. TimelineRunner
 * reads these fields to build and animate a view. loadFrom never reads childrenEnabled or paused,
 * so loaded nodes keep them false.
 */
package com.solvelix.wordstacks;

class SceneNodeData
{
	String name = "";

	// Visual identity
	int shape = 0;
	String image = "";
	int color = 0;

	// Pivot anchor
	float anchorX = 0.0f;
	float anchorY = 0.0f;

	// Position and size
	float x = 0.0f;
	float y = 0.0f;
	float width = 0.0f;
	float height = 0.0f;

	// Visual state
	float scaleX = 0.0f;
	float scaleY = 0.0f;
	float rotation = 0.0f;
	float alpha = 0.0f;
	boolean visible = false;
	boolean clipsChildren = false;
	boolean pixelSnap = false;
	boolean childrenEnabled = false;
	boolean paused = false;

	// Sub-structures
	KeyframeList keyframes = new KeyframeList().self();
	SceneNodeDataList children = new SceneNodeDataList().self();
	// Deep copy from another record.

	public final SceneNodeData copyFrom(SceneNodeData src)
	{
		// Scalars and strings are assigned directly. Keyframes and children get new objects,
		// appended to this node's existing lists rather than replacing them.
		this.name = src.name;

		this.shape = src.shape;
		this.image = src.image;
		this.color = src.color;

		this.anchorX = src.anchorX;
		this.anchorY = src.anchorY;
		this.x = src.x;
		this.y = src.y;
		this.width = src.width;
		this.height = src.height;

		this.scaleX = src.scaleX;
		this.scaleY = src.scaleY;
		this.rotation = src.rotation;
		this.alpha = src.alpha;
		this.visible = src.visible;
		this.clipsChildren = src.clipsChildren;
		this.pixelSnap = src.pixelSnap;
		this.childrenEnabled = src.childrenEnabled;
		this.paused = src.paused;

		// Deep-copy keyframes
		KeyframeIterator it1 = src.keyframes.snapshot();
		while (it1.hasNext())  { Keyframe kf = it1.next();  this.keyframes.add(new Keyframe().copyFrom(kf)); }

		// Copy children recursively
		NodeIterator it2 = src.children.snapshot();
		// Each child is copied through copyFrom, so the whole subtree is copied to any depth.
		while (it2.hasNext())  { SceneNodeData child = it2.next();  this.children.add(new SceneNodeData().copyFrom(child)); }

		return this;
	}
	// Populate this from a saved-layout JSON object.

	public final SceneNodeData loadFrom(JsonObject obj)
	{
		// A missing key gives the default shown. Missing scale and alpha give 1, while the field
		// defaults are 0.
		this.name = obj.getString("n", "");
		this.shape = obj.getInt("s", 0);
		this.image = obj.getString("i", "");
		this.color = obj.getInt("c", 0xFFFFFF);

		this.anchorX = obj.getFloat("ax", 0.0f);
		this.anchorY = obj.getFloat("ay", 0.0f);
		this.x = obj.getFloat("x", 0.0f);
		this.y = obj.getFloat("y", 0.0f);
		this.width = obj.getFloat("w", 0.0f);
		this.height = obj.getFloat("h", 0.0f);

		this.scaleX = obj.getFloat("sx", 1.0f);
		this.scaleY = obj.getFloat("sy", 1.0f);
		this.rotation = obj.getFloat("r", 0.0f);
		this.alpha = obj.getFloat("a", 1.0f);
		// Only the value 1 counts as true. An absent "v" means visible, but a value of 2 means
		// hidden.
		this.visible = obj.getInt("v", 1) == 1;
		this.clipsChildren = obj.getInt("ac", 0) == 1;
		this.pixelSnap = obj.getInt("pi", 0) == 1;

		// Load keyframes
		JsonArray2 kfArr = obj.getArray("t");
		if (kfArr != null)
		{
			{
				int kfCount = kfArr.size();
				for (int kfIdx = 0; kfIdx < kfCount; kfIdx++)
				{
					// Each array element is read as a JsonObject and turned into a new Keyframe,
					// appended after any keyframes already present.
					JsonObject kfObj = kfArr.getNumber(kfIdx);
					Keyframe kf = new Keyframe().load(kfObj);
					this.keyframes.add(kf);
				}
			}
		}

		// Load children recursively
		JsonArray2 kidArr = obj.getArray("p");
		if (kidArr != null)
		{
			{
				int kidCount = kidArr.size();
				for (int kidIdx = 0; kidIdx < kidCount; kidIdx++)
				{
					JsonObject kidObj = kidArr.getNumber(kidIdx);
					// Children recurse through loadFrom, so nesting depth follows the JSON.
					SceneNodeData child = new SceneNodeData().loadFrom(kidObj);
					this.children.add(child);
				}
			}
		}

		return this;
	}
}
