/*
 * Holds a session points count and a list of deck item ints, and turns them into and back from
 * JSON under 'sp' and 'de'. loadFrom appends to deckItems without clearing them, so a bag that was
 * already used keeps its earlier items.
 */
package com.solvelix.wordstacks;

class ItemBag
{
	int sessionPoints;
	IntList2 deckItems;

	public ItemBag()
	{
		sessionPoints = 0;
		deckItems = new IntList2().self();
	}

	public final ItemBag asItemBag()
	{
		return this;
	}

	public final JsonObject toPayload()
	{
		JsonObject payload = new JsonObject().clear();
		payload.putInt("sp", sessionPoints);
		JsonArray2 items = new JsonArray2().reset();
		int count = deckItems.size();
		for (int i = 0; i < count; i++)
		{
			items.addInt(deckItems.get(i));
		}
		payload.put("de", items);
		return payload;
	}

	public final ItemBag loadFrom(JsonObject jsonObject)
	{
		sessionPoints = jsonObject.getInt("sp", 0);
		JsonArray2 array = jsonObject.getArray("de");
		int size = array.size();
		for (int i = 0; i < size; i++)
		{
			deckItems.add(array.getIntOrDefault(i, 0));
		}
		return this;
	}
};
