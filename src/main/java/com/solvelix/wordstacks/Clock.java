/*
 * Groups static helpers for number, time and duration formatting, hex and percent encoding, and
 * easing curves that map a 0–1 progress value to an animation position. The notification helpers
 * share queuedNotifications. enqueueNotification inserts entries in time order and drops or
 * replaces neighbours within six hours, flushQueue passes each entry to scheduleNotification, and
 * resetAndCancel swaps in an empty list.
 */
package com.solvelix.wordstacks;

/**
 * Static helpers for formatting, easing curves and a time-sorted queue of local notifications in
 * queuedNotifications. Most other methods delegate to PlatformUtils.
 */
class Clock
{
	// Lookup table indexed by character code; a non-zero entry marks a character that needs no escaping.
	static int[] safeChars;
	
	static QueuedNotificationList queuedNotifications = null;
	
	public static int getPoints()
	{
		return Browser.getCount();
	}
	
	public static void markStart()
	{
		PlatformUtils.markStart();
	}

	public static int currentUnixTime()
	{
		return PlatformUtils.currentUnixTime();
	}
	
	public static String getOggExtension()
	{
		return PlatformUtils.getOggExtension();
	}

	public static String getSoundExtension()
	{
		return PlatformUtils.getSoundExtension();
	}

	public static String urlEncode( String input )
	{
		return PlatformUtils.urlEncode( input );
	}

	public static String urlDecode( String input )
	{
		return PlatformUtils.urlDecode( input );
	}

	public static boolean isAmazonDevice()
	{
		return PlatformUtils.isAmazonDevice();
	}

	public static boolean isDebuggable()
	{
		return PlatformUtils.isDebuggable();
	}

	public static void resetAndCancel( int cancelCode )
	{
		// A fresh list replaces the old one instead of clearing it, so every queued entry is
		// dropped before the platform cancel call.
		queuedNotifications = new QueuedNotificationList().self();
		PlatformUtils.cancelNotification( cancelCode );
	}

	public static int[] dateFields( int unixTime )
	{
		// Seven slots for the platform to fill; adjustForWindow reads slots 3, 4 and 5 as the
		// hour, minute and second of the day.
		int[] fields = new int[7];
		PlatformUtils.fillDateFields( unixTime, fields );
		return fields;
	}

	public static int shiftLeft( int value, int bits )
	{
		return PlatformUtils.shiftLeft( value, bits );
	}

	public static int shiftRightUnsigned( int value, int bits )
	{
		return PlatformUtils.shiftRightUnsigned( value, bits );
	}

	public static String decodeString( String input )
	{
		return Browser.unescape( input );
	}

	public static int parseIntSafe( String s )
	{
		return PlatformUtils.parseIntSafe( s );
	}

	public static String getPrefString( String name )
	{
		return PlatformUtils.getPrefString( name );
	}

	public static int hexDigitValue( int ch )
	{
		int value = 0;
		
		// 48–57, 65–70 and 97–102 are the codes of '0'–'9', 'A'–'F' and 'a'–'f'; subtracting 48,
		// 55 or 87 maps them to 0–15, e.g. 'C' (67) gives 12.
		if ( ch >= 48 && ch <= 57 )
		{
			value = ch - 48;
		}
		else if ( ch >= 65 && ch <= 70 )
		{
			value = ch - 55;
		}
		else if ( ch >= 97 && ch <= 102 )
		{
			value = ch - 87;
		}
		else
		{
			// Any other character is logged and counts as 0 rather than stopping the parse, so
			// parseHex("1G") gives 16.
			Utils.logVerbose( "unexpected hex character " 
				+ String.valueOf( ( char ) ch ) + " (" + String.valueOf( ch ) + ")" );
		}
		
		return value;
	}

	public static int parseHex( String s )
	{
		int result = 0;
		
		for ( int i = 0; i < s.length(); ++i )
		{
			// Horner's scheme: "1F" gives 1, then 1*16+15 = 31. An empty string returns 0, and
			// long inputs wrap past the int range.
			result *= 16;
			result += hexDigitValue( s.charAt( i ) );
		}
		
		return result;
	}

