package com.solvelix.wordstacks;

class JsonParser2
{
    public final JsonParser2 reset(String text, boolean quiet)
    {
        this.quiet = quiet;
        this.text = text;
        advance();
        return this;
    }
    
    public final String context(int before, int after)
    {
        // Takes up to before characters behind pos and after characters ahead, clamped to the
        // text; for example, pos 5 with before 20 starts at index 0.
        return "Section: " + Utils.substringRange(this.text, MathUtil.maxInt(this.pos - before, 0), MathUtil.minInt(this.pos + after, this.text.length()));
    }
    
    public final boolean isDigit(int ch)
    {
        return ch >= 48 && ch <= 58;
    }
    
    public final int advance()
    {
        // At the end of the text, current becomes 0, which every scanner here treats as end of
        // input; a literal NUL character in the text reads the same way.
        if(this.pos >= this.text.length())
        {
            this.current = 0;
            return 0;
        }
        
        // The char is stored in current before pos moves, which keeps pos one past current.
        char ch = (char) (this.current = this.text.charAt(this.pos));
        this.pos++;
        return ch;
    }
    
    private boolean isEscapedQuote(int index)
    {
        // Counts the run of backslashes just before index: two backslashes escape each other and
        // leave the quote closing the string, while three leave it escaped.
        int count = 0;
        while(index - 1 - count >= 0 && this.text.charAt(index - 1 - count) == '\\')
        {
            count++;
        }
        
        return count % 2 == 1;
    }
    
    public final JsonToken nextToken()
    {
        // On return, current is on a significant character or 0.
        skipWhitespaceAndComments();
        JsonToken token;
        if(this.current == 123)
        {
            token = JsonToken.ofString(1, "{");
        }
        else if(this.current == 125)
        {
            token = JsonToken.ofString(2, "}");
        }
        else if(this.current == 91)
        {
            token = JsonToken.ofString(3, "[");
        }
        else if(this.current == 93)
        {
            token = JsonToken.ofString(4, "]");
        }
        else if(this.current == 44)
        {
            token = JsonToken.ofString(0, ",");
        }
        else if(this.current == 58)
        {
            token = JsonToken.ofString(6, ":");
        }
        else if(this.current == 116)
        {
            // Here current is 't' and pos is just past it, so the next three characters must read
            // rue; pos jumps over them and the common advance below loads the character after the
            // literal.
            if(Utils.substringRange(this.text, this.pos, this.pos + 3).compareTo("rue") == 0)
            {
                this.pos += 3;
                token = JsonToken.ofString(7, "true");
            }
            else
            {
                token = null;
            }
        }
        else if(this.current == 102)
        {
            if(Utils.substringRange(this.text, this.pos, this.pos + 4).compareTo("alse") == 0)
            {
                this.pos += 4;
                token = JsonToken.ofString(8, "false");
            }
            else
            {
                token = null;
            }
        }
        else if(this.current == 110)
        {
            if(Utils.substringRange(this.text, this.pos, this.pos + 3).compareTo("ull") == 0)
            {
                this.pos += 3;
                token = JsonToken.ofString(9, "null");
            }
            else
            {
                token = null;
            }
        }
        else if(this.current == 34)
        {
            // pos is one past the opening quote, so the token text excludes both quotes; escape
            // sequences inside are kept as written, not decoded.
            int start = this.pos;
            int end = this.text.indexOf("\"", start);
            // Skip quotes escaped by an odd run of backslashes
            while(end != -1 && isEscapedQuote(end))
            {
                end = this.text.indexOf("\"", end + 1);
            }
            
            if(end == -1)
            {
                error("Unterminated string");
            }
            
            token = JsonToken.ofString(10, Utils.substringRange(this.text, start, end));
            // pos moves past the closing quote, and the common advance below then loads the
            // character after it.
            this.pos = end + 1;
        }
        else
        {
            if(this.current == 45 || isDigit(this.current))
            {
                // readNumber consumes its own characters, so this path skips the common advance.
                return readNumber(this.current);
            }
            
            token = null;
        }
        
        if(token == null)
        {
            error("Unknown token, char: " + String.valueOf((char) this.current));
            // Unknown input still yields a token, with type -1 and no value, and does not advance,
            // so current keeps the offending character.
            token = JsonToken.ofObject(-1, null);
        }
        else
        {
            advance();
        }
        
        return token;
    }
    
