/*
 * Pooled iterator over a chain of ActorNode links: obtain takes an instance from the static pool
 * or builds one, points head at the first node and calls schedule. next returns each node's item
 * and follows next() until head is null. execute clears head and pushes the instance back onto
 * pool.
 */
package com.solvelix.wordstacks;

class ActorNodeIterator extends PoolableBase
    {
        static ActorNodeIteratorStack pool;
        ActorNode head = null;
        public static ActorNodeIterator obtain( ActorNode actorNode)
        {
            ActorNodeIterator acquire = acquire();
            acquire.head = actorNode;
            acquire.schedule();
            return acquire;
        }

        public static ActorNodeIterator acquire()
        {
            if (pool.isEmpty())
            return new ActorNodeIterator().initPooled();
            return pool.pop();
        }

        @Override
        public final int execute()
        {
            head = null;
            pool.push(this);
            return 0;
        }

        public final ActorNodeIterator initPooled()
        {
            super.self();
            return this;
        }

        public final boolean hasNext()
        {
            return head != null;
        }

        /**
         * Call hasNext first, because next reads head without a null check.
         */
        public final PooledActor next()
        {
            ActorNode actorNode = head;
            head = actorNode.next();
            return actorNode.item;
        }
    }
