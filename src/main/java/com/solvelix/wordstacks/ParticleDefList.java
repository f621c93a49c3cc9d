/*
 * Exposes the count and positional reads of a ParticleDef array.
 */
package com.solvelix.wordstacks;

class ParticleDefList {
   static ParticleDef emptyValue;
   ParticleDef[] items;
   int count;

   public final int size() {
      return this.count;
   }

   public final ParticleDef get(int index) {
      return this.items[index];
   }
}
