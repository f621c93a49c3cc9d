/*
 * A JSON object whose entries live in a SortedStringRegistry keyed by name. Text becomes entries
 * through JsonParser and the parsed value's toMap, either directly (parse, parseInto) or after
 * SessionState.getEncodedText (setFromString, loadText), and writeTo turns the entries back into
 * text. Put helpers wrap raw values in new value objects; get helpers look a key up and convert
 * the stored value with its own accessor, returning the caller's fallback only when nothing is
 * stored. Size and emptiness come from the map's validate count.
 */
package com.solvelix.wordstacks;

class JsonObject extends TextWritable {
   /**
    * Null until clear, setMap, parse, parseInto, copyFrom or reset assigns one, and the other
    * methods dereference it, so one of those must run first.
    */
   SortedStringRegistry map = null;

   /**
    * Swaps in a new empty map; the previous map object keeps its entries.
    */
   public final JsonObject clear() {
      super.self();
      this.map = (new SortedStringRegistry()).empty();
      return this;
   }

   /**
    * Adopts the given map itself, so puts through this object change it for every other holder
    * too.
    */
   public final JsonObject setMap(SortedStringRegistry map) {
      super.self();
      this.map = map;
      return this;
   }

   /**
    * An object is its own object view, which getObject(key) relies on for nested objects.
    */
   @Override
   public final JsonObject getObject() {
      return this;
   }

   /**
    * Unlike parse, this does not call self first.
    */
   public final int parseInto(String json) {
      // Empty text skips the parser and gives an empty map; otherwise the parsed value's toMap
      // supplies the map.
      if (json.length() != 0) {
         this.map = (new JsonParser()).parse(json).toMap();
      } else {
         this.map = (new SortedStringRegistry()).empty();
      }

      return 0;
   }

   public final JsonObject copyFrom(JsonObject other) {
      super.self();
      if (other != null) {
         // Copies through other's toText text rather than sharing its map. A null other gives an
         // empty object.
         this.parseInto(other.toText());
      } else {
         this.map = (new SortedStringRegistry()).empty();
      }

      return this;
   }

   @Override
   public final void writeTo(StringFormatter out) {
      // Writes {"key":value,...} in the map iterator's order: a comma goes before every entry but
      // the first, double quotes in keys get a backslash, and a null value is written as null, so
      // keys a and b holding null give {"a":null,"b":null} and an empty map gives {}.
      boolean first = true;
      out.push("{");
      MapIterator iterator = this.map.iterator();

      while (iterator.hasNext()) {
         MenuTreeNode entry = iterator.next();
         if (first) {
            first = false;
         } else {
            out.push(",");
         }

         out.push("\"" + Utils.replaceAll(entry.getName(), "\"", "\\\"") + "\":");
         if (entry.getValue() != null) {
            entry.getValue().writeTo(out);
         } else {
            out.push("null");
         }
      }

      out.push("}");
   }

   /**
    * Same parsing as parseInto, but calls self first and returns this for chaining.
    */
   public final JsonObject parse(String json) {
      super.self();
      if (json.length() != 0) {
         this.map = (new JsonParser()).parse(json).toMap();
      } else {
         this.map = (new SortedStringRegistry()).empty();
      }

      return this;
   }

   /**
    * Goes straight to map.put; the typed helpers below build a fresh value object on each call.
    */
   public final void put(String key, TextWritable value) {
      this.map.put(key, value);
   }

   public final void putString(String key, String value) {
      this.put(key, (new StringValue()).setText(value));
   }

   public final void putBoolean(String key, boolean value) {
      this.put(key, (new BooleanValue()).setValue(value));
   }

   public final void putFloat(String key, float value) {
      this.put(key, (new ScalarValue()).setFloat(value));
   }

   public final void putInt(String key, int value) {
      this.put(key, (new ScalarValue()).setInt(value));
   }

   /**
    * A key that is absent, or whose stored value is null, yields fallback.
    */
   public final TextWritable get(String key, TextWritable fallback) {
      TextWritable value = this.map.get(key);
      if (value != null) {
         return value;
      }
      return fallback;
   }

