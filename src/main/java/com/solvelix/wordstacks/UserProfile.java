/*
 * Models a message or request between users, carrying sender details, a text, status flags and,
 * for kind 1, a list of helper ids. Records are built locally by create from AccountState and
 * ServiceHolder, built by init from explicit values, or restored by readFrom. toJson writes them
 * back with the same short keys that loadFields reads. addHelper keeps the list below
 * Team.rankLevel through canBeHelpedBy, while mergeHelpers does not check it. isSettled marks
 * completed, full or timed-out records expired and flags the account state as changed.
 */
package com.solvelix.wordstacks;

/**
 * Each readFrom, init and create stamps localId from a shared static counter, so later
 * initialisations always carry higher serials.
 */
class UserProfile {
   /**
    * Next value handed out by bumpSerial.
    */
   static int serialCounter;
   int timestamp = 0;
   String chatId = "";
   int kind = 0;
   String userId = "";
   String name = "";
   int points = 0;
   /**
    * Region type and code from ServiceHolder when the record is built by create; stored under crt
    * and crs.
    */
   int crt = 0;
   String crs = "";
   String fbid = "";
   String refId = "";
   String text = "";
   boolean completed = false;
   boolean reported = false;
   boolean dismissed = false;
   boolean expired = false;
   /**
    * Null until the first helper id arrives; toJson writes no "he" entry while the list is null or
    * empty.
    */
   ReusableView helpedIds = null;
   int localId = 0;
   /**
    * SessionState count below which isSettled reports false; cleared once that count is reached.
    */
   int pendingUntil = 0;

   /**
    * A new serial is taken even when loadFields gets a null bundle and changes nothing.
    */
   public final UserProfile readFrom(JsonObject bundle) {
      this.bumpSerial();
      this.loadFields(bundle);
      return this;
   }

   /**
    * Only the listed fields change; chatId, the status flags and helpedIds keep their previous
    * values.
    */
   public final UserProfile init(int type, int timestamp, String userDate, String name, int playCount, int createdCount, String crossId, String facebookId, String targetClientId, String message) {
      this.bumpSerial();
      this.kind = type;
      this.timestamp = timestamp;
      this.userId = userDate;
      this.name = name;
      this.points = playCount;
      this.crt = createdCount;
      this.crs = crossId;
      this.fbid = facebookId;
      this.refId = targetClientId;
      this.text = message;
      return this;
   }

   /**
    * Stamps the current elapsed time and the signed-in user's id, name, points, region and profile
    * name; the profile name goes into fbid.
    */
   public final UserProfile create(int type, String targetClientId, String message) {
      this.bumpSerial();
      this.kind = type;
      int now = AccountState.getElapsedTime();
      this.timestamp = now;
      String userId = AccountState.getUserId();
      this.userId = userId;
      String userName = AccountState.getUserName(false);
      this.name = userName;
      int points = AccountState.getUserPointCount(false);
      this.points = points;
      int created = ServiceHolder.instance.getRegionType();
      this.crt = created;
      String cross = ServiceHolder.instance.getRegionCode();
      this.crs = cross;
      String profileName = AccountState.getProfileName();
      this.fbid = profileName;
      this.refId = targetClientId;
      this.text = message;
      return this;
   }

   /**
    * Returns false for a null or empty input. With no list yet, every input id is copied and true
    * is returned; otherwise only ids not already present are added, and the result tells whether
    * any were. Neither kind nor the Team.rankLevel cap is checked here. Example: an existing list
    * of a and b with input b and c adds c and returns true.
    */
   public final boolean mergeHelpers(ReusableView ids) {
      if(ids == null) {
         return false;
      } else {
         int count = ids.size();
         if(count == 0) {
            return false;
         } else if(this.helpedIds == null) {
            ReusableView list = new ReusableView();
            list.resetSelf();
            this.helpedIds = list;

            for(int index = 0; index < count; ++index) {
               StringList target = this.helpedIds;
               String id = ids.get(index);
               target.add(id);
            }

            return true;
         } else {
            boolean added = false;
            int index = 0;

            while(true) {
               int limit = count;

               // Each id is checked against the list including ids just added, so an id repeated
               // within the input is added once.
               while(index < limit) {
                  String id = ids.get(index);
                  if(this.helpedIds.contains(id)) {
                     ++index;
                  } else {
                     StringList target = this.helpedIds;
                     target.add(id);
                     added = true;
                     limit = count;
                     ++index;
                  }
               }

               return added;
            }
         }
      }
   }

