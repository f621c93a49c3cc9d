/*
 * Watches the ad connector's display, click and close events and re-emits them as browser events
 * when the ad being shown is tied to the SDK's internal browser. setupListeners attaches an
 * activity listener keyed on the internal browser activity, and destroy removes the same listener.
 * Each display event resets browserOpen and sets it only when findAppIdInConfig reaches a non-null
 * InneractiveAdRequest by reflection, starting from the browser activity's listener. The click and
 * close handlers read that instance flag and send EVENT_BROWSER_CLICKED or EVENT_BROWSER_CLOSED
 * only while it is true.
 */
package com.dralatec.traceback.integrations.inneractive;

import com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.DralatecConnector;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

final class InneractiveBrowserIntegration2 extends InneractiveAdHelper {
    /**
     * Four key characters that parseNestedString passes to CharMixer.mix with every character
     * pair; with the input they fix the decoded text.
     */
    private static char keyB = '\u3242';
    private static char keyC = '\ud10f';
    private static char keyD = '\u7b51';
    private static char keyE = '\u4cc0';
    private static int sequence;
    private static int counter = 1;
    /**
     * Set by the display handler and read by the click and close handlers; only the display
     * handler changes it, so it stays true after a close until the next display event.
     */
    private boolean browserOpen;

    static {
        Logger.d("");
        // Static setup runs only when DexBridge reports the SDK enabled, and the StartTimeStats
        // start and stop calls bracket runStaticInitializer, which is empty here.
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            runStaticInitializer();
            instance.stopMeasure("");
        }
    }

    /**
     * The connector is kept by InneractiveAdHelper, and findAppIdInConfig later reads its display
     * name for error reports.
     */
    InneractiveBrowserIntegration2(DralatecConnector connector) {
        super(connector);
    }

    @Override
    public final void setupListeners() {
        int step = sequence + 109;
        counter = step % 128;
        int parity = step % 2;
        // The listener is keyed on the internal browser activity's class name plus a decoded
        // string; destroy must build the same pair for the removal to match.
        setupActivityListener(buildWebViewEvent(
                InneractiveInternalBrowserActivity.class.getName(),
                parseNestedString("").intern()
        ));
        int step2 = sequence + 63;
        counter = step2 % 128;
        int parity2 = step2 % 2;
    }

    @Override
    public final void register() {
        // Each event name is a base constant followed by two decoded suffixes, and the click and
        // close registrations below use the same pattern.
        registerForEvent(EVENT_INTG_AD_DISPLAYED + parseNestedString("").intern() + parseNestedString("").intern(), new LocalEvent() {
            @Override
            public final void onEvent(JSONObject eventData, Object... caller) {
                int step = counter + 51;
                sequence = step % 128;
                int parity = step % 2;
                // Clearing the flag first means a plain ad shown after a browser ad does not
                // inherit the earlier true value.
                browserOpen = false;
                // The value is 17 when findAppIdInConfig returns true and 13 otherwise, so the
                // block below runs only on a match.
                int step2 = findAppIdInConfig() ? 17 : 13;
                int one = 1;
                if (step2 != 13) {
                    browserOpen = true;
                    // Only the incoming event data is passed on; the other four parameters to
                    // buildEventParams are null.
                    sendEvent(EVENT_BROWSER_DISPLAYED, buildEventParams(eventData, null, null, null, null));
                }
                int step3 = counter + 67;
                sequence = step3 % 128;
                if ((step3 % 2 != 0 ? 0 : one) != 0) {
                    return;
                }
                try {
                    int zero = 7 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            }
        });

        registerForEvent(EVENT_INTG_AD_CLICKED + parseNestedString("").intern() + parseNestedString("").intern(), new LocalEvent() {
            @Override
            public final void onEvent(JSONObject eventData, Object... caller) {
                int step = counter + 95;
                sequence = step % 128;
                int parity = step % 2;
                int one = 1;
                if (parity != 0) {
                    boolean opened = browserOpen;
                    int check;
                    try {
                        ((InneractiveBrowserIntegration2) null).superHashCode();
                        check = opened ? 0 : 1;
                    } catch (Throwable th) {
                        throw th;
                    }
                    // check is 0 when browserOpen is true, so both branches forward the click only
                    // while the browser flag is set.
                    if (check != 1) {
                        sendEvent(EVENT_BROWSER_CLICKED, buildEventParams(eventData, null, null, null, null));
                    }
                } else if (browserOpen) {
                    sendEvent(EVENT_BROWSER_CLICKED, buildEventParams(eventData, null, null, null, null));
                }
                int step2 = sequence + 23;
                counter = step2 % 128;
                if ((step2 % 2 != 0 ? 0 : one) != 0) {
                    try {
                        int zero = 30 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
        });

        registerForEvent(EVENT_INTG_AD_CLOSED + parseNestedString("").intern() + parseNestedString("").intern(), new LocalEvent() {
            @Override
            public final void onEvent(JSONObject eventData, Object... caller) {
                int step = counter + 3;
                sequence = step % 128;
                int parity = step % 2;
                int zero = 0;
                // In either branch a false browserOpen returns before anything is sent, so only a
                // close that follows a browser display reaches sendEvent.
                if ((parity != 0 ? 1 : 0) != 1) {
                    if ((browserOpen ? 1 : zero) != 1) {
                        int step2 = counter + 19;
                        sequence = step2 % 128;
                        int parity2 = step2 % 2;
                        return;
                    }
                } else {
                    boolean opened = browserOpen;
                    int check;
                    try {
                        int length = ((Object[]) null).length;
                        check = opened ? 17 : 42;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (check != 17) {
                        int step3 = counter + 19;
                        sequence = step3 % 128;
                        int parity3 = step3 % 2;
                        return;
                    }
                }
                // The flag is not cleared here, so a second close event before the next display
                // would send another browser close.
                sendEvent(EVENT_BROWSER_CLOSED, buildEventParams(eventData, null, null, null, null));
                int step4 = sequence + 87;
                counter = step4 % 128;
                int parity4 = step4 % 2;
                int step5 = counter + 19;
                sequence = step5 % 128;
                int parity5 = step5 % 2;
            }
        });
        int step2 = sequence + 97;
        counter = step2 % 128;
        if ((step2 % 2 == 0 ? (char) 19 : '\"') != 19) {
            return;
        }
        try {
            int zero2 = 93 / 0;
        } catch (Throwable th2) {
            throw th2;
        }
    }

    @Override
    public final void destroy() {
        int step = counter + 29;
        sequence = step % 128;
        if ((step % 2 != 0 ? '/' : '!') != '!') {
            // Both branches remove the listener built from the same class name and decoded string
            // that setupListeners registered.
            removeActivityListener(buildWebViewEvent(
                    InneractiveInternalBrowserActivity.class.getName(),
                    parseNestedString("").intern()
            ));
            try {
                ((InneractiveBrowserIntegration2) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            removeActivityListener(buildWebViewEvent(
                    InneractiveInternalBrowserActivity.class.getName(),
                    parseNestedString("").intern()
            ));
        }
    }

    // Checks whether the internal browser listener holds a non-null InneractiveAdRequest.
    private boolean findAppIdInConfig() {
        InneractiveInternalBrowserActivity.InternalBrowserListener listener;
        try {
            // The first lookup asks getObject for a value of type InternalBrowserListener held by
            // the browser activity class; a null result means no browser session, and the method
            // returns false.
            listener = (InneractiveInternalBrowserActivity.InternalBrowserListener)
                    getObject(InneractiveInternalBrowserActivity.class, getAgent().createFieldDefBuilder().
                            setTypeToFind(InneractiveInternalBrowserActivity.InternalBrowserListener.class).build());
            if (listener == null) {
                return false;
            }
        } catch (Exception ex) {
            // Lookup failures are reported through the agent with the connector's display name and
            // count as not found.
            getAgent().sendErrorForIntegration(parseNestedString("").intern(), parseNestedString("").intern(), getConnector().getConnectorDisplayName(), ex);
            return false;
        }
        int step = counter + 13;
        sequence = step % 128;
        int parity = step % 2;
        boolean found = false;
        try {
            FieldDefinition listenerFieldDefinition =
                    getAgent().createFieldDefBuilder().
                            setTypeToFind(Object.class).
                            searchForExactType(false).
                            searchInSuperclass(true).
                            build();
            // All fields of the listener's class of any type are listed, including inherited ones,
            // because searchForExactType is false and searchInSuperclass is true.
            List<Field> listenerFields = getAgent().getFields(listener.getClass(), listenerFieldDefinition);

            FieldDefinition adRequestFieldDefenition = getAgent().createFieldDefBuilder().
                    setTypeToFind(InneractiveAdRequest.class).build();

            // For each non-null field value, a field of type InneractiveAdRequest is sought on
            // that value's class, and the loop stops at the first one whose value is non-null.
            for (Field field : listenerFields) {
                Object fieldContent = field.get(listener);
                if ((fieldContent != null ? '2' : ')') != ')') {
                    Field adRequestField = getAgent().getField(
                            fieldContent.getClass(),
                            adRequestFieldDefenition);

                    if (adRequestField != null) {
                        int step2 = sequence + 63;
                        counter = step2 % 128;
                        int parity2 = step2 % 2;
                        if (adRequestField.get(fieldContent) != null) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex2) {
            // Reflection errors inside the scan, such as IllegalAccessException from field.get,
            // are reported the same way and also yield false.
            getAgent().sendErrorForIntegration(parseNestedString("").intern(), parseNestedString("").intern(), getConnector().getConnectorDisplayName(), ex2);
            return false;
        }
        if (!found) {
            return false;
        }
        int step3 = sequence + 79;
        counter = step3 % 128;
        boolean z = (step3 % 2 == 0 ? 43 : 24) != 24;
        if (z) {
            int zero = 73 / 0;
        }
        return true;
    }

    // Decodes an obfuscated string two characters at a time.
    private static String parseNestedString(String str) {
        Object source = str;
        if ((str != null ? 91 : 16) != 16) {
            int step2 = sequence + 29;
            counter = step2 % 128;
            if ((step2 % 2 == 0 ? 1 : 0) != 1) {
                source = str.toCharArray();
            } else {
                source = str.toCharArray();
                try {
                    int zero = 46 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        char[] charArray = (char[]) source;
        char[] result = new char[charArray.length];
        char[] doubleChar = new char[2];
        // The input is read in pairs, so its length must be even, or charArray[i + 1] throws
        // ArrayIndexOutOfBoundsException on the last step.
        for (int i = 0; i < charArray.length; i += 2) {
            int step3 = counter + 25;
            sequence = step3 % 128;
            int parity = step3 % 2;
            doubleChar[0] = charArray[i];
            doubleChar[1] = charArray[i + 1];
            // CharMixer.mix changes the two-element array in place, and the pair is then copied
            // back to the same positions in result.
            CharMixer.mix(doubleChar, keyB, keyC, keyD, keyE);
            result[i] = doubleChar[0];
            result[i + 1] = doubleChar[1];
        }
        // The first decoded character gives the length of the text, which starts at index 1; for
        // example, a result of length 6 whose first char is 4 yields the characters at indexes 1
        // to 4.
        return new String(result, 1, result[0]);
    }

    static void runStaticInitializer() {
    }

    /**
     * Calls through super, so the value comes from InneractiveAdHelper's hashCode and not from any
     * override in this class.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
