/*
 * Holds one named option from an enum or flags list. Each setter stores the name and one typed
 * value, leaves the other value fields at their constructor defaults, and returns this, so
 * creating and setting fit in one expression.
 */
package com.solvelix.wordstacks;

class MetaDataOption {

    int intValue;
    String name;
    float floatValue;
    boolean boolValue;
    String stringValue;
    
    MetaDataOption() {
        intValue = 0;
        name = "";
        floatValue = 0.0f;
        boolValue = false;
        stringValue = "";
    }
    
    public final MetaDataOption setFloatValue(String key, float value)
    {
        this.floatValue = value;
        this.name = key;
        return this;
    }
    
    public final MetaDataOption setIntValue(String key, int value)
    {
        this.intValue = value;
        this.name = key;
        return this;
    }
    
    public final MetaDataOption setStringValue(String key, String value)
    {
        this.stringValue = value;
        this.name = key;
        return this;
    }
    
    public final MetaDataOption setBoolValue(String key, boolean value)
    {
        this.boolValue = value;
        this.name = key;
        return this;
    }

    public final String getName()
    {
        return this.name;
    }
    


}
