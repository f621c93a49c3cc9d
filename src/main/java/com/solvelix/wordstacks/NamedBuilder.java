/*
 * Base for builders whose named call throws a TextResetter for an empty name, and otherwise stores
 * the type and returns the builder itself.
 */
package com.solvelix.wordstacks;

abstract class NamedBuilder{

    int type;

    public final NamedBuilder named(String name, int type){
        if(name.length() == 0){
            TextResetter err = new TextResetter();
            err.resetText("name cannot be empty.");
            throw err;
        }else{
            this.type = type;
            return this;
        }
    }

    NamedBuilder() {
        type = 0;
    }
}
