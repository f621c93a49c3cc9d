/*
 * Node of a String-to-String red-black tree with parent links. set fills key, value, color and
 * parent, and reset also clears both children.
 */
package com.solvelix.wordstacks;

class TreeNode9{
    String key;
    String value;
    int color;
    TreeNode9 left;
    TreeNode9 right;
    TreeNode9 parent;

    public TreeNode9 set(String key, String value, int color, TreeNode9 parent){
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public int reset(String key, String value, int color, TreeNode9 parent){
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        this.left = null;
        this.right = null;
        return 0;
    }

    /**
     * Returns the rightmost node of the left subtree when one exists. Otherwise it climbs until it
     * arrives from a right child and returns that parent, or returns null after passing the root.
     */
    public TreeNode9 successor(){
        TreeNode9 s;
        s = this.left;
        if(s != null){
            while(s.right != null){
                s = s.right;
            }
            return s;
        }
        s = this;
        
        TreeNode9 p;
        p = this.parent;

        while(p != null){
            if(s != p.left){
                return p;
            }
            s = p;
            p = p.parent;
        }
        return p;
    }

    TreeNode9(){
        this.key = "";
        this.value = "";
        this.color = 0;
        this.left = null;
        this.right = null;
        this.parent = null;
    }
}
