/*
 * Static helpers shared across the game. They cover a typed cast that returns null instead of
 * throwing; joining, splitting, replacing and parsing strings; slicing strings and arrays, with
 * negative indices counted from the end; resizing arrays; converting between strings and char
 * codes; Android verbose logging; and building text from the static log and logLines. The shared
 * empty arrays and angle factors are set once in the static block.
 */
package com.solvelix.wordstacks;

import android.util.Log;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Vector;

class Utils {
    /**
     * Base text for buildLogText; while it is empty, buildLogText returns "".
     */
    static String log = "";
    static Vector logLines = new Vector();
    static float DEG_TO_RAD;
    static float RAD_TO_DEG;
    static boolean[] EMPTY_BOOLEANS;
    static int[] EMPTY_INTS;
    static float[] EMPTY_FLOATS;
    static String[] EMPTY_STRINGS;

    static {
        // DEG_TO_RAD times 180 is about 3.14159, and RAD_TO_DEG is its inverse; 90 degrees times
        // DEG_TO_RAD is about 1.5708.
        Utils.DEG_TO_RAD = 0.017453292f;
        Utils.RAD_TO_DEG = 57.29578f;
        NumberFormat.getInstance();
        Utils.EMPTY_BOOLEANS = new boolean[0];
        Utils.EMPTY_INTS = new int[0];
        Utils.EMPTY_FLOATS = new float[0];
        Utils.EMPTY_STRINGS = new String[0];
    }

    /**
     * Returns null, not an exception, when o is null or of another type, so callers must handle
     * null.
     */
    public static <T> T castOrNull(final Class<T> type, final Object o) {
        T cast;
        if (type.isInstance(o)) {
            cast = type.cast(o);
        } else {
            cast = null;
        }
        return cast;
    }

    static int throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    /**
     * Each int is cast to char, keeping only its low 16 bits: {72, 105} gives "Hi".
     */
    public static String charsToString(final int[] array) {
        final int length = array.length;
        final char[] array2 = new char[length];
        for (int i = 0; i < length; ++i) {
            array2[i] = (char)array[i];
        }
        return new String(array2, 0, length);
    }

    public static String joinStrings(final String s, final String[] array) {
        // An empty array gives "", and a single element is returned alone with no separator.
        if (array.length < 2) {
            if (array.length == 1) {
                return array[0];
            }
            return "";
        }
        else {
            final StringBuilder sb = new StringBuilder(array[0]);
            // An empty separator just concatenates: ["a", "b"] gives "ab", while "-" gives "a-b".
            final boolean b = s.length() > 0;
            for (int i = 1; i < array.length; ++i) {
                if (b) {
                    sb.append(s);
                }
                sb.append(array[i]);
            }
            return sb.toString();
        }
    }

    /**
     * Null counts as length 0; any other non-array object makes Array.getLength throw
     * IllegalArgumentException.
     */
    static int arrayLength(Object o) {
        if (o != null) {
            return Array.getLength(o);
        }
        return 0;
    }

    static int logVerbose(final String s) {
        // Verbose messages are logged under the tag "Monkey".
        Log.v("Monkey", s);
        return 0;
    }

