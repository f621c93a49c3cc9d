/*
 * A pooled widget that plays a saved layout as a tree of TimelineRunner tracks. create takes a
 * page from pool slot 19 or makes one, then init calls load, which calls setPath. setPath looks up
 * the layout, builds a root widget and one runner per top-level node, and scales the root to the
 * page size. While running, onUpdate feeds the accumulated time to every runner. beginTransition
 * stops that and flattens the runners into drawList, and onHide resets the page's state.
 */
package com.solvelix.wordstacks;

class LevelPage extends Widget
{
	String tag2 = "";

	boolean stacked = false;
	String currentPath = "";
	boolean autoFit = false;
	Layout layout = null;

	Widget root = null;
	TimelineRunnerList effects4 = new TimelineRunnerList().self();

	boolean running = true;
	TimelineRunner selected = null;
	TimelineRunnerList drawList = null;

	boolean measured = false;
	float scaleX3 = 1.0f;
	float scaleY3 = 1.0f;
	float elapsed = 0.0f;
	boolean completed = false;

	TimelineRunner pendingTrack = null;
	TimelineRunner lastTrack = null;
	boolean dirty = false;

	public static LevelPage create(Widget parent, int index, SceneNode2 scene, String layoutPath, String baseTag, boolean stacked)
	{
		// init runs on both pooled and newly built pages, so each one is set up again from its
		// arguments.
		LevelPage res = Utils.castOrNull(LevelPage.class, acquire());
		res.init(parent, index, scene, layoutPath, baseTag, stacked);

		return res;
	}

	public static Object acquire()
	{
		// The same index 19 selects the pool here and is passed to setupIndex for a newly built
		// page.
		Pool bin = SlotRegistry.slot(19);
		if (bin.size() > 0)  return bin.pop();
		return new LevelPage().setZOrder(19);
	}

	public final LevelPage setZOrder(int i) { super.setupIndex(i);  return this; }

	@Override
	public final float getWidth() { return super.getWidth(); }

	@Override
	public final int setWidth(float newWidth)
	{
		super.setWidth(newWidth);
		// Only the X scale is recomputed, so a width change leaves the root's Y scale unchanged.
		this.applyScale(true, false);
		return 0;
	}

	@Override
	public final float getHeight() { return super.getHeight(); }

	@Override
	public final int setHeight(float newHeight)
	{
		super.setHeight(newHeight);
		this.applyScale(false, true);
		return 0;
	}

	// Advances the elapsed time and updates every track while running.
	@Override
	public final int onUpdate(float dt)
	{
		if (running)
		{
			// elapsed is the absolute time since the last reset, not a delta, because each runner
			// compares it against keyframe start times.
			this.elapsed += dt * 1.0f;

			EffectIterator it1 = effects4.snapshot();
			while (it1.hasNext())  { TimelineRunner fx1 = it1.next();  fx1.update(elapsed); }
		}

		return 0;
	}

	/** Collects all tracks into the draw list. */
	public final int renderEffects()
	{
		// Precondition: drawList must be non-null. It is null after onHide until beginTransition
		// creates it.
		this.drawList.clear();

		EffectIterator it2 = effects4.snapshot();
		// Top-level runners start at depth 0. Each one adds itself, then its subtree only when its
		// node has childrenEnabled set.
		while (it2.hasNext())  { TimelineRunner fx2 = it2.next();  fx2.collect(this.drawList, 0); }

		return 0;
	}

	public final int beginTransition()
	{
		// With running false, onUpdate no longer advances elapsed, so keyframe playback freezes
		// where it is.
		this.running = false;
		this.setActiveTrack((TimelineRunner)null);
		if (this.root != null) this.root.setAnchors(false, false);

		if (this.drawList == null)
		{
			this.drawList = new TimelineRunnerList().self();
		}

		this.renderEffects();

		return 0;
	}

	public final int setActiveTrack(TimelineRunner track)
	{
		// Only the track most recently passed here is paused through this method. The previous one
		// is unpaused first, and passing null just unpauses it.
		if (this.selected != null) this.selected.setPaused(false);

		this.selected = track;

		if (this.selected != null) this.selected.setPaused(true);

		return 0;
	}

	@Override
	public final int onHide()
	{
		// tag2 and autoFit are not reset here; load and init set them again.
		this.currentPath = "";
		this.layout = null;
		this.root = null;

		this.scaleX3 = 1.0f;
		this.scaleY3 = 1.0f;
		this.elapsed = 0.0f;
		this.effects4.clear();
		this.stacked = false;  this.running = true;

		this.selected = null;  this.drawList = null;
		this.completed = false;

		this.pendingTrack = null;  this.lastTrack = null;
		this.dirty = false;

		return 0;
	}

