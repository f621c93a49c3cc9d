package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {
   // The shapes of the game's data files: nested objects, arrays of strings, numbers and objects,
   // arrays of arrays, booleans, null, escapes, blanks and comments; written back, it reads the same.
   @Test
   public void readsTheDataFileShapesAndWritesThemBack() {
      String text = "{\n\t\"products\": [ {\"id\": \"coins_1\", \"price\": 0.99, \"amount\": 500, \"sale\": false} ],\n"
            + "  // a comment\n  \"animals\": [\"CAT\", \"DOG\"],\n"
            + "  \"meta\": {\"scale\": \"1.5\", \"title\": \"say \\\"hi\\\"\", \"min\": -3},\n"
            + "  \"ranges\": [[0, 10], [11, 20]], \"empty\": [], \"none\": null, \"on\": true\n}";
      JsonObject root = new JsonObject().parse(text);

      JsonObject product = root.getArray("products").getNumber(0);
      assertEquals("coins_1", product.getString("id", ""));
      assertEquals(0.99F, product.getFloat("price", 0.0F), 0.0001F);
      assertEquals(500, product.getInt("amount", 0));
      assertFalse(product.getBoolean("sale", true));
      assertEquals("DOG", root.getArray("animals").getString(1, ""));
      assertEquals(1.5F, root.getObject("meta").getFloat("scale", 0.0F), 0.0001F);
      assertEquals("say \"hi\"", root.getObject("meta").optString("title", ""));
      assertEquals(-3, root.getObject("meta").readInt("min", 0));
      assertEquals(11, root.getArray("ranges").getArray(1).getIntValue(0, -1));
      assertEquals(0, root.getArray("empty").size());
      assertEquals(7, root.getInt("none", 7));
      assertTrue(root.readBoolean("on", false));

      JsonObject again = new JsonObject().parse(root.toText());
      assertEquals(root.toText(), again.toText());
      assertEquals(20, again.getArray("ranges").getArray(1).getIntOrDefault(1, 0));
   }

   // A name that ends in a backslash (written \\ before its closing quote) ends there, and the
   // entries after it read as written.
   @Test
   public void readsAStringThatEndsInABackslash() {
      JsonObject root = new JsonObject().parse("{\"name\": \"Ann\\\\\", \"level\": 12}");
      assertEquals("Ann\\", root.optString("name", ""));
      assertEquals(12, root.getInt("level", 0));
   }

   // A whole number beyond the int range (a time in milliseconds) is kept as written, and the
   // entries after it read as written.
   @Test
   public void readsAWholeNumberBeyondTheIntRange() {
      JsonObject root = new JsonObject().parse("{\"time\": 1700000000000, \"level\": 12}");
      assertEquals("1700000000000", root.optString("time", ""));
      assertEquals(12, root.getInt("level", 0));
   }
}
