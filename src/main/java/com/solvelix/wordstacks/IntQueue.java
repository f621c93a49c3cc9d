/*
 * Circular int FIFO: push writes at tail and poll reads from head, both wrapping at capacity. grow
 * copies the live range, in order, into a larger array starting at index 0.
 */
package com.solvelix.wordstacks;

class IntQueue {
    int[] itemArray;
    int head;
    int tail;
    int capacity;
    static int emptyValue;
    
    public IntQueue self(){
        return this;
    }

    /**
     * Returns 0 when the queue is empty.
     */
    public int poll() {
        int result = 0;
        if(this.size() > 0) {
            result = itemArray[head];
            itemArray[head] = emptyValue;
            head = head + 1;
            if( head == capacity) {
                if( tail == capacity) {
                    tail = 0;
                }
                head = 0;
            }
        }
        return result;
    }

    public int size() {
        // Wrapped case example: capacity 10, head 7, tail 2 gives 10 - 7 + 2 = 5.
        if(tail >= head) {
            return tail - head;
        }
        return capacity - head + tail;
    }

    public void push(int value) {
        // Growing at size + 1 keeps one slot free, so tail == head always means empty. Because
        // capacity starts at 0, the first push grows the queue to 10.
        if( this.size() + 1 >= capacity) {
            grow();
        }
        itemArray[tail] = value;
        tail = tail + 1;
        if( tail == capacity) {
            tail = 0;
        }

    }

    public void grow() {
        int newCap = capacity * 2 + 10;
        int[] newArr = new int[newCap];
        // Wrapped example: capacity 10, head 7, tail 2 gives mid 3; the 3 tail-end items and then
        // 2 front items are copied, leaving tail 5 and capacity 30.
        if( head > tail ) {
            int mid = capacity - head;
            for( int i = 0; i < mid; i++) {
                newArr[i] = itemArray[head + i];
            }
            for(int i = 0; i < tail; i++){
                newArr[mid + i] = itemArray[i];
            }
            tail = tail + mid;
        }else{
            for(int i= head; i < tail; i++){
                newArr[i - head] = itemArray[i];
            }
            tail = tail - head;
        }

        head = 0;
        capacity = Utils.arrayLength(newArr);
        itemArray = newArr;
    }

    IntQueue() {
        itemArray = new int[4];
        capacity = 0;
        tail = 0;
        head = 0;
    }
}