   /**
    * True only for an uncompleted kind 1 record whose helper count has reached Team.rankLevel.
    * Example: with rankLevel 3, three helpers make it true and two do not.
    */
   public final boolean isFulfilled() {
      boolean typeMatches;
      if(this.kind == 1) {
         typeMatches = true;
      } else {
         typeMatches = false;
      }

      boolean isCompleted;
      if(this.completed) {
         isCompleted = true;
      } else {
         isCompleted = false;
      }

      boolean result = false;
      if(!isCompleted) {
         boolean ready = false;
         if(typeMatches) {
            int count = this.getHelperCount();
            int needed = Team.rankLevel;
            if(count >= needed) {
               ready = true;
            }
         }

         result = ready;
      }

      return result;
   }

   /**
    * Type 1, fewer helpers than Team.rankLevel, and this id not yet recorded; addHelper relies on
    * this to keep the list free of duplicates and capped.
    */
   public final boolean canBeHelpedBy(String id) {
      boolean typeMatches;
      if(this.kind == 1) {
         typeMatches = true;
      } else {
         typeMatches = false;
      }

      boolean result = false;
      if(typeMatches) {
         int count = this.getHelperCount();
         int needed = Team.rankLevel;
         if(count < needed) {
            boolean alreadyHelped = this.containsHelped(id);
            boolean allowed = false;
            if(!alreadyHelped) {
               allowed = true;
            }

            result = allowed;
         }
      }

      return result;
   }

   /**
    * Message text is escaped with Browser.escape, matching Browser.decodeText in loadFields.
    */
   public final JsonObject toJson() {
      JsonObject bundle = new JsonObject();
      bundle.reset();
      String id = this.chatId;
      bundle.putString("ci", id);
      int profileType = this.kind;
      bundle.putInt("ct", profileType);
      int time = this.timestamp;
      bundle.putInt("tm", time);
      String user = this.userId;
      bundle.putString("us", user);
      String userName = this.name;
      bundle.putString("nm", userName);
      int plays = this.points;
      bundle.putInt("pc", plays);
      int created = this.crt;
      bundle.putInt("crt", created);
      String cross = this.crs;
      bundle.putString("crs", cross);
      String profileId = this.fbid;
      bundle.putString("fbid", profileId);
      String target = this.refId;
      bundle.putString("tci", target);
      String text = this.text;
      String encoded = Browser.escape(text);
      bundle.putString("me", encoded);
      boolean isCompleted = this.completed;
      bundle.putBoolean("co", isCompleted);
      boolean isRewarded = this.reported;
      bundle.putBoolean("re", isRewarded);
      // "no" is written only when true, and loadFields reads it only when present, so a false
      // value leaves a loaded record's dismissed flag as it was.
      if(this.dismissed) {
         boolean isNotified = this.dismissed;
         bundle.putBoolean("no", isNotified);
      }

      boolean isExpired = this.expired;
      bundle.putBoolean("ex", isExpired);
      if(this.helpedIds != null) {
         StringList helped = this.helpedIds;
         int count = helped.size();
         if(count != 0) {
            JsonArray2 array = new JsonArray2();
            array.reset();

            for(int index = 0; index < count; ++index) {
               StringList source = this.helpedIds;
               String helpedId = source.get(index);
               array.addString(helpedId);
            }

            bundle.put("he", array);
         }
      }

      return bundle;
   }

   /**
    * False when there is no helper list yet.
    */
   public final boolean containsHelped(String id) {
      boolean found;
      if(this.helpedIds != null) {
         StringList helped = this.helpedIds;
         if(helped.contains(id)) {
            found = true;
            return found;
         }
      }

      found = false;
      return found;
   }

   public final boolean isSettled() {
      // pendingUntil is compared against SessionState.getCount(); once reached it is cleared so
      // the check is not repeated.
      if(this.pendingUntil != 0) {
         int count = SessionState.getCount();
         int until = this.pendingUntil;
         if(count < until) {
            return false;
         }

         this.pendingUntil = 0;
      }

      // An already expired record settles without further checks.
      if(this.expired) {
         return true;
      } else if(this.kind == 1) {
         // isMine() holds when userId equals the current user id. Type 1 expires when
         // completed, or, for another user's profile, when it is full or already holds the current
         // user.
         if(this.completed || !this.isMine() && this.isFulfilled() || !this.isMine() && this.containsHelped(AccountState.getUserId())) {
            this.expired = true;
            // Flags the account state as changed after expired is set.
            AccountState.markDirty(true, false);
            return true;
         } else {
            return false;
         }
      } else if(this.kind == 7 && !this.completed && AccountState.getElapsedTime() - this.timestamp >= 28800) {
         this.expired = true;
         AccountState.markDirty(true, false);
         return true;
      } else {
         return false;
      }
   }

