/*
 * Reads an animation description and appends its parts to three collections built in the
 * constructor: base image names to images, base-to-replacement image pairs to replacer, and
 * accessory entries to accessories. The description comes from the JSON object passed in or, when
 * that is null, from parsing the encoded text stored under the animation name. Nothing here clears
 * the collections, so each load adds to what earlier loads stored. applyAnimation wraps the load
 * for chaining, and getImageName and getImageCount read back the image list.
 */
package com.solvelix.wordstacks;

class CharacterBuilder {
    StringFormatter images;
    ImageReplacer replacer;
    ItemList3 accessories;

    /**
     * Returns 0 on every path, and the results land only in the fields. With a null animJsonIn the
     * text is looked up by name plus ".anim", so "hero" reads "hero.anim". A missing array is
     * skipped, so a description with none of the three keys adds nothing.
     */
    public final int loadAnimation(String name, JsonObject animJsonIn) {
        JsonObject animJson = animJsonIn;
        if (animJsonIn == null) {
            animJson = new JsonObject();
            animJson.parse(SessionState.getEncodedText(name + ".anim"));
        }

        int anchorx = animJson.readInt("anchorX", 0);
        int anchory = animJson.readInt("anchorY", 0);
        float scaleX = animJson.readFloat("scaleX", 0.0F);
        float scaleY = animJson.readFloat("scaleY", 0.0F);

        //load the base images
        JsonArray2 images = animJson.getArray("baseImages");
        if (images != null) {
            int icount = images.size();
            for (int i = 0; i < icount; ++i) {
                // An entry that cannot be read as a string is still pushed, as "".
                String image = images.getStringOrDefault(i, "");
                this.images.push(image);
            }
        }

        //load the replacementImages
        JsonArray2 replacementImages = animJson.getArray("replacementImages");
        if (replacementImages != null) {
            int rcount = replacementImages.size();
            for (int i = 0; i < rcount; ++i) {
                JsonObject n = replacementImages.getNumber(i);
                // Entries without a "base" key are skipped, while one with a base but no
                // "replacement" maps that base to "".
                if (n.containsKey("base")) {
                    String sub = n.optString("base", "");
                    String replacement = n.optString("replacement", "");
                    replacer.put(sub, replacement);
                }
            }
        }

        //load the accessories
        JsonArray2 accessories = animJson.getArray("accessories");
        if (accessories != null) {
            int acount = accessories.size();
            for (int i = 0; i < acount; ++i) {
                JsonObject n = accessories.getNumber(i);
                EntryBuilder ab = new EntryBuilder();
                ab.self();
                // The type string is turned into a registry id, the pose becomes the label and the
                // order value goes into the count, defaulting to 0.
                ab.setId(StringIdRegistry.getOrCreateId(n.optString("type", "")));
                ab.setLabel(n.optString("pose", ""));
                ab.setCount(n.readInt("order", 0));
                this.accessories.add(ab);
            }
        }

        return 0;
    }

    public final CharacterBuilder applyAnimation(String animName, JsonObject animJson) {
        loadAnimation(animName, animJson);
        return this;
    }

    public final String getImageName(int i) {
        // Out-of-range indexes, negatives included, give "" instead of failing; with 3 images
        // loaded, index 3 or -1 returns "".
        return i >= 0 && i < images.count() ? images.get(i) : "";
    }

    public final int getImageCount() {
        return images.count();
    }


    /**
     * Each collection is created and initialised before it is stored, so loadAnimation can add to
     * it straight away.
     */
    CharacterBuilder() {
        StringFormatter fmt1 = new StringFormatter();
        fmt1.reset();
        images = fmt1;

        ImageReplacer fmt2 = new ImageReplacer();
        fmt2.init();
        replacer = fmt2;

        ItemList3 fmt3 = new ItemList3();
        fmt3.self();
        accessories = fmt3;
    }
}
