/*
 * Plain record of one accessory on a character sprite: a numeric slot, a pose name and an order.
 * Each setter stores its argument and returns 0, and slot starts at -1.
 */
package com.solvelix.wordstacks;

class Accessory {
    int slot = -1;
    String pose = "";
    int order = 0;

    public final int setSlot(int value) {
        slot = value;
        return 0;
    }

    public final int setPose(String value) {
        pose = value;
        return 0;
    }

    public final int getSlot() {
        return slot;
    }

    public final int setOrder(int value) {
        order = value;
        return 0;
    }

    public final String getPose() {
        return pose;
    }

    public final Accessory self() {
        return this;
    }

    public final int getOrder() {
        return order;
    }

}
