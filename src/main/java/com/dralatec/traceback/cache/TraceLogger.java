/*
 * Writes error and warning messages through LogUtils and forwards them to an EventDispatcher held
 * by a WeakReference that setListener sets. logError calls logErrorWithLine. logErrorWithLine,
 * logWithData and logWithTrace read the caller's line number from the current stack trace and pass
 * it to dispatchLog, which can log a code-path header and then calls trackSampled. logWarning logs
 * and calls trackEvent. logError, logWithData, logWithTrace and logWarning catch Throwable around
 * their work.
 */
package com.dralatec.traceback.cache;

import android.text.TextUtils;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Logs errors locally and forwards them to a registered dispatcher.
 */
public final class TraceLogger {

    /**
     * The weak reference does not keep the dispatcher alive; once it has been collected, get
     * returns null and forwarding is skipped.
     */
    private static WeakReference<EventDispatcher> listenerRef;
    private static long keyLong;
    /**
     * keyLong and keyChar stay 0 because initStatics assigns nothing, so keyInt is the only
     * nonzero constant XORed into decoded chars.
     */
    private static int keyInt = 2144950442;
    private static char keyChar;
    // control-flow counters, updated on every call
    private static int flowCounter;
    private static int flowToggle = 1;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStatics();
            instance.stopMeasure("");
        }
    }

    /**
     * Replaces any earlier dispatcher; passing null makes later dispatches skip forwarding.
     */
    public static void setListener(EventDispatcher dispatcher) {
        listenerRef = new WeakReference<>(dispatcher);
        int state = flowCounter + 87;
        flowToggle = state % 128;
    }

    /**
     * hasStack is always false on this path, and any failure is swallowed so callers never see an
     * exception.
     */
    public static void logError(String tag, String msg, Throwable e, boolean external) {
        int state = flowCounter + 79;
        flowToggle = state % 128;
        try {
            logErrorWithLine(tag, msg, e, external, false);
        } catch (Throwable ignored) {
        }
    }

    public static void logErrorWithLine(String tag, String msg, Throwable e, boolean external, boolean hasStack) {
        int lineNum;
        try {
            // Index 4 is a fixed depth, so calling this method directly rather than through
            // logError changes which frame's line is read. A stack that is too short throws, and
            // the method returns without dispatching.
            lineNum = Thread.currentThread().getStackTrace()[4].getLineNumber();
            // External errors go to ExtLogError, plus a second entry with the throwable when one
            // exists. Otherwise a header ending in the line number is logged, followed by the
            // message and throwable.
            if (external) {
                int state = flowToggle + 25;
                flowCounter = state % 128;
                LogUtils.ExtLogError(tag, msg);
                if (state % 2 != 0) {
                    // opaque branch: fails with a null dereference and ends the call here
                    ((TraceLogger) null).superHashCode();
                }
                if (e != null) {
                    LogUtils.LogError(tag, decode('\0', "", 0, "", "").intern(), e);
                }
            } else {
                LogUtils.LogError(tag, decode('\ue596', "", 976130602, "", "").intern() + lineNum);
                LogUtils.LogError(tag, msg, e);
            }
        } catch (Throwable ignored) {
            // A failure in local logging returns before dispatchLog, so the dispatcher is not
            // informed.
            return;
        }
        try {
            // alsoLog is false here, so dispatchLog does not log the message a second time; data
            // is null.
            dispatchLog(tag, msg, decode('\0', "", 0, "", "").intern() + lineNum, lineNum, e, null, false, hasStack);
        } catch (Throwable ignored) {
            return;
        }
        int state = flowToggle + 25;
        flowCounter = state % 128;
        if (state % 2 != 0) {
            // opaque branch: deliberately fails with a null dereference
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Reads frame 5 instead of 4 and always asks dispatchLog to log locally, with hasTrace false.
     */
    public static void logWithData(String tag, String msg, String codePath, Throwable e, JSONObject data) {
        int state = flowCounter + 41;
        flowToggle = state % 128;
        try {
            dispatchLog(tag, msg, codePath, Thread.currentThread().getStackTrace()[5].getLineNumber(), e, data, true, false);
        } catch (Throwable ignored) {
            return;
        }
        state = flowToggle + 109;
        flowCounter = state % 128;
    }

    public static void logWithTrace(String tag, String msg, String codePath, Throwable e) {
        int state = flowCounter + 93;
        flowToggle = state % 128;
        try {
            // The parity of flowCounter + 93 picks the flags. For example, a flowCounter of 0
            // gives 93, which is odd, so nothing is logged locally and hasTrace is false.
            if (state % 2 == 0) {
                dispatchLog(tag, msg, codePath, Thread.currentThread().getStackTrace()[4].getLineNumber(), e, null, true, true);
            } else {
                dispatchLog(tag, msg, codePath, Thread.currentThread().getStackTrace()[4].getLineNumber(), e, null, false, false);
            }
        } catch (Throwable ignored) {
            return;
        }
        state = flowCounter + 109;
        flowToggle = state % 128;
    }

    /**
     * When alsoLog is set, the separator and line number are appended to codePath before it is
     * logged and forwarded. Log.getStackTraceString returns an empty string for a null throwable.
     */
    private static void dispatchLog(String tag, String msg, String codePath, int lineNum, Throwable e, JSONObject data, boolean alsoLog, boolean hasTrace) {
        int state = flowToggle + 53;
        flowCounter = state % 128;
        try {
            if (alsoLog) {
                codePath = codePath + decode('\ufeb7', "", 1689685048, "", "").intern() + lineNum;
                LogUtils.LogError(tag, decode('\0', "", -615608020, "", "").intern() + codePath + decode('\ub35b', "", -803771482, "", "").intern());
                LogUtils.LogError(tag, msg, e);
            }
            String line = codePath;
            // Before setListener is first called, listenerRef is null; the resulting exception is
            // caught and the method returns.
            EventDispatcher dispatcher = listenerRef.get();
            if (dispatcher != null) {
                int branch = flowToggle + 105;
                flowCounter = branch % 128;
                dispatcher.trackSampled(tag, msg, line, Log.getStackTraceString(e), data, hasTrace);
                if (branch % 2 != 0) {
                    // opaque branch: fails with a null dereference and ends the call here
                    int length = ((Object[]) null).length;
                }
            }
        } catch (Throwable ignored) {
            return;
        }
        state = flowToggle + 91;
        flowCounter = state % 128;
        if (state % 2 != 0) {
            // opaque branch: deliberately fails with a null dereference
            ((TraceLogger) null).superHashCode();
        }
    }

    /**
     * A null or empty codePath returns before anything is logged or forwarded. When mtid is
     * non-null, it is appended to the logged message after a decoded separator, and trackEvent
     * receives the original msg, the extended codePath and the raw mtid.
     */
    public static void logWarning(String tag, String msg, String codePath, String mtid) {
        int state = flowCounter + 87;
        flowToggle = state % 128;
        String trace;
        try {
            // The line number is read before the empty check, so a stack that is too short ends
            // the call through the catch block.
            int lineNum = Thread.currentThread().getStackTrace()[4].getLineNumber();
            if (TextUtils.isEmpty(codePath)) {
                return;
            }
            codePath = codePath + decode('\ufeb7', "", 1689685048, "", "").intern() + lineNum;
            LogUtils.LogError(tag, decode('\0', "", -615608020, "", "").intern() + codePath + decode('\ub35b', "", -803771482, "", "").intern());
            StringBuilder append = new StringBuilder().append(msg);
            if (mtid != null) {
                trace = decode('\u16e8', "", -1829648333, "", "").intern() + mtid;
            } else {
                trace = "";
                state = flowToggle + 45;
                flowCounter = state % 128;
            }
            LogUtils.LogError(tag, append.append(trace).toString());
            EventDispatcher dispatcher = listenerRef.get();
            if (dispatcher != null) {
                state = flowCounter + 51;
                flowToggle = state % 128;
                dispatcher.trackEvent(tag, msg, codePath, mtid);
                if (state % 2 == 0) {
                    // opaque branch: the null dereference is caught below
                    int length = ((Object[]) null).length;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Uses the same per-character scheme as StoredValueReader.decode but with this class's key
     * constants. keyText, stateText and cipherText must be non-null, and keyText needs at least 4
     * chars.
     */
    private static String decode(char seed, String keyText, int adjust, String cipherText, String stateText) {
        int state = flowToggle + 69;
        flowCounter = state % 128;
        char[] stateChars = stateText != null ? stateText.toCharArray() : null;
        char[] data = cipherText != null ? cipherText.toCharArray() : null;
        char[] keySource = null;
        if (keyText != null) {
            int branch = flowToggle + 85;
            flowCounter = branch % 128;
            keySource = keyText.toCharArray();
            if (branch % 2 != 0) {
                // opaque branch: deliberately fails with a division by zero
                int trap = 42 / 0;
            }
        }
        char[] keyState = keySource.clone();
        char[] mixState = stateChars.clone();
        keyState[0] = (char) (seed ^ keyState[0]);
        mixState[2] += (char) adjust;
        int length = data.length;
        char[] result = new char[length];
        int index = 0;
        while (index < length) {
            KeyMixer.mix(keyState, mixState, index);
            result[index] = (char) (data[index] ^ keyState[(index + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
            index++;
            int step = flowCounter + 21;
            flowToggle = step % 128;
        }
        String decoded = new String(result);
        state = flowCounter + 15;
        flowToggle = state % 128;
        if (state % 2 == 0) {
            // opaque branch: deliberately fails with a null dereference
            ((TraceLogger) null).superHashCode();
        }
        return decoded;
    }

    /**
     * Empty, so the static initializer changes no fields here.
     */
    static void initStatics() {
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
