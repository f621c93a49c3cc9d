/*
 * Forward cursor over a PayloadList's items: setSource must come before hasNext or next. index
 * starts at 0 and setSource does not reset it.
 */
package com.solvelix.wordstacks;

class PayloadIterator
    {
        PayloadList source = null;
        int index = 0;
        public final PayloadIterator setSource( PayloadList payloads)
        {
            source = payloads;
            return this;
        }

        public final boolean hasNext()
        {
            return index < source.size();
        }

        public final Payload next()
        {
            PayloadList payloads = source; int i = index; index = i + 1;
            return payloads.items[i];
        }
    }
