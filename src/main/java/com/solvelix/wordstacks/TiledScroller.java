/*
 * A widget that tiles a grid of columns by rows images, each loaded as its own texture, and
 * scrolls them endlessly at a fixed velocity. setup stores the grid and scroll settings, fits the
 * scale to the widget's size and loads the frames. onUpdate advances the scroll each step while
 * visible and not stopped, and setScrollX and setScrollY turn the scroll into a starting tile
 * index and a sub-tile offset. onResize draws tiles from that index and offset until the view is
 * covered, wrapping the indices. Instances come from pool slot 22 via obtain and are reset in
 * onRelease, which unlocks the textures.
 */
package com.solvelix.wordstacks;

class TiledScroller extends Widget
{
    public String imageName;
    public int tileWidth;
    public int tileHeight;
    public int columns;
    public int rows;
    /**
     * Axes that fitToView scales for; when both are set, the larger of the two scales is used.
     */
    public boolean scrollsHorizontally;
    public boolean scrollsVertically;
    /**
     * Scroll speed per unit of onUpdate's delta; the sign sets the direction.
     */
    public float velocityX;
    public float velocityY;
    /**
     * When set, setScrollX and setScrollY keep the fractional part of the tile offset instead of
     * truncating it.
     */
    public boolean reverse;
    public boolean filtered;
    /**
     * Grid size in unscaled units, tile size times tile count; scroll positions wrap modulo these.
     */
    public int totalWidth;
    public int totalHeight;
    public String imageExtension;
    /**
     * Tiles in row-major order at index row * columns + column, each locked while it is held here.
     */
    public Texture[] frames;
    public float scrollX;
    public float scrollY;
    /**
     * Scroll positions folded into [0, totalWidth) and [0, totalHeight).
     */
    public float wrappedX;
    public float wrappedY;
    /**
     * Tile at the left and top edges of the view; offsetX3 and offsetY3 are where it is drawn,
     * zero or negative.
     */
    public int columnIndex;
    public int rowIndex;
    public float offsetX3;
    public float offsetY3;
    /**
     * Halts onUpdate's scrolling without affecting drawing.
     */
    public boolean stopped;

    public TiledScroller()
    {
        imageName = "";
        tileWidth = 0;
        tileHeight = 0;
        columns = 0;
        rows = 0;
        scrollsHorizontally = false;
        scrollsVertically = false;
        velocityX = 0.0f;
        velocityY = 0.0f;
        reverse = false;
        filtered = false;
        totalWidth = 0;
        totalHeight = 0;
        imageExtension = "";
        frames = new Texture[0];
        scrollX = 0.0f;
        scrollY = 0.0f;
        wrappedX = 0.0f;
        wrappedY = 0.0f;
        columnIndex = 0;
        rowIndex = 0;
        offsetX3 = 0.0f;
        offsetY3 = 0.0f;
        stopped = false;
    }