    /**
     * Reads the leading whole number of the trimmed text: an optional sign and the digits after
     * it, so "12" gives 12, "-3" gives -3, "1.5" gives 1, and text without digits ("", "true")
     * gives 0. It never throws.
     */
    static int parseInt(final String s) {
        String text = s.trim();
        int i = 0;
        boolean negative = false;
        if (i < text.length() && (text.charAt(i) == '-' || text.charAt(i) == '+')) {
            negative = text.charAt(i) == '-';
            i++;
        }
        long value = 0;
        while (i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            value = value * 10 + (text.charAt(i) - '0');
            // Clamping at 2147483648 keeps the long from overflowing on long digit runs.
            // "-2147483648" then gives Integer.MIN_VALUE, and "99999999999" gives
            // Integer.MAX_VALUE.
            if (value > 0x80000000L) {
                value = 0x80000000L;
            }
            i++;
        }
        if (negative) {
            value = -value;
        }
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    public static String replaceAll(String str, String str2, String str3) {
        int i = 0, i2;
        do {
            // The search restarts just after the inserted text, so a replacement that contains the
            // pattern is not replaced again: replacing "a" with "aa" in "ab" gives "aab".
            i = str.indexOf(str2, i);
            if (i == -1) {
                break;
            }
            String substring = str.substring(0, i);
            String substring2 = str.substring(i + str2.length());
            StringBuilder sb = new StringBuilder();
            sb.append(substring);
            sb.append(str3);
            sb.append(substring2);

            str = sb.toString();
            i2 = i + str3.length();
            i = i2;
        } while (true);
        return str;
    }

    /**
     * Returns a new array of length n with the first min(old length, n) elements copied. A null
     * array gives a fresh one, and slots past the old length hold the component type's default (0,
     * false or null).
     */
    @SuppressWarnings("unchecked")
    static <T> T resizeArray(final T array, final int n, final Class<?> clazz) {
        if (array == null) {
            return (T) Array.newInstance(clazz, n);
        }
        final int length = Array.getLength(array);
        final Object instance = Array.newInstance(clazz, n);
        final int min = Math.min(length, n);
        if (min > 0) {
            System.arraycopy(array, 0, instance, 0, min);
        }
        return (T) instance;
    }

    /**
     * Works like resizeArray for strings, but new slots are filled with "" rather than null: ["a"]
     * resized to 3 gives ["a", "", ""].
     */
    static String[] resizeStringArray(final String[] array, final int n) {
        if (array == null) {
            return newEmptyStrings(n);
        }
        final int length = array.length;
        final String[] array2 = new String[n];
        final int min = Math.min(length, n);
        if (min > 0) {
            System.arraycopy(array, 0, array2, 0, min);
        }
        for (int i = length; i < n; ++i) {
            array2[i] = "";
        }
        return array2;
    }

    static String substringFrom(final String s, final int n) {
        return substringRange(s, n, s.length());
    }

    /**
     * Negative indices count from the end: for "hello", (-3, 5) gives "llo" and (1, -1) gives
     * "ell". An end at or before the start gives "".
     */
    static String substringRange(String s, int startIndex, int endIndex) {
        int length = s.length();
        if (startIndex < 0) {
            startIndex += length;
            if (startIndex < 0) {
                startIndex = 0;
            }
        } else if (startIndex > length) {
            startIndex = length;
        }
        if (endIndex < 0) {
            endIndex += length;
        } else if (endIndex > length) {
            endIndex = length;
        }
        if (endIndex > startIndex) {
            return s.substring(startIndex, endIndex);
        }
        return "";
    }

    /**
     * Uses the same index rules as substringRange, but an end before the start yields an empty
     * array of the same component type; a null array gives null.
     */
    static Object copyArrayRange(final Object array, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        final int length = Array.getLength(array);
        if (startIndex < 0) {
            startIndex += length;
            if (startIndex < 0) {
                startIndex = 0;
            }
        }
        else if (startIndex > length) {
            startIndex = length;
        }
        if (endIndex < 0) {
            endIndex += length;
        }
        else if (endIndex > length) {
            endIndex = length;
        }
        if (endIndex < startIndex) {
            endIndex = startIndex;
        }
        final int count = endIndex - startIndex;
        final Object instance = Array.newInstance(array.getClass().getComponentType(), count);
        if (count > 0) {
            System.arraycopy(array, startIndex, instance, 0, count);
        }
        return instance;
    }

    public static String[] splitString(final String s, final String s2) {
        // An empty separator splits into single characters: "abc" gives ["a", "b", "c"].
        if (s2.length() == 0) {
            final String[] array = new String[s.length()];
            for (int i = 0; i < s.length(); ++i) {
                array[i] = String.valueOf(s.charAt(i));
            }
            return array;
        }
        // The first pass counts the pieces as separators plus one, so "a,,b" split on "," gives
        // "a", "" and "b", and a trailing separator gives a trailing "".
        int length = 1;
        int n = 0;
        while (true) {
            n = s.indexOf(s2, n);
            if (n == -1) {
                break;
            }
            ++length;
            n += s2.length();
        }
        final String[] array2 = new String[length];
        int n2 = 0;
        for (int j = 0; j < length; ++j) {
            int index = s.indexOf(s2, n2);
            if (index == -1) {
                index = s.length();
            }
            array2[j] = substringRange(s, n2, index);
            n2 = s2.length() + index;
        }
        return array2;
    }

    static String buildLogText() {
        if (Utils.log.length() == 0) {
            return "";
        }
        String s = Utils.log + "\n";
        // Appends logLines from the last index down to index 1, each on its own line, after log.
        for (int i = Utils.logLines.size() - 1; i > 0; --i) {
            s = s + (String) Utils.logLines.elementAt(i) + "\n";
        }
        return s;
    }

    public static String[] newEmptyStrings(final int n) {
        // Every slot holds "" instead of null.
        final String[] array = new String[n];
        for (int i = 0; i < n; ++i) {
            array[i] = "";
        }
        return array;
    }

    /**
     * Each char becomes its UTF-16 code, the inverse of charsToString: "Hi" gives {72, 105}.
     */
    static int[] stringToCodes(final String s) {
        final int[] array = new int[s.length()];
        for (int i = 0; i < s.length(); ++i) {
            array[i] = s.charAt(i);
        }
        return array;
    }

    /**
     * Returns a when the condition holds, else b.
     */
    static String pick(final boolean condition, final String a, final String b) {
        if (condition) {
            return a;
        }
        return b;
    }

    static float pick(final boolean condition, final float a, final float b) {
        if (condition) {
            return a;
        }
        return b;
    }

    static int pick(final boolean condition, final int a, final int b) {
        if (condition) {
            return a;
        }
        return b;
    }

    static boolean pick(final boolean condition, final boolean a, final boolean b) {
        if (condition) {
            return a;
        }
        return b;
    }

    /**
     * Copies the values of src into dst, as many as the shorter array holds.
     */
    static void copyFloats(final float[] src, final float[] dst) {
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
    }
}