   /**
    * Fallback is used only when get finds nothing; a stored value of another kind is converted by
    * its own getStringValue, not replaced by fallback.
    */
   public final String getString(String key, String fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getStringValue();
      }
      return fallback;
   }

   public final float getFloat(String key, float fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getFloatValue();
      }
      return fallback;
   }

   public final boolean getBoolean(String key, boolean fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.isNullValue();
      }
      return fallback;
   }

   public final int getInt(String key, int fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getIntValue();
      }
      return fallback;
   }

   /**
    * Returns the stored value's getObject view, which for a nested JsonObject is that object
    * itself; null when the key is absent.
    */
   public final JsonObject getObject(String key) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getObject();
      }
      return null;
   }

   /**
    * The stored value's getChild supplies the array; null when the key is absent.
    */
   public final JsonArray2 getArray(String key) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getChild();
      }
      return null;
   }

   public final boolean has(String key) {
      return this.map.containsKey(key);
   }

   /**
    * Same lookup and conversion as getString.
    */
   public final String getStringOrDefault(String key, String fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getStringValue();
      }
      return fallback;
   }

   /**
    * Same lookup and conversion as getInt.
    */
   public final int getIntOrDefault(String key, int fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getIntValue();
      }
      return fallback;
   }

   public final boolean getBooleanOrDefault(String key, boolean fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.isNullValue();
      }
      return fallback;
   }

   /**
    * Same lookup and conversion as getFloat.
    */
   public final float getFloatOrDefault(String key, float fallback) {
      TextWritable value = this.get(key, (TextWritable) null);
      if (value != null) {
         return value.getFloatValue();
      }
      return fallback;
   }

   public final int setFromString(String source) {
      // The text is passed through SessionState.getEncodedText before it is parsed.
      this.parseInto(SessionState.getEncodedText(source));
      return 0;
   }

   /**
    * map.validate() supplies the entry count that isEmpty, size and isNotEmpty all compare or
    * return.
    */
   public final boolean isEmpty() {
      return this.map.validate() <= 0;
   }

   public final StringNodeCursorBuilder keys() {
      return this.map.keyIterator();
   }

   public final ItemQueueBuilder entrySet() {
      return this.map.nodeIterator();
   }

   /**
    * Empties the current map object in place, unlike clear and reset, which swap in a new one; a
    * map shared through setMap is emptied for its other holders as well.
    */
   public final int clearMap() {
      this.map.clear();
      return 0;
   }

   public final int size() {
      return this.map.validate();
   }

   /**
    * Same effect as clear.
    */
   public final JsonObject reset() {
      super.self();
      this.map = (new SortedStringRegistry()).empty();
      return this;
   }

   /**
    * Same check as has.
    */
   public final boolean containsKey(String key) {
      return this.map.containsKey(key);
   }

   public final int loadText(String dataBase64) {
      // Decodes the text first; unlike parse, parseInto does not call self.
      String decoded = SessionState.getEncodedText(dataBase64);
      this.parseInto(decoded);
      return 0;
   }

   /**
    * Same lookup as get; the read methods and optString below are built on it.
    */
   public final TextWritable find(String key, TextWritable defaultValue) {
      TextWritable entry = this.map.get(key);
      return (entry != null) ? entry : defaultValue;
   }

   public final boolean readBoolean(String key, boolean defaultValue) {
      TextWritable v = this.find(key, null);
      return (v != null) ? v.isNullValue() : defaultValue;
   }

   public final float readFloat(String key, float defaultValue) {
      TextWritable v = this.find(key, null);
      return (v != null) ? v.getFloatValue() : defaultValue;
   }

   public final int readInt(String key, int defaultValue) {
      TextWritable v = this.find(key, null);
      return (v != null) ? v.getIntValue() : defaultValue;
   }

   public final String optString(String key, String defaultValue) {
      TextWritable v = this.find(key, null);
      return (v != null) ? v.getStringValue() : defaultValue;
   }

   public final boolean isNotEmpty() {
      return this.map.validate() > 0;
   }
}
