/*
 * Holds an ordered EventList of ScriptValues and renders it as bracketed text by calling describe
 * on each item; reset calls the base self and sets kind to 2.
 */
package com.solvelix.wordstacks;

class JsonArray extends ScriptValue
{
   EventList items;
   
   JsonArray()
	{	
		super();
		
		items = new EventList();
		items.self();
	}

   public final JsonArray reset()
   {
      super.self();
      kind = 2;
      
      return this;
   }
   
    public final void add(ScriptValue value)
   {
      items.append(value);
   }
   
   // comma separated items in brackets
   @Override
    public final String describe()
   {
      StrBuf buffer = new StrBuf();
      
      // Presizes for two characters per item plus five, so longer item texts make the buffer grow.
      buffer.withCapacity((items.size() * 2) + 5);
      buffer.append("[");
      
      boolean first = true; 
      
      LinkIterator iterator = items.iterator();
      
      while (iterator.hasNext())
      {
         ScriptValue item = iterator.next();
         
         // The first flag puts commas only between items, so an empty array renders as [] and one
         // item has no comma.
         if (first)
         {
            first = false;
         }
         else
         {
            buffer.append(",");
         }
         
         buffer.append(item.describe());
      }
      
      buffer.append("]");
      
      return buffer.join();
   }
   
    public final LinkIterator iterator()
   {
      return items.iterator();
   }
}
