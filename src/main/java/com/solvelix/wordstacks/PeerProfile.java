/*
 * Keeps player profiles, each a board of integers indexed like GameSession.itemCatalog; the local
 * player's profile also holds pending per-slot deltas, assist flags, queued action bags and
 * achievement ids. Incoming server JSON reaches merge through loadProfiles, syncProfiles or
 * onResponse, and merge reports whether any stored value changed. Outgoing data comes from
 * serializeLocal, which calls flushDeltas and then toJson, or from serializeAll, which writes
 * every profile in full. The static profiles list is shared, and GameSession.board holds the local
 * profile. flushDeltas fills pendingAwards and pendingRemovals, which applyServerChanges consumes
 * later.
 */
package com.solvelix.wordstacks;

class PeerProfile implements ResponseListener {
     /**
      * Every known profile, local and peers, in insertion order; findLocal, findByUserId and
      * serializeAll scan it, and it must exist before addProfile is called.
      */
     static PeerProfileList profiles;
     /**
      * Searched by findByUserId after profiles when onlyLocal is false; nothing in this class adds
      * to it.
      */
     static PeerProfileList cachedProfiles = null;
    boolean isLocal = false;
     /**
      * One value per itemCatalog entry; init and loadFrom pad it to catalog size together with the
      * two pending lists, and nothing shrinks it.
      */
     IntList2 board = new IntList2().self();
     /**
      * Per-slot amounts not yet applied: added to the slot for kind-0 catalog entries, used as the
      * new value for kinds 1 and 2 (see applyServerChanges).
      */
     IntList2 pendingDeltas = new IntList2().self();
     /**
      * Non-zero marks a slot of a non-zero kind whose delta should be sent and applied;
      * flushDeltas clears it for kind-0 slots.
      */
     IntList2 pendingAssists = new IntList2().self();
     String userId = "";
     String fbId = "";
     String extraData = "";
     /**
      * Queued actions; each ItemBag made by flushDeltas carries its creation Unix time in
      * sessionPoints, which applyServerChanges matches against award ids.
      */
     ItemBagList actions = null;
     IntList2 achievements = null;
     /**
      * Ids that applyServerChanges adds to achievements, also removing the action whose
      * sessionPoints equals each id.
      */
     IntList2 pendingAwards = null;
     /**
      * Ids that applyServerChanges removes from achievements before adding awards.
      */
     IntList2 pendingRemovals = null;
     /**
      * The request whose answer onResponse accepts; responses from any other request are ignored.
      */
     HttpRequest3 request = null;

   /**
    * Marks the profile as local and pads the three slot lists with zeros; once they match the
    * catalog size, further calls add nothing.
    */
   public final PeerProfile init() {
      this.isLocal = true;
      int size = GameSession.itemCatalog.size();

      while(this.board.size() < size) {
         this.board.add(0);
         this.pendingDeltas.add(0);
         this.pendingAssists.add(0);
      }

      return this;
   }