	public static int tomorrowAt( int unixTime, int windowStart, int windowEnd )
	{
		return PlatformUtils.tomorrowAt( unixTime, windowStart, windowEnd );
	}

	public static void scheduleNotification( int id, int time, String title, String message, String action, String ticker, JsonObject data )
	{
		PlatformUtils.scheduleNotification( id, time, title, message, action, ticker, data != null ? data.toText() : "" );
	}
	
	
	
	/**
	 * Moves the supplied time (when) relative to the daily window given in seconds of the day.
	 * Inside the window it stays unchanged; outside it, it moves forward to the next window start
	 * when applyWindow is set, or back to the last window end otherwise.
	 * 
	 * @return The adjusted time.
	 */
	public static int adjustForWindow( int when, boolean applyWindow, int windowStart, int windowEnd )
	{
		int[] fields = dateFields( when );
		// Seconds since midnight; 07:00 gives 25200.
		int secondOfDay = fields[3] * 3600 + fields[4] * 60 + fields[5];
		int offset = 0;
		
		if ( secondOfDay < windowStart )
		{
			// With a 09:00–21:00 window (32400–75600) and when at 07:00, applyWindow adds 7200 to
			// reach 09:00 the same day; otherwise it subtracts 86400-75600+25200 = 36000 to land
			// on 21:00 the day before.
			offset = applyWindow ? windowStart - secondOfDay : ( 86400 - windowEnd + secondOfDay ) * -1;
		}
		else if ( secondOfDay >= windowEnd )
		{
			// At 22:00 (79200) in the same window, applyWindow adds 32400+7200 = 39600 to reach
			// 09:00 next day; otherwise it subtracts 3600 to reach 21:00. A time exactly at
			// windowEnd counts as outside, and the arithmetic assumes windowStart is below
			// windowEnd.
			offset = applyWindow ? windowStart + ( 86400 - secondOfDay ) : ( secondOfDay - windowEnd ) * -1;
		}
		
		return when + offset;
	}
	
	/**
	 * Enqueues the supplied notification information to the notification queue. It is skipped when
	 * a queued notification within six hours has a higher priority; otherwise queued notifications
	 * within six hours are replaced.
	 */
	public static int enqueueNotification( int valueNotId, int when, String title, String message, String ticker, String category, JsonObject data, int priority )
	{
		int result = 0;
		
		if ( queuedNotifications == null )
		{
			queuedNotifications = new QueuedNotificationList().self();
		}
		
		// Stays true unless a nearby entry has a strictly higher priority, so a new entry of equal
		// priority replaces the old one.
		boolean equal = true;
		
		for ( QueuedNotificationIterator iter = queuedNotifications.acquire(); iter.hasNext(); )
		{
			QueuedNotification queued = iter.next();
			
			// 21600 s is six hours. Breaking at the first entry more than six hours later relies
			// on queuedNotifications being sorted by time.
			int interval = queued.time - when;
			
			// An interval of exactly 21600 is neither near nor past the break point, so the scan
			// moves on.
			if ( -21600 < interval && interval < 21600 )
			{
				if ( priority < queued.priority )
				{
					equal = false;
					break;
				}
				
				continue;
			}
			
			if ( interval > 21600 )
			{
				break;
			}
		}
		
		if ( equal )
		{
			int stopIndex;
			// Walks back from the last entry, removing entries within six hours and stopping at
			// the first earlier one outside that range, so stopIndex+1 keeps time order; later
			// entries outside the range are passed over. If the walk runs past the front,
			// stopIndex is -1 and the entry goes to index 0. Example: times [0, 30000, 50000] with
			// when 40000 remove 50000 and 30000, stop at 0 and insert at 1, giving [0, 40000].
			for ( stopIndex = queuedNotifications.getSize() - 1; stopIndex >= 0; --stopIndex )
			{
				QueuedNotification queued = queuedNotifications.get( stopIndex );
				
				if ( MathUtil.absInt( when - queued.time ) < 21600 )
				{
					queuedNotifications.remove( stopIndex );
				}
				else if ( queued.time < when )
				{
					break;
				}
			}
			
			queuedNotifications.insert( stopIndex + 1, new QueuedNotification().set( valueNotId, when, title, message, ticker, category, data, priority ) );
		}
		
		// result is never changed, so this returns 0 whether or not the entry was added.
		return result;
	}
	
