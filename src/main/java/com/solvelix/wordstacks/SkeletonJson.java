package com.solvelix.wordstacks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a skeleton.json into a SkeletonData: bones (parents listed before their children), slots,
 * skins of region attachments taken from the atlas, events, and animations with rotate and
 * translate timelines per bone and attachment timelines per slot. Text that is no JSON gives null.
 */
class SkeletonJson {
    TextureAtlas atlas;
    AnimationHandleFactory options;

    public final void configure(TextureAtlas atlas, AnimationHandleFactory options) {
        this.atlas = atlas;
        this.options = options;
    }

    public final SkeletonData read(DataBuffer data, String name) {
        try {
            return this.readText(data.readStringTail(0, "utf8"), name);
        } catch (JSONException e) {
            Utils.logVerbose("skeleton " + name + " could not be read: " + e.getMessage());
            return null;
        }
    }

    public final SkeletonData readText(String text, String name) throws JSONException {
        JSONObject root = new JSONObject(text);
        SkeletonData skeletonData = new SkeletonData();

        JSONArray bones = root.optJSONArray("bones");
        for (int i = 0; bones != null && i < bones.length(); ++i) {
            JSONObject boneMap = bones.getJSONObject(i);
            Bone parent = null;
            String parentName = boneMap.optString("parent", "");
            if (parentName.length() != 0) {
                parent = skeletonData.findBone(parentName);
                if (parent == null) {
                    TextResetter error = new TextResetter();
                    error.resetText("Parent bone not found: " + parentName);
                    throw error;
                }
            }
            Bone bone = new Bone().init(boneMap.getString("name"), parent);
            bone.length = (float) boneMap.optDouble("length", 0.0);
            bone.positionX = (float) boneMap.optDouble("x", 0.0);
            bone.positionY = (float) boneMap.optDouble("y", 0.0);
            bone.rotation = (float) boneMap.optDouble("rotation", 0.0);
            bone.scaleX = (float) boneMap.optDouble("scaleX", 1.0);
            bone.scaleY = (float) boneMap.optDouble("scaleY", 1.0);
            bone.flipX = boneMap.optBoolean("flipX", false);
            bone.flipY = boneMap.optBoolean("flipY", false);
            skeletonData.addBone(bone);
        }

        JSONArray slots = root.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); ++i) {
            JSONObject slotMap = slots.getJSONObject(i);
            String boneName = slotMap.getString("bone");
            Bone bone = skeletonData.findBone(boneName);
            if (bone == null) {
                TextResetter error = new TextResetter();
                error.resetText("Slot bone not found: " + boneName);
                throw error;
            }
            SlotData slotData = new SlotData().setup(slotMap.getString("name"), bone);
            String color = slotMap.optString("color", "");
            if (color.length() == 8) {
                slotData.red = Integer.parseInt(color.substring(0, 2), 16) / 255.0F;
                slotData.green = Integer.parseInt(color.substring(2, 4), 16) / 255.0F;
                slotData.blue = Integer.parseInt(color.substring(4, 6), 16) / 255.0F;
                slotData.alpha = Integer.parseInt(color.substring(6, 8), 16) / 255.0F;
            }
            slotData.attachmentName = slotMap.optString("attachment", "");
            skeletonData.addSlot(slotData);
        }

        RegionAttachmentLoader loader = null;
        if (this.atlas != null) {
            loader = new RegionAttachmentLoader().setAtlas(this.atlas);
        }
        JSONObject skins = root.optJSONObject("skins");
        java.util.Iterator<String> skinNames = skins == null ? null : skins.keys();
        while (skinNames != null && skinNames.hasNext()) {
            String skinName = skinNames.next();
            JSONObject skinMap = skins.getJSONObject(skinName);
            Skin skin = new Skin().setName(skinName);
            java.util.Iterator<String> slotNames = skinMap.keys();
            while (slotNames.hasNext()) {
                String slotName = slotNames.next();
                int slotIndex = skeletonData.findSlotIndex(slotName);
                JSONObject slotEntry = skinMap.getJSONObject(slotName);
                java.util.Iterator<String> attachmentNames = slotEntry.keys();
                while (attachmentNames.hasNext() && loader != null) {
                    String attachmentName = attachmentNames.next();
                    JSONObject attachmentMap = slotEntry.getJSONObject(attachmentName);
                    int type = attachmentMap.optString("type", "region").compareTo("region") == 0 ? 0 : 1;
                    Attachment attachment = loader.newAttachment(skin, type, attachmentMap.optString("name", attachmentName));
                    if (attachment instanceof RegionAttachment) {
                        RegionAttachment region = (RegionAttachment) attachment;
                        region.x = (float) attachmentMap.optDouble("x", 0.0);
                        region.y = (float) attachmentMap.optDouble("y", 0.0);
                        region.scaleX = (float) attachmentMap.optDouble("scaleX", 1.0);
                        region.scaleY = (float) attachmentMap.optDouble("scaleY", 1.0);
                        region.rotation = (float) attachmentMap.optDouble("rotation", 0.0);
                        region.width = (float) attachmentMap.optDouble("width", 32.0);
                        region.height = (float) attachmentMap.optDouble("height", 32.0);
                        region.computeVertices();
                    }
                    skin.setAttachment(slotIndex, attachmentName, attachment);
                }
            }
            skeletonData.addSkin(skin);
            if (skinName.compareTo("default") == 0) {
                skeletonData.defaultSkin = skin;
            }
        }

        JSONObject events = root.optJSONObject("events");
        java.util.Iterator<String> eventNames = events == null ? null : events.keys();
        while (eventNames != null && eventNames.hasNext()) {
            skeletonData.addEvent(new EventData().setName(eventNames.next()));
        }

        JSONObject animations = root.optJSONObject("animations");
        java.util.Iterator<String> animationNames = animations == null ? null : animations.keys();
        while (animationNames != null && animationNames.hasNext()) {
            String animationName = animationNames.next();
            Animation animation = this.readAnimation(animationName, animations.getJSONObject(animationName), skeletonData);
            if (animation != null) {
                skeletonData.addAnimation(animation);
            }
        }
        skeletonData.shrink();
        return skeletonData;
    }

    /**
     * The duration is the time of the last key of any timeline. An animation without timelines is
     * left out.
     */
    public final Animation readAnimation(String name, JSONObject map, SkeletonData skeletonData) throws JSONException {
        Painter[] timelines = new Painter[0];
        float duration = 0.0F;

        JSONObject bones = map.optJSONObject("bones");
        java.util.Iterator<String> boneNames = bones == null ? null : bones.keys();
        while (boneNames != null && boneNames.hasNext()) {
            String boneName = boneNames.next();
            int boneIndex = skeletonData.findBoneIndex(boneName);
            if (boneIndex == -1) {
                TextResetter error = new TextResetter();
                error.resetText("Bone not found: " + boneName);
                throw error;
            }
            JSONObject boneMap = bones.getJSONObject(boneName);
            JSONArray rotate = boneMap.optJSONArray("rotate");
            if (rotate != null && rotate.length() != 0) {
                AngleTimeline timeline = new AngleTimeline().withKeyCount(rotate.length());
                timeline.index = boneIndex;
                for (int i = 0; i < rotate.length(); ++i) {
                    JSONObject key = rotate.getJSONObject(i);
                    float time = (float) key.optDouble("time", 0.0);
                    timeline.setKey(i, time, (float) key.optDouble("angle", 0.0));
                    this.readCurve(timeline, i, key, rotate.length());
                    duration = MathUtil.maxFloat(duration, time);
                }
                timelines = this.addTimeline(timelines, timeline);
            }
            JSONArray translate = boneMap.optJSONArray("translate");
            if (translate != null && translate.length() != 0) {
                TranslateTimeline timeline = new TranslateTimeline().setFrameCount(translate.length());
                timeline.boneIndex = boneIndex;
                for (int i = 0; i < translate.length(); ++i) {
                    JSONObject key = translate.getJSONObject(i);
                    float time = (float) key.optDouble("time", 0.0);
                    timeline.setCurve(i, time, (float) key.optDouble("x", 0.0), (float) key.optDouble("y", 0.0));
                    this.readCurve(timeline, i, key, translate.length());
                    duration = MathUtil.maxFloat(duration, time);
                }
                timelines = this.addTimeline(timelines, timeline);
            }
        }

        JSONObject slots = map.optJSONObject("slots");
        java.util.Iterator<String> slotNames = slots == null ? null : slots.keys();
        while (slotNames != null && slotNames.hasNext()) {
            String slotName = slotNames.next();
            JSONArray keys = slots.getJSONObject(slotName).optJSONArray("attachment");
            if (keys != null && keys.length() != 0) {
                AttachmentTimeline timeline = new AttachmentTimeline().setFrameCount(keys.length());
                timeline.slotIndex = skeletonData.findSlotIndex(slotName);
                for (int i = 0; i < keys.length(); ++i) {
                    JSONObject key = keys.getJSONObject(i);
                    float time = (float) key.optDouble("time", 0.0);
                    timeline.setFrame(i, time, key.isNull("name") ? "" : key.optString("name", ""));
                    duration = MathUtil.maxFloat(duration, time);
                }
                timelines = this.addTimeline(timelines, timeline);
            }
        }

        if (Utils.arrayLength(timelines) == 0) {
            return null;
        }
        return new Animation().configure(name, timelines, duration);
    }

    /**
     * "stepped" holds a key's value until the next key; four numbers give a Bezier curve. The last
     * key has no segment after it.
     */
    public final void readCurve(EasingCurve timeline, int keyIndex, JSONObject key, int keyCount) throws JSONException {
        if (keyIndex >= keyCount - 1 || !key.has("curve")) {
            return;
        }
        Object curve = key.get("curve");
        if (curve instanceof JSONArray) {
            JSONArray points = (JSONArray) curve;
            timeline.setKeyframe(keyIndex, (float) points.getDouble(0), (float) points.getDouble(1), (float) points.getDouble(2), (float) points.getDouble(3));
        } else if ("stepped".equals(curve)) {
            timeline.clearKeyframe(keyIndex);
        }
    }

    public final Painter[] addTimeline(Painter[] timelines, Painter timeline) {
        Painter[] grown = new Painter[Utils.arrayLength(timelines) + 1];
        System.arraycopy(timelines, 0, grown, 0, Utils.arrayLength(timelines));
        grown[Utils.arrayLength(timelines)] = timeline;
        return grown;
    }
}
