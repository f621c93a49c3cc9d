/*
 * Builds an Attachment for a skin from a numeric type and a name.
 */
package com.solvelix.wordstacks;

interface AttachmentLoader {
    Attachment newAttachment(Skin skin, int type, String name);
}
