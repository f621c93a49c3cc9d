/*
 * Extends a bitmap font with two glyph sources that share one glyph table. setGlyphText registers
 * a whole image per character in textureStore, and a non-negative glyph code selects it.
 * loadFontData parses a BMFont text descriptor into atlas regions on pageTextures, selected by
 * textureIndex. drawGlyphs and drawStringTo walk the text left to right and draw each glyph as a
 * scaled sprite or an atlas region. After each glyph they move the pen right by the glyph's
 * padding plus the font's horizontal metric. drawGlyph and drawCharTo draw one atlas glyph centred
 * in a box.
 */
package com.solvelix.wordstacks;

class BitmapFont2 extends BitmapFont {
   /**
    * Added to the x of every pen start in drawGlyphs and drawStringTo, as offsetY is to y.
    */
   float offsetX = 0.0F;
   float offsetY = 0.0F;
   /**
    * Per-character images added by setGlyphText; a glyph's code is its index here.
    */
   FxList2 textureStore = new FxList2().self();
   /**
    * Read from the descriptor's common line by loadFontData, and used by setGlyphText to size
    * image glyphs.
    */
   int lineHeight = 0;
   /**
    * Atlas pages indexed by glyph textureIndex; loadFontData trims the array to the highest page
    * used plus one.
    */
   Texture[] pageTextures = new Texture[0];

   public final BitmapFont2 setup(String name, float tintX, float tintY, float offsetX, float offsetY) {
      super.loadFont(name);
      if (tintX != 0.0F || tintY != 0.0F) {
         Vector22 tint = new Vector22().self();
         tint.x = tintX;
         tint.y = tintY;
         this.setTint(tint);
      }

      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.setBorderVisible(false);
      this.setShadowVisible(false);
      return this;
   }

   @Override
   public final int getLineHeight() {
      return this.lineHeight;
   }

   /**
    * Returns 0. index is the character whose glyph is created or reused; the table is first
    * widened to 9999 slots if it is shorter.
    */
   public final int setGlyphText(int index, String imagePath) {
      this.getFillGlyphs();
      if (Utils.arrayLength(this.getFillGlyphs()) < 9999) {
         this.setFillGlyphs((Glyph[])Utils.resizeArray(this.getFillGlyphs(), 9999, Glyph.class));
      }

      Glyph glyph = this.getFillGlyphs()[index];
      if (glyph == null) {
         glyph = new Glyph().build();
      }

      // The size taken before the add is the index the new texture lands at, so it becomes the
      // glyph's code.
      int code = this.textureStore.getSize();
      this.textureStore.add(AssetLoader.load(imagePath, true, false));
      glyph.code = code;
      // Image glyphs are square at line height, e.g. lineHeight 40 gives size 40x40, offset (2,
      // -2.4) and padding 36.
      glyph.metrics.size.x = (float)this.getLineHeight();
      glyph.metrics.size.y = (float)this.getLineHeight();
      glyph.metrics.offset.x = glyph.metrics.size.x * 0.05F;
      glyph.metrics.offset.y = glyph.metrics.size.y * -0.06F;
      glyph.metrics.padding = glyph.metrics.size.x * 0.9F;
      this.getFillGlyphs()[index] = glyph;
      return 0;
   }

   /**
    * Only the first character is used; with source 30 wide in a box 50 wide, x moves right by 10
    * to centre it.
    */
   public final int drawGlyph(String text, float x, float y, float width, float height) {
      char ch = text.charAt(0);
      Glyph glyph = this.getFillGlyphs()[ch];
      // Glyphs without an atlas page are skipped and nothing is drawn.
      if (glyph == null || glyph.textureIndex <= 0) {
         return 0;
      } else {
         float sourceWidth = glyph.sourceSize.x;
         float sourceHeight = glyph.sourceSize.y;
         x += (width - sourceWidth) * 0.5F;
         y += (height - sourceHeight) * 0.5F;
         Texture page = this.pageTextures[glyph.textureIndex];
         if (page != null) {
            page.drawRegion(x, y, (int)glyph.source.x, (int)glyph.source.y, (int)glyph.sourceSize.x, (int)glyph.sourceSize.y);
         }

         return 0;
      }
   }

