/*
 * A slot joins slot data, a skeleton and a bone, and holds the current color, dark flag and
 * attachment. setup validates and stores all three before computeIndex, which dereferences
 * skeleton.data. computeIndex finds the data's position in the skeleton's slot list, or -1, and
 * resolveAttachment copies the setup color and looks up the named attachment with that index.
 */
package com.solvelix.wordstacks;

class Slot
{
	SlotData data = null;
	Skeleton skeleton = null;
	Bone bone = null;
	float red = 0.0F, green = 0.0F, blue = 0.0F, alpha = 0.0F;
	boolean dark = false;
	Attachment attachment = null;
	float attachmentTime = 0.0F;
	int skinIndex = 0;

	public final Attachment getAttachment ()
	{
		return attachment;
	}

	public final Slot setup (SlotData data, Skeleton skeleton, Bone bone)
	{
		if (data == null) throw new ValidationException().withMessage("data cannot be null.");
		if (skeleton == null) throw new ValidationException().withMessage("skeleton cannot be null.");
		if (bone == null) throw new ValidationException().withMessage("bone cannot be null.");
		this.data = data;
		this.skeleton = skeleton;
		this.bone = bone;
		computeIndex();
		return this;
	}

	public final void resolveAttachment (int skinIndex)
	{
		red = data.red;
		green = data.green;
		blue = data.blue;
		alpha = data.alpha;
		dark = data.dark;

		// An empty attachment name yields no attachment instead of a lookup.
		setAttachment(data.attachmentName.length() == 0 ? null : skeleton.getAttachment(skinIndex, data.attachmentName));
	}

	public final void setAttachment(Attachment attachment)
	{
		this.attachment = attachment;
		attachmentTime = skeleton.time;
	}

	public final void computeIndex ()
	{
		int len = Utils.arrayLength(skeleton.data.slots);
		for (int i = 0; i < len; i++)
		{
			if (skeleton.data.slots[i] == data)
			{
				resolveAttachment(i);
				return;
			}
		}
		resolveAttachment(-1);
	}
}
