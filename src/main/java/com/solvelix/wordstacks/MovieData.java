/*
 * Loads an animation description from the JSON text named "<name>.movie": size, frame delay, a
 * shape table, one list of keyframe elements per timeline and the number of layers used. It then
 * loads the matching animation through AssetCache and copies its image names into imageNames,
 * which was sized from the JSON "images" array. A missing array leaves the matching field
 * unchanged, and absent keys read as 0.
 */
package com.solvelix.wordstacks;

class MovieData {
   public final MovieData loadMovie(String name) {
      String text = SessionState.getEncodedText(name + ".movie");
      JsonObject json = new JsonObject();
      json.parse(text);
      this.width = json.getInt("width", 0);
      this.height = json.getInt("height", 0);
      float rate = json.getFloat("rate", 0.0F);
      // A positive rate in frames per second becomes seconds per frame, so 25 gives 0.04; zero or
      // a negative rate is stored unchanged.
      this.frameDelay = rate;
      if(rate > 0.0F) {
         this.frameDelay = 1.0F / rate;
      }

      JsonArray2 images = json.getArray("images");
      if(images != null) {
         int count = images.size();
         this.imageCount = count;
         // Only the size comes from "images"; the names themselves are filled from stringTable at
         // the end.
         this.imageNames = Utils.resizeStringArray(this.imageNames, count);
      }

      JsonArray2 shapeArray = json.getArray("shapes");
      if(shapeArray != null) {
         this.shapes = (TreeCounters[])Utils.resizeArray(this.shapes, shapeArray.size(), TreeCounters.class);
         int shapeCount = shapeArray.size();
         int index = 0;

         for(int i = 0; i < shapeCount; ++i) {
            // A null entry still gets a default shape, so shape indexes keep matching their JSON
            // positions.
            JsonObject shapeJson = shapeArray.getNumber(i);
            TreeCounters shape = new TreeCounters();
            shape.getSelf();
            if(shapeJson != null) {
               // primary holds the image index, and secondary and tertiary hold the x and y
               // offsets.
               shape.primary = shapeJson.getInt("image", 0);
               shapeJson.getInt("width", 0);
               shapeJson.getInt("height", 0);
               shape.secondary = shapeJson.getInt("offsetX", 0);
               shape.tertiary = shapeJson.getInt("offsetY", 0);
            }

            this.shapes[index] = shape;
            ++index;
         }
      }

      JsonArray2 movie = json.getArray("movie");
      if(movie != null) {
         int count = movie.size();
         this.timelineCount = count;
         this.timelines = (ItemListHolder[])Utils.resizeArray(this.timelines, count, ItemListHolder.class);
         int timelineTotal = movie.size();
         int timelineIndex = 0;

         for(int i = 0; i < timelineTotal; ++i) {
            JsonArray2 frames = movie.getArray(i);
            ItemListHolder timeline = new ItemListHolder();
            timeline.self();
            if(frames != null) {
               timeline.items = (MovieElement[])Utils.resizeArray(timeline.items, frames.size(), MovieElement.class);
               int frameTotal = frames.size();
               int frameIndex = 0;

               for(int j = 0; j < frameTotal; ++j) {
                  JsonObject frameJson = frames.getNumber(j);
                  MovieElement frame = new MovieElement();
                  frame.init();
                  if(frameJson != null) {
                     // Times become 1-based: "t": 0 is stored as frame 1.
                     frame.frame = frameJson.getInt("t", 0) + 1;
                     int layer = frameJson.getInt("l", 0);
                     frame.layer = layer;
                     // layerCount ends as one more than the largest layer in any timeline, so
                     // layers 0 and 3 give 4; it is not reset here, so a second load on the same
                     // object can only raise it.
                     if(layer + 1 > this.layerCount) {
                        this.layerCount = layer + 1;
                     }

                     frame.symbol = frameJson.getInt("s", 0);
                     // Position, scale and angle are read only as a group when "x" is present; a
                     // missing "y", "sx" or "sy" then reads as 0.
                     if(frameJson.containsKey("x")) {
                        frame.x = frameJson.getFloat("x", 0.0F);
                        frame.y = frameJson.getFloat("y", 0.0F);
                        frame.scaleX = frameJson.getFloat("sx", 0.0F);
                        frame.scaleY = frameJson.getFloat("sy", 0.0F);
                        float angle = frameJson.getFloat("a", 0.0F);
                        frame.rotation = angle;
                        // The angle's sign is flipped, and the zero test keeps 0 as +0.0 rather
                        // than -0.0.
                        if(angle != 0.0F) {
                           frame.rotation = -angle;
                        }

                        frame.hasTransform = true;
                     }

                     if(frameJson.containsKey("p")) {
                        frame.alpha = frameJson.getFloat("p", 0.0F);
                        frame.hasAlpha = true;
                     }
                  }

                  timeline.items[frameIndex] = frame;
                  ++frameIndex;
               }
            }

            this.timelines[timelineIndex] = timeline;
            ++timelineIndex;
         }
      }

      this.stringTable = AssetCache.loadAnimation(name, "");
      int imageTotal = this.stringTable.getImageCount();
      int source = 0;

      // Copies only as many names as both sides hold: with 3 animation images and 5 slots, only
      // the first 3 slots are overwritten.
      for(int target = 0; source < imageTotal && target < Utils.arrayLength(this.imageNames); ++target, ++source) {
         this.imageNames[target] = this.stringTable.getImageName(source);
      }

      return this;
   }

   MovieData() {
      this.width = 0;
      this.height = 0;
      this.frameDelay = 0.0F;
      this.imageCount = 0;
      this.imageNames = Utils.EMPTY_STRINGS;
      this.shapes = new TreeCounters[0];
      this.timelineCount = 0;
      this.timelines = new ItemListHolder[0];
      this.layerCount = 0;
      this.stringTable = null;
   }

   int width;
   int height;
   float frameDelay;
   int imageCount;
   String[] imageNames;
   TreeCounters[] shapes;
   int timelineCount;
   ItemListHolder[] timelines;
   int layerCount;
   CharacterBuilder stringTable;
}