   @Override
   public final int drawGlyphs(String text, float x, float y, Glyph[] glyphs, int align, int start, int end) {
      float penX = x + this.offsetX;
      float penY = y + this.offsetY;
      Glyph[] fillGlyphs = this.getFillGlyphs();
      int last = end == -1 || end > text.length() ? text.length() : end;
      int alignOffset;
      // align 1 draws from the pen, 2 shifts left by half the measured width and 3 by the whole
      // width; for example a 120-wide run with align 2 gives alignOffset 60.
      if (align != 1) {
         int lineEnd;
         if (last != -1) {
            lineEnd = last;
         } else {
            lineEnd = text.indexOf("\n", start);
         }

         if (lineEnd < 0 || lineEnd > last) {
            lineEnd = last;
         }

         if (align == 2) {
            alignOffset = (int)(this.measureWidth(text, start, lineEnd, true) / 2.0F);
         } else if (align == 3) {
            alignOffset = (int)this.measureWidth(text, start, lineEnd, true);
         } else {
            alignOffset = 0;
         }
      } else {
         alignOffset = 0;
      }

      for(; start <= last; ++start) {
         char ch = text.charAt(start - 1);
         // Characters outside the passed table are skipped and do not move the pen.
         if (ch >= 0 && ch < Utils.arrayLength(glyphs)) {
            if (ch == '\n') {
               // the rest of the text continues on the next line
               if (fillGlyphs['\u0020'] != null) {
                  this.drawGlyphs(
                     text, x, penY + (fillGlyphs['\u0020'].metrics.size.y + this.getMetrics().y), glyphs, align, start + 1, last
                  );
               }

               return 0;
            }

            if (glyphs[ch] != null) {
               if (glyphs[ch].code >= 0) {
                  Texture sprite = this.textureStore.get(glyphs[ch].code);
                  GlyphMetrics metrics = glyphs[ch].metrics;
                  float scaleX = metrics.size.x / sprite.getWidth();
                  float scaleY = metrics.size.y / sprite.getHeight();
                  // Unless verbose is set, the current colour is saved, set to full white for the
                  // sprite, then restored so later drawing keeps its tint.
                  if (!TableManager.verbose) {
                     float[] color = RenderState.getColor();
                     RenderState.setColor(255.0F, 255.0F, 255.0F);
                     sprite.drawScaled(penX - alignOffset + metrics.offset.x, penY + metrics.offset.y, 0.0F, scaleX, scaleY);
                     RenderState.setColor(color[0], color[1], color[2]);
                  } else {
                     sprite.drawScaled(penX - alignOffset + metrics.offset.x, penY + metrics.offset.y, 0.0F, scaleX, scaleY);
                  }
               } else if (glyphs[ch].textureIndex > 0) {
                  Texture page = this.pageTextures[glyphs[ch].textureIndex];
                  if (page != null) {
                     page.drawRegion(
                        -alignOffset + penX + glyphs[ch].metrics.offset.x,
                        penY + glyphs[ch].metrics.offset.y,
                        (int)glyphs[ch].source.x,
                        (int)glyphs[ch].source.y,
                        (int)glyphs[ch].sourceSize.x,
                        (int)glyphs[ch].sourceSize.y
                     );
                  }
               }

               // The advance comes from the font's own table, not the passed one, so a glyph drawn
               // from the passed table with no matching font glyph leaves the pen in place.
               if (fillGlyphs[ch] != null) {
                  penX += fillGlyphs[ch].metrics.padding + this.getMetrics().x;
               }
            }
         }
      }

      return 0;
   }

   /**
    * Returns the text after key up to the next space, e.g. "common lineHeight=32 base=26" with
    * "lineHeight=" gives "32"; the first match of key wins.
    */
   public final String valueAfter(String line, String key) {
      int valueStart = line.indexOf(key, 0) + key.length();
      return Utils.substringRange(line, valueStart, line.indexOf(" ", valueStart));
   }