   /**
    * Copies fields from a server object and returns true if any stored value differed. With read
    * true, the local profile keeps its fbId and all pending state; with read false, the local
    * profile also takes "de", "as", "co" and "ac".
    */
   public final boolean merge(JsonObject obj, boolean read) {
      boolean changed = false;
      boolean isMe = obj.getBoolean("me", false);
      if(this.isLocal != isMe) {
         this.isLocal = isMe;
         changed = true;
      }

      // A missing "us" yields the empty string, which still replaces a non-empty userId.
      String str = obj.getString("us", "");
      if(this.userId.compareTo(str) != 0) {
         this.userId = str;
         changed = true;
      }

      // fb is skipped only when the object is the local player and read is true.
      if(!isMe || !read) {
         str = obj.getString("fb", "");
         if(this.fbId.compareTo(str) != 0) {
            this.fbId = str;
            changed = true;
         }
      }

      // Stored unescaped; toFullJson escapes it again when writing.
      str = Browser.unescape(obj.getString("ex", ""));
      if(str.compareTo(this.extraData) != 0) {
         this.extraData = str;
         changed = true;
      }

      IntList2 guestSlot = null;
      // A full "it" array overwrites slots by position; entries beyond the board are dropped and
      // slots past a shorter array keep their values. Without "it", sparse "ii"/"iv" index/value
      // pairs are used.
      JsonArray2 arr = obj.getArray("it");
      if(arr != null) {
         int found = arr.size();
         if(found > this.board.size()) {
            found = this.board.size();
         }

         for(int i = 0; i < found; ++i) {
            int val = arr.getIntOrDefault(i, 0);
            if(val != this.board.get(i)) {
               this.board.set(i, val);
               // For a guest local player, changed slots are collected so one event per slot can
               // be sent after all updates.
               if(this.isLocal && GameSession.isGuest) {
                  if(guestSlot == null) {
                     guestSlot = new IntList2().self();
                  }

                  guestSlot.add(i);
               }

               changed = true;
            }
         }
      } else {
         JsonArray2 indices = obj.getArray("ii");
         JsonArray2 idx = obj.getArray("iv");
         // The pairs are ignored if either array is missing or their lengths differ; each
         // out-of-range slot is skipped alone. Example: ii [2, 40], iv [7, 1] on a 30-slot board
         // sets slot 2 to 7 and skips 40.
         if(indices != null && idx != null && indices.size() == idx.size()) {
            int count = indices.size();

            for(int i = 0; i < count; ++i) {
               int slot = indices.getIntOrDefault(i, 0);
               int value = idx.getIntOrDefault(i, 0);
               if(slot >= 0 && slot < this.board.size() && value != this.board.get(slot)) {
                  this.board.set(slot, value);
                  if(this.isLocal && GameSession.isGuest) {
                     if(guestSlot == null) {
                        guestSlot = new IntList2().self();
                     }

                     guestSlot.add(slot);
                  }

                  changed = true;
               }
            }
         }
      }

      if(this.isLocal && GameSession.isGuest && guestSlot != null) {
         int length = guestSlot.size();

         for(int i = 0; i < length; ++i) {
            int slot = guestSlot.get(i);
            // Event 10154 carries the slot and its new value, sent after the whole board is
            // updated.
            EntityCommands.dispatchThree(10154, Event.fromInt(slot), Event.fromInt(this.board.get(slot)), null);
         }
      }

      if(!read && this.isLocal) {
         JsonArray2 deltas = obj.getArray("de");
         if(deltas != null) {
            int deltaCount = deltas.size();
            // Clamped so a longer array cannot index past the padded list.
            if(deltaCount > this.pendingDeltas.size()) {
               deltaCount = this.pendingDeltas.size();
            }

            for(int i = 0; i < deltaCount; ++i) {
               int slot = deltas.getIntOrDefault(i, 0);
               this.pendingDeltas.set(i, slot);
            }
         }

         JsonArray2 assists = obj.getArray("as");
         if(assists != null) {
            int assistCount = assists.size();
            if(assistCount > this.pendingAssists.size()) {
               assistCount = this.pendingAssists.size();
            }

            for(int i = 0; i < assistCount; ++i) {
               int slot = assists.getIntOrDefault(i, 0);
               this.pendingAssists.set(i, slot);
            }
         }

         JsonArray2 actionList = obj.getArray("co");
         // A present "co" replaces actions even when empty, but only a non-empty one counts as a
         // change.
         if(actionList != null) {
            this.actions = new ItemBagList().self();
            int cnt = actionList.size();
            if(cnt > 0) {
               for(int i = 0; i < cnt; ++i) {
                  ItemBag slot = new ItemBag().loadFrom(actionList.getNumber(i));
                  this.actions.add(slot);
               }

               changed = true;
            }
         }

         JsonArray2 achievementList = obj.getArray("ac");
         // Unlike "co", an empty "ac" array leaves the existing achievements list untouched.
         if(achievementList != null) {
            int achievementCount = achievementList.size();
            if(achievementCount > 0) {
               this.achievements = new IntList2().self();

               for(int i = 0; i < achievementCount; ++i) {
                  int slot = achievementList.getIntOrDefault(i, 0);
                  this.achievements.add(slot);
               }
            }
         }
      }

      return changed;
   }

   /**
    * Pads like init but leaves isLocal to merge, which sets it from "me"; the second argument is
    * passed as merge's read flag.
    */
   public final PeerProfile loadFrom(JsonObject peerId, boolean json) {
      int size = GameSession.itemCatalog.size();

      while(this.board.size() < size) {
         this.board.add(0);
         this.pendingDeltas.add(0);
         this.pendingAssists.add(0);
      }

      this.merge(peerId, json);
      return this;
   }

   /**
    * Appends without checking for an existing profile with the same userId; returns 0 in all
    * cases.
    */
   public static int addProfile(PeerProfile p) {
      profiles.add(p);
      return 0;
   }

