/*
 * A LIFO stack of Event on a growable array. pop returns null when the stack is empty. Each freed
 * slot is overwritten with the shared blankItem.
 */
package com.solvelix.wordstacks;

class EventStack
{
    public final boolean isEmpty()
    {
        return this.count == 0;
    }
    
    public final Event pop()
    {
        Event item = null;
        int top = this.count;
        if(top > 0)
        {
            top--;
            this.count = top;
            item = this.items[top];
            // Overwriting the popped slot keeps the array from holding on to an Event that is no
            // longer on the stack.
            this.items[top] = EventStack.blankItem;
        }
        
        return item;
    }
    
    public final void push(Event item)
    {
        // Capacity grows to count*2+10, so a stack starting empty goes from 0 to 10, then 30, then
        // 70 slots.
        if(this.count == Utils.arrayLength(this.items))
        {
            this.items = (Event[]) Utils.resizeArray(this.items, this.count * 2 + 10, Event.class);
        }
        
        this.items[this.count] = item;
        this.count += 1;
    }
    
    public final EventStack self()
    {
        return this;
    }
    
    int count;
    Event[] items;
    
    EventStack()
    {
        this.items = new Event[0];
        this.count = 0;
    }
    
    static Event blankItem;
}
