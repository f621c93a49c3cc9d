package com.solvelix.wordstacks;

/**
 * Reads a skeleton.skel into a SkeletonData, with the same content as SkeletonJson reads. Counts
 * and indices are varints (7 bits a byte, high bit set on all but the last byte), floats and
 * colours 4 bytes as the buffer reads them, booleans one byte, and strings a varint byte count plus
 * one (0 for none) followed by UTF-8 bytes. In order: bones (name, parent, length, x, y, rotation,
 * scaleX, scaleY, flipX, flipY), slots (name, bone, colour RRGGBBAA, attachment), skins (name, then
 * per slot its index and attachments: name, type, region name, x, y, scaleX, scaleY, rotation,
 * width, height), event names, animations (name; bone timelines: bone index, 0 rotate or 1
 * translate, key count, keys of time and angle or time, x and y, each but the last followed by its
 * curve: 0 linear, 1 stepped, 2 Bezier with four floats; slot timelines: slot index, key count,
 * keys of time and attachment name). A buffer that ends early gives null.
 */
class SkeletonBinary {
    TextureAtlas atlas;
    AnimationHandleFactory options;
    DataBuffer input;
    int position;

    public final void configure(TextureAtlas atlas, AnimationHandleFactory options) {
        this.atlas = atlas;
        this.options = options;
    }

    public final SkeletonData read(DataBuffer data, String name) {
        this.input = data;
        this.position = 0;
        try {
            return this.readSkeleton();
        } catch (IndexOutOfBoundsException e) {
            Utils.logVerbose("skeleton " + name + " could not be read: the file ends early");
            return null;
        }
    }

    public final SkeletonData readSkeleton() {
        SkeletonData skeletonData = new SkeletonData();

        int boneCount = this.readVarint();
        for (int i = 0; i < boneCount; ++i) {
            String boneName = this.readString();
            String parentName = this.readString();
            Bone parent = null;
            if (parentName.length() != 0) {
                parent = skeletonData.findBone(parentName);
                if (parent == null) {
                    TextResetter error = new TextResetter();
                    error.resetText("Parent bone not found: " + parentName);
                    throw error;
                }
            }
            Bone bone = new Bone().init(boneName, parent);
            bone.length = this.readFloat();
            bone.positionX = this.readFloat();
            bone.positionY = this.readFloat();
            bone.rotation = this.readFloat();
            bone.scaleX = this.readFloat();
            bone.scaleY = this.readFloat();
            bone.flipX = this.readByte() != 0;
            bone.flipY = this.readByte() != 0;
            skeletonData.addBone(bone);
        }

        int slotCount = this.readVarint();
        for (int i = 0; i < slotCount; ++i) {
            String slotName = this.readString();
            Bone bone = skeletonData.findBone(this.readString());
            SlotData slotData = new SlotData().setup(slotName, bone);
            int color = this.readInt();
            slotData.red = ((color >> 24) & 0xff) / 255.0F;
            slotData.green = ((color >> 16) & 0xff) / 255.0F;
            slotData.blue = ((color >> 8) & 0xff) / 255.0F;
            slotData.alpha = (color & 0xff) / 255.0F;
            slotData.attachmentName = this.readString();
            skeletonData.addSlot(slotData);
        }

        RegionAttachmentLoader loader = null;
        if (this.atlas != null) {
            loader = new RegionAttachmentLoader().setAtlas(this.atlas);
        }
        int skinCount = this.readVarint();
        for (int i = 0; i < skinCount; ++i) {
            Skin skin = new Skin().setName(this.readString());
            int skinSlots = this.readVarint();
            for (int j = 0; j < skinSlots; ++j) {
                int slotIndex = this.readVarint();
                int attachmentCount = this.readVarint();
                for (int k = 0; k < attachmentCount; ++k) {
                    String attachmentName = this.readString();
                    int type = this.readByte();
                    String regionName = this.readString();
                    float x = this.readFloat();
                    float y = this.readFloat();
                    float scaleX = this.readFloat();
                    float scaleY = this.readFloat();
                    float rotation = this.readFloat();
                    float width = this.readFloat();
                    float height = this.readFloat();
                    if (loader == null) {
                        continue;
                    }
                    Attachment attachment = loader.newAttachment(skin, type, regionName.length() == 0 ? attachmentName : regionName);
                    if (attachment instanceof RegionAttachment) {
                        RegionAttachment region = (RegionAttachment) attachment;
                        region.x = x;
                        region.y = y;
                        region.scaleX = scaleX;
                        region.scaleY = scaleY;
                        region.rotation = rotation;
                        region.width = width;
                        region.height = height;
                        region.computeVertices();
                    }
                    skin.setAttachment(slotIndex, attachmentName, attachment);
                }
            }
            skeletonData.addSkin(skin);
            if (skin.name.compareTo("default") == 0) {
                skeletonData.defaultSkin = skin;
            }
        }

        int eventCount = this.readVarint();
        for (int i = 0; i < eventCount; ++i) {
            skeletonData.addEvent(new EventData().setName(this.readString()));
        }

        int animationCount = this.readVarint();
        for (int i = 0; i < animationCount; ++i) {
            Animation animation = this.readAnimation(this.readString());
            if (animation != null) {
                skeletonData.addAnimation(animation);
            }
        }
        skeletonData.shrink();
        return skeletonData;
    }

