/*
 * Widget that shows a text string as a loaded Texture and keeps it scaled to the widget's size.
 * setText loads a new texture through refreshText. Because that texture may still be loading,
 * wrapped marks that state and onUpdate refreshes the layout once loading ends. Width or height
 * changes go through updateScale, which passes the ratio of the current size to the texture size
 * to the inherited float mirror setters. With autoFit on, fitToFrame instead shrinks one side to
 * keep the texture's aspect ratio and centres it; instances are reused from a pool and reset
 * clears them between uses.
 */
package com.solvelix.wordstacks;

class TextFitSprite extends Widget
{
    /**
     * Passed to AssetLoader.load on each reload; reset leaves it unchanged, so both init paths set
     * it again.
     */
    boolean fixedSize = false;
    String text = "";
    /**
     * Each lock taken in refreshText is matched by a release on the next reload or in reset.
     */
    Texture textBlock = null;
    /**
     * True while the current texture is still loading; onUpdate clears it and refreshes the layout
     * once loading ends.
     */
    boolean wrapped = false;
    /**
     * When set, updateScale negates the ratio on that axis and shifts the text by the widget's
     * size; mirrorY does the same vertically.
     */
    boolean mirrorX = false;
    boolean mirrorY = false;
    /**
     * When true, moves, resizes and layout refreshes all call fitToFrame.
     */
    boolean autoFit = false;
    /**
     * Takes a sprite from the pool or makes a new one, then initialises it at an explicit position
     * and size.
     */
    public static TextFitSprite create(Widget parent, int uiLayer, float x, float y, float width, float height, String text, int hudmask, float offsetX, float offsetY, float offsetScaleX, float offsetScaleY, boolean fixedSize)
    {
	    TextFitSprite sprite = Utils.castOrNull(TextFitSprite.class, TextFitSprite.obtainFromPool());
	    sprite.TextFitSprite__initFrame(parent, uiLayer, x, y, width, height, text, hudmask, offsetX, offsetY, offsetScaleX, offsetScaleY, fixedSize);
	    return sprite;
    }

    /**
     * Same as create, but initialises the sprite inside the given SceneNode2 instead of at a
     * position.
     */
    public static TextFitSprite createInGroup(Widget parent, int uiLayer, SceneNode2 loadingcontent, String text, int hudmask, float width, float height, float offsetScaleX, float offsetScaleY, boolean fixedSize)
    {
	    TextFitSprite sprite = Utils.castOrNull(TextFitSprite.class, TextFitSprite.obtainFromPool());
	    sprite.TextFitSprite__initGroup(parent, uiLayer, loadingcontent, text, hudmask, width, height, offsetScaleX, offsetScaleY, fixedSize);
	    return sprite;
    }

	/**
	 * Reuses a sprite from registry slot 3 when that pool is non-empty; a new sprite is put on
	 * layer 3 through setLayer.
	 */
	public static Object obtainFromPool()
	{
		Pool uiPool = SlotRegistry.slot(3);
		if (uiPool.size() > 0)
		{
			return uiPool.pop();
		}
		TextFitSprite ui = new TextFitSprite();
		ui.setLayer(3);
		return ui;
	}

	@Override
    public final int setPosition(float x, float y)
    {
        super.setPosition(x, y);

        if (autoFit)
        {
            fitToFrame();
        }
	    return 0;
    }

	@Override
    public final float getWidth()
    {
        return super.getWidth();
    }

	/**
	 * Changing the width rescales only the horizontal axis; setHeight does the same for the
	 * vertical axis.
	 */
	@Override
    public final int setWidth(float width)
    {
	    super.setWidth(width);
        updateScale(true, false);
        return 0;
    }

	/**
	 * Clears text to an empty string, so the next setText with any non-empty string reloads
	 * instead of returning early.
	 */
	@Override
    public final int reset()
    {
        if (textBlock != null)
        {
            textBlock.release();
        }

        textBlock = null;
        text = "";
        wrapped = false;
        autoFit = false;
        mirrorX = false;
        mirrorY = false;
        return 0;
    }

	@Override
    public final int setSize(float width, float height)
    {
	    super.setSize(width, height);
        if (autoFit)
        {
            fitToFrame();
        }
	    return 0;
    }

	@Override
    public final int draw()
    {
        if (textBlock != null)
        {
            textBlock.draw(0.0f, 0.0f);
        }
	    return 0;
    }

