/*
 * Array-backed stack of Item: push grows the array when it is full, and pop lowers size and
 * overwrites the freed slot with the static emptyValue.
 */
package com.solvelix.wordstacks;

class ArrayStack {

    static Item emptyValue;
    int size;
    Item[] items;

    public int getSize(){
        return size;
    }

    /**
     * Precondition: size above 0, since size is decremented before it is used as the index.
     */
    public Item pop(){
        size = size - 1;
        Item top = items[size];
        items[size] = emptyValue;
        return top;
    }

    public void push( Item item){
        if( size == Utils.arrayLength(items)){
            // Starting from an empty array, capacity grows 0 to 10, then 30, then 70 (size*2 +
            // 10).
            items =  (Item[]) Utils.resizeArray(items, size*2 + 10, Item.class);
        }
        items[size] = item;
        size = size + 1;
    }

    public ArrayStack self(){
        return this;
    }

    ArrayStack(){
        items = new Item[0];
        size = 0;
    }
    
}