	public static int flushQueue()
	{
		int result = 0;
		
		QueuedNotification queued;
		// The schedule call sits in the loop update, so it runs for each entry after next(). The
		// queue is not cleared. queuedNotifications must already exist, created by enqueueNotification or
		// resetAndCancel.
		for ( QueuedNotificationIterator iter = queuedNotifications.acquire(); iter.hasNext(); scheduleNotification( queued.id, queued.time, queued.title, queued.message, queued.action, queued.ticker, queued.data ) )
		{
			queued = iter.next();
		}
		
		return result;
	}
	
	public static boolean isPackageInstalled( String packageName )
	{
		return PlatformUtils.isPackageInstalled( packageName );
	}
	
	public static void enableImmersiveMode()
	{
		PlatformUtils.enableImmersiveMode();
	}
	
	public static void openStoreListing( String url, int packageId, boolean bounce, boolean includeVersion )
	{
		PlatformUtils.openStoreListing( url, packageId, bounce, includeVersion );
	}
	
	public static boolean fileExists( String path )
	{
		return PlatformUtils.fileExists( path );
	}
	
	public static String getDeviceModel()
	{
		return PlatformUtils.getDeviceModel();
	}
	
	public static String getOsVersion()
	{
		return PlatformUtils.getOsVersion();
	}
	
	/**
	 * Returns a normalized value representing the y position of a bounce animation at the given
	 * time, with a 10% bump before the main rise.
	 */
	public static float bounceCurve( float t )
	{
		// Traced values: t 0.1 gives 0.075, t 0.2 gives the bump peak 0.1, t 0.4 is back to 0,
		// then a straight line reaches 1 at t 1.
		if ( t > 0.4f )
		{
			return ( t - 0.4f ) / 0.6f;
		}
		
		if ( t > 0.2f )
		{
			return easeOutQuad( 1.0f - ( t - 0.2f ) / 0.2f ) * 0.1f;
		}
		
		if ( t > 0.0f )
		{
			return easeOutQuad( t / 0.2f ) * 0.1f;
		}
		
		return 0.0f;
	}
	
	/**
	 * Fast-outward curve with a 20% overshoot.
	 */
	public static float easeOutSpring( float t )
	{
		// Progress is mirrored, so t 1 gives 1, t 0 gives 0 and t 0.3 gives -0.2, the overshoot
		// lying below zero.
		t = 1.0f - t;
		
		float result = t < 0.7f 
			? easeInOutQuad( t / 0.7f ) * 1.2f
			: 1.2f - easeInOutQuad( ( t - 0.7f ) / 0.3f ) * 0.2f;
		
		return 1.0f - result;
	}
	
	public static float easeOutSoft( float t )
	{
		// Same shape as easeOutSpring with a 15% overshoot: t 0.4 gives -0.15, t 0 gives 0 and t 1
		// gives 1.
		t = 1.0f - t;
		
		float result = t < 0.6f 
			? easeInOutQuad( t / 0.6f ) * 1.15f
			: 1.15f - easeInOutQuad( ( t - 0.6f ) / 0.4f ) * 0.15f;
		
		return 1.0f - result;
	}
	
	/**
	 * Fast-outward curve with a 6% overshoot.
	 */
	public static float easeOutGentle( float t )
	{
		// As in easeOutSoft, but t 0.4 gives -0.06.
		t = 1.0f - t;
		
		float result = t < 0.6f 
			? easeInOutQuad( t / 0.6f ) * 1.06f
			: 1.06f - easeInOutQuad( ( t - 0.6f ) / 0.4f ) * 0.06f;
		
		return 1.0f - result;
	}

