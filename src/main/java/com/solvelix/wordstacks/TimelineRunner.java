/*
 * Plays one SceneNodeData node's keyframes on a view widget, with one child runner per child node.
 * init builds the view from the node's shape, sets its static properties, rewinds and recurses.
 * update applies every keyframe that is due and then updates the children. collect flattens the
 * tree for drawing, and computeDuration finds the latest keyframe end. setPaused writes into the
 * node object itself.
 */
package com.solvelix.wordstacks;

class TimelineRunner
{
	LevelPage owner = null;
	SceneNodeData spec = null;
	Widget view = null;
	/**
	 * Keyframe cursor: currentKey is keyframes[keyIndex], or null once past the end.
	 */
	int keyIndex = 0;
	Keyframe currentKey = null;
	TimelineRunnerList childTracks = new TimelineRunnerList().self(); // Child tracks
	int depth = 0; // Depth in tree, set by collect

	public final int rewind()
	{
		this.keyIndex = 0;
		this.currentKey = null;

		if (this.spec.keyframes.size() > 0) { this.currentKey = this.spec.keyframes.get(0); }

		return 0;
	}

	// Applies all keyframes that have started by the given timestamp.

	public final int applyKeyframes(float timestamp)
	{
		// In one call the loop applies every keyframe from the cursor whose time has passed,
		// stopping at the first one that has not. A later keyframe with an earlier time therefore
		// waits behind it.
		while (true)
		{
			if (this.currentKey != null)
			{
				if (timestamp >= this.currentKey.time)
				{
					float duration = (float) this.currentKey.duration / 1.0f;
					// Each action is created and advanced by localTime, so a late frame catches
					// up. Example: a key at 2 with timestamp 2.3 starts 0.3 in.
					float localTime = timestamp - (float) this.currentKey.time;
					int action = this.currentKey.action;
					if (action == 1)
					{
						PathMover.createFromSprite(this.view, (float) this.currentKey.x, (float) this.currentKey.y, duration, 1).update(localTime);
					}
					else if (action == 2)
					{
						MoveTween.createFrom(this.view, (float) this.currentKey.x, (float) this.currentKey.y, duration, 1).update(localTime);
					}
					else if (action == 3)
					{
						TimedMoveEffect.create(this.view, this.currentKey.value, duration, 131073).update(localTime);
					}
					else if (action == 4)
					{
						if (this.currentKey.value > 0.0f)
						{
							// A positive target value makes a hidden view visible first, so the
							// fade can be seen.
							if (!this.view.isVisibleSelf()) { this.view.setVisible(true); }
						}

						TimedSlideAction.createForSprite(this.view, this.currentKey.value, duration, 1).update(localTime);
					}
					else if (action == 5)
					{
						// A value above 0.5 shows the view; anything else hides it.
						this.view.setVisible(this.currentKey.value > 0.5f);
					}
					else if (action == 6)
					{
						// Flags 1, 2, 4 and 8 are checked in that order, and the first one set
						// picks the mode. With none set, the mode stays 0 and create receives 1.
						int cameraMode = 0;
						boolean usePage = this.currentKey.hasFlag(1);
						if (usePage)
						{
							cameraMode = 65536;
						}
						else
						{
							boolean fullView = this.currentKey.hasFlag(2);
							if (fullView)
							{
								cameraMode = 131072;
							}
							else
							{
								boolean backdropYes = this.currentKey.hasFlag(4);
								if (backdropYes)
								{
									cameraMode = 262144;
								}
								else
								{
									boolean backdropNo = this.currentKey.hasFlag(8);
									if (backdropNo) { cameraMode = 524288; }
								}
							}
						}

						CameraFollower.create(this.view, duration, cameraMode + 1).update(localTime);
					}

					// The cursor moves on after each applied keyframe, so a keyframe runs once
					// until rewind is called.
					this.keyIndex = this.keyIndex + 1;
					this.currentKey = (this.keyIndex < this.spec.keyframes.size()) ? this.spec.keyframes.get(this.keyIndex) : null;
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
		}

		return 0;
	}

	/** Updates this track and all children at the given absolute timestamp. */
	public final int update(float timestamp)
	{
		// For one timestamp, this node's keyframes run before its children's.
		this.applyKeyframes(timestamp);
		// Update children
		EffectIterator it5 = this.childTracks.snapshot();
		while (it5.hasNext())  { TimelineRunner child5 = it5.next();  child5.update(timestamp); }

		return 0;
	}

	public final TimelineRunner init(Widget parent, LevelPage owner, SceneNodeData spec)
	{
		this.owner = owner;
		this.spec = spec;

		// Create view
		float px = spec.x;
		float py = spec.y;

		// Shape dispatch
		if (spec.shape == 0)
		{
			// Empty node -> container
			this.view = Widget.createWidget(parent, 0, px, py, spec.width, spec.height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		}
		else if (spec.shape == 1)
		{
			// Image name is prefixed with the page tag
			this.view = TextFitSprite.create(parent, 0, px, py, spec.width, spec.height, this.owner.tag2 + spec.image, spec.color, 0.0f, 0.0f, 1.0f, 1.0f, false);
		}
		else if (spec.shape == 2)
		{
			// Any other shape leaves view null. Property setup is then skipped and the child
			// runners get a null parent.
			this.view = RectSprite.obtain(parent, 0, px, py, spec.width, spec.height, spec.color);
		}

		if (this.view != null)
		{
			// Apply pivot, scale, rotation, alpha, visibility
			this.view.setAnchor(spec.anchorX, spec.anchorY);
			this.view.setScale(spec.scaleX, spec.scaleY);
			this.view.setRotation(spec.rotation);
			this.view.setOwnAlpha(spec.alpha);
			this.view.setVisible(spec.visible);

			if (spec.clipsChildren) { this.view.setAnchors(true, true); }
		}

		// Rewinding only sets the cursor; nothing is applied until update.
		this.rewind();

		// Create children recursively
		NodeIterator it6 = spec.children.snapshot();
		while (it6.hasNext())  { SceneNodeData child6 = it6.next();  this.childTracks.add(new TimelineRunner().init(this.view, owner, child6)); }

		return this;
	}

	/** Collects tracks into the draw list with depth-first traversal. */
	public final int collect(TimelineRunnerList out, int parentDepth)
	{
		// depth is set only here.
		this.depth = parentDepth;
		// Add self to output list
		out.add(this);
		// Collect children recursively if enabled
		if (this.spec.childrenEnabled)
		{
			// When childrenEnabled is false, the children and their subtrees are left out of the
			// list.
			EffectIterator it7 = this.childTracks.snapshot();
			while (it7.hasNext())  { TimelineRunner child7 = it7.next();  child7.collect(out, parentDepth + 1); }
		}

		return 0;
	}

	/**
	 * This writes to the shared node object, not to the runner.
	 */
	public final int setPaused(boolean paused) { this.spec.paused = paused;  return 0; }

	public final float computeDuration()
	{
		float maxEnd = 0.0f;

		// Check own keyframes
		KeyframeIterator it8 = this.spec.keyframes.snapshot();
		// Example: keys (time 0, duration 1) and (time 2, duration 0.5) end at 2.5. With no
		// keyframes and no children the result is 0.
		while (it8.hasNext())  { Keyframe key8 = it8.next();  float end = (float) key8.time + (float) key8.duration;  if (end > maxEnd) maxEnd = end; }

		// Check children
		EffectIterator it9 = this.childTracks.snapshot();
		while (it9.hasNext())  { TimelineRunner child9 = it9.next();  float childDur = child9.computeDuration();  if (childDur > maxEnd) maxEnd = childDur; }

		return maxEnd;
	}
}
