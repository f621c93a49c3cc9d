package com.solvelix.wordstacks;

/**
 * A product as the in-app billing helper sees it: its store id, type (1 consumable, 2 owned
 * once), whether it is owned, and the store's title, description and price text.
 */
class BaseStoreItem {
    String productId = "";
    int type;
    boolean purchased;
    String title = "";
    String description = "";
    String price = "";
}