	/**
	 * Returns a normalized value representing the y position of a 'pulse' animation at the
	 * specified time. Similar to bounce, but the peak amount is much smaller.
	 */
	public static float pulseCurve( float t )
	{
		// Peak 0.025 at t 0.1, back to 0 at t 0.2, then linear up to 1 at t 1.
		if ( t > 0.2f )
		{
			return ( t - 0.2f ) / 0.8f;
		}
		else if ( t > 0.1f )
		{
			return easeOutQuad( 1.0f - ( t - 0.1f ) / 0.1f ) * 0.025f;
		}
		else if ( t > 0.0f )
		{
			return easeOutQuad( t / 0.1f ) * 0.025f;
		}
		else
		{
			return 0.0f;
		}
	}

	public static JsonObject getSessionState()
	{
		JsonObject result = null;
		
		String data = PlatformUtils.getSessionToken();
		// An empty token yields null rather than an empty object.
		if ( data.length() > 0 )
		{
			result = new JsonObject().parse( data );
		}
		
		return result;
	}
	
	public static void putPrefString( String key, String value )
	{
		PlatformUtils.putPrefString( key, value );
	}
	
	public static String formatCountdown( int seconds, boolean includeHours, boolean ignoreDays )
	{
		int days = 0;
		int hours = 0;
		int minutes = 0;
		
		// Days are split off only when ignoreDays is false, so with it set the hour count can
		// exceed 23.
		if ( seconds >= 60 )
		{
			minutes = seconds / 60;
			
			seconds -= minutes * 60;
			
			if ( minutes >= 60 )
			{
				hours = minutes / 60;
				
				minutes -= hours * 60;
				
				if ( hours >= 24 && !ignoreDays )
				{					
					days = hours / 24;
					
					hours -= days * 24;
				}
			}
		}
		
		// When the value has days, or has hours that the chosen format cannot show, the text is
		// capped at "23:59:59" or "59:59".
		String text = days > 0 || ( !includeHours && hours > 0 ) ? (includeHours ? "23:59:59" : "59:59") : "";

		// Otherwise the fields are zero-padded: 3725 s gives "01:02:05" with includeHours and
		// "59:59" without, 125 s without hours gives "02:05", and 90000 s with hours and
		// ignoreDays gives "25:00:00".
		if ( days <= 0 && ( includeHours || hours <= 0 ) )
		{
			text = "";
			
			if ( includeHours )
			{
				text = ( hours < 10 ? "0" : "" ) + String.valueOf( hours ) + ":";
			}
			
			text = (minutes < 10 ? text + ("0") : text) + 
				String.valueOf( minutes ) + (String.valueOf( ":" ));
			
			text = seconds < 10 ? text + ("0") : text;
			
			text += String.valueOf( seconds );
		}
		
		return text;
	}
	

	public static void writeWord(String word)
	{
		Browser.setSavedText( word );
	}
	
	public static String formatDuration(int seconds, boolean prettyPrint)
	{
		boolean shown = false;
		// Seconds are left out for durations of one day and longer.
		boolean showSeconds = seconds < 86400;
		int days = 0;
		int hours = 0;
		int minutes = 0;
		
		if ( seconds >= 60 )
		{
			minutes = seconds / 60;
			seconds -= minutes * 60;
			
			if ( minutes >= 60 )
			{
				hours = minutes / 60;
				minutes -= hours * 60;
				
				if ( hours >= 24 )
				{
					days = hours / 24;
					hours -= days * 24;
				}
			}
		}
		
		String text = "";
		
		// Once a larger unit is printed, every smaller unit follows even when zero, each followed
		// by two spaces: 90061 s gives "1 day  1 hrs  1 mins  " with no seconds, 59 s gives "59
		// secs", and 0 gives "".
		if ( days == 1 )
		{
			text = prettyPrint ? "1 Day  " : "1 day  ";
			shown = true;
		}
		else if ( days > 1 )
		{
			text = String.valueOf( days ) + ( prettyPrint ? " Days  " : " days  " );
			shown = true;
		}
		
		if ( hours > 0 || shown )
		{
			text = text + String.valueOf( hours ) + ( prettyPrint ? " Hrs  " : " hrs  " );
			shown = true;
		}
		
		if ( minutes > 0 || shown )
		{
			text = text + String.valueOf( minutes ) + ( prettyPrint ? " Mins  " : " mins  " );
			shown = true;
		}
		
		if ( showSeconds && ( seconds > 0 || shown ) )
		{
			text = text + String.valueOf( seconds ) + ( prettyPrint ? " Secs" : " secs" );
		}
		
		return text;
	}
	
