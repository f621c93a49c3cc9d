/*
 * Pops ParticleChain data off a Coin chain through successor links; pop requires a non-null head,
 * so test hasHead.
 */
package com.solvelix.wordstacks;

class LinkedParticleChainStack
{
   Coin head = null;
   public final LinkedParticleChainStack setHead(Coin inHead)
   { head = inHead;
     return this; }
   public final boolean hasHead()
   { return head != null; }
   public final ParticleChain pop()
   {
      Coin removed = head;
      head = head.successor();
      return removed.data;
   }
}
