/*
 * Connects the game to the TapResearch survey SDK. configure sets up the SDK, stores the placement
 * id and installs rewardListener; isSurveyWallAvailable lazily calls requestPlacement, whose
 * callback keeps the placement when its code is not -1. showSurveyWall opens that placement with
 * surveyListener, which tracks whether the wall is open and drops the placement on dismissal, so
 * the next check requests a new one. Rewards add up in pendingReward until takePendingReward
 * drains them.
 */
package com.solvelix.wordstacks;

import com.tapr.sdk.PlacementListener;
import com.tapr.sdk.RewardListener;
import com.tapr.sdk.SurveyListener;
import com.tapr.sdk.TRPlacement;
import com.tapr.sdk.TRReward;
import com.tapr.sdk.TapResearch;

class TapResearchManager {
   private static String placementId;
   static Boolean lock = new Boolean(true);
   /**
    * Sum of rewards received but not yet taken; rewards of 50 and 25 leave 75.
    */
   public static int pendingReward = 0;
   private static TRPlacement placement;
   public static boolean surveyWallOpen = false;
   /**
    * Set while an initPlacement call is outstanding so repeated checks start only one request; the
    * ready callback clears it.
    */
   private static boolean placementRequested = false;
   public static SurveyListener surveyListener = new SurveyListener() {
      @Override
      public void onSurveyWallDismissed() {
         synchronized(TapResearchManager.lock) {
            TapResearchManager.placement = null;
            TapResearchManager.surveyWallOpen = false;
         }
      }

      @Override
      public void onSurveyWallOpened() {
         synchronized(TapResearchManager.lock) {
            TapResearchManager.surveyWallOpen = true;
         }
      }
   };
   public static RewardListener rewardListener = new RewardListener() {
      @Override
      public void onDidReceiveReward(TRReward reward) {
         synchronized(TapResearchManager.lock) {
            TapResearchManager.pendingReward += reward.getRewardAmount();
         }
      }
   };

   public static boolean hasPendingReward() {
      synchronized(lock) {
         return pendingReward != 0;
      }
   }

   /**
    * Reads and clears under one lock, so a reward arriving in between is neither lost nor counted
    * twice.
    */
   public static int takePendingReward() {
      synchronized(lock) {
         int reward = pendingReward;
         pendingReward = 0;
         return reward;
      }
   }

   /**
    * Returns false on the call that starts a request; only a later call, after the callback stored
    * a placement with an available wall, returns true. Nothing happens while the SDK has no
    * instance.
    */
   public static boolean isSurveyWallAvailable() {
      if(TapResearch.getInstance() != null) {
         synchronized(lock) {
            if(placement != null) {
               if(placement.isSurveyWallAvailable()) {
                  return true;
               }
            } else {
               requestPlacement();
            }
         }
      }

      return false;
   }

   public static boolean isSurveyWallOpen() {
      synchronized(lock) {
         return surveyWallOpen;
      }
   }

   public static void setPlacementId(String id) {
      placementId = id;
   }

   public static void setUserId(String userId) {
      if(TapResearch.getInstance() != null) {
         TapResearch.getInstance().setUniqueUserIdentifier(userId);
      }
   }

   /**
    * Returns false when no placement is stored, such as before any ready callback or after a
    * dismissal.
    */
   public static boolean showSurveyWall() {
      TRPlacement current = placement;
      if(current != null) {
         current.showSurveyWall(surveyListener);
         return true;
      } else {
         return false;
      }
   }

   public static void configure(String apiToken, String unused, String id) {
      TapResearch.configure(apiToken, BBAndroidGame.getGame().getActivity().getApplication());
      placementId = id;
      TapResearch.getInstance().setRewardListener(rewardListener);
   }

   public static boolean isPlacementRequested() {
      return placementRequested;
   }

   public static void requestPlacement() {
      if(!placementRequested && TapResearch.getInstance() != null) {
         placementRequested = true;
         TapResearch.getInstance().initPlacement(placementId, new PlacementListener() {
            @Override
            public void onPlacementReady(TRPlacement ready) {
               synchronized(TapResearchManager.lock) {
                  TapResearchManager.placementRequested = false;
                  if(ready.getPlacementCode() != -1) {
                     TapResearchManager.placement = ready;
                  } else {
                     TapResearchManager.placement = null;
                  }
               }
            }
         });
      }
   }
}
