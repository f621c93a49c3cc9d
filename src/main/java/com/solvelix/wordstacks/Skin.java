/*
 * A skin holds attachments keyed first by slot index and then by name, with both map levels
 * created lazily on the first setAttachment. attachAll moves a skeleton from an old skin to this
 * one. A slot changes only if it currently shows the exact object the old skin stored under some
 * name, and only if this skin has an attachment under that same slot and name.
 */
package com.solvelix.wordstacks;

class Skin
{
	IntKeyMap slotAttachments = null;
	String name = "";

	public final Attachment getAttachment (int slotIndex, String name)
	{
		if (slotAttachments == null) return null;
		StringKeyMap map = slotAttachments.get(slotIndex);
		if (map == null) return null;
		return map.get(name);
	}

	public final Skin setName (String value)
	{
		if (value.length() == 0) throw new ValidationException().withMessage("name cannot be empty.");
		name = value;
		return this;
	}

	public final void setAttachment (int slotIndex, String name, Attachment attachment)
	{
		if (attachment == null) throw new ValidationException().withMessage("attachment cannot be null.");
		if (slotAttachments == null) slotAttachments = new IntKeyMap().init();
		StringKeyMap map = slotAttachments.get(slotIndex);
		if (map == null) {
			map = new StringKeyMap().init();
			slotAttachments.put(slotIndex, map);
		}
		map.put(name, attachment);
	}

	public final void attachAll (Skeleton skeleton, Skin oldSkin)
	{
		if (oldSkin.slotAttachments == null) return;
		IntValueCursor keys = oldSkin.slotAttachments.keys().cursor();
		while (keys.hasNext())
		{
			int slotIndex = keys.next();
			Slot slot = skeleton.slots[slotIndex];
			StringKeyMap oldMap = oldSkin.slotAttachments.get(slotIndex);
			if (oldMap != null)
			{
				LabelNodeCursor iter = oldMap.keys().cursor();
				while (iter.hasNext())
				{
					String name = iter.next();
					Attachment oldAttachment = oldMap.get(name);
					// Identity comparison, so a slot showing an equal but distinct attachment is
					// left alone.
					if (slot.getAttachment() == oldAttachment)
					{
						Attachment attachment = getAttachment(slotIndex, name);
						if (attachment != null) slot.setAttachment(attachment);
					}
				}
			}
		}
	}
}
