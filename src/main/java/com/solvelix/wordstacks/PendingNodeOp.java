package com.solvelix.wordstacks;

/**
 * Record of a single node operation: an operation code, a target
 * {@link SceneNode} and one integer argument.
 */
class PendingNodeOp {
    SceneNode node = null;             // target SceneNode
    int arg = 0;        // opType-specific argument
    int opType = 0;     // operation type code

    /**
     * Fills in all three fields of this record.
     * Returns 0 on every call.
     */
    public final int setFields(int newOpType, SceneNode newNode, int newArg) {
        opType = newOpType;   // set operation type code
        node = newNode;       // set target SceneNode
        arg = newArg;         // set extra argument
        return 0;
    }

    /**
     * Convenience: fill fields and return this record for chaining.
     */
    public final PendingNodeOp withFields(int newOpType, SceneNode newNode, int newArg) {
        setFields(newOpType, newNode, newArg);  // fill fields
        return this;                           // return for chaining
    }

    /**
     * Resets the operation type and node reference.
     * Returns 0 on every call.
     */
    public final int clear() {
        opType = 0;       // reset operation type
        node = null;      // clear node reference
        return 0;
    }
}
