/*
 * Holds a string as a writable value and converts it on demand to a number, a truth value or
 * quoted text.
 */
package com.solvelix.wordstacks;

class StringValue extends TextWritable 
{

	static StringValue empty;
	
	String text;
	
	public StringValue()
	{
		super();
		this.text = "";
	}
	
	public static StringValue of(String value)
	{
		// Empty input returns the shared empty instance instead of a new object; null input throws
		// at length().
		if(value.length() != 0) {
			StringValue result = new StringValue();
			result.setText(value);
			return result;
		}
		
		return StringValue.empty;
	}
	
	@Override
	public final boolean isNullValue()
	{
		// True for any non-empty text other than "false" in any letter case and "0".
		return this.text.length() != 0 && this.text.toLowerCase().compareTo("false") != 0 && this.text.compareTo("0") != 0;
	}
	
	@Override
	public final float getFloatValue()
	{
		return Float.parseFloat(this.text.trim());
	}
	
	@Override
	public final int getIntValue()
	{
		return Utils.parseInt(this.text);
	}
	
	@Override
	public final String getStringValue()
	{
		return this.text;
	}
	
	@Override
	public final String toText()
	{
		// Escapes quotes, so a"b is written as "a\"b".
		return "\"" + Utils.replaceAll(this.text, "\"", "\\\"") + "\"";
	}
	
	public final StringValue setText(String text)
	{
		super.self();
		this.text = text;
		return this;
	}
	
}
