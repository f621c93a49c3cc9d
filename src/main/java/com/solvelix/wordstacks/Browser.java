/*
 * Static helpers, most of which pass straight through to PlatformHelper for preferences, device
 * facts, sharing, store and package actions, clock values and notification scheduling; the rest
 * format numbers, dates, durations, hex and URL text, or compute easing curves over 0..1.
 * Notifications are batched in tagList: addNotification keeps it in time order and lets a new
 * entry in, replacing queued ones within six hours of it, only when its priority is at least each
 * nearby entry's limit. flushNotifications schedules every queued entry. Shared state sits in
 * three static fields: urlSafeTable for encodeUrl, tagList for the batch and timeOffset for
 * isSameDay.
 */
package com.solvelix.wordstacks;

class Browser
{
    /**
     * Indexed by character code: a non-zero entry tells encodeUrl to copy that character
     * unchanged, and codes at or past the table's length are always percent-encoded or turned into
     * a plus.
     */
    static int[] urlSafeTable;
    /**
     * Queued notifications in ascending time order, which both loops in addNotification rely on to
     * stop early; null until addNotification or resetNotifications creates it.
     */
    static TagList tagList;
    /**
     * Seconds added to both times in isSameDay when applyOffset is true, which moves where the day
     * boundary falls.
     */
    static int timeOffset;

    public static String readPreference(String name)
    {
        return PlatformHelper.readPreference(name);
    }

    public static void writePreference(String name, String value)
    {
        PlatformHelper.writePreference(name, value);
    }

    public static boolean regexMatches(String text, String pattern)
    {
        return PlatformHelper.regexMatches(text, pattern);
    }

    public static String getDeviceModel()
    {
        return PlatformHelper.getDeviceModel();
    }

    public static String getOsVersion()
    {
        return PlatformHelper.getOsVersion();
    }

    public static String getAudioExtension()
    {
        return PlatformHelper.getAudioExtension();
    }

    public static String getOggExtension()
    {
        return PlatformHelper.getOggExtension();
    }

    public static boolean isPackageInstalled(String packageName)
    {
        return PlatformHelper.isPackageInstalled(packageName);
    }

    public static int launchPackage(String packageName)
    {
        PlatformHelper.launchPackage(packageName);
        return 0;
    }

    public static String identityText(String base62)
    {
        return base62;
    }

    public static void openStorePage(String packageName, int checkExisting, boolean useMarketScheme, boolean skipPackageCheck)
    {
        PlatformHelper.openStorePage(packageName, checkExisting, useMarketScheme, skipPackageCheck);
    }

    // Opens the url in its own app, through the host's opener.
    public static void openUrl(String url)
    {
        SessionState.setSavedText(url);
    }

    public static boolean isInstalledOnSdCard()
    {
        return PlatformHelper.isInstalledOnSdCard();
    }

    public static void shareTextChooser(String title, String message)
    {
        PlatformHelper.shareTextChooser(title, message);
    }

    public static void shareTextMessage(String phone, String message)
    {
        PlatformHelper.shareTextMessage(phone, message);
    }

    public static void sendEmail(String to, String cc, String subject, String body, String attachment, boolean html)
    {
        PlatformHelper.sendEmail(to, cc, subject, body, attachment, html);
    }

    public static int unsignedShiftRight(int value, int bits)
    {
        return PlatformHelper.unsignedShiftRight(value, bits);
    }

    public static int shiftLeft(int value, int bits)
    {
        return PlatformHelper.shiftLeft(value, bits);
    }

    /**
     * Peels off three digits at a time from the right, zero-padding each group: 1234567 gives
     * ",567", then ",234,567", then "1,234,567", and 1005 gives "1,005". Values of 999 or less,
     * including every negative value, come back with no separator.
     */
    public static String formatThousands(int value)
    {
        String result = "";
        while (value > 999)
        {
            result = "," + Browser.padLeft(String.valueOf(value % 1000), 3, "0") + result;
            value /= 1000;
        }
        return String.valueOf(value) + result;
    }

    public static boolean fileExists(String filename)
    {
        return PlatformHelper.fileExists(filename);
    }