    public final Animation readAnimation(String name) {
        Painter[] timelines = new Painter[0];
        float duration = 0.0F;

        int boneTimelines = this.readVarint();
        for (int i = 0; i < boneTimelines; ++i) {
            int boneIndex = this.readVarint();
            int type = this.readByte();
            int keyCount = this.readVarint();
            if (type == 0) {
                AngleTimeline timeline = new AngleTimeline().withKeyCount(keyCount);
                timeline.index = boneIndex;
                for (int k = 0; k < keyCount; ++k) {
                    float time = this.readFloat();
                    timeline.setKey(k, time, this.readFloat());
                    this.readCurve(timeline, k, keyCount);
                    duration = MathUtil.maxFloat(duration, time);
                }
                timelines = this.addTimeline(timelines, timeline);
            } else {
                TranslateTimeline timeline = new TranslateTimeline().setFrameCount(keyCount);
                timeline.boneIndex = boneIndex;
                for (int k = 0; k < keyCount; ++k) {
                    float time = this.readFloat();
                    float x = this.readFloat();
                    timeline.setCurve(k, time, x, this.readFloat());
                    this.readCurve(timeline, k, keyCount);
                    duration = MathUtil.maxFloat(duration, time);
                }
                timelines = this.addTimeline(timelines, timeline);
            }
        }

        int slotTimelines = this.readVarint();
        for (int i = 0; i < slotTimelines; ++i) {
            int slotIndex = this.readVarint();
            int keyCount = this.readVarint();
            AttachmentTimeline timeline = new AttachmentTimeline().setFrameCount(keyCount);
            timeline.slotIndex = slotIndex;
            for (int k = 0; k < keyCount; ++k) {
                float time = this.readFloat();
                timeline.setFrame(k, time, this.readString());
                duration = MathUtil.maxFloat(duration, time);
            }
            timelines = this.addTimeline(timelines, timeline);
        }

        if (Utils.arrayLength(timelines) == 0) {
            return null;
        }
        return new Animation().configure(name, timelines, duration);
    }

    public final void readCurve(EasingCurve timeline, int keyIndex, int keyCount) {
        if (keyIndex >= keyCount - 1) {
            return;
        }
        int curve = this.readByte();
        if (curve == 1) {
            timeline.clearKeyframe(keyIndex);
        } else if (curve == 2) {
            float cx1 = this.readFloat();
            float cy1 = this.readFloat();
            float cx2 = this.readFloat();
            timeline.setKeyframe(keyIndex, cx1, cy1, cx2, this.readFloat());
        }
    }

    public final Painter[] addTimeline(Painter[] timelines, Painter timeline) {
        Painter[] grown = new Painter[Utils.arrayLength(timelines) + 1];
        System.arraycopy(timelines, 0, grown, 0, Utils.arrayLength(timelines));
        grown[Utils.arrayLength(timelines)] = timeline;
        return grown;
    }

    public final int readByte() {
        if (this.position >= this.input.capacity()) {
            throw new IndexOutOfBoundsException();
        }
        int value = this.input.readByte(this.position) & 0xff;
        this.position += 1;
        return value;
    }

    public final int readInt() {
        int value = this.input.readInt(this.position);
        this.position += 4;
        return value;
    }

    public final float readFloat() {
        float value = this.input.readFloat(this.position);
        this.position += 4;
        return value;
    }

    public final int readVarint() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = this.readByte();
            value |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /**
     * A stored 0 (no string) reads as "".
     */
    public final String readString() {
        int length = this.readVarint();
        if (length <= 1) {
            return "";
        }
        byte[] bytes = new byte[length - 1];
        for (int i = 0; i < length - 1; ++i) {
            bytes[i] = (byte) this.readByte();
        }
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
