package com.solvelix.wordstacks;

/**
 * One entry of a segmented offer table: the offer's product id and the entry's properties
 * ("Level", "Weight", ...) as read from the table file.
 */
class ConfigSet
{
    String id = "";
    JsonObject props = null;

    public final ConfigSet init(String id, JsonObject props)
    {
        this.id = id;
        this.props = props;
        return this;
    }
}