	/** Points this page view at a new layout path and rebuilds the track list. */
	public final int setPath(String newPath)
	{
		// Passing the same path again returns at once, so existing runners, their keyframe
		// progress and the root scale are kept.
		if (this.currentPath.compareTo(newPath) == 0) return 0;

		this.currentPath = newPath;

		// Detach any existing root
		if (this.root != null) this.removeChild(this.root);

		// Clear previous tracks
		this.effects4.clear();

		// Set layout and copy if stacked
		this.layout = null;

		// An empty path leaves layout null and creates no runners.
		if (this.currentPath.compareTo("") != 0)
		{
			// A stacked page works on a copy made by Layout.copyFrom instead of the object
			// LayoutCache returns.
			this.layout = this.stacked? new Layout().copyFrom(LayoutCache.getLayout(this.currentPath)): LayoutCache.getLayout(this.currentPath);

			if (this.layout != null)
			{
				// Create root
				this.root = Widget.createWidget(this, 0, 0.0f, 0.0f, this.layout.width, this.layout.height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
				this.root.setAnchors(true, true);

				// Create timeline runners
				NodeIterator it3 = this.layout.points.snapshot();
				// Each runner's init builds the runners for its node's children, so only top-level
				// nodes are added here.
				while (it3.hasNext())  { SceneNodeData node = it3.next();  this.effects4.add(new TimelineRunner().init(this.root, this, node)); }
			}
			else
			{
				// Without a layout, the root takes the page's current size, truncated to whole
				// units.
				this.root = Widget.createWidget(this, 0, 0.0f, 0.0f, (int) this.getWidth(), (int) this.getHeight(), 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
			}
		}

		// Apply auto-fit sizing
		if (this.autoFit)
		{
			// Auto-fit sizes the page to the layout, or to 960 by 640 when there is none.
			float w2 = this.layout != null? this.layout.width: 960.0f;
			float h2 = this.layout != null? this.layout.height: 640.0f;
			this.setSize(w2, h2);
		}

		// Recalculate scale
		this.applyScale(true, true);

		return 0;
	}

	/** Initializes from a layout path and tag. */
	public final int init(Widget parent, int z, SceneNode2 scene, String layoutPath, String baseTag, boolean stacked)
	{
		super.initPooledWidget(parent, z, scene, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);
		// autoFit is forced off before loading, so init never resizes the page to its layout.
		this.setAutoFit(false);
		this.stacked = stacked;
		this.load(layoutPath, baseTag);
		// A stacked page goes straight to the frozen state, with drawList already filled.
		if (stacked)  { this.beginTransition(); }

		return 0;
	}

	/** Loads a layout by path and tag. */
	public final int load(String path, String baseTag)
	{
		this.tag2 = baseTag;
		this.setPath(path);

		// For a non-empty path that yields no layout, a Layout the size of the page is made, so
		// computeDuration has a layout to write to.
		if (path.compareTo("") != 0)
		{
			if (this.layout == null)
				this.layout = new Layout().setSize((int) this.getWidth(), (int) this.getHeight());

			// Ensure root exists
			if (this.root == null)
				this.root = Widget.createWidget(this, 0, 0.0f, 0.0f, this.layout.width, this.layout.height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xFFFFFF);

			// Apply scale for current size
			this.applyScale(true, true);

			// Compute timeline duration
			this.computeDuration();
		}

		return 0;
	}

	/** Configures auto-fit sizing. */
	public final int setAutoFit(boolean autoFit)
	{
		this.autoFit = autoFit;

		return 0;
	}

	/** Recalculates root scale to match current size. */
	public final int applyScale(boolean updateX, boolean updateY)
	{
		// Calculate scale from current size vs layout dimensions
		if (this.root != null)
		{
			if (updateX)
			{
				// Example: page width 480 with layout width 960 gives scaleX 0.5. Equal widths, no
				// layout, or a zero layout width all give 1.
				if (this.layout != null && this.layout.width > 0 && this.layout.width != this.getWidth())
					this.root.setScaleX((float) this.getWidth() / (float) this.layout.width);
				else
					this.root.setScaleX(1.0f);
			}

			if (updateY)
			{
				if (this.layout != null && this.layout.height > 0 && this.layout.height != this.getHeight())
					this.root.setScaleY((float) this.getHeight() / (float) this.layout.height);
				else
					this.root.setScaleY(1.0f);
			}
		}

		return 0;
	}

	/** Computes total duration of all tracks on this page. */
	public final float computeDuration()
	{
		// Precondition: layout is non-null, as load ensures. layout.depth only grows. For example,
		// tracks ending at 1.5 and 2.0 return 2.0, but a stored depth of 3.0 stays 3.0.
		float maxDur = 0.0f;

		// Find longest track
		EffectIterator it4 = this.effects4.snapshot();
		while (it4.hasNext())
		{
			TimelineRunner fx = it4.next();
			float dur = fx.computeDuration();
			if (dur > maxDur) maxDur = dur;
		}

		// Store on layout for reference
		if (maxDur > this.layout.depth) this.layout.depth = maxDur;

		this.measured = true;

		return maxDur;
	}
}