    /**
     * Reuses a widget from pool slot 22 if one is free; otherwise it builds a new one registered
     * for that slot.
     */
    public static Object obtain()
    {
        Object _1 = null;

        Pool _2 = SlotRegistry.slot(22);

        if(_2.size() > 0)
        {
            _1 = _2.pop();
        }
        else
        {
            _1 = new TiledScroller().setLayer2(22);
        }

        return _1;
    }
    /**
     * Takes a pooled or new instance and runs setup on it with the same arguments.
     */
    public static TiledScroller create(Widget _1, int _2, SceneNode2 _3, String _4, int _5, int _6, int _7, int _8, boolean _9, boolean _10, float _11, float _12, boolean _13, boolean _14)
    {
        TiledScroller _15 = null;

        _15 = Utils.castOrNull(TiledScroller.class, obtain());
        _15.setup(_1, _2, _3, _4, _5, _6, _7, _8, _9, _10, _11, _12, _13, _14);
        return _15;
    }
    /**
     * Every width change re-runs fitToView so the scale follows the new size.
     */
    @Override
    public final int setWidth(float _1)
    {
        super.setWidth(_1);
        fitToView();
        return 0;
    }
    /**
     * Grid and scroll settings are stored before initPooledWidget and loadFrames, since loadFrames
     * builds the names and the frame array from imageName, columns and rows. The scroll position
     * is not set here, so it starts from the current fields, which are zero for a new or released
     * instance.
     */
    public final int setup(Widget _1, int _2, SceneNode2 _3, String _4, int _5, int _6, int _7, int _8, boolean _9, boolean _10, float _11, float _12, boolean _13, boolean _14)
    {
        imageName = _4;
        tileWidth = _5;
        tileHeight = _6;
        columns = _7;
        rows = _8;
        scrollsHorizontally = _9;
        scrollsVertically = _10;
        velocityX = _11;
        velocityY = _12;
        reverse = _13;
        filtered = _14;
        totalWidth = _5 * _7;
        totalHeight = _8 * _6;
        super.initPooledWidget(_1,_2,_3,0.0f,0.0f,1.0f,1.0f,0.0f,0,1.0f,16777215);
        setFill(true,true);
        loadFrames();
        return 0;
    }
    public final TiledScroller setLayer2(int _1)
    {
        super.setupIndex(_1);
        return this;
    }
    /**
     * Picks a uniform scale that fills the scrolling axis. With both axes it takes the larger of
     * the width and height ratios, so the grid covers the widget both ways: a widget of 800 by 600
     * and a grid of 400 by 400 give 2 and 1.5, so scale 2. With neither axis scrolling, the scale
     * is left as it is.
     */
    public final int fitToView()
    {
        float _1 = (1.0f);
        float _2 = 1.0f;
        if(scrollsHorizontally && scrollsVertically)
        {
            if((float)totalWidth != getWidth())
            {
                _1 = getWidth() / ((float)(totalWidth));
            }
            else
            {
                _1 = 1.0f;
            }
            if((float)totalHeight != getHeight())
            {
                _2 = (getHeight() / ((float)(totalHeight)));
            }
            else
            {
                _2 = 1.0f;
            }
            if(_1 > _2)
            {
                _2 = _1;
            }
            else
            {
            }
            setScale(_2,_2);
        }
        else if(scrollsHorizontally)
        {
            if((float)totalWidth != getWidth())
            {
                _1 = getWidth() / ((float)(totalWidth));
            }
            else
            {
                _1 = 1.0f;
            }
            _2 = _1;
            setScale(_2,_2);
        }
        else if(scrollsVertically)
        {
            if((float)totalHeight != getHeight())
            {
                _1 = getHeight() / ((float)(totalHeight));
            }
            else
            {
                _1 = 1.0f;
            }
            _2 = _1;
            setScale(_2,_2);
        }
        else
        {
        }
        getDisplayNode().invalidate(false);
        return 0;
    }
    /**
     * Draws tiles in unscaled units: starting at (offsetX3, offsetY3) with tile (columnIndex,
     * rowIndex), it steps by tile size until the view, width and height divided by scale, is
     * covered, wrapping indices at columns and rows. E.g. tiles 100 wide, 3 columns, a view of
     * 250, offsetX3 -30 and columnIndex 2 draw columns 2, 0 and 1 at -30, 70 and 170.
     */
    @Override
    public final int onResize()
    {
        int _local_row = 0;
        int _local_column = 0;
        float _local_maxX = 0.0f;
        float _local_maxY = 0.0f;
        float _local_y = 0.0f;
        float _local_x = 0.0f;
        int _1 = rowIndex;
        int _2 = columnIndex;
        float _3 = offsetY3;
        _local_y = _3;
        _3 = getHeight() / getScaleY();
        _local_maxY = _3;
        // the row index carries over from one drawn row to the next
        _local_row = _1;
        while(_local_y < _local_maxY)
        {
            _local_x = (offsetX3);
            _local_column = _2;
            float _4 = getWidth() / getScaleX();
            _local_maxX = _4;
            while(_local_x < _local_maxX)
            {
                int _5 = _local_row * columns + _local_column;
                // Indices past the frame array and null frames are skipped, leaving a gap.
                if(_5 < Utils.arrayLength(frames))
                {
                    Texture _6 = null;
                    _6 = frames[_5];
                    if(_6 != null)
                    {
                        _6.draw(_local_x,_local_y);
                    }
                }
                _local_column = _local_column + 1;
                if(_local_column >= columns)
                {
                    _local_column = 0;
                }
                _local_x = _local_x + ((float)tileWidth);
            }
            _local_row = _local_row + 1;
            if(_local_row >= rows)
            {
                _local_row = 0;
            }
            _local_y = _local_y + ((float)tileHeight);
        }
        return 0;
    }
    @Override
    public final float getWidth()
    {
        return super.getWidth();
    }