   // Parses a BMFont text descriptor; the glyph page is the .png next to the descriptor.
   @Override
   public final int loadFontData(String fontData, String fontPath, boolean flag) {
      // Resets the glyph table to 9999 slots and reserves 256 page slots before parsing.
      this.setFillGlyphs(new Glyph[9999]);
      this.pageTextures = new Texture[256];
      int lineEnd = fontData.indexOf("\n", 0);
      int maxPage = 0;
      int glyphCapacity = 9999;
      int maxId = 0;

      // Only lines ending in a newline are parsed; each pass cuts the handled line off fontData.
      while(lineEnd != -1) {
         String line = Utils.substringRange(fontData, 0, lineEnd);
         if (line.startsWith("common lineHeight")) {
            this.lineHeight = Integer.parseInt(this.valueAfter(line, "lineHeight=").trim());
         } else if (line.startsWith("char ")) {
            int id = Integer.parseInt(this.valueAfter(line, "id=").trim());
            // For example id 25000 widens the table from 9999 to 19999 and then to 29999.
            while (id >= glyphCapacity) {
               // The table grows in steps of 10000 until the id fits within the current capacity.
               glyphCapacity += 10000;
               this.setFillGlyphs((Glyph[])Utils.resizeArray(this.getFillGlyphs(), glyphCapacity, Glyph.class));
            }

            this.getFillGlyphs()[id] = new Glyph().build();
            if (maxId < id) {
               maxId = id;
            }

            // Every char line is placed on page 1, so at most one page is loaded.
            this.getFillGlyphs()[id].textureIndex = 1;
            this.getFillGlyphs()[id].source.x = (float)Integer.parseInt(this.valueAfter(line, "x=").trim());
            this.getFillGlyphs()[id].source.y = (float)Integer.parseInt(this.valueAfter(line, "y=").trim());
            this.getFillGlyphs()[id].sourceSize.x = (float)Integer.parseInt(this.valueAfter(line, "width=").trim());
            this.getFillGlyphs()[id].sourceSize.y = (float)Integer.parseInt(this.valueAfter(line, "height=").trim());
            if (this.pageTextures[this.getFillGlyphs()[id].textureIndex] == null) {
               // The last four characters of fontPath are swapped for ".png", e.g.
               // "fonts/title.fnt" becomes "fonts/title.png".
               String pagePath = Utils.substringRange(fontPath, 0, fontPath.length() - 4) + ".png";
               Texture page = AssetLoader.load(pagePath, true, false);
               this.pageTextures[this.getFillGlyphs()[id].textureIndex] = page;
               if (maxPage < this.getFillGlyphs()[id].textureIndex) {
                  maxPage = this.getFillGlyphs()[id].textureIndex;
               }
            }

            // Offsets and size come from xoffset, yoffset, width and height; xadvance becomes
            // padding, the pen advance.
            this.getFillGlyphs()[id].metrics.offset.x = (float)Integer.parseInt(this.valueAfter(line, "xoffset=").trim());
            this.getFillGlyphs()[id].metrics.offset.y = (float)Integer.parseInt(this.valueAfter(line, "yoffset=").trim());
            this.getFillGlyphs()[id].metrics.size.x = (float)Integer.parseInt(this.valueAfter(line, "width=").trim());
            this.getFillGlyphs()[id].metrics.size.y = (float)Integer.parseInt(this.valueAfter(line, "height=").trim());
            this.getFillGlyphs()[id].metrics.padding = (float)Integer.parseInt(this.valueAfter(line, "xadvance=").trim());
         }

         if (fontData.length() > ++lineEnd) {
            fontData = Utils.substringFrom(fontData, lineEnd);
            lineEnd = fontData.indexOf("\n", 0);
            continue;
         }

         lineEnd = -1;
      }

      // With page 1 used the array keeps two slots, slot 0 left empty; with no char lines it keeps
      // one.
      this.pageTextures = (Texture[])Utils.copyArrayRange(this.pageTextures, 0, maxPage + 1);
      return 0;
   }

   /**
    * Like drawGlyph, but the centred region is added to the group as a particle instead of being
    * drawn.
    */
   public final int drawCharTo(String text, float x, float y, float width, float height, ParticleGroup group) {
      char ch = text.charAt(0);
      Glyph glyph = this.getFillGlyphs()[ch];
      if (glyph != null && glyph.textureIndex > 0) {
         float sourceWidth = glyph.sourceSize.x;
         float sourceHeight = glyph.sourceSize.y;
         x += (width - sourceWidth) * 0.5F;
         y += (height - sourceHeight) * 0.5F;
         group.addParticle(this.pageTextures[glyph.textureIndex], x, y, (int)glyph.source.x, (int)glyph.source.y, (int)glyph.sourceSize.x, (int)glyph.sourceSize.y);
      }

      return 0;
   }

   /**
    * Draws one line into the group: it stops at the first newline, applies no alignment and loads
    * each glyph on first use.
    */
   public final int drawStringTo(String text, float x, float y, ParticleGroup group) {
      float penX = this.offsetX + x;
      float penY = y + this.offsetY;
      Glyph[] advanceGlyphs = this.getFillGlyphs();
      Glyph[] glyphs = this.getFillGlyphs();
      int length = text.length();

      for(int index = 1; index <= length; ++index) {
         char ch = text.charAt(index - 1);
         if (ch >= 0 && ch < Utils.arrayLength(glyphs)) {
            if (ch == '\n') {
               return 0;
            }

            if (glyphs[ch] != null) {
               if (!glyphs[ch].isLoaded()) {
                  glyphs[ch].load();
               }

               if (glyphs[ch].code >= 0) {
                  Texture sprite = this.textureStore.get(glyphs[ch].code);
                  GlyphMetrics metrics = glyphs[ch].metrics;
                  float scaleX = metrics.size.x / sprite.getWidth();
                  float scaleY = metrics.size.y / sprite.getHeight();
                  // The sprite path puts the scale factors, cut to int, and -1, -1 where the atlas
                  // path puts source coordinates.
                  group.addParticle(sprite, metrics.offset.x + (penX - 0.0F), penY + metrics.offset.y, (int)scaleX, (int)scaleY, -1, -1);
               } else if (glyphs[ch].textureIndex > 0) {
                  group.addParticle(
                     this.pageTextures[glyphs[ch].textureIndex],
                     0.0F + penX + glyphs[ch].metrics.offset.x,
                     penY + glyphs[ch].metrics.offset.y,
                     (int)glyphs[ch].source.x,
                     (int)glyphs[ch].source.y,
                     (int)glyphs[ch].sourceSize.x,
                     (int)glyphs[ch].sourceSize.y
                  );
               }

               if (advanceGlyphs[ch] != null) {
                  penX += advanceGlyphs[ch].metrics.padding + this.getMetrics().x;
               }
            }
         }
      }

      return 0;
   }
}
