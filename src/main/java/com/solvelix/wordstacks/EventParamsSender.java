/*
 * Forwards a logged event to sink when both sink and non-empty data are present: data is parsed
 * into a JsonObject, wrapped under "parameters" and passed with the event name.
 */
package com.solvelix.wordstacks;

class EventParamsSender extends StubLogger
{
	Lookup sink = null;
	
	@Override
	public final void log(String name, String data)
	{	
		if (null != sink && data.length() != 0)
		{
			JsonObject b = new JsonObject();
			b.reset();
			JsonObject dat = new JsonObject();
			dat.parse(data);
			b.put("parameters", dat);
			sink.find(name, b);
		}
	}
	
	public final EventParamsSender setSink(Lookup p_sink)
	{
		sink = p_sink;
		return this;
	}
}
