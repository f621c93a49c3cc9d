package com.solvelix.wordstacks;

/** The content holder a Notifier keeps in its holder field; no caller reads a member of it. */
class ContentHolder {
}
