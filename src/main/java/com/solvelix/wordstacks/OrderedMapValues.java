package com.solvelix.wordstacks;

/**
 * View of an OrderedMap's text lines; stack() walks them in template order.
 */
class OrderedMapValues {
    OrderedMap source = null;

    public final OrderedMapValues setSource(OrderedMap source) {
        this.source = source;
        return this;
    }

    public final LinkedTextLineStack stack() {
        return new LinkedTextLineStack().setHead(this.source.firstNode());
    }
}