   /**
    * Uses read false, so a local profile in "pl" also restores its pending deltas, assists,
    * actions and achievements. A null object or missing "pl" adds nothing.
    */
   public static int loadProfiles(JsonObject obj) {
      if(obj != null) {
         JsonArray2 arr = obj.getArray("pl");
         if(arr != null) {
            int cnt = arr.size();

            for(int i = 0; i < cnt; ++i) {
               JsonObject item = arr.getNumber(i);
               PeerProfile prof = new PeerProfile().loadFrom(item, false);
               addProfile(prof);
            }
         }
      }

      return 0;
   }

   /**
    * Returns the first profile flagged local, or null when none is.
    */
   public static PeerProfile findLocal() {
      PeerProfileReader c = profiles.iterator();

      while(c.hasNext()) {
         PeerProfile p = c.next();
         if(p.isLocal) {
            return p;
         }
      }

      return null;
   }

   /**
    * Packs outstanding slot changes into one action stamped with Browser.currentUnixTime(), as [slot, value]
    * pairs in deckItems, then zeroes them. Kind-0 slots go when their delta is non-zero; other
    * kinds go when their assist flag is set and carry the delta value. Example: slot 3 of kind 0
    * with delta 5 and slot 7 of kind 1 with assist set and delta 9 give [3, 5, 7, 9].
    */
   public final int flushDeltas() {
      // This first pass only decides whether an action is needed; it changes no state.
      boolean found = false;
      int length = this.pendingDeltas.size();

      for(int i = 0; i < length; ++i) {
         IntPair e = GameSession.itemCatalog.get(i);
         if(e.end == 0) {
            if(this.pendingDeltas.get(i) != 0) {
               found = true;
            }
         } else if(this.pendingAssists.get(i) != 0) {
            found = true;
         }
      }

      // Assist flags have no meaning for kind-0 slots, so they are cleared here whether or not an
      // action is built.
      int assistCount = this.pendingAssists.size();

      for(int i = 0; i < assistCount; ++i) {
         IntPair e = GameSession.itemCatalog.get(i);
         if(e.end == 0 && this.pendingAssists.get(i) != 0) {
            this.pendingAssists.set(i, 0);
         }
      }

      if(found) {
         ItemBag bag = new ItemBag().asItemBag();
         // This timestamp is the id later matched in applyServerChanges to remove the action.
         bag.sessionPoints = Browser.currentUnixTime();

         for(int i = 0; i < length; ++i) {
            IntPair e = GameSession.itemCatalog.get(i);
            if(e.end == 0) {
               if(this.pendingDeltas.get(i) != 0) {
                  bag.deckItems.add(i);
                  bag.deckItems.add(this.pendingDeltas.get(i));
                  this.pendingDeltas.set(i, 0);
               }
            } else if(this.pendingAssists.get(i) != 0) {
               bag.deckItems.add(i);
               bag.deckItems.add(this.pendingDeltas.get(i));
               this.pendingDeltas.set(i, 0);
               this.pendingAssists.set(i, 0);
            }
         }

         if(this.actions == null) {
            this.actions = new ItemBagList().self();
         }

         this.actions.add(bag);
      }

      // Rebuilt on each call rather than appended to.
      if(this.pendingAwards != null) {
         this.pendingAwards.clear();
      } else {
         this.pendingAwards = new IntList2().self();
      }

      int count;
      if(this.actions != null) {
         count = this.actions.size();

         for(int i = 0; i < count; ++i) {
            this.pendingAwards.add(GameSession.board.actions.get(i).sessionPoints);
         }
      }

      // Likewise rebuilt on each call, from the achievements currently held.
      if(this.pendingRemovals != null) {
         this.pendingRemovals.clear();
      } else {
         this.pendingRemovals = new IntList2().self();
      }

      if(this.achievements != null) {
         count = this.achievements.size();

         for(int i = 0; i < count; ++i) {
            this.pendingRemovals.add(GameSession.board.achievements.get(i));
         }
      }

      return 0;
   }

   /**
    * Returns an empty array when there are no actions.
    */
   public final JsonArray2 buildActionsJson() {
      JsonArray2 r = new JsonArray2().reset();
      if(this.actions != null) {
         int cnt = this.actions.size();

         for(int i = 0; i < cnt; ++i) {
            ItemBag item = this.actions.get(i);
            JsonObject pojo = item.toPayload();
            r.addValue(pojo);
         }
      }

      return r;
   }

