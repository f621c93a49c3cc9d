/*
 * Base for values that render as text: toText runs writeTo into a new StringFormatter, while the
 * default writeTo pushes toText into the writer. A subclass must therefore override at least one
 * of the two, or each calls the other. The value getters return neutral defaults.
 */
package com.solvelix.wordstacks;

abstract class TextWritable {

    public void writeTo(StringFormatter writer){
        writer.push(this.toText());
    }

    public TextWritable self(){
        return this;
    }

    public JsonArray2 getChild(){
        return null;
    }

    public boolean isNullValue(){
        return false;
    }

    public float getFloatValue(){
        return 0.0F;
    }

    public int getIntValue(){
        return 0;
    }

    public JsonObject getObject(){
        return null;
    }

    public String getStringValue(){
        return "";
    }

    public String toText(){
        StringFormatter nf = new StringFormatter();
        nf.reset();
        this.writeTo(nf);
        return nf.format("");
    }

    
}