    /**
     * As with setWidth, the scale is recomputed after the height changes.
     */
    @Override
    public final int setHeight(float _1)
    {
        super.setHeight(_1);
        fitToView();
        return 0;
    }

    @Override
    public final float getHeight()
    {
        return super.getHeight();
    }

    /**
     * Scrolling only runs while visible and not stopped. One wrap per step brings scrollX back
     * into range: totalWidth 300, scrollX 290, velocity 50 and delta 0.5 give 315, then 15; moving
     * left from 10 to -10 gives 290.
     */
    @Override
    public final int onUpdate(float _1)
    {
        if(stopped)
        {
            return 0;
        }
        if(isVisible())
        {
            if(velocityX != 0.0f)
            {
                setScrollX(getScrollX() + velocityX * _1);
                if(velocityX > 0.0f)
                {
                    if(scrollX > ((float)(totalWidth)))
                    {
                        setScrollX(getScrollX() - ((float)(totalWidth)));
                    }
                    else
                    {
                    }
                }
                else if(scrollX < 0.0f)
                {
                    setScrollX(getScrollX() + ((float)(totalWidth)));
                }
                else
                {
                }
            }
            else
            {
            }
            if(velocityY != 0.0f)
            {
                setScrollY(getScrollY() + velocityY * _1);
                if(velocityY > 0.0f)
                {
                    if(scrollY > ((float)(totalHeight)))
                    {
                        setScrollY(getScrollY() - ((float)(totalHeight)));
                    }
                    else
                    {
                    }
                }
                else if(scrollY < 0.0f)
                {
                    setScrollY(getScrollY() + ((float)(totalHeight)));
                }
                else
                {
                }
            }
            else
            {
            }
        }
        else
        {
        }
        return 0;
    }
    /**
     * Strips a .png or .jpg suffix from imageName and keeps it in imageExtension; any other name
     * is used whole, with imageExtension unchanged. Previously held frames are unlocked before the
     * array is resized, since every loaded frame is locked.
     */
    public final int loadFrames()
    {
        String _1 = "";
        int _3 = 0;
        int _local__i = 0;
        int _local_column = 0;
        String _local_frameName = "";
        if(imageName.endsWith(".png"))
        {
            imageName = Utils.substringRange(imageName,0,imageName.length() - 4);
            _1 = ".png";
            imageExtension = _1;
        }
        else if(imageName.endsWith(".jpg"))
        {
            imageName = Utils.substringRange(imageName,0,imageName.length() - 4);
            _1 = ".jpg";
            imageExtension = _1;
        }
        else
        {
        }
        _3 = 0;
        Texture[] _int1 = frames;
        int _int2 = Utils.arrayLength(_int1);
        while(_3 < _int2)
        {
            Texture _arg2 = null;
            _arg2 = _int1[_3];
            _3 = _3 + 1;
            _arg2.unlock();
        }
        // One slot per tile; the loops below fill every slot.
        frames = ((Texture[])(Utils.resizeArray(frames,columns * rows,Texture.class)));
        _local__i = 0;
        while(_local__i < rows)
        {
            _local_column = 0;
            while(_local_column < columns)
            {
                // frame names carry a two-digit, 1-based column and/or row suffix
                _local_frameName = imageName;
                // When both counts are above 1 the column comes first, then the row: imageName sky
                // with column 0 and row 1 gives sky_0102. Index 9 and up is written without
                // padding, as 10. A 1 by 1 grid loads imageName plus the extension.
                if(rows > 1 && columns > 1)
                {
                    _local_frameName = imageName + "_";
                    if(_local_column < 9)
                    {
                        _1 = new StringBuilder().append(_local_frameName).append("0").append(String.valueOf(_local_column + 1)).toString();
                    }
                    else
                    {
                        _1 = new StringBuilder().append(_local_frameName).append(String.valueOf(_local_column + 1)).toString();
                    }
                    _local_frameName = _1;
                    if(_local__i < 9)
                    {
                        _local_frameName = new StringBuilder().append(_local_frameName).append("0").append(String.valueOf(_local__i + 1)).toString();
                    }
                    else
                    {
                        _local_frameName = new StringBuilder().append(_local_frameName).append(String.valueOf(_local__i + 1)).toString();
                    }
                }
                else if(rows > 1)
                {
                    _local_frameName = imageName + "_";
                    if(_local__i < 9)
                    {
                        _local_frameName = new StringBuilder().append(_local_frameName).append("0").append(String.valueOf(_local__i + 1)).toString();
                    }
                    else
                    {
                        _local_frameName = new StringBuilder().append(_local_frameName).append(String.valueOf(_local__i + 1)).toString();
                    }
                }
                else if(columns > 1)
                {
                    _local_frameName = imageName + "_";
                    if(_local_column < 9)
                    {
                        _local_frameName = new StringBuilder().append(_local_frameName).append("0").append(String.valueOf(_local_column + 1)).toString();
                    }
                    else
                    {
                        _local_frameName = new StringBuilder().append(_local_frameName).append(String.valueOf(_local_column + 1)).toString();
                    }
                }
                else
                {
                }
                _local_frameName = _local_frameName + imageExtension;
                Texture _6 = null;
                // Each tile is loaded with the filtered flag and stays locked until loadFrames
                // runs again or onRelease.
                _6 = AssetLoader.load(_local_frameName,filtered,true);
                _6.lock();
                frames[_local__i * columns + _local_column] = _6;
                _local_column = _local_column + 1;
            }
            _local__i = _local__i + 1;
        }
        return 0;
    }
    /**
     * Java's % keeps the sign of the dividend, so a negative remainder is shifted up by
     * totalWidth. E.g. scrollX -50, totalWidth 300 and tileWidth 100 give wrappedX 250,
     * columnIndex 2 and offsetX3 200 - 250 = -50.
     */
    public final int setScrollX(float _1)
    {
        scrollX = _1;
        wrappedX = scrollX % ((float)(totalWidth));
        if(wrappedX < 0.0f)
        {
            wrappedX = wrappedX + ((float)(totalWidth));
        }
        else
        {
        }
        columnIndex = (int)(wrappedX / ((float)(tileWidth)));
        if(reverse)
        {
            offsetX3 = ((float)(columnIndex * tileWidth)) - wrappedX;
        }
        else
        {
            // Without reverse, the offset is truncated toward zero to whole units: -50.7 becomes
            // -50.
            offsetX3 = (float)((int)(((float)(columnIndex * tileWidth)) - wrappedX));
        }
        return 0;
    }
    public final float getScrollX()
    {
        return scrollX;
    }

