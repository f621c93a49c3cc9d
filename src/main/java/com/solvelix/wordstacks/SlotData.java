/*
 * Setup-time description of a slot: its bone, its name, its default color, its dark flag and its
 * attachment name.
 */
package com.solvelix.wordstacks;

class SlotData {
    Bone boneData = null;

    // <editor-fold desc="data">
    float red = 0.0F;
    float green = 0.0F;
    float blue = 0.0F;
    float alpha = 0.0F;

    boolean dark = false;
    String attachmentName = "";
    // </editor-fold>
    String name = "";

    public final SlotData setup (String slotName, Bone boneData) {
        if (slotName.length() == 0) throw new ValidationException().withMessage("name cannot be empty.");
        if (boneData == null) throw new ValidationException().withMessage("boneData cannot be null.");
        name = slotName;
        this.boneData = boneData;
        // Setup makes the color opaque white; a SlotData that never went through setup keeps every
        // channel at zero.
        red = 1.0F;
        green = 1.0F;
        blue = 1.0F;
        alpha = 1.0F;
        return this;
    }
}
