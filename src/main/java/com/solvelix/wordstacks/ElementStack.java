/*
 * LIFO over a SceneNode2 array that push enlarges when full and pop shrinks by one, overwriting
 * the freed slot with the shared static emptyValue.
 */
package com.solvelix.wordstacks;

/**
 * Growable stack of SceneNode2. pop must only be called while size is above 0.
 */
class ElementStack{
    SceneNode2[] items;
    int size;
    static SceneNode2 emptyValue;
    public ElementStack self(){
        return this;
    }

    public int getSize(){return this.size;}

    public SceneNode2 pop(){
        // Decrementing first makes size point at the top element.
        this.size --;
        SceneNode2 top = this.items[this.size];
        this.items[this.size] = emptyValue;
        return top;
    }

    public void push(SceneNode2 element){
        if(this.size == Utils.arrayLength(this.items)){
            // From the initial zero-length array, capacity grows 0 to 10, then 30, then 70.
            this.items = (SceneNode2[]) Utils.resizeArray(this.items, this.size*2 + 10, SceneNode2.class);
        }
        this.items[this.size]=element;
        this.size++;
    }

    ElementStack(){
        this.items = new SceneNode2[0];
        this.size = 0;
    }
}