    /**
     * Returns the widget to its reset state before super.onRelease, unlocking every frame texture
     * so the pooled instance holds none.
     */
    @Override
    public final int onRelease()
    {
        imageName = "";
        columns = 0;
        rows = 0;
        tileWidth = 0;
        tileHeight = 0;
        scrollX = 0.0f;
        scrollY = 0.0f;
        wrappedX = 0.0f;
        wrappedY = 0.0f;
        columnIndex = 0;
        rowIndex = 0;
        offsetX3 = 0.0f;
        offsetY3 = 0.0f;
        filtered = false;
        int _local__i = 0;
        _local__i = 0;
        Texture[] _int1 = frames;
        int _int2 = Utils.arrayLength(_int1);
        while(_local__i < _int2)
        {
            Texture _arg2 = null;
            _arg2 = _int1[_local__i];
            _local__i = _local__i + 1;
            _arg2.unlock();
        }
        frames = new Texture[0];
        velocityX = 0.0f;
        velocityY = 0.0f;
        scrollsHorizontally = false;
        scrollsVertically = false;
        stopped = false;
        super.onRelease();
        return 0;
    }
    public final float getScrollY()
    {
        return scrollY;
    }

    /**
     * Folds the scroll the same way as setScrollX, on the vertical axis: scrollY 450 with
     * totalHeight 400 and tileHeight 64 gives wrappedY 50, rowIndex 0 and offsetY3 -50.
     */
    public final int setScrollY(float _1)
    {
        scrollY = _1;
        wrappedY = scrollY % ((float)(totalHeight));
        if(wrappedY < 0.0f)
        {
            wrappedY = wrappedY + ((float)(totalHeight));
        }
        else
        {
        }
        rowIndex = (int)(wrappedY / ((float)(tileHeight)));
        if(reverse)
        {
            offsetY3 = ((float)(rowIndex * tileHeight)) - wrappedY;
        }
        else
        {
            offsetY3 = (float)((int)(((float)(rowIndex * tileHeight)) - wrappedY));
        }
        return 0;
    }
}
