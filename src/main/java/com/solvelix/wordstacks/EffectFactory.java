/*
 * Builds a NamedBuilder from an attachment set, an index and a name.
 */
package com.solvelix.wordstacks;

interface EffectFactory {
    NamedBuilder create(AttachmentSet attachments, int index, String name);
}