	public static String padLeft(String str, int minLength, String padChar)
	{
		int strLen = str.length();
	    // Example: padLeft("7", 3, "0") gives "007". A padChar longer than one character makes the
	    // result longer than minLength.
	    if (strLen >= minLength)
	        return str;
	    
	    String padding = "";
	    
	    for (int i = 0, padCount = minLength - strLen; i < padCount; ++i)
	    {
	        padding += padChar;
	    }
	    
	    return padding + str;
	}
	
	public static String formatThousands(int n)
	{
		int r = n;
		String s = "";

		// 1234567 peels off ",567", then ",234,567", before prefixing 1 to give "1,234,567"; the
		// zero padding keeps inner groups whole, so 1005 gives "1,005". Negative numbers never
		// enter the loop and come back without separators.
		while ( r > 999 )
		{
			s = "," + padLeft(String.valueOf(r % 1000), 3, "0") + s;
			r = r / 1000;
		}

		return String.valueOf(r) + s;
	}
	
	public static String percentEncode( String param, boolean plus )
	{
		String result = "";
		int safeCount = Utils.arrayLength( (Object) safeChars );
		int i = 0;
		
		while ( i < param.length() )
		{
			char ch = param.charAt( i );
			i++;
			
			// Characters with a non-zero safeChars entry pass through; characters beyond the table
			// length never do.
			if ( ch < safeCount && safeChars[ch] != 0 )
			{
				result = result + String.valueOf( ch );
				continue;
			}
			
			if ( plus && ch == ' ' )
			{
				result = result + "+";
				continue;
			}
			
			// Characters above 0xFF become '_' and are always written as "%5F". Other characters
			// are written as one byte of their own char value, so an unmarked 'é' (0xE9) gives
			// "%E9" rather than its UTF-8 bytes.
			if ( ch > '\u00ff' )
			{
				ch = '_';
			}
			
			int high = ch >> 4;
			int low = ch & 0xf;
			result = result + "%" + Utils.substringRange( "0123456789ABCDEF", high, high + 1 ) + Utils.substringRange( "0123456789ABCDEF", low, low + 1 );
		}
		
		return result;
	}
	
	public static String hexDigitsToString(int[] digits)
    {
        // Accepts only the character codes of '0'–'9' and 'a'–'f'; any other value, including 0,
        // adds nothing, which is how the zero left in the last slot of toHex's array is dropped.
        String d = "";
        
        for ( int i = 0; i < Utils.arrayLength( (Object) digits ); i++ )
        {
            int dig = digits[i];
            
            switch ( dig )
            {
                case 0x30:
                {
                    d = d + "0";
                    break;
                }
                case 0x31:
                {
                    d = d + "1";
                    break;
                }
                case 0x32:
                {
                    d = d + "2";
                    break;
                }
                case 0x33:
                {
                    d = d + "3";
                    break;
                }
                case 0x34:
                {
                    d = d + "4";
                    break;
                }
                case 0x35:
                {
                    d = d + "5";
                    break;
                }
                case 0x36:
                {
                    d = d + "6";
                    break;
                }
                case 0x37:
                {
                    d = d + "7";
                    break;
                }
                case 0x38:
                {
                    d = d + "8";
                    break;
                }
                case 0x39:
                {
                    d = d + "9";
                    break;
                }
                case 0x61:
                {
                    d = d + "a";
                    break;
                }
                case 0x62:
                {
                    d = d + "b";
                    break;
                }
                case 0x63:
                {
                    d = d + "c";
                    break;
                }
                case 0x64:
                {
                    d = d + "d";
                    break;
                }
                case 0x65:
                {
                    d = d + "e";
                    break;
                }
                case 0x66:
                {
                    d = d + "f";
                    break;
                }
            }
        }
        
        return d;
    }
	
