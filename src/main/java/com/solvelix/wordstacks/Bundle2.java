/*
 * Holds string-keyed values in an EntryTable and converts between that table and JSON text. A
 * bundle is filled by parsing text (parse, parseInto, loadText), by copying another bundle through
 * its text form, or by adopting a table with setMap, and reset empties it. The typed getters all
 * go through find and fall back to the caller's default. The put helpers wrap primitives in value
 * objects, and write serializes the table back as a JSON object.
 */
package com.solvelix.wordstacks;

class Bundle2 extends TextWritable 
{
	/**
	 * Copies by writing other out as text and parsing that text into a new table; a null other
	 * gives an empty table.
	 */
	public final Bundle2 copyFrom(Bundle2 other)
	{
		super.initValue();
		if (other != null) 
			parseInto(other.toText());
		else
		{
			entries = new EntryTable();
			entries.init();
		}
		return this;
	}
	
	public final Bundle2 reset()
	{
		super.initValue();
		entries = new EntryTable();
		entries.init();
		return this;
	}
	
	public final Bundle2 parse(String text)
	{
		super.initValue();
		// Empty text skips the parser and yields an empty, initialized table; text must not be
		// null, since length() is called on it.
		if (text.length() == 0)
		{
			entries = new EntryTable();
			entries.init();
		}
		else
		{
			JsonParser p = new JsonParser();
			p.parse(text);
			entries = p.toTable();
		}
		return this;
	}

	/**
	 * Starts null, so reset, parse, parseInto, copyFrom, loadText or setMap must run before any
	 * getter, put, size or write call, all of which dereference it.
	 */
	EntryTable entries = null;
	
	public final int clear()
	{
		entries.clear();
		return 0;
	}
	
	public final boolean containsKey(String key)
	{
		return entries.containsKey(key);
	}
	
	/**
	 * Decodes the argument through SessionState.getEncodedText and parses the result; unlike
	 * parse, it does not call initValue.
	 */
	public final int loadText(String dataBase64)
	{
		String decoded = SessionState.getEncodedText(dataBase64);
		parseInto(decoded);
		return 0;
	}
	
	public final int parseInto(String text)
	{
		if (text.length() == 0) 
		{
			entries = new EntryTable();
			entries.init();
		}
		else
		{
			JsonParser parser = new JsonParser();
			parser.parse(text);
			entries = parser.toTable();
		}
		return 0;
	}


	/**
	 * A null lookup result maps to defaultValue, so the typed getters below pass null and test for
	 * it themselves.
	 */
	public final TextWritable find(String key, TextWritable defaultValue)
	{
		TextWritable entry = entries.getValue(key);
		return (entry != null)?entry:defaultValue;
	}

	public final String getString(String key, String defaultValue)
	{
		TextWritable value = find(key, null);
		return (value != null)?value.getStringValue():defaultValue;
	}

	public final float getFloat(String key, float defaultValue)
	{
		TextWritable value = find(key, null);
		return (value != null)?value.getFloatValue():defaultValue;
	}

	public final int getInt(String key, int defaultValue)
	{
		// For example, getInt("score", 5) on a bundle without "score" returns 5 without touching
		// any value object.
		TextWritable value = find(key, null);
		return (value != null)?value.getIntValue():defaultValue;
	}

	public final boolean getBoolean(String key, boolean defaultValue)
	{
		TextWritable value = find(key, null);
		return (value != null)?value.isNullValue():defaultValue;
	}

	public final JsonArray2 getArray(String key)
	{
		TextWritable value = find(key, null);
		return (value != null)?value.getChild():null;
	}

	@Override
	public final Bundle2 getObject() 
	{
		return this;
	}
	
	public final Bundle2 getObject(String key)
	{
		TextWritable value = find(key, null);
		return (value != null)?value.getObject():null;
	}

	public final boolean readBoolean(String key, boolean defaultValue)
	{
		TextWritable v = find(key, null);
		return (v != null)?v.isNullValue():defaultValue;
	}

	public final float readFloat(String key, float defaultValue)
	{
		TextWritable v = find(key, null);
		return (v != null)?v.getFloatValue():defaultValue;
	}

	public final int readInt(String key, int defaultValue)
	{
		TextWritable v = find(key, null);
		return (v != null)?v.getIntValue():defaultValue;
	}

	public final String optString(String key, String defaultValue)
	{
		TextWritable v = find(key, null);
		return (v != null)?v.getStringValue():defaultValue;
	}

	public final boolean isEmpty()
	{
		return entries.size() <= 0;
	}

	public final boolean isNotEmpty()
	{
		return entries.size() > 0;
	}

	public final Collector keys()
	{
		return entries.toMap();
	}
	
	public final int size()
	{
		return entries.size();
	}	
	
	public final void put(String key, TextWritable value)
	{
		entries.put(key, value);
	}

	public final void putFloat(String key, float value)
	{
		ScalarValue v = new ScalarValue();
		v.setFloat(value);
		put(key, v);
	}	
	
	public final void putInt(String key, int value)
	{
		ScalarValue v = new ScalarValue();
		v.setInt(value);
		put(key, v);
	}	
	
	public final void putBoolean(String key, boolean value)
	{
		BooleanValue v = new BooleanValue();
		v.setValue(value);
		put(key, v);
	}	
	
	public final void putString(String key, String value) 
	{
		StringValue v = new StringValue();
		v.setText(value);
		put(key, v);
	}
	
	@Override
	public final void write(StringFormatter out)
	{
		// first suppresses the comma before the first pair only, so keys a and b give
		// {"a":...,"b":...} with no trailing comma.
		boolean first = true;
		out.append("{");
		EntryIterator entryIt = entries.tailSet();
		while (entryIt.hasNext()) 
		{
			Pair entry = entryIt.next();
			if (!first) 
				out.append(",");
			// Double quotes inside keys are backslash-escaped, so the key he"y is written as
			// "he\"y".
			out.append("\"" + Utils.replaceAll(entry.getKey(), "\"", "\\\"") + "\":");
			if (entry.getValue() != null) 
				entry.getValue().write(out);
			else 
				out.append("null");
			first = false;
		}
		out.append("}");
	}
	
	public final Bundle2 setMap(EntryTable vtable) 
	{
		// Stores vtable itself rather than a copy, so later changes through either reference
		// affect this bundle.
		super.initValue();
		entries = vtable;
		return this;
	}
	
	Bundle2() 
	{
		
	}
}
