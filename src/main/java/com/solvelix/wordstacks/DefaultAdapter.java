/*
 * Subclass of ValidatorBase that adds nothing to the inherited behavior.
 */
package com.solvelix.wordstacks;

class DefaultAdapter extends ValidatorBase {
    DefaultAdapter() {
        super();
    }
}
