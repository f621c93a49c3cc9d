/*
 * Holds a character's animation description: anchor, scale, base image names, pairs of base and
 * replacement images, and accessories. load fills these from a JSON object, or from the text that
 * SessionState.getEncodedText returns for the sprite name plus ".anim" when no object is given.
 * Each accessory's type string becomes a numeric slot through ResourceIds.getOrCreateId, and
 * getAccessory looks accessories up by that slot.
 */
package com.solvelix.wordstacks;

class CharacterSprite {
    String name = "";
    int anchorX = 0;
    int anchorY = 0;
    float scaleX = 1f;
    float scaleY = 1f;
    KeyedStringHolder baseImages = new KeyedStringHolder().reinit();
    SortedStringPool replacements = new SortedStringPool().flush();
    AccessoryList accessories = new AccessoryList().self();

    public final int load(String spriteName, JsonObject data) {
        name = spriteName;
        // A null argument makes the sprite read its own description by name.
        if (data == null) {
            data = new JsonObject().parse(SessionState.getEncodedText(spriteName + ".anim"));
        }
        anchorX = data.getIntOrDefault("anchorX", 0);
        anchorY = data.getIntOrDefault("anchorY", 0);
        scaleX = data.getFloatOrDefault("scaleX", 0f);
        scaleY = data.getFloatOrDefault("scaleY", 0f);
        JsonArray2 baseImages = data.getArray("baseImages");
        if (baseImages != null) {
            int baseSize = baseImages.size();
            // Names are appended in array order, so getBaseImage(i) matches the i-th JSON entry.
            // Nothing clears the lists first, so loading twice appends to what is already there.
            for (int index = 0; index < baseSize; index += 1) {
                this.baseImages.add(baseImages.getStringOrDefault(index, ""));
            }
        }
        JsonArray2 replacementImages = data.getArray("replacementImages");
        if (replacementImages != null) {
            int replacementSize = replacementImages.size();
            for (int index = 0; index < replacementSize; index += 1) {
                JsonObject entry = replacementImages.getNumber(index);
                // Entries without a "base" key are skipped; a missing "replacement" is stored as
                // "".
                if (!entry.has("base")) continue;
                replacements.put(entry.getStringOrDefault("base", ""), entry.getStringOrDefault("replacement", ""));
            }
        }
        JsonArray2 accessories = data.getArray("accessories");
        if (accessories != null) {
            int accessoryCount = accessories.size();
            for (int index = 0; index < accessoryCount; index += 1) {
                JsonObject entry = accessories.getNumber(index);
                Accessory accessory = new Accessory().self();
                // The same type string maps to the same slot id, which is the key getAccessory
                // later compares against.
                accessory.setSlot(ResourceIds.getOrCreateId(entry.getStringOrDefault("type", "")));
                accessory.setPose(entry.getStringOrDefault("pose", ""));
                accessory.setOrder(entry.getIntOrDefault("order", 0));
                this.accessories.add(accessory);
            }
        }
        return 0;
    }

    public final CharacterSprite init(String spriteName, JsonObject data) {
        load(spriteName, data);
        return this;
    }

    public final int getBaseImageCount() {
        return baseImages.size();
    }

    public final String getBaseImage(int index) {
        // A negative or too-large index gives "" instead of throwing.
        if (index >= 0 && index < baseImages.size()) {
            return baseImages.get(index);
        }
        return "";
    }

    public final Accessory getAccessory(int slot) {
        int size = accessories.size();
        // Linear scan: the first accessory with a matching slot wins, and null means none has that
        // slot.
        for (int index = 0; index < size; index += 1) {
            Accessory accessory = accessories.get(index);
            if (accessory.getSlot() != slot) continue;
            return accessory;
        }
        return null;
    }

}
