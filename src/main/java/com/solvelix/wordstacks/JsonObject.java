package com.solvelix.wordstacks;

class JsonObject extends JsonValue {
   SortedStringRegistry map = null;

   public final JsonObject clear() {
      super.resetValue();
      this.map = (new SortedStringRegistry()).empty();
      return this;
   }

   public final JsonObject setMap(SortedStringRegistry map) {
      super.resetValue();
      this.map = map;
      return this;
   }

   @Override
   public final JsonObject asObject() {
      return this;
   }

   /**
    * Unlike parse, this keeps the value state set by resetValue as it is.
    */
   public final int parseInto(String json) {
      if (json.length() != 0) {
         this.map = (new JsonParser()).parse(json).toMap();
      } else {
         this.map = (new SortedStringRegistry()).empty();
      }

      return 0;
   }

   public final JsonObject copyFrom(JsonObject other) {
      super.resetValue();
      if (other != null) {
         // Copies through other's asString text rather than sharing its map. A null other gives an
         // empty object.
         this.parseInto(other.asString());
      } else {
         this.map = (new SortedStringRegistry()).empty();
      }

      return this;
   }

   @Override
   public final void writeTo(KeyedStringHolder out) {
      boolean first = true;
      out.write("{");
      MapIterator iterator = this.map.iterator();

      while (iterator.hasNext()) {
         MenuTreeNode entry = iterator.next();
         if (first) {
            first = false;
         } else {
            out.write(",");
         }

         // Only double quotes in the key are escaped, and every other character is written as is.
         out.write("\"" + StringUtil.replace(entry.getName(), "\"", "\\\"") + "\":");
         if (entry.getValue() != null) {
            entry.getValue().writeTo(out);
         } else {
            out.write("null");
         }
      }

      out.write("}");
   }

   public final JsonObject parse(String json) {
      super.resetValue();
      // Empty input gives an empty object and never reaches the parser.
      if (json.length() != 0) {
         this.map = (new JsonParser()).parse(json).toMap();
      } else {
         this.map = (new SortedStringRegistry()).empty();
      }

      return this;
   }

   public final void put(String key, JsonValue value) {
      this.map.put(key, value);
   }

   public final void putString(String key, String value) {
      this.put(key, (new JsonString()).setText(value));
   }

   public final void putBoolean(String key, boolean value) {
      this.put(key, (new JsonBoolean()).setValue(value));
   }

   public final void putFloat(String key, float value) {
      this.put(key, (new JsonPrimitive()).setFloat(value));
   }

   public final void putInt(String key, int value) {
      this.put(key, (new JsonPrimitive()).setInt(value));
   }

   public final JsonValue get(String key, JsonValue fallback) {
      // A missing key and a key mapped to null both return the fallback.
      JsonValue value = this.map.get(key);
      if (value != null) {
         return value;
      }
      return fallback;
   }

   public final String getString(String key, String fallback) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.toText();
      }
      return fallback;
   }

   public final float getFloat(String key, float fallback) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asFloat();
      }
      return fallback;
   }

   public final boolean getBoolean(String key, boolean fallback) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asBoolean();
      }
      return fallback;
   }

   public final int getInt(String key, int fallback) {
      // The value is converted by its own type. For example, a JsonBoolean true reads as 1, and a
      // missing key gives the fallback.
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asInt();
      }
      return fallback;
   }

   public final JsonObject getObject(String key) {
      // Returns null only for a missing key, and any other value goes through asObject.
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asObject();
      }
      return null;
   }

   public final JsonArray getArray(String key) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asArray();
      }
      return null;
   }

   public final boolean has(String key) {
      return this.map.containsKey(key);
   }

   public final String getStringOrDefault(String key, String fallback) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.toText();
      }
      return fallback;
   }

   public final int getIntOrDefault(String key, int fallback) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asInt();
      }
      return fallback;
   }

   public final boolean getBooleanOrDefault(String key, boolean fallback) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asBoolean();
      }
      return fallback;
   }

   public final float getFloatOrDefault(String key, float fallback) {
      JsonValue value = this.get(key, (JsonValue) null);
      if (value != null) {
         return value.asFloat();
      }
      return fallback;
   }

   public final int setFromString(String source) {
      // The text is passed through GameState.localize before it is parsed.
      this.parseInto(GameState.localize(source));
      return 0;
   }

   public final boolean isEmpty() {
      return this.map.size() <= 0;
   }

   public final KeyEnumerator keys() {
      return this.map.keyIterator();
   }

   public final EntryBuilder entrySet() {
      return this.map.entries();
   }

   public final int clearMap() {
      // Empties the current map in place, whereas clear swaps in a new map.
      this.map.clear();
      return 0;
   }

   public final int size() {
      return this.map.size();
   }
}
