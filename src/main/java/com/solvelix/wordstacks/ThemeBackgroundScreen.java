/*
 * Draws a themed backdrop image, two particle animations and a spine animation at a low scene
 * priority behind other screens. The static current and previous fields track the newest
 * background and the one before it. setup releases the old current and takes its place. Because
 * isFinished always returns true, the next frame makes it previous and has the older previous run
 * playIntro. A screen that has run playIntro releases itself once its stage has no action left.
 * Animations whose assets are not ready stay hidden and fade in when they become ready.
 */
package com.solvelix.wordstacks;

class ThemeBackgroundScreen extends Dialog
{
	LevelTheme theme = null;
	AnimationNode bgTop = null;
	AnimationNode bgBottom = null;
	SpineActor introAnim = null;
	boolean bgTopPending = false;
	boolean bgBottomPending = false;
	boolean introPending = false;
	boolean introShown = false;

	static ThemeBackgroundScreen current;
	static ThemeBackgroundScreen previous;

	public static int showTheme(LevelTheme theme)
	{
		// A new background is built only when the active screen's value differs from the requested
		// theme.
		if (Dialog.getActiveScreen() != theme)
			new ThemeBackgroundScreen().setup(theme);
		return 0;
	}

	public static int dismissPending()
	{
		// Builds a null-theme background, which applyTheme fills from the active screen. It runs
		// when the previous background had a theme and the current one is absent or has a theme.
		if (previous != null && previous.theme != null &&
				(current == null || current.theme != null))
			new ThemeBackgroundScreen().setup(null);
		return 0;
	}

	public final ThemeBackgroundScreen setup(LevelTheme theme)
	{
		super.setLabel("bg");
		this.theme = theme;

		if (theme != null)
			GameMain.loadTheme(theme.id, true);

		ColorTintNode.setThemeAndRefresh(theme);
		buildLayout();
		attach();

		bgTop = createAnimation(1, true);
		bgBottom = createAnimation(2, true);
		introAnim = createSpine(1, true);

		layoutImages();
		applyTheme();

		// A new background starts at -2001; it moves to -2000 once it is previous and to -1999
		// while its intro runs.
		setPriority(-2001);
		Globals.addSceneObject(this);

		getInputHandler().listen(10046);
		getInputHandler().listen(10047);
		if (current != null)
			current.release();
		current = this;
		return this;
	}

	@Override
	public final int onUpdate()
	{
		layoutImages();
		return 0;
	}

	@Override
	public final int onScaleChanged(float deltaTime)
	{
		// After playIntro, this screen only waits for its stage action to end before releasing
		// itself.
		if (introShown)
		{
			if (!getStage().hasAction(0))
				release();
			return 0;
		}

		if (current == this && isFinished())
		{
			if (previous != null)
				previous.playIntro();
			setPriority(-2000);
			previous = this;
			current = null;
		}

		if (bgTopPending && bgTop.isReady())
		{
			bgTop.fadeIn(0.25f, false);
			bgTopPending = false;
		}

		if (bgBottomPending && bgBottom.isReady())
		{
			bgBottom.fadeIn(0.25f, false);
			bgBottomPending = false;
		}

		if (introPending && introAnim.isReady())
		{
			introAnim.fadeIn(0.25f, false);
			introPending = false;
		}

		return 0;
	}

	@Override
	public final int onInit()
	{
		// Clears whichever static reference still points here, so neither keeps a released screen.
		if (previous == this)
			previous = null;
		if (current == this)
			current = null;
		return 0;
	}

	@Override
	public final boolean isFinished()
	{
		return true;
	}

	public final int buildLayout()
	{
		// Built from the active screen's image and color; applyTheme then replaces them with this
		// screen's own theme when one is set.
		SceneNode2 bg = SceneNode2.createTextureNode(getBackChild(), 0.0f, 0.0f, 640.0f, 1136.0f, 126, 1, Dialog.getActiveScreen().bgImage, -1, 0.0f, 0.0f, 1.0f, 1.0f)
				.setOffset(0.5f, 0.5f).setColor(Dialog.getActiveScreen().bgColor);

		SceneNode2.createTextNode(bg, 0.0f, 0.0f, 2.0f, 2.0f, 126, 1, "").setDisabled(false).setPivot(0.5f, 0.5f).setAlignmentMode(1);

		SceneNode2.createMultiTextNode(bg, 0.0f, 0.0f, 2.0f, 2.0f, 126, 1, "", "", "", "").setDisabled(false).setPivot(0.5f, 0.5f).setAlignmentMode(2);

		SceneNode2.createTextNode(bg, 0.0f, 0.0f, 2.0f, 2.0f, 126, 2, "").setDisabled(false).setPivot(0.5f, 0.5f).setAlignmentMode(3);

		renderTree(0.0f);
		return 0;
	}

	public final int layoutImages()
	{
		layoutActor(findTile(1, true));

		TextFitSprite bg = findTile(1, true);
		if (bgTop != null)
		{
			bgTop.setPivot(false);
			bgTop.setPosition(bg.getWidth() / 2.0f, bg.getHeight() / 2.0f);
			// Scales from the 512 by 910 size used here to the backdrop: a 1024 by 1820 backdrop
			// gives a scale of 2 by 2.
			bgTop.setScale(bg.getWidth() / 512.0f, bg.getHeight() / 910.0f);
		}
		if (bgBottom != null)
		{
			bgBottom.setPivot(false);
			bgBottom.setPosition(bg.getWidth() / 2.0f, bg.getHeight() / 2.0f);
			bgBottom.setScale(bg.getWidth() / 512.0f, bg.getHeight() / 910.0f);
		}
		if (introAnim != null)
		{
			introAnim.setPosition(bg.getWidth() / 2.0f, bg.getHeight() / 2.0f);
			introAnim.setScale(bg.getWidth() / 512.0f, bg.getHeight() / 910.0f);
		}
		return 0;
	}

	public final int applyTheme()
	{
		LevelTheme theme = this.theme;
		if (theme == null)
			theme = Dialog.getActiveScreen();

		findTile(1, true).setImage(theme.bgImage);
		findTile(1, true).setColor(theme.bgColor);

		// An empty animation name leaves that layer unset. An animation that is not ready yet
		// starts hidden, and onScaleChanged fades it in once it is ready.
		if (theme.bgParticle.length() != 0)
		{
			bgTop.setAnimation(theme.bgParticle);
			bgTopPending = !bgTop.isReady();
			bgTop.setVisible(!bgTopPending);
		}

		if (theme.fgParticle.length() != 0)
		{
			bgBottom.setAnimation(theme.fgParticle);
			bgBottomPending = !bgBottom.isReady();
			bgBottom.setVisible(!bgBottomPending);
		}

		if (theme.bgSpine.length() != 0)
		{
			introAnim.setAnimation(theme.bgSpine, theme.bgSpine, "anim", "");
			introPending = !introAnim.isReady();
			introAnim.setVisible(!introPending);
		}
		return 0;
	}

	public final int playIntro()
	{
		if (!introShown && getStage() != null)
		{
			setPriority(-1999);
			MoveAction2.ofNode(getStage(), 0.0f, 1.5f, 131088);
			introShown = true;
		}
		return 0;
	}
}
