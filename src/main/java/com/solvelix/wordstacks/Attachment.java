/*
 * Base for attachments with a name and an index. setNameAndIndex sets both and returns this; it
 * throws ValidationException on an empty name.
 */
package com.solvelix.wordstacks;

abstract class Attachment {
    String name;
    int index;

    public Attachment() {
        this.index = 0;
        this.name = "";
    }

    public final Attachment setNameAndIndex(String text, int index) {
        if (text.length() == 0) {
            throw new ValidationException().withMessage("name cannot be empty.");
        }
        this.index = index;
        this.name = text;
        return this;
    }

}
