/*
 * Keeps its message in the inherited text field. withMessage sets it and returns this.
 */
package com.solvelix.wordstacks;

class ValidationException extends TextBase {
    public final ValidationException withMessage(String message) {
        super.self();
        this.text = message;
        return this;
    }
}