   public final int getHelperCount() {
      int count;
      if(this.helpedIds != null) {
         StringList helped = this.helpedIds;
         count = helped.size();
      } else {
         count = 0;
      }

      return count;
   }

   /**
    * Exact, case-sensitive match on the whole id.
    */
   public final boolean isMine() {
      String user = this.userId;
      String userId = AccountState.getUserId();
      boolean same;
      if(user.compareTo(userId) == 0) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   /**
    * canBeHelpedBy enforces kind 1, the Team.rankLevel cap and no duplicates; the list is created
    * on the first accepted id.
    */
   public final boolean addHelper(String id) {
      if(this.canBeHelpedBy(id)) {
         if(this.helpedIds == null) {
            ReusableView list = new ReusableView();
            list.resetSelf();
            this.helpedIds = list;
         }

         StringList helped = this.helpedIds;
         helped.add(id);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Post-increment: the first record stamped gets 0, the next gets 1, and so on across all
    * instances.
    */
   public final int bumpSerial() {
      int serial = serialCounter;
      this.localId = serial;
      int next = serialCounter + 1;
      serialCounter = next;
      return 0;
   }

   public final String toJsonString() {
      JsonObject bundle = this.toJson();
      return bundle.toText();
   }

   /**
    * True while a kind 1 record is neither expired nor completed and still has fewer helpers than
    * Team.rankLevel.
    */
   public final boolean hasHelpers() {
      boolean typeMatches;
      if(this.kind == 1) {
         typeMatches = true;
      } else {
         typeMatches = false;
      }

      boolean isExpired;
      if(this.expired) {
         isExpired = true;
      } else {
         isExpired = false;
      }

      if(typeMatches && !isExpired && !this.completed) {
         int count = this.getHelperCount();
         int needed = Team.rankLevel;
         if(count < needed) {
            return true;
         }
      }

      return false;
   }

   /**
    * A null bundle changes nothing.
    */
   public final int loadFields(JsonObject bundle) {
      if(bundle != null) {
         String id = bundle.getString("ci", "");
         this.chatId = id;
         int profileType = bundle.getInt("ct", 0);
         this.kind = profileType;
         int time = bundle.getInt("tm", 0);
         this.timestamp = time;
         // A missing or zero "tm" falls back to "st".
         if(time == 0) {
            int startTime = bundle.getInt("st", 0);
            this.timestamp = startTime;
         }

         String user = bundle.getString("us", "");
         this.userId = user;
         String userName = bundle.getString("nm", "");
         this.name = userName;
         int plays = bundle.getInt("pc", 0);
         this.points = plays;
         int created = bundle.getInt("crt", 0);
         this.crt = created;
         String cross = bundle.getString("crs", "");
         this.crs = cross;
         String profileId = bundle.getString("fbid", "");
         this.fbid = profileId;
         String target = bundle.getString("tci", "");
         this.refId = target;
         String encoded = bundle.getString("me", "");
         String text = Browser.decodeText(encoded);
         this.text = text;
         boolean isCompleted = bundle.getBoolean("co", false);
         this.completed = isCompleted;
         boolean isRewarded = bundle.getBoolean("re", false);
         this.reported = isRewarded;
         if(bundle.containsKey("no")) {
            boolean isNotified = bundle.getBoolean("no", false);
            this.dismissed = isNotified;
         }

         boolean isExpired = bundle.getBoolean("ex", false);
         this.expired = isExpired;
         // The helper list is rebuilt from "he", clearing and reusing an existing list, and
         // entries default to the empty string. An absent array sets helpedIds to null.
         JsonArray2 array = bundle.getArray("he");
         if(array != null) {
            if(this.helpedIds == null) {
               ReusableView list = new ReusableView();
               list.resetSelf();
               this.helpedIds = list;
            } else {
               StringList helped = this.helpedIds;
               helped.clear();
            }

            int count = array.size();

            for(int index = 0; index < count; ++index) {
               StringList helped = this.helpedIds;
               String helpedId = array.getStringOrDefault(index, "");
               helped.add(helpedId);
            }

            return 0;
         }

         this.helpedIds = null;
      }

      return 0;
   }
}
