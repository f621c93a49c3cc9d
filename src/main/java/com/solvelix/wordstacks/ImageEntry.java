/*
 * Keeps a static list of image entries in step with a JSON object whose keys name the entries.
 * loadAll walks the keys in iteration order, reuses existing entries by position, appends new ones
 * and pops any surplus. Each entry records its position, key, image path, type and midpoint.
 */
package com.solvelix.wordstacks;

class ImageEntry {
   static ImageEntryList entries;
   int index;
   String name;
   String imagePath;
   int type;
   float midPoint;

   ImageEntry() {
      this.index = 0;
      this.name = "";
      this.imagePath = "";
      this.type = 0;
      this.midPoint = 0.0F;
   }

   public static int loadAll(JsonObject reader) {
      // entries must already exist. With 5 entries and 3 keys, entries 0–2 are reloaded and two
      // are popped.
      int existing = entries.getSize();
      StringNodeCursor cursor = reader.keys().iterator();
      int i = 0;

      while(cursor.hasNext()) {
         String key = cursor.next();
         JsonObject childReader = reader.getObject(key);
         if(i < existing) {
            ImageEntry existingEntry = entries.get(i);
            existingEntry.load(childReader, i, key);
         } else {
            ImageEntry newEntry = (new ImageEntry()).parseFrom(childReader, i, key);
            entries.push(newEntry);
         }

         ++i;
      }

      // Popping removes entries past the last key so the list size matches the key count.
      while(i < entries.getSize()) {
         entries.pop();
      }

      return 0;
   }

   public final int load(JsonObject callback, int index, String assetId) {
      this.index = index;
      this.name = assetId;
      // A null object still updates index and name but keeps the previous image, type and midpoint
      // of a reused entry.
      if(callback != null) {
         this.imagePath = callback.getString("image", "");
         this.type = callback.getInt("type", 0);
         // A missing midPoint defaults to 0.5, the centre, while missing image and type give ""
         // and 0.
         this.midPoint = callback.getFloat("midPoint", 0.5F);
      }

      return 0;
   }

   public final ImageEntry parseFrom(JsonObject reader, int index, String assetId) {
      this.load(reader, index, assetId);
      return this;
   }
}
