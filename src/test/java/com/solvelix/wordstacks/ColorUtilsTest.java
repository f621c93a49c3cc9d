package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorUtilsTest {
   // Colour transitions blend channel by channel and never overshoot either end.
   @Test
   public void blendColorsMixesChannelsAndClampsTheAmount() {
      assertEquals(0x7F4020, ColorUtils.blendColors(0x000000, 0xFF8040, 0.5F));
      assertEquals(0xFF8040, ColorUtils.blendColors(0x000000, 0xFF8040, 2.0F));
      assertEquals(0x123456, ColorUtils.blendColors(0x123456, 0xFFFFFF, -1.0F));
   }
}