    public static void enableImmersiveMode()
    {
        PlatformHelper.enableImmersiveMode();
    }

    public static int zero()
    {
        return 0;
    }

    public static int zeroFor(String filename)
    {
        return 0;
    }

    public static int parseIntSafe(String text)
    {
        // An empty string yields 0 here without reaching the platform parser.
        if (text.length() == 0) return 0;
        return PlatformHelper.parseIntSafe(text);
    }

    public static int currentUnixTime()
    {
        return PlatformHelper.currentUnixTime();
    }

    public static int nextTimeFrom(int unixTime, int hour, int minute, int second)
    {
        return PlatformHelper.nextTimeFrom(unixTime, hour, minute, second);
    }

    public static int tomorrowAtTime(int hour, int minute, int delaySeconds)
    {
        return PlatformHelper.tomorrowAtTime(hour, minute, delaySeconds);
    }

    /**
     * Today at the given local time, in unix seconds (tomorrowAtTime's day minus one).
     */
    public static int dayStamp(int hour, int minute, int second)
    {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.HOUR_OF_DAY, hour);
        cal.set(java.util.Calendar.MINUTE, minute);
        cal.set(java.util.Calendar.SECOND, second);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        return (int)(cal.getTimeInMillis() / 1000);
    }

    /**
     * The start of today (local midnight), in unix seconds: the daily video count (setting 85)
     * restarts when this passes the stamp kept in setting 84.
     */
    public static int currentDayStamp()
    {
        return dayStamp(0, 0, 0);
    }

    public static int[] toDateFields(int unixTimeSeconds)
    {
        int[] fields = new int[7];
        PlatformHelper.fillDateFields(unixTimeSeconds, fields);
        return fields;
    }

    public static int[] fillUtcFields(int baseTime)
    {
        int[] fields = new int[9];
        PlatformHelper.fillUtcDateFields(baseTime, fields);
        return fields;
    }

    /**
     * Compares the year (field 0) and field 7 of the UTC breakdown of both times, after the
     * optional timeOffset shift. Negative times are clamped to 0 first, so they all count as the
     * same day as time 0.
     */
    public static boolean isSameDay(int timeA, int timeB, boolean applyOffset)
    {
        if (applyOffset)
        {
            timeA += Browser.timeOffset;
            timeB += Browser.timeOffset;
        }
        if (timeB < 0) timeB = 0;
        if (timeA < 0) timeA = 0;

        int[] tableA = Browser.fillUtcFields(timeA);
        int[] tableB = Browser.fillUtcFields(timeB);

        int yearA = tableA[0];
        int yearB = tableB[0];
        int dayA = tableA[7];
        int dayB = tableB[7];
        return yearA == yearB && dayA == dayB;
    }

    /**
     * Moves a time into the daily window [dayStartSeconds, dayEndSeconds), or back to the window's
     * end; times inside the window come back unchanged. Fields 3, 4 and 5 give the time of day.
     * Example with window 28800..79200 and a time 21600 s into the day: isDay adds 7200 to reach
     * the window start that day, while !isDay subtracts 21600 + 7200 to land on the previous day's
     * end. After the window, isDay jumps to the next day's start and !isDay steps back to that
     * day's end.
     */
    public static int adjustTime(int unixTime, boolean isDay, int dayStartSeconds, int dayEndSeconds)
    {
        int[] fields = Browser.toDateFields(unixTime);
        int secondsInDay = 3600 * fields[3] + (60 * fields[4]) + fields[5];
        int delta = 0;
        if (secondsInDay < dayStartSeconds)
        {
            delta = (isDay) ? dayStartSeconds - secondsInDay : -secondsInDay - (86400 - dayEndSeconds);
        }
        else if (secondsInDay >= dayEndSeconds)
        {
            delta = (isDay) ? dayStartSeconds + (86400 - secondsInDay) : (secondsInDay - dayEndSeconds) * -1;
        }
        return unixTime + delta;
    }

    public static void initClock()
    {
        PlatformHelper.initClock();
    }

    // Queue a notification
    public static int addNotification(int code, int unixTime, String title, String text, String ticker, String imageName, JsonObject payload, int priority)
    {
        if (Browser.tagList == null)
        {
            Browser.tagList = new TagList();
            Browser.tagList.self();
        }

        // Check if the time collides with any existing tag
        boolean canAdd = true;
        // Every entry less than 21600 s away must have a limit no higher than priority, or the new
        // entry is refused. The scan stops at the first refusal, or at the first entry more than
        // six hours later.
        for (TagIterator tagEnum = Browser.tagList.createIterator(); canAdd && tagEnum.hasNext();)
        {
            Tag tag = tagEnum.next();
            int gap = tag.time - unixTime;

            // Don't allow any new tags if there is one within 6 hours of the new tag time and that has high priority
            if (-21600 < gap && gap < 21600)
            {
                canAdd = priority >= tag.limit;
            }
            else
            {
                if (gap > 21600) break;
            }
        }

        // Example: with one queued entry at time 1000 and limit 2, a new entry at 10000 (gap
        // -9000) is dropped when its priority is 1. With priority 3 it is accepted, the loop below
        // deletes the old entry, and the new one goes in at index 0.
        if (canAdd)
        {
            // Remove any tags within 6 hours of this one
            int insertId = Browser.tagList.getCount() - 1;
            // Walks back from the last entry, deleting each one less than six hours away and
            // stopping at the first earlier entry outside that span. insertId ends on that entry's
            // index, or on -1 when none is left before it, so the new entry is placed right after
            // it.
            while (insertId >= 0)
            {
                Tag tag2 = Browser.tagList.get(insertId);
                if (MathUtil.absInt(unixTime - tag2.time) < 21600)
                {
                    Browser.tagList.removeAt(insertId);
                }
                else
                {
                    if (tag2.time < unixTime) break;
                }
                insertId--;
            }

            // Insert in ordered position
            Tag newTag = new Tag();
            newTag.init(code, unixTime, title, text, ticker, imageName, payload, priority);
            Browser.tagList.set(insertId + 1, newTag);
        }

        // Always 0, whether or not the entry was added.
        return 0;
    }

    /**
     * Schedules each queued entry in list order and leaves the batch in place. tagList must
     * already exist, because createIterator is called on it directly.
     */
    public static int flushNotifications()
    {
        for (TagIterator tagEnum = Browser.tagList.createIterator(); tagEnum.hasNext();)
        {
            Tag tag = tagEnum.next();
            Browser.scheduleEntry(tag.code, tag.time, tag.first, tag.second, tag.third, tag.fourth, tag.data);
        }
        return 0;
    }

    /**
     * Replaces the batch with a new empty list, then cancels the given code on the platform side.
     */
    public static void resetNotifications(int code)
    {
        Browser.tagList = new TagList();
        Browser.tagList.self();
        PlatformHelper.cancelNotification(code);
    }

    public static void scheduleEntry(int code, int unixTime, String title, String text, String ticker, String imageName, JsonObject payload)
    {
        String payloadText = (payload != null) ? payload.toText() : "";
        PlatformHelper.scheduleNotification(code, unixTime, title, text, ticker, imageName, payloadText);
    }

    public static String decodeText(String text)
    {
        return unescape(text);
    }

    /**
     * Rounds the magnitude half up to the given number of decimals, splits off the last decimals
     * digits after a point, and puts a minus sign back in front for negative input. For -3.14159
     * with 2 decimals, 314.159 + 0.5 truncates to 314, giving "3.14" and then "-3.14". For 0.05
     * with 3 decimals, 50 has only two digits, so one zero is padded in to give ".050", with no
     * leading zero. Negative decimals count as 0, which rounds to a whole number.
     */
    public static String formatFloat(float value, int decimals)
    {
        if (decimals < 0) decimals = 0;
        float scale = Utils.pick(decimals == 0, 1.0f, (float)Math.pow(10.0f, (float)decimals));
        String result = String.valueOf((int)((MathUtil.absFloat(value) * scale) + 0.5f));
        if (decimals > 0)
        {
            if (result.length() >= decimals)
            {
                result = Utils.substringRange(result, 0, -decimals) + "." + Utils.substringFrom(result, -decimals);
            }
            else
            {
                String zeros = "";
                for (int pad = result.length(); pad < decimals; pad++)
                {
                    zeros += "0";
                }
                result = "." + zeros + result;
            }
        }
        return (value < 0.0f) ? "-" + result : result;
    }

    public static String getVendorId()
    {
        return "";
    }

    public static void noOp()
    {
    }

    public static int getCount() {
        return SessionState.getCount();
    }

    public static void setSavedText(String savedState) {
        SessionState.setSavedText(savedState);
    }

    public static String urlEncode(String url)
    {
        return PlatformHelper.urlEncode(url);
    }

    public static String urlDecode(String url)
    {
        return PlatformHelper.urlDecode(url);
    }

    public static String escape(String text)
    {
        return PlatformHelper.transformText(text);
    }

    /**
     * Undoes escape: the backslash pairs for quote, backslash, n, r, t, b, f and u with four hex
     * digits go back to their characters. A backslash before any other character, or at the end,
     * is kept as it is.
     */
    public static String unescape(String text)
    {
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length())
        {
            char c = text.charAt(i++);
            if (c != '\\' || i >= text.length())
            {
                sb.append(c);
                continue;
            }
            char e = text.charAt(i++);
            switch (e)
            {
            case '"': sb.append('"'); break;
            case '\\': sb.append('\\'); break;
            case 'n': sb.append('\n'); break;
            case 'r': sb.append('\r'); break;
            case 't': sb.append('\t'); break;
            case 'b': sb.append('\b'); break;
            case 'f': sb.append('\f'); break;
            case 'u':
                if (i + 4 <= text.length())
                {
                    try
                    {
                        sb.append((char)Integer.parseInt(text.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    }
                    catch (NumberFormatException ex)
                    {
                    }
                }
                sb.append('\\').append(e);
                break;
            default:
                sb.append('\\').append(e);
            }
        }
        return sb.toString();
    }

    public static String identity(String base62)
    {
        return base62;
    }

    /**
     * Returns null when the cached string is empty, so callers have to handle a missing bundle.
     */
    public static JsonObject loadBundle()
    {
        String text = PlatformHelper.getCachedString();
        if (text.length() > 0)
        {
            JsonObject bundle = new JsonObject();
            bundle.parse(text);
            return bundle;
        }
        return null;
    }

    /**
     * Writes the low 24 bits of value as six lowercase hex digits, most significant first. Each
     * pass turns the low nibble into a character code (48 + nibble, plus 39 more above 57, so 10
     * becomes 97) and stores it from slot 5 down to slot 0. Slot 6 stays 0, which codesToHex
     * drops. Example: 0x1A2B3C gives "1a2b3c", and 255 gives "0000ff".
     */
    public static String toHex(int value)
    {
        int[] charList = new int[7];
        // Iterate from 24 to 0 in steps of -4
        for (int index = 24; index > 0;)
        {
            int hexVal = 48 + (15 & value);
            if (hexVal > 57) hexVal += 0x27;
            index -= 4;
            charList[index / 4] = hexVal;
            value >>= 4;
        }
        return Browser.codesToHex(charList);
    }

    /**
     * Turns each code for 0-9 or a-f back into its character; any other code, including 0, adds
     * nothing.
     */
    public static String codesToHex(int[] charCodes)
    {
        String result = "";
        for (int index = 0; index < Utils.arrayLength(charCodes); index++)
        {
            int code = charCodes[index];
            if (code == 48) result += "0";
            if (code == 49) result += "1";
            if (code == 50) result += "2";
            if (code == 51) result += "3";
            if (code == 52) result += "4";
            if (code == 53) result += "5";
            if (code == 54) result += "6";
            if (code == 55) result += "7";
            if (code == 56) result += "8";
            if (code == 57) result += "9";
            if (code == 97) result += "a";
            if (code == 98) result += "b";
            if (code == 99) result += "c";
            if (code == 100) result += "d";
            if (code == 101) result += "e";
            if (code == 102) result += "f";
        }
        return result;
    }

    /**
     * Accumulates in base 16 from the left: "1f" gives 1*16 + 15 = 31. An empty string gives 0, a
     * non-hex character raises through hexDigitValue, and more than eight digits overflow int and
     * wrap.
     */
    public static int parseHex(String hex)
    {
        int result = 0;
        for (int index = 0; index < hex.length(); index++)
        {
            result = (result * 16) + Browser.hexDigitValue(hex.charAt(index));
        }
        return result;
    }

    /**
     * Copies the characters the table marks as safe, turns a space into + when solidusOnly is
     * true, and writes everything else as % plus two uppercase hex digits of its code, so a space
     * with solidusOnly false becomes "%20". Codes above 255 are replaced by the underscore first,
     * so they all encode as "%5F".
     */
    public static String encodeUrl(String url, boolean solidusOnly)
    {
        int tableSize = Utils.arrayLength(Browser.urlSafeTable);
        String encoded = "";
        for (int index = 0; index < url.length(); index++)
        {
            char current = url.charAt(index);

            if (current < tableSize && Browser.urlSafeTable[current] != 0)
            {
                encoded += String.valueOf(current);
            }
            else if (solidusOnly && current == 32)
            {
                encoded += "+";
            }
            else
            {
                if (current > 255) current = '_';
                int upperCode = current >> 4;
                int lowerCode = current & 15;

                encoded += "%"
                    + Utils.substringRange("0123456789ABCDEF", upperCode, upperCode + 1)
                    + Utils.substringRange("0123456789ABCDEF", lowerCode, lowerCode + 1);
            }
        }
        return encoded;
    }

    /**
     * Maps '0'-'9' to 0-9, and both 'A'-'F' and 'a'-'f' to 10-15. Any other code is reported
     * through Utils.throwRuntime with the character and its number.
     */
    public static int hexDigitValue(int charCode)
    {
        if (charCode >= 48 && charCode <= 57)
        {
            return charCode - 48;
        }
        else if (charCode >= 65 && charCode <= 70)
        {
            return charCode - 55;
        }
        else if (charCode >= 97 && charCode <= 102)
        {
            return charCode - 87;
        }
        else
        {
            Utils.throwRuntime("unexpected hex character " + String.valueOf((char)(charCode)) + " (" + String.valueOf(charCode) + ")");
            // Gives this path an end without a return value; it is reached only if throwRuntime
            // returns, and then raises a NullPointerException.
            throw null;
        }
    }

    /**
     * Upper-cases through String.toUpperCase in the default locale and keeps only the first
     * character, so a character whose upper case is two characters long yields only the first of
     * them.
     */
    public static int toUpperChar(int charCode)
    {
        char ch = (char)charCode;
        String upper = String.valueOf(ch).toUpperCase();
        return upper.charAt(0);
    }

    // Helper functions
    public static String formatDate(int unixTime)
    {
        // Uses the UTC breakdown, so the text is UTC: hh:mm:ss, two spaces, then dd-Mon-yyyy, with
        // each time part and the day padded to two digits. Field 1 must be a month from 1 to 12 to
        // index the names.
        int[] fields = Browser.fillUtcFields(unixTime);

        int day = fields[2];
        String dayText = Utils.substringFrom("0" + String.valueOf(day),-2);
        String[] months = new String[] {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        String monthText = months[fields[1] - 1];
        int year = fields[0];

        int hour = fields[3];
        String hourText = Utils.substringFrom("0" + String.valueOf(hour),-2);

        int minute = fields[4];
        String minuteText = Utils.substringFrom("0" + String.valueOf(minute),-2);

        int second = fields[5];
        String secondText = Utils.substringFrom("0" + String.valueOf(second),-2);

        return hourText + ":" + minuteText + ":" + secondText + "  " + dayText + "-" + monthText + "-" + String.valueOf(year);
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, then shows the largest non-zero unit
     * and every smaller one, zeros included. 90061 gives "1 day  1 hrs  1 mins  1 secs", 60 gives
     * "1 mins  0 secs", and 0 gives an empty string. longForm only capitalises the unit words.
     */
    public static String formatDuration(int seconds, boolean longForm)
    {

        int minutes = 0;
        int hours = 0;
        int days = 0;
        if (seconds >= 60)
        {
            minutes = seconds / 60;
            seconds -= 60 * minutes;
            if (minutes >= 60)
            {
                hours = minutes / 60;
                minutes -= 60 * hours;
                if (hours >= 24)
                {
                    days = hours / 24;
                    hours -= 24 * days;
                }
            }
        }

        String result = "";
        boolean shownDays = days > 0;
        if (days == 1)
        {
            result += longForm ? "1 Day  " : "1 day  ";
        }
        else if (days > 1)
        {
            result += longForm ? String.valueOf(days) + " Days  " : String.valueOf(days) + " days  ";
        }
        boolean shownHours = shownDays || hours > 0;
        if (shownHours)
        {
            result += longForm ? String.valueOf(hours) + " Hrs  " : String.valueOf(hours) + " hrs  ";
        }

        boolean shownMinutes = shownHours || minutes > 0;
        if (shownMinutes)
        {
            result += longForm ? String.valueOf(minutes) + " Mins  " : String.valueOf(minutes) + " mins  ";
        }

        boolean shownSeconds = shownMinutes || seconds > 0;
        if (shownSeconds)
        {
            result += longForm ? String.valueOf(seconds) + " Secs" : String.valueOf(seconds) + " secs";
        }

        return result;
    }

    /**
     * Builds mm:ss, or hh:mm:ss with withHours, with a "N day(s) " prefix when showDaysPart is set
     * and days are present. Whole days are split off only when withDays is false or showDaysPart
     * is true; with withDays true and showDaysPart false, hours run past 24, so 90000 s gives
     * "25:00:00", while showDaysPart gives "1 day 01:00:00". Values the chosen form cannot show
     * are capped: any hour without withHours gives "59:59", and days without showDaysPart give
     * "23:59:59".
     */
    public static String formatClock(int seconds, boolean withHours, boolean withDays, boolean showDaysPart)
    {
        int minutes = 0;
        int hours = 0;
        int days = 0;
        if (seconds >= 60)
        {
            minutes = seconds / 60;
            seconds -= 60 * minutes;
            if (minutes >= 60)
            {
                hours = minutes / 60;
                minutes -= 60 * hours;
                if (hours >= 24 && (!withDays || showDaysPart))
                {
                    days = hours / 24;
                    hours -= 24 * days;
                }
            }
        }

        if ((days > 0 && !showDaysPart) || (!withHours && hours > 0))
        {
            return withHours ? "23:59:59" : "59:59";
        }

        String result = "";
        if (showDaysPart && days > 0)
        {
            result = (days == 1) ? String.valueOf(days) + " day " : String.valueOf(days) + " days ";
        }

        if (withHours)
        {
            result += hours < 10 ? "0" + String.valueOf(hours) + ":" : String.valueOf(hours) + ":";
        }

        result += minutes < 10 ? "0" + String.valueOf(minutes) + ":" : String.valueOf(minutes) + ":";

        return result += seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);
    }

    /**
     * Prepends padChar size - length times, and text already at or past size comes back as it is.
     * A padChar longer than one character makes the result longer than size.
     */
    public static String padLeft(String text, int size, String padChar)
    {
        int remaining = size - text.length();
        if (remaining < 0) return text;

        String result = "";
        for (int index = 0; index < remaining; index++) result += padChar;
        return result + text;
    }

    /**
     * Maps 0 to 0 and 1 to 1, but dips below zero first: as value goes from 0 to 0.4 the inner
     * curve climbs from 1 to 1.15, so the result reaches -0.15 at 0.4 and then eases up to 1.
     */
    public static float easeOutOvershoot(float value)
    {
        // out fast and back to center
        value = 1.0f - value;
        return 1.0f - ((value < 0.6f)
            ? 1.15f * Browser.easeInOutQuad(value / 0.6f)
            : 1.15f - 0.15f * Browser.easeInOutQuad((value - 0.6f) / 0.4f));
    }

    /**
     * Same shape with a deeper dip, to -0.2 at value 0.3.
     */
    public static float easeOutMedium(float value)
    {
        // out fast and back to center
        value = 1.0f - value;
        return 1.0f - ((value < 0.7f)
            ? 1.2f * Browser.easeInOutQuad(value / 0.7f)
            : 1.2f - 0.2f * Browser.easeInOutQuad((value - 0.7f) / 0.3f));
    }

    /**
     * Slow at both ends: 0, 0.5 and 1 map to themselves, and 0.25 gives 0.125.
     */
    public static float easeInOutQuad(float value)
    {
        return (value < 0.5f) ? Browser.square(value * 2.0f) * 0.5f : 1.0f - Browser.square((1.0f - value) * 2.0f) * 0.5f;
    }

    public static float square(float value)
    {
        return value * value;
    }

    /**
     * Returns 0 at or below 0 and rises to a bump of 0.1 at 0.2. It falls back to 0 at 0.4, then
     * climbs in a straight line to 1 at value 1.
     */
    public static float easeInRamp(float value)
    {
        return (value > 0.4f)
            ? (value - 0.4f) / 0.6f
            : (value > 0.2f) ? Browser.easeOutQuad(1.0f - (value - 0.2f) / 0.2f) * 0.1f : (value > 0.0f) ? Browser.easeOutQuad(value / 0.2f) * 0.1f : 0.0f;
    }

    public static float easeOutQuad(float value)
    {
        return 1.0f - Browser.square(1.0f - value);
    }

    /**
     * Quadratic from 0 to 0.15 over the first quarter, a straight line with slope 1.4 from 0.15 to
     * 0.85 across the middle half, and quadratic from 0.85 to 1 over the last quarter, so the
     * pieces meet without gaps.
     */
    public static float easeInOutBands(float value)
    {
        return (value < 0.25f)
            ? Browser.square(value * 4.0f) * 0.15f
            : (value > 0.75f) ? 1.0f - Browser.square((1.0f - value) * 4.0f) * 0.15f : 0.15f + (value - 0.25f) * 1.4f;
    }

    /**
     * Shallow version that dips only to -0.06 at value 0.4 before easing to 1.
     */
    public static float easeOutSmall(float value)
    {
        // out fast and back to center
        value = 1.0f - value;
        return 1.0f - ((value < 0.6f)
            ? 1.06f * Browser.easeInOutQuad(value / 0.6f)
            : 1.06f - 0.06f * Browser.easeInOutQuad((value - 0.6f) / 0.4f));
    }

    /**
     * A bump of 0.025 peaking at 0.1, back to 0 at 0.2, then a straight line to 1.
     */
    public static float easeInSmall(float value)
    {
        return (value > 0.2f)
            ? (value - 0.2f) / 0.8f
            : (value > 0.1f) ? Browser.easeOutQuad(1.0f - (value - 0.1f) / 0.1f) * 0.025f : (value > 0.0f) ? Browser.easeOutQuad(value / 0.1f) * 0.025f : 0.0f;
    }

    public static boolean isAmazonDevice()
    {
        return PlatformHelper.isAmazonDevice();
    }

    public static float clampFloat(float value, float min, float max)
    {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * The save state as the svst request sends it: the text goes out as it is, as
     * AccountState.requestStateSync sends its handler's text.
     */
    public static String packState(String state)
    {
        return state;
    }

    /**
     * The save state an ldst reply carries, as it came (AccountState loads the reply body as it is).
     */
    public static String unpackState(String body)
    {
        return body;
    }

    /**
     * Logs the save state AccountState sends with svst.
     */
    public static void logRequest(String state)
    {
        DebugLog.log(state);
    }

    /**
     * Logs the body of the ldst reply AccountState receives.
     */
    public static void logResponse(String body)
    {
        DebugLog.log(body);
    }

    /**
     * A new analytics session's name: the SHA-1 hex of the text given (the device identity and the
     * current time), made as GameSave.buildSaveKey makes the save key.
     */
    public static String buildSessionName(String source)
    {
        return PlatformHelper.sha1Hex(source);
    }
}
