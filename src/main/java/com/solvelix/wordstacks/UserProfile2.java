/*
 * Holds one user's profile and converts it to and from a JsonObject with short keys, such as "us"
 * for userId and "crt" for coinCount. toJsonObject writes the same ten keys that readFields reads,
 * so an object from toJsonObject passed to load restores every field.
 */
package com.solvelix.wordstacks;

class UserProfile2 {
   public final UserProfile2 load(JsonObject json) {
      this.readFields(json);
      return this;
   }

   public final JsonObject toJsonObject() {
      JsonObject json = new JsonObject();
      json.reset();
      json.putString("us", this.userId);
      json.putString("nm", this.userName);
      json.putInt("pc", this.pointCount);
      json.putInt("crt", this.coinCount);
      json.putString("crs", this.sessionToken);
      json.putString("fbid", this.facebookId);
      json.putBoolean("ki", this.keyInput);
      json.putInt("rt", this.rating);
      json.putInt("jt", this.joinTime);
      json.putString("tus", this.tutorialState);
      return json;
   }

   public final String toJsonString() {
      return this.toJsonObject().toText();
   }

   /**
    * Every key is read with a default, so a key missing from a non-null object resets that field
    * to "", 0 or false rather than keeping its old value; a null object leaves all fields as they
    * are.
    */
   public final int readFields(JsonObject json) {
      if(json != null) {
         this.userId = json.getString("us", "");
         this.userName = json.getString("nm", "");
         this.pointCount = json.getInt("pc", 0);
         this.coinCount = json.getInt("crt", 0);
         this.sessionToken = json.getString("crs", "");
         this.facebookId = json.getString("fbid", "");
         this.keyInput = json.getBoolean("ki", false);
         this.rating = json.getInt("rt", 0);
         this.joinTime = json.getInt("jt", 0);
         this.tutorialState = json.getString("tus", "");
      }

      return 0;
   }

   UserProfile2() {
      this.rating = 0;
      this.userId = "";
      this.userName = "";
      this.pointCount = 0;
      this.coinCount = 0;
      this.sessionToken = "";
      this.facebookId = "";
      this.keyInput = false;
      this.joinTime = 0;
      this.tutorialState = "";
   }

   int rating;
   String userId;
   String userName;
   int pointCount;
   int coinCount;
   String sessionToken;
   String facebookId;
   boolean keyInput;
   int joinTime;
   String tutorialState;
}
