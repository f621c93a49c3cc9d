package com.solvelix.wordstacks;

/**
 * Represents a single pending structural operation (addNode,
 * removeNode, etc.) queued by NodeManager while its child list is
 * being walked, and applied in {@link NodeManager#flushCommands} once
 * the walk has finished.
 */
class NodeCommand {
    boolean flag = false;         // operation-specific boolean argument
    SceneNode node = null;             // target SceneNode
    int order = 0;           // operation-specific order value
    SceneNode otherNode = null;        // secondary node (for move operations)
    int extra = 0;           // operation-specific extra value

    /**
     * Fills in all fields of this record to prepare it for processing.
     * Returns 0 on every call.
     */
    public final int setFields(int newOpType, SceneNode newNode, SceneNode newOtherNode, boolean newFlag, int newOrder, int newExtra) {
        opType = newOpType;        // set operation type code
        node = newNode;            // set primary node reference
        otherNode = newOtherNode;  // set secondary node reference
        flag = newFlag;            // set boolean flag
        order = newOrder;          // set order value
        extra = newExtra;          // set extra value
        return 0;
    }

    /**
     * Convenience: fill fields and return this record for chaining.
     */
    public final NodeCommand initFields(int newOpType, SceneNode newNode, SceneNode newOtherNode, boolean newFlag, int newOrder, int newExtra) {
        setFields(newOpType, newNode, newOtherNode, newFlag, newOrder, newExtra);  // fill fields
        return this;                                         // return for chaining
    }

    /**
     * Resets the operation type and node references before returning to the pool.
     * Returns 0 on every call.
     */
    public final int clear() {
        opType = 0;           // reset operation type
        node = null;          // clear primary node reference
        otherNode = null;       // clear secondary node reference
        return 0;
    }

    int opType = 0;           // operation kind (addNode, removeNode, etc.)
}
