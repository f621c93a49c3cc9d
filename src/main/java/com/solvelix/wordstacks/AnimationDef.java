/*
 * Holds an animation description made of a canvas size, a duration and a list of SceneNode
 * keyframes. It is filled either by loadAnim from a JSON ".anim" resource or by copyFrom from
 * another definition. Both methods append keyframes to the existing list rather than replacing it,
 * so calling either one twice doubles the keyframes.
 */
package com.solvelix.wordstacks;

class AnimationDef {
    int height;
    ItemList keyframes;
    float duration;
    int width;
    
    AnimationDef() {
        super();
        // The defaults of 960x640 and zero duration stay in place until something is loaded, and
        // loadAnim reuses them as fallbacks when "w", "h" or "d" is missing.
        this.width = 960;
        this.height = 640;
        ItemList list = new ItemList();
        list.self();
        this.keyframes = list;
        this.duration = 0f;
    }
    
    public final AnimationDef setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
    
    public final AnimationDef copyFrom(AnimationDef other) {
        this.width = other.width;
        this.height = other.height;
        this.duration = other.duration;
        // Each source keyframe goes into a newly created SceneNode, so this definition holds its
        // own node objects, added after any keyframes it already had.
        SceneNodeIterator iterator = other.keyframes.toList();
        while(iterator.hasNext()) {
            SceneNode keyframe = iterator.next();
            ItemList list = this.keyframes;
            SceneNode copy = new SceneNode();
            copy.copyFrom(keyframe);
            list.add(copy);
        }
        
        return this;
    }
    
    public final AnimationDef loadAnim(String name) {
        JsonObject json = new JsonObject();
        json.parse(SessionState.getEncodedText(name + ".anim"));
        this.width = json.getInt("w", 960);
        this.height = json.getInt("h", 640);
        this.duration = json.getFloat("d", 0f);
        JsonArray2 frames = json.getArray("p");
        // With no "p" array, no keyframes are added and the list keeps what it held.
        if(frames != null) {
            int count = frames.size();
            int i;
            for(i = 0; i < count; ++i) {
                JsonObject item = frames.getNumber(i);
                SceneNode keyframe = new SceneNode();
                keyframe.readFrom(item);
                this.keyframes.add(keyframe);
            }
        }
        
        return this;
    }
}