	// Formats the low 24 bits as six lowercase hex digits.
	public static String toHex(int i)
	{
		// Seven slots, but only indices 0 to 5 are written; slot 6 stays 0.
		int[] d = new int[7];
		int   h = 24;

		while (h > 0)
		{
			int digit = (i & 0xf) + 48;

			// Adding 39 moves values 10–15 onto 'a'–'f': 10+48+39 = 97.
			if (digit > 57)
			{
				digit = digit + 39;
			}

			h -= 4;
			// h runs 20, 16, …, 0, so h >> 2 stores the lowest nibble at index 5 and the highest
			// at index 0; 0xFF00AA gives "ff00aa".
			d[h >> 2] = digit;
			i >>= 4;
		}

		return hexDigitsToString(d);
	}
	
	public static String toBase36( String url )
	{
		return PlatformUtils.toBase36( url );
	}
	
	public static void shareTextAlt( String message, String subject )
	{
		PlatformUtils.shareTextAlt( message, subject );
	}
	
	public static void shareText( String message, String subject )
	{
		PlatformUtils.shareText( message, subject );
	}
	
	public static boolean regexMatches( String regex, String input )
	{
		return PlatformUtils.regexMatches( regex, input );
	}
	
	public static String formatFloat( float value, int places )
	{
		if ( places < 0 )
		{
			places = 0;
		}
		
		float scale = Easing.chooseFloat( places == 0, 1.0F, (float) Math.pow( 10.0, (float) places ) );
		// Rounds half up on the magnitude: 3.14159 with 2 places scales to 314.159, and 314.659
		// truncates to 314.
		String s = String.valueOf( (int) ( MathUtil.absFloat( value ) * scale + 0.5F ) );
		
		if ( places > 0 )
		{
			if ( s.length() >= places )
			{
				int split = -places;
				s = Utils.substringRange( s, 0, split ) + "." + Utils.substringFrom( s, split );
			}
			else
			{
				// With fewer digits than places, the digits are zero-padded after a bare point:
				// 0.05 with 2 places gives 5 and then ".05", with no leading zero.
				String zeros = "";
				for ( int length = s.length(); length < places; length++ )
				{
					zeros = zeros + "0";
				}
				s = "." + zeros + s;
			}
		}
		
		// The sign is taken from the original value, since the digits were built from its absolute
		// value.
		return value < 0.0F ? "-" + s : s;
	}
	
	public static float easeOutQuad( float t )
	{
		// 0.5 gives 0.75.
		float arg = 1.0f - t;
		return 1.0f - arg * arg;
	}
	
	public static float easeInQuad( float t )
	{
		return t * t;
	}
	
	public static float easeInOutQuad( float t )
	{
		float result;

		// 0.25 gives 0.125 and 0.75 gives 0.875; both halves meet at 0.5 at t 0.5.
		if ( t < 0.5f )
		{
			t *= 2.0f;
			result = t * t * 0.5f;
		}
		else
		{
			t = ( 1.0f - t ) * 2.0f;
			result = 1.0f - t * t * 0.5f;
		}

		return result;
	}
	
	public static float easeInOutSoft( float t )
	{
		float result;
		
		// Quadratic ends reach 0.15 at t 0.25 and 0.85 at t 0.75, joined by a line of slope 1.4
		// through those points, so the curve is continuous.
		if ( t < 0.25f )
		{
			t *= 4.0f;
			result = t * t * 0.15f;
		}
		else if ( t > 0.75f )
		{
			t = ( 1.0f - t ) * 4.0f;
			result = 1.0f - t * t * 0.15f;
		}
		else
		{
			t = ( t - 0.25f ) * 1.4f + 0.15f;
			result = t;
		}
			
		return result;
	}
	
	public static String noOp( String str )
	{
		return str;
	}
	
	public static void doNothing()
	{
	}
	
	public static String passThrough( String str )
	{
		return str;
	}
}