	@Override
    public final int refreshLayout()
    {
        if (autoFit)
        {
            fitToFrame();
        }
	    return 0;
    }

    public final TextFitSprite setLayer(int layer)
    {
	    super.setupIndex(layer);
        return this;
    }

    /**
     * Acts only on a change. Turning it off restores the node's size, when there is a node, and
     * removes the centring translation left by fitToFrame.
     */
    public final int setAutoFit(boolean _autoFit)
    {
        if (autoFit != _autoFit)
        {
            autoFit = _autoFit;
            if (_autoFit)
            {
                fitToFrame();
            }
            else
            {
	            if (getNode() != null)
	            {
		            setSize(getNode().getWidth(), getNode().getHeight());
	            }
                setTranslateX(0.0f);
                setTranslateY(0.0f);
            }
        }
        return 0;
    }

    /**
     * For each requested axis where the texture has a positive size, passes the current size over
     * the texture size to setMirrorX or setMirrorY. A 200-wide texture in a 100-wide widget gives
     * 0.5, or -0.5 with mirrorX set, plus a shift of 100; equal sizes give 1. The display node is
     * invalidated even when neither axis ran.
     */
    public final int updateScale(boolean updateX, boolean updateY)
    {
        if (updateX && (textBlock != null && textBlock.getWidth() > 0.0f))
            {
                // 初始化变量
                float layoutWidth = textBlock.getWidth();
                float newWidth = getWidth();

	            // 计算文本框的实际宽度与原始宽度的比例
                if ((layoutWidth != newWidth) && (layoutWidth != 0.0f))
                {
                    setMirrorX(newWidth / layoutWidth);
                }
                else
                {
                    setMirrorX(1.0f);
                }

                // 处理镜像翻转
                if (mirrorX)
                {
                    // The mirror flips around the left edge; offsetting by the width moves the
                    // text back into place.
                    setMirrorX(getMirrorX() * -1.0f);
                    setTranslateX(newWidth);
                }
                else
                {
                    setTranslateX(0.0f);
                }
            }

            // 计算文本框的高度是否需要调整
        if (updateY && (textBlock != null && textBlock.getHeight() > 0.0f))
        {
            // Same computation on the vertical axis, using getHeight and mirrorY.
            float layoutHeight = textBlock.getHeight();
            float newHeight = getHeight();

            if ((layoutHeight != newHeight) && (layoutHeight != 0.0f))
            {
                setMirrorY(newHeight / layoutHeight);
            }
            else
            {
                setMirrorY(1.0f);
            }

            if (mirrorY)
            {
                setMirrorY(getMirrorY() * -1.0f);
                setTranslateY(newHeight);
            }
            else
            {
                setTranslateY(0.0f);
            }
        }

	    getDisplayNode().invalidate(false);
        return 0;
    }

    /**
     * refreshText(false) re-runs layout without reloading the texture, so the new flag takes
     * effect at once.
     */
    public final int setMirrorX(boolean _mirrorX)
    {
        mirrorX = _mirrorX;
        refreshText(false);
        return 0;
    }

    public final int setMirrorY(boolean _mirrorY)
    {
        mirrorY = _mirrorY;
        refreshText(false);
	    return 0;
    }

    public final Texture getTextBlock()
    {
        return textBlock;
    }

	/**
	 * Identical text returns without touching the texture; any other text releases the old texture
	 * and loads a new one.
	 */
	public final int setText(String object)
	{
		if (text.compareTo(object) == 0)
			return 0;
		text = object;
		refreshText(true);
		return 0;
	}

