/*
 * Holds setup data for a named bone. init checks its arguments, throwing TextResetter for an empty
 * name or null bone data, then stores them and sets the scale and shear fields to 1.
 */
package com.solvelix.wordstacks;

class SkeletonSetup
{
   Bone boneData;
   float scaleX;
   float scaleY;
   float shearX;
   float shearY;
   boolean enabled;
   String parentName;
   String name;

   public SkeletonSetup() {
      this.boneData = null;
      this.scaleX = 0.0F;
      this.scaleY = 0.0F;
      this.shearX = 0.0F;
      this.shearY = 0.0F;
      this.enabled = false;
      this.parentName = "";
      this.name = "";
   }

   /**
    * Must be called after construction; until then scale and shear are 0 and name is empty.
    */
   public final SkeletonSetup init(String name, Bone boneData) {
      if (name.length() == 0) {
         TextResetter error = new TextResetter();
         error.resetText("name cannot be empty.");
         throw error;
      } else if (boneData == null) {
         TextResetter error = new TextResetter();
         error.resetText("boneData cannot be null.");
         throw error;
      } else {
         this.name = name;
         this.boneData = boneData;
         this.scaleX = 1.0F;
         this.scaleY = 1.0F;
         this.shearX = 1.0F;
         this.shearY = 1.0F;
         return this;
      }
   }
}