   public final JsonArray2 buildAchievementsJson() {
      JsonArray2 r = new JsonArray2().reset();
      if(this.achievements != null) {
         int cnt = this.achievements.size();

         for(int i = 0; i < cnt; ++i) {
            int item = this.achievements.get(i);
            r.addInt(item);
         }
      }

      return r;
   }

   /**
    * Keys are omitted when their list is null or empty, so with nothing queued the result is an
    * empty object.
    */
   public final JsonObject toJson() {
      JsonObject n = new JsonObject().clear();
      JsonArray2 arr;
      if(this.actions != null && this.actions.size() != 0) {
         arr = this.buildActionsJson();
         n.put("co", arr);
      }

      if(this.achievements != null && this.achievements.size() != 0) {
         arr = this.buildAchievementsJson();
         n.put("ac", arr);
      }

      return n;
   }

   /**
    * Flushing first puts any outstanding slot changes into a new action before serializing;
    * returns null without a local board.
    */
   public static JsonObject serializeLocal() {
      if(GameSession.board != null) {
         GameSession.board.flushDeltas();
         return GameSession.board.toJson();
      } else {
         return null;
      }
   }

   /**
    * Writes every slot; pending lists, actions and achievements only for the local profile, in the
    * same keys merge reads with read false.
    */
   public final JsonObject toFullJson() {
      JsonObject n = new JsonObject().clear();
      n.putString("us", this.userId);
      n.putString("fb", this.fbId);
      n.putString("ex", Browser.escape(this.extraData));
      if(this.isLocal) {
         n.putBoolean("me", true);
      }

      JsonArray2 arr = new JsonArray2().reset();
      int length = this.board.size();

      for(int i = 0; i < length; ++i) {
         int val = this.board.get(i);
         arr.addInt(val);
      }

      n.put("it", arr);
      // The pending lists are read up to board size, relying on all three lists being padded
      // together.
      if(this.isLocal) {
         arr = new JsonArray2().reset();
         length = this.board.size();

         for(int i = 0; i < length; ++i) {
            int val = this.pendingDeltas.get(i);
            arr.addInt(val);
         }

         n.put("de", arr);
         arr = new JsonArray2().reset();
         length = this.board.size();

         for(int i = 0; i < length; ++i) {
            int val = this.pendingAssists.get(i);
            arr.addInt(val);
         }

         n.put("as", arr);
         arr = this.buildActionsJson();
         n.put("co", arr);
         arr = this.buildAchievementsJson();
         n.put("ac", arr);
      }

      return n;
   }

   /**
    * Wraps every profile under "pl", the key loadProfiles reads.
    */
   public static JsonObject serializeAll() {
      JsonObject result = new JsonObject().clear();
      JsonArray2 j = new JsonArray2().reset();
      int cnt = profiles.size();

      for(int i = 0; i < cnt; ++i) {
         PeerProfile p = profiles.get(i);
         JsonObject obj = p.toFullJson();
         j.addValue(obj);
      }

      result.put("pl", j);
      return result;
   }

   /**
    * Drops queued actions, achievements and award/removal lists and zeroes pending slot values,
    * but keeps board values.
    */
   public final int reset() {
      this.actions = null;
      this.achievements = null;
      this.pendingAwards = null;
      this.pendingRemovals = null;
      int size = GameSession.itemCatalog.size();

      for(int i = 0; i < size; ++i) {
         this.pendingDeltas.set(i, 0);
         this.pendingAssists.set(i, 0);
      }

      return 0;
   }

   /**
    * Exact userId match, first match wins; profiles is searched first, cachedProfiles only when
    * onlyLocal is false.
    */
   public static PeerProfile findByUserId(String userId, boolean onlyLocal) {
      int length = profiles.size();

      int i;
      PeerProfile profile;
      for(i = 0; i < length; ++i) {
         profile = profiles.get(i);
         if(profile.userId.compareTo(userId) == 0) {
            return profile;
         }
      }

      if(!onlyLocal) {
         length = cachedProfiles.size();
         i = 0;

         while(i < length) {
            profile = cachedProfiles.get(i);
            if(profile.userId.compareTo(userId) != 0) {
               ++i;
            } else {
               return profile;
            }
         }
      }

      return null;
   }

