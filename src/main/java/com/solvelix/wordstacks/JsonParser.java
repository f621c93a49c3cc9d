package com.solvelix.wordstacks;

/**
 * Reads a JSON document with the JsonParser2 tokenizer into the value classes: an object becomes
 * a SortedStringRegistry wrapped by JsonObject, an array a TextWritableList wrapped by JsonArray2,
 * a string a StringValue, a number a ScalarValue, true and false a BooleanValue, and null a null
 * entry. On a malformed document the tokenizer logs the error, the value being read is dropped,
 * and what was read before it is kept.
 */
class JsonParser extends JsonParser2
{
    SortedStringRegistry map;
    // Set once any error was met while reading.
    boolean failed;
    
    JsonParser()
    {
        super();
        this.map = null;
        this.failed = false;
        // JsonToken hands out one shared token.
        if(JsonToken.pool == null)
        {
            JsonToken.pool = new JsonToken();
        }
    }
    
    public final JsonParser load(String text)
    {
        super.reset(text, false);
        return this;
    }
    
    /**
     * The document must be an object; anything else gives an empty map.
     */
    public final JsonParser parse(String text)
    {
        this.load(text);
        this.map = (new SortedStringRegistry()).empty();
        JsonToken token = nextToken();
        if(token.type == 1)
        {
            readObjectBody(this.map);
        }
        else
        {
            fail("Expected '{'");
        }
        
        return this;
    }
    
    public final SortedStringRegistry toMap()
    {
        return this.map;
    }
    
    /**
     * Reads an array from the text given to load; a document that is no array gives an empty list.
     */
    public final TextWritableList readArray()
    {
        TextWritableList list = new TextWritableList();
        list.self();
        JsonToken token = nextToken();
        if(token.type == 3)
        {
            readArrayBody(list);
        }
        else
        {
            fail("Expected '['");
        }
        
        return list;
    }
    
    public final void fail(String message)
    {
        this.failed = true;
        error(message);
    }
    
    /**
     * Called after '{'. Returns false when the object is malformed.
     */
    public final boolean readObjectBody(SortedStringRegistry into)
    {
        JsonToken token = nextToken();
        if(token.type == 2)
        {
            return true;
        }
        
        while(true)
        {
            if(token.type != 10)
            {
                fail("Expected a string key");
                return false;
            }
            
            String key = unescape(((StringValue) token.value).getStringValue());
            if(nextToken().type != 6)
            {
                fail("Expected ':'");
                return false;
            }
            
            token = nextToken();
            if(token.type < 0)
            {
                this.failed = true;
                return false;
            }
            
            TextWritable value = readValue(token);
            if(this.failed)
            {
                return false;
            }
            
            into.put(key, value);
            token = nextToken();
            if(token.type == 2)
            {
                return true;
            }
            
            if(token.type != 0)
            {
                fail("Expected ',' or '}'");
                return false;
            }
            
            token = nextToken();
        }
    }
    
    /**
     * Called after '['. Returns false when the array is malformed.
     */
    public final boolean readArrayBody(TextWritableList into)
    {
        JsonToken token = nextToken();
        if(token.type == 4)
        {
            return true;
        }
        
        while(true)
        {
            if(token.type < 0)
            {
                this.failed = true;
                return false;
            }
            
            TextWritable value = readValue(token);
            if(this.failed)
            {
                return false;
            }
            
            into.add(value);
            token = nextToken();
            if(token.type == 4)
            {
                return true;
            }
            
            if(token.type != 0)
            {
                fail("Expected ',' or ']'");
                return false;
            }
            
            token = nextToken();
        }
    }
    
    /**
     * Builds the value that starts with token; failed turns true when it is malformed.
     */
    public final TextWritable readValue(JsonToken token)
    {
        int type = token.type;
        if(type == 1)
        {
            SortedStringRegistry entries = (new SortedStringRegistry()).empty();
            readObjectBody(entries);
            return (new JsonObject()).setMap(entries);
        }
        
        if(type == 3)
        {
            TextWritableList list = new TextWritableList();
            list.self();
            readArrayBody(list);
            return (new JsonArray2()).setItems(list);
        }
        
        if(type == 10)
        {
            return (new StringValue()).setText(unescape(((StringValue) token.value).getStringValue()));
        }
        
        if(type == 13)
        {
            return (new ScalarValue()).setInt(((IntBox) token.value).getValue());
        }
        
        if(type == 12)
        {
            return (new ScalarValue()).setString(((StringValue) token.value).getStringValue());
        }
        
        if(type == 7 || type == 8)
        {
            return (new BooleanValue()).setValue(type == 7);
        }
        
        if(type == 9)
        {
            return null;
        }
        
        fail("Unexpected token: " + token.describeValue());
        return null;
    }
    
    /**
     * The tokenizer keeps escapes as written; this turns \" \\ \/ \b \f \n \r \t and \\uXXXX
     * into their characters.
     */
    public final String unescape(String text)
    {
        if(text.indexOf("\\", 0) == -1)
        {
            return text;
        }
        
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while(i < text.length())
        {
            char ch = text.charAt(i);
            if(ch != '\\' || i + 1 >= text.length())
            {
                out.append(ch);
                i++;
                continue;
            }
            
            char next = text.charAt(i + 1);
            i += 2;
            if(next == 'n')
            {
                out.append('\n');
            }
            else if(next == 't')
            {
                out.append('\t');
            }
            else if(next == 'r')
            {
                out.append('\r');
            }
            else if(next == 'b')
            {
                out.append('\b');
            }
            else if(next == 'f')
            {
                out.append('\f');
            }
            else if(next == 'u' && i + 4 <= text.length())
            {
                out.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
                i += 4;
            }
            else
            {
                out.append(next);
            }
        }
        
        return out.toString();
    }
}
