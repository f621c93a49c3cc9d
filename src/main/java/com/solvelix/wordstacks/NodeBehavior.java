/*
 * A node kind reports its kind, visibility, priority, name and enabled flag, and builds a
 * PopupNode view from two scene nodes.
 */
package com.solvelix.wordstacks;

interface NodeBehavior
{
    abstract public int getKind();
    abstract public boolean isVisible();
    abstract public int getPriority();
    abstract public String getName();
    abstract public PopupNode createView(SceneNode3 scene, SceneNode2 root);
    abstract public boolean isEnabled();
}
