/*
 * Supplies compare as String.compareTo, a case-sensitive lexicographic order by UTF-16 code unit.
 */
package com.solvelix.wordstacks;

class SlotAttachments extends AttachmentSlot {

    @Override
    public final int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }

    public final SlotAttachments init() {
        super.self();
        return this;
    }
}
