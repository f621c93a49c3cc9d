/*
 * Plugs case-sensitive String.compareTo ordering into StringTree; reset reruns its init and
 * returns this.
 */
package com.solvelix.wordstacks;

class StringOrderA extends StringTree
{
    public final StringOrderA reset() {
        super.init();
        return this;
    }

    @Override
    public final int compare(String o1, String o2)
    {
        return o1.compareTo(o2);
    }

}
