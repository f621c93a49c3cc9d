/*
 * Builds a timeline animation from a JSON description and an animation asset of the same name. The
 * load method reads the canvas size and timing, then a table of shape placements. It then reads a
 * list of frames, where each entry places a symbol on a layer with an optional transform and
 * opacity. Finally it loads the animation and copies the animation's base image names into an
 * image table whose length came from the JSON. The fields stay at their empty defaults until load
 * runs, and it returns the same object so calls can be chained.
 */
package com.solvelix.wordstacks;

class Movie
{
    int width;
    int height;
    float frameRate;
    int imageCount;
    String[] images;
    SlotLayout[] shapes;
    int frameCount;
    MovieFrame[] frames;
    int layerCount;
    CharacterSprite animation;

    Movie()
    {
        this.width = 0;
        this.height = 0;
        this.frameRate = 0.0f;
        this.imageCount = 0;
        this.images = Utils.EMPTY_STRINGS;
        this.shapes = new SlotLayout[0];
        this.frameCount = 0;
        this.frames = new MovieFrame[0];
        this.layerCount = 0;
        this.animation = null;
    }

    //##################################################
    // Load
    //##################################################

    public final Movie load(String p_Name)
    {
        //-----------------------------------------
        // Load JSON
        //-----------------------------------------

        String l_Path = SessionState.getEncodedText(p_Name + ".movie");
        // The text returned for the name plus ".movie" is parsed directly as the JSON document.
        JsonObject l_Json = new JsonObject().parse(l_Path);

        this.width = l_Json.getInt("width", 0);
        this.height = l_Json.getInt("height", 0);
        this.frameRate = l_Json.getFloat("rate", 0.0f);
        // The stored value becomes seconds per frame, so a rate of 24 gives 1/24, about 0.0417. A
        // missing or non-positive rate is left unchanged, so 0 means no timing.
        if (this.frameRate > 0.0f) { this.frameRate = 1.0f / this.frameRate; }

        //-----------------------------------------
        // Read images
        //-----------------------------------------

        JsonArray2 l_Images = l_Json.getArray("images");

        // Only the count is taken from the images array here. The entries are filled near the end
        // from the animation's base images. Without this key the table stays empty, so no names
        // are assigned.
        if (l_Images != null)
        {
            this.imageCount = l_Images.size();
            this.images = Utils.resizeStringArray(this.images, this.imageCount);
        }

        //-----------------------------------------
        // Read shapes
        //-----------------------------------------

        JsonArray2 l_Shapes = l_Json.getArray("shapes");

        if (l_Shapes != null)
        {
            this.shapes = (SlotLayout[])Utils.resizeArray(this.shapes, l_Shapes.size(), SlotLayout.class);

            int l_scount = l_Shapes.size();
            int l_sindex = 0;

            for(int i = 0; i < l_scount; i++)
            {
                JsonObject l_shapeobj = l_Shapes.getNumber(i);

                SlotLayout s = new SlotLayout().self();

                // A null entry still gets a default layout, so each slot keeps the same index it
                // has in the JSON.
                if (l_shapeobj != null)
                {
                    s.imageIndex = l_shapeobj.getInt("image", 0);
                    s.pathIndex = l_shapeobj.getInt("width", 0);
                    s.kind = l_shapeobj.getInt("height", 0);
                    s.offsetX = l_shapeobj.getInt("offsetX", 0);
                    s.offsetY = l_shapeobj.getInt("offsetY", 0);
                }

                this.shapes[l_sindex] = s;
                l_sindex++;
            }
        }

        //-----------------------------------------
        // Read movie
        //-----------------------------------------

        JsonArray2 l_Frames = l_Json.getArray("movie");

        if (l_Frames != null)
        {
            this.frameCount = l_Frames.size();
            // Frames are sized to the JSON count before filling, and each slot is set in order by
            // the loop below.
            this.frames = (MovieFrame[])Utils.resizeArray(this.frames, this.frameCount, MovieFrame.class);

            int l_fcount = l_Frames.size();
            int l_findex = 0;

            for(int i = 0; i < l_fcount; i++)
            {
                JsonArray2 l_framearr = l_Frames.getArray(i);

                MovieFrame l_frame = new MovieFrame().init();

                // A frame whose entry is not an array keeps its empty layer list.
                if (l_framearr != null)
                {
                    l_frame.layers = (MovieElement[])Utils.resizeArray(l_frame.layers, l_framearr.size(), MovieElement.class);

                    int l_lcount = l_framearr.size();
                    int l_lindex = 0;

                    for(int j = 0; j < l_lcount; j++)
                    {
                        JsonObject l_layerobj = l_framearr.getNumber(j);

                        // A null layer object still stores a default element, so the layer
                        // positions line up with the JSON.
                        MovieElement l_element = new MovieElement().init();

                        if (l_layerobj != null)
                        {
                            // Frame numbers are stored one higher than in the JSON, so t of 0
                            // becomes 1.
                            l_element.frame = l_layerobj.getInt("t", 0) + 1;
                            l_element.layer = l_layerobj.getInt("l", 0);
                            // layerCount ends as the highest layer index seen in any frame plus
                            // one. For example, layers 0, 3 and 1 give 4.
                            if (l_element.layer + 1 > this.layerCount) { this.layerCount = l_element.layer + 1; }
                            l_element.symbol = l_layerobj.getInt("s", 0);

                            // Only the presence of x decides whether a transform is read. A
                            // missing sx or sy then reads as 0, not 1.
                            if (l_layerobj.has("x"))
                            {
                                l_element.x = l_layerobj.getFloat("x", 0.0f);
                                l_element.y = l_layerobj.getFloat("y", 0.0f);
                                l_element.scaleX = l_layerobj.getFloat("sx", 0.0f);
                                l_element.scaleY = l_layerobj.getFloat("sy", 0.0f);
                                l_element.rotation = l_layerobj.getFloat("a", 0.0f);

                                // The angle's sign is flipped. The check keeps a zero angle at
                                // +0.0 rather than -0.0.
                                if (l_element.rotation != 0.0f) { l_element.rotation = -l_element.rotation; }

                                l_element.hasTransform = true;
                            }

                            // hasAlpha records that p was present, so elements without it are
                            // marked as having no opacity value.
                            if (l_layerobj.has("p"))
                            {
                                l_element.alpha = l_layerobj.getFloat("p", 0.0f);
                                l_element.hasAlpha = true;
                            }
                        }

                        l_frame.layers[l_lindex] = l_element;
                        l_lindex++;
                    }
                }

                this.frames[l_findex] = l_frame;
                l_findex++;
            }
        }

        //-----------------------------------------
        // Load animation
        //-----------------------------------------

        this.animation = AssetLoader.loadAnimation(p_Name, "");

        //-----------------------------------------
        // Assign images
        //-----------------------------------------

        int l_acount = this.animation.getBaseImageCount();
        int l_aindex = 0;

        // Names are copied in order and copying stops when either the animation's base images or
        // the image table runs out. With 5 JSON images and 3 base images, slots 3 and 4 stay as
        // the resize left them.
        for(int i = 0; i < l_acount; i++)
        {
            if (l_aindex >= Utils.arrayLength(this.images)) { break; }
            this.images[l_aindex] = this.animation.getBaseImage(i);
            l_aindex++;
        }

        return this;
    }
}