   /**
    * Order is removals, then awards, then slot deltas; returns true if any step did work. Deltas
    * are not cleared here.
    */
   public final boolean applyServerChanges() {
      boolean changed = false;
      int length;
      if(this.pendingRemovals != null && this.achievements != null) {
         length = this.pendingRemovals.size();
         if(length > 0) {
            for(int i = 0; i < length; ++i) {
               int value = this.pendingRemovals.get(i);
               this.achievements.removeValue(value);
            }

            changed = true;
         }
      }

      if(this.pendingAwards != null) {
         length = this.pendingAwards.size();
         if(length > 0) {
            if(this.achievements == null) {
               this.achievements = new IntList2().self();
            }

            for(int i = 0; i < length; ++i) {
               int id = this.pendingAwards.get(i);
               this.achievements.add(id);
               // At most one action is removed per award id: the first whose sessionPoints equals
               // it.
               int count = this.actions.size();

               for(int j = 0; j < count; ++j) {
                  ItemBag action = this.actions.get(j);
                  if(action.sessionPoints == id) {
                     this.actions.removeAt(j);
                     break;
                  }
               }
            }

            changed = true;
         }
      }

      // Kind 0 adds the delta; kind 1 sets it when the assist flag is set; kind 2 sets it only
      // when larger than the current value; other kinds are skipped. Example: kind 2, current 10,
      // delta 8 is skipped; delta 12 sets 12.
      length = this.pendingDeltas.size();

      for(int i = 0; i < length; ++i) {
         IntPair d = GameSession.itemCatalog.get(i);
         int c = d.end;
         int v = this.pendingDeltas.get(i);
         if(c == 0) {
            if(v == 0) {
               continue;
            }

            GameSession.addSlotValue(i, v, false);
         } else if(this.pendingAssists.get(i) == 0) {
            continue;
         } else if(c == 1) {
            GameSession.setSlotValue(i, v, false, false);
         } else if(c != 2 || v <= GameSession.getSlotValue(i)) {
            continue;
         } else {
            GameSession.setSlotValue(i, v, false, false);
         }

         changed = true;
      }

      return changed;
   }

   /**
    * Merges a list of profile objects with read true; when changed is true the local profile's
    * pending state is reset after its merge.
    */
   public static int syncProfiles(JsonArray2 arr, boolean changed) {
      // Looking up an existing local profile first stops the loop from adding a second one.
      if(GameSession.board == null) {
         GameSession.board = findLocal();
      }

      GameSession.hasBoard();
      int count = arr.size();
      boolean localChanged = false;
      boolean peersChanged = false;

      for(int i = 0; i < count; ++i) {
         JsonObject obj = arr.getNumber(i);
         String uid = obj.getString("us", "");
         boolean local = obj.getBoolean("me", false);
         if(local) {
            // A different local user id swaps the session user name before merging.
            if(uid.compareTo(GameSession.userName) != 0) {
               GameSession.swapUserName(uid);
               GameSession.bumpBackoff(false, false);
            }

            if(GameSession.board != null) {
               localChanged |= GameSession.board.merge(obj, true);
            } else {
               GameSession.board = new PeerProfile().loadFrom(obj, true);
               addProfile(GameSession.board);
               localChanged = true;
            }

            if(changed) {
               GameSession.board.reset();
            }
         } else {
            // Peers are matched by userId, including cachedProfiles; unknown ones are created and
            // appended.
            PeerProfile peer = findByUserId(uid, false);
            if(peer != null) {
               peersChanged |= peer.merge(obj, true);
            } else {
               peer = new PeerProfile().loadFrom(obj, true);
               addProfile(peer);
               peersChanged = true;
            }
         }
      }

      // Server changes are applied once, after all merges.
      if(GameSession.board != null) {
         localChanged |= GameSession.board.applyServerChanges();
      }

      // Local and peer changes each bump the backoff and send their own event, 10152 or 10153.
      if(localChanged) {
         GameSession.bumpBackoff(false, false);
         EntityCommands.dispatchThree(10152, null, null, null);
      }

      if(peersChanged) {
         GameSession.bumpBackoff(false, false);
         EntityCommands.dispatchThree(10153, null, null, null);
      }

      return 0;
   }

   /**
    * Status -1, an empty body or the literal "error" is ignored; otherwise the body is merged with
    * read true.
    */
   @Override
   public final void onResponse(HttpRequest3 req) {
      if(req == this.request) {
         this.request = null;
         boolean valid = req.getStatus() != -1;
         if(valid && req.getBody().length() != 0 && req.getBody().compareTo("error") != 0) {
            JsonObject response = (new JsonObject()).parse(req.getBody());
            this.merge(response, true);
         }
      }

   }
}
