package com.solvelix.wordstacks;

/**
 * Growable stack of Element. pop must only be called while size is above 0.
 */
class ElementStack{
    Element[] items;
    int size;
    static Element emptyValue;
    public ElementStack self(){
        return this;
    }

    public int getSize(){return this.size;}

    public Element pop(){
        this.size --;
        Element top = this.items[this.size];
        // The slot is cleared so the stack keeps no reference to the popped element.
        this.items[this.size] = emptyValue;
        return top;
    }

    public void push(Element element){
        if(this.size == Utils.arrayLength(this.items)){
            // Capacity goes from 0 to 10, then 30, 70, and so on.
            this.items = (Element[]) Utils.resizeArray(this.items, this.size*2 + 10, Element.class);
        }
        this.items[this.size]=element;
        this.size++;
    }

    ElementStack(){
        this.items = new Element[0];
        this.size = 0;
    }
}