    /**
     * Keeps the texture's aspect ratio inside the frame, which is the node's size when there is a
     * node and the widget's own size otherwise. textAspectRatio becomes the texture's aspect over
     * the frame's aspect; below 1 the width shrinks, otherwise the height does. Example: a 200x50
     * texture in a 100x100 frame gives 4, so the height becomes 25 and the text shifts down by
     * 37.5 to stay centred.
     */
    public final int fitToFrame()
    {
        if (textBlock != null)
        {
            // 初始化变量
            float textAspectRatio = (float) textBlock.getWidth() / textBlock.getHeight();

	        float spriteWidth;
	        float spriteHeight;

	        // 获取当前帧
            SceneNode2 targetFrame = getNode();
            if (targetFrame != null)
            {
                spriteWidth = targetFrame.getWidth();
                spriteHeight = targetFrame.getHeight();
            }
	        else
            {
                spriteWidth = getWidth();
                spriteHeight = getHeight();
            }

	        // 计算文本框的宽高比
            setWidth(spriteWidth);
            setHeight(spriteHeight);
            float spriteAspectRatio = spriteWidth / spriteHeight;
            textAspectRatio /= spriteAspectRatio;

	        //根据场景进行缩放
	        if (textAspectRatio < 1.0f)
	        {
		        // Example: a 50x100 texture in a 100x100 frame gives 0.5, so the width becomes 50
		        // and the text shifts right by 25.
		        float fittedWidth = textAspectRatio * spriteWidth;
		        setWidth(fittedWidth);
		        setTranslateX((spriteWidth - fittedWidth) / 2.0f);
	        }
	        else
	        {
		        float fittedHeight = spriteHeight / textAspectRatio;
		        setHeight(fittedHeight);
		        setTranslateY((spriteHeight - fittedHeight) / 2.0f);
	        }
        }
        return 0;
    }

	/**
	 * Polls the loading texture; once it has finished, the layout is refreshed with its final
	 * dimensions without loading it again.
	 */
	@Override
	public final int onUpdate(float realDt)
	{
		if (textBlock != null && wrapped && !textBlock.isLoading())
		{
			wrapped = false;
			refreshText(false);
		}
		super.onUpdate(realDt);
		return 0;
	}

	/**
	 * fixedSize is stored before setText because setText loads the texture with it; the colour is
	 * applied last.
	 */
	public final int TextFitSprite__initFrame(
			Widget parent,
			int uiLayer,
			float x, float y,
			float width, float height,
			String text,
			int hudmask,
			float offsetX, float offsetY,
			float offsetScaleX, float offsetScaleY,
			boolean fixedSize)
	{
		super.initWidget(parent, uiLayer, x, y, width, height, offsetX, offsetY, offsetScaleX, offsetScaleY, 0.0f, 0, 1.0f, 0xFFFFFF);

		this.fixedSize = fixedSize;
		setText(text);
		setColor(hudmask);
		return 0;
	}

	/**
	 * Same order as TextFitSprite__initFrame, but the widget is initialised inside loadingcontent
	 * instead of at a position.
	 */
	public final int TextFitSprite__initGroup(
			Widget parent,
			int uiLayer,
			SceneNode2 loadingcontent,
			String text,
			int hudmask,
			float width, float height,
			float offsetScaleX, float offsetScaleY,
			boolean fixedSize)
	{
		super.initPooledWidget(parent, uiLayer, loadingcontent, width, height, offsetScaleX, offsetScaleY, 0.0f, 0, 1.0f, 0xFFFFFF);

		this.fixedSize = fixedSize;
		setText(text);
		setColor(hudmask);
		return 0;
	}

    /**
     * With resetContent true, releases the old texture and loads a new one for text, leaving
     * textBlock null when text is empty. Layout follows: a widget with zero width and height takes
     * the texture's size; otherwise the texture is rescaled to the widget. If autoFit is on, the
     * sprite is then refitted.
     */
    public final int refreshText(boolean resetContent)
    {
        if (resetContent)
        {
            // 处理文本框和环绕状态
            if (textBlock != null)
            {
                textBlock.release();
            }
            textBlock = null;
            wrapped = false;

            if (text.length() != 0)
            {
		        // 创建文本框并处理环绕状态
                textBlock = AssetLoader.load(text, fixedSize, true);
                if (textBlock != null)
                    textBlock.lock();
		        if (textBlock != null && textBlock.isLoading())
		        {
                    wrapped = true;
                }
            }
        }

	    // 计算文本框大小和缩放
		if (getWidth() == 0.0f && getHeight() == 0.0f && textBlock != null)
		{
			setSize(textBlock.getWidth(), textBlock.getHeight());
		}
		else
		{
			updateScale(true, true);
		}

		if (autoFit)
		{
			fitToFrame();
		}

		return 0;
    }

	@Override
    public final float getHeight()
    {
        return super.getHeight();
    }

	@Override
    public final int setHeight(float height)
    {
        super.setHeight(height);
        updateScale(false, true);
        return 0;
    }

	/**
	 * With no texture there is nothing to wait for, so the sprite counts as ready.
	 */
	@Override
    public final boolean isReady()
    {
	    if (textBlock != null)
        {
		    return textBlock.isReady();
	    }
	    else
	    {
		    return true;
	    }
    }
}