    public final void error(String message)
    {
        // In quiet mode nothing is logged and pos stays put, so scanning simply continues.
        if(this.quiet)
        {
            return;
        }
        
        Utils.logVerbose("JSON parse error at index: " + String.valueOf(this.pos));
        Utils.logVerbose(message);
        Utils.logVerbose(context(20, 20));
        // With pos at the end, the next advance returns 0, which stops every loop that waits for
        // end of input.
        this.pos = this.text.length();
    }
    
    public final int parseInt(String value)
    {
        // Surrounding whitespace is trimmed first; Integer.parseInt throws NumberFormatException
        // on text that is not an integer.
        return Integer.parseInt(value.trim());
    }
    
    public final JsonToken readNumber(int first)
    {
        // current holds the first character, which has already been read, so the number starts one
        // before pos.
        int start = this.pos - 1;
        while(true)
        {
            // The scan stops only at a space, comma, closing brace or bracket, or end of input.
            if(this.current == 32 || this.current == 44 || this.current == 125 || this.current == 93 || this.current == 0)
            {
                break;
            }
            
            advance();
        }
        
        // Hitting end of input here is reported as an error and gives a type -1 token.
        if(this.current == 0)
        {
            error("Unterminated Number");
            return JsonToken.ofObject(-1, null);
        }
        
        // pos is one past the terminator in current, so pos - 1 leaves it out; for example, 12,
        // gives start 0 and pos 3, and the text is 12.
        String number = Utils.substringRange(this.text, start, this.pos - 1);
        // Only text without '.', 'e' or 'E' whose parsed value prints back identically becomes an
        // int token; for example, if 007 parses to 7, the texts differ and it stays a string
        // token.
        if(number.indexOf(".", 0) == -1 && number.indexOf("e", 0) == -1 && number.indexOf("E", 0) == -1 && String.valueOf(Utils.parseInt(number)).compareTo(number.trim()) == 0)
        {
            return JsonToken.ofNumber(13, parseInt(number));
        }
        
        return JsonToken.ofString(12, number);
    }
    
    public final int skipComment()
    {
        int start = this.pos;
        // A slash must be followed by another slash or a star; anything else is reported as an
        // error.
        if(this.current == 47)
        {
            advance();
            if(this.current == 47)
            {
                // A line comment stops on the line break, which the advance at the end then
                // consumes.
                while(this.current != 13 && this.current != 10 && this.current != 0)
                {
                    advance();
                }
            }
            else if(this.current == 42)
            {
                while(true)
                {
                    advance();
                    if(this.current == 42)
                    {
                        do
                        {
                            advance();
                        }
                        while(this.current == 42);
                        if(this.current == 47)
                        {
                            break;
                        }
                    }
                    
                    if(this.current == 0)
                    {
                        error("Unterminated comment");
                        break;
                    }
                }
            }
            else
            {
                error("Unrecognised comment opening");
            }
            
            // Steps past the last character of the comment, which is the closing slash or the line
            // break.
            advance();
        }
        
        // Returns how far pos moved; zero means no comment was there.
        return this.pos - start;
    }
    
    public final void skipWhitespaceAndComments()
    {
        while(true)
        {
            // The loop repeats until one pass skips nothing, so whitespace and comments may
            // alternate in any order.
            int skipped = 0 + skipWhitespace();
            skipped = skipped + skipComment();
            if(skipped == 0)
            {
                break;
            }
        }
    }
    
    public final int skipWhitespace()
    {
        int start = this.pos;
        while(true)
        {
            int ch = this.current;
            // Every character at or below the space code except 0 counts as whitespace, control
            // characters included.
            if(ch > 32 || ch == 0)
            {
                return this.pos - start;
            }
            
            advance();
        }
    }
    
    JsonParser2()
    {
        this.quiet = false;
        this.text = "";
        this.pos = 0;
        this.current = 0;
    }
    
    boolean quiet;
    int current;
    String text;
    int pos;
}
