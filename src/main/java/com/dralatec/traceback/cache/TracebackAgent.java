package com.dralatec.traceback.cache;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.FieldDefinitionBuilder;
import com.dralatec.traceback.FieldGetter;
import com.dralatec.traceback.FrameListener;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.JsContext;
import com.dralatec.traceback.ObjectField;
import com.dralatec.traceback.ObjectFieldChecker;
import com.dralatec.traceback.OnValueReceivedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TracebackAgent implements IAgent {
    // Character table and grid size used by decode().
    private static char[] alphabet;
    private static char gridSize = '\u0004';
    // Counters driving the opaque branch checks.
    private static int routeCounter;
    private static int routeState = 1;
    private Handler connectorHandler;
    private AdEventSender adEventSender;
    private WebViewBridge jsBridge;
    private ValueCache scriptProvider;
    private ModelHolder fieldLookup;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ae;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ae;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ae;-><clinit>()V");
        }
    }

    public TracebackAgent(Context context, ValueCache cache, EventManager eventManager, ConfigStore store) {
        HandlerThread thread = new HandlerThread(decode(15,
                "", (byte) 62).intern());
        DralatecThreadBridge.threadStart(thread);
        this.connectorHandler = new Handler(thread.getLooper());
        this.adEventSender = new AdEventSender(context, this.connectorHandler, eventManager, store);
        TraceLogger.setListener(this.adEventSender);
        this.jsBridge = new WebViewBridge(context);
        this.scriptProvider = cache;
        this.fieldLookup = new ModelHolder();
    }

    @Override
    public final void shutdown() {
        int step = routeCounter + 7;
        routeState = step % 128;
        int parity = step % 2;
        this.jsBridge.destroy();
        this.jsBridge = null;
        int next = routeCounter + 103;
        routeState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            ((TracebackAgent) null).superHashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final AdEventSender getAdEventSender() {
        int step = routeCounter + 101;
        routeState = step % 128;
        int parity = step % 2;
        AdEventSender sender = this.adEventSender;
        int next = routeState + 73;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 52 : 28) != 28) {
            try {
                int trap = 53 / 0;
                return sender;
            } catch (Throwable e) {
                throw e;
            }
        }
        return sender;
    }

    @Override
    public final void setupFrameListener(FrameListener frameListener) {
        int step = routeCounter + 17;
        routeState = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            FrameManager.getInstance().addListener(frameListener);
        } else {
            FrameManager.getInstance().addListener(frameListener);
            try {
                int trap = 76 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void removeFrameListener(FrameListener frameListener) {
        int step = routeState + 89;
        routeCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            FrameManager.getInstance().removeListener(frameListener);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            FrameManager.getInstance().removeListener(frameListener);
        }
    }

    @Override
    @Deprecated
    public final Activity getCurrentActivity() {
        int step = routeState + 17;
        routeCounter = step % 128;
        int parity = step % 2;
        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
        int next = routeState + 81;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            return currentActivity;
        }
        try {
            int length = ((Object[]) null).length;
            return currentActivity;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final WebView getAdWebViewFromActivity(Activity activity, int level, String filter) {
        Class viewClass = WebView.class;
        List found = new ArrayList<>();
        SessionInfo.collectViews(activity, viewClass, level, filter, true, false, null, found);
        View view;
        if ((found.size() > 0 ? 1 : 0) != 0) {
            int step = routeState + 115;
            routeCounter = step % 128;
            int parity = step % 2;
            view = (View) found.get(0);
        } else {
            view = null;
        }
        WebView webView = (WebView) view;
        int next = routeCounter + 119;
        routeState = next % 128;
        int nextParity = next % 2;
        return webView;
    }

    @Override
    public final JSONObject copyJSONObject(JSONObject jSONObject) {
        int step = routeCounter + 77;
        routeState = step % 128;
        if (step % 2 == 0) {}
        JSONObject copyJson = JsonUtils.copyJson(jSONObject, false);
        int next = routeCounter + 119;
        routeState = next % 128;
        int parity = next % 2;
        return copyJson;
    }

    @Override
    public final JSONObject copyJSONObject(JSONObject jSONObject, boolean deep) {
        int step = routeCounter + 123;
        routeState = step % 128;
        int parity = step % 2;
        JSONObject copyJson = JsonUtils.copyJson(jSONObject, deep);
        int next = routeCounter + 85;
        routeState = next % 128;
        if ((next % 2 == 0 ? 2 : 6) != 2) {
            return copyJson;
        }
        try {
            ((TracebackAgent) null).superHashCode();
            return copyJson;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void copyJSONEntries(JSONObject source, JSONObject target) {
        int step = routeCounter + 81;
        routeState = step % 128;
        int parity = step % 2;
        JsonUtils.copyEntries(source, target, false);
        int next = routeCounter + 109;
        routeState = next % 128;
        if ((next % 2 == 0 ? 56 : 12) != 56) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void copyJSONEntries(JSONObject source, JSONObject target, boolean deep) {
        int step = routeCounter + 41;
        routeState = step % 128;
        int parity = step % 2;
        JsonUtils.copyEntries(source, target, deep);
        int next = routeCounter + 33;
        routeState = next % 128;
        if ((next % 2 == 0 ? 73 : 83) != 83) {
            try {
                int trap = 26 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final String extractPackageNameFromString(String str) {
        int step = routeState + 49;
        routeCounter = step % 128;
        String extractId;
        if ((step % 2 != 0 ? 46 : 0) != 46) {
            extractId = AgentUtils.extractId(str);
        } else {
            extractId = AgentUtils.extractId(str);
            try {
                int trap = 18 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return extractId;
    }

    @Override
    public final String getFirstString(Object obj, String str) {
        int step = routeState + 105;
        routeCounter = step % 128;
        int parity = step % 2;
        String findString = FieldCollector.findString(obj, str);
        int next = routeState + 83;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return findString;
    }

    @Override
    public final String getFirstString(Class cls, String str) {
        int step = routeState + 53;
        routeCounter = step % 128;
        int parity = step % 2;
        String findStringByClass = FieldCollector.findStringByClass(cls, str);
        int next = routeState + 95;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return findStringByClass;
    }

    @Override
    public final Field getFirstFieldWithPrefix(Class cls, String str) {
        int step = routeCounter + 65;
        routeState = step % 128;
        int parity = step % 2;
        Field findFirstWithPrefix = this.fieldLookup.getState().findFirstWithPrefix(cls, str);
        int next = routeCounter + 77;
        routeState = next % 128;
        int nextParity = next % 2;
        return findFirstWithPrefix;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Object obj, Class<T> fieldType) {
        int step = routeState + 105;
        routeCounter = step % 128;
        int parity = step % 2;
        Field firstFieldOfType = getFirstFieldOfType(obj.getClass(), fieldType, true);
        int next = routeCounter + 67;
        routeState = next % 128;
        int nextParity = next % 2;
        return firstFieldOfType;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType) {
        int step = routeState + 51;
        routeCounter = step % 128;
        Field firstFieldOfType = getFirstFieldOfType(cls, fieldType, (step % 2 != 0 ? 7 : 27) == 27);
        int next = routeState + 67;
        routeCounter = next % 128;
        int parity = next % 2;
        return firstFieldOfType;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, boolean inherited) {
        int step = routeCounter + 35;
        routeState = step % 128;
        FieldCollector collector;
        int index;
        int requiredModifiers;
        int excludedModifiers;
        boolean strict;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            collector = this.fieldLookup.getState();
            index = 0;
            requiredModifiers = 0;
            excludedModifiers = 0;
            strict = false;
        } else {
            collector = this.fieldLookup.getState();
            index = 1;
            requiredModifiers = 1;
            excludedModifiers = 1;
            strict = true;
        }
        Field findFirstOfType = collector.findFirstOfType(cls, fieldType, index, inherited, requiredModifiers,
                excludedModifiers, strict, 0);
        int next = routeState + 15;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 28 : 40) != 28) {
            return findFirstOfType;
        }
        try {
            ((TracebackAgent) null).superHashCode();
            return findFirstOfType;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int requiredModifiers,
            int excludedModifiers) {
        int step = routeState + 15;
        routeCounter = step % 128;
        int parity = step % 2;
        Field findFirstOfType = this.fieldLookup.getState().findFirstOfType(cls, fieldType, 0, true,
                requiredModifiers, excludedModifiers, false, 0);
        int next = routeCounter + 83;
        routeState = next % 128;
        int nextParity = next % 2;
        return findFirstOfType;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, boolean inherited,
            int requiredModifiers, int excludedModifiers) {
        int step = routeState + 33;
        routeCounter = step % 128;
        int parity = step % 2;
        Field findFirstOfType = this.fieldLookup.getState().findFirstOfType(cls, fieldType, 0, inherited,
                requiredModifiers, excludedModifiers, false, 0);
        int next = routeCounter + 111;
        routeState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            try {
                ((TracebackAgent) null).superHashCode();
                return findFirstOfType;
            } catch (Throwable e) {
                throw e;
            }
        }
        return findFirstOfType;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index) {
        int step = routeState + 105;
        routeCounter = step % 128;
        if (step % 2 != 0) {}
        Field firstFieldOfType = getFirstFieldOfType(cls, fieldType, index, true);
        int next = routeCounter + 43;
        routeState = next % 128;
        if ((next % 2 == 0 ? 70 : 18) != 70) {
            return firstFieldOfType;
        }
        try {
            int length = ((Object[]) null).length;
            return firstFieldOfType;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, boolean inherited) {
        int step = routeCounter + 29;
        routeState = step % 128;
        int parity = step % 2;
        Field findFirstOfType = this.fieldLookup.getState().findFirstOfType(cls, fieldType, index, inherited, 0, 0,
                false, 0);
        int next = routeState + 89;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 38 : 23) != 23) {
            try {
                int length = ((Object[]) null).length;
                return findFirstOfType;
            } catch (Throwable e) {
                throw e;
            }
        }
        return findFirstOfType;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, int requiredModifiers,
            int excludedModifiers) {
        int step = routeState + 27;
        routeCounter = step % 128;
        FieldCollector collector;
        int mode;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            collector = this.fieldLookup.getState();
            mode = 0;
        } else {
            collector = this.fieldLookup.getState();
            mode = 1;
        }
        Field findFirstOfType = collector.findFirstOfType(cls, fieldType, index, true, requiredModifiers,
                excludedModifiers, false, mode);
        int next = routeState + 109;
        routeCounter = next % 128;
        int parity = next % 2;
        return findFirstOfType;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, boolean inherited,
            int requiredModifiers, int excludedModifiers) {
        int step = routeCounter + 75;
        routeState = step % 128;
        int parity = step % 2;
        Field findFirstOfType = this.fieldLookup.getState().findFirstOfType(cls, fieldType, index, inherited,
                requiredModifiers, excludedModifiers, false, 0);
        int next = routeCounter + 23;
        routeState = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            try {
                int trap = 90 / 0;
                return findFirstOfType;
            } catch (Throwable e) {
                throw e;
            }
        }
        return findFirstOfType;
    }

    @Override
    public final <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, boolean inherited,
            int requiredModifiers, int excludedModifiers, boolean strict, int mode) {
        int step = routeState + 75;
        routeCounter = step % 128;
        int parity = step % 2;
        int zero = 0;
        Field findFirstOfType;
        if ((parity != 0 ? 1 : 0) != 1) {
            findFirstOfType = this.fieldLookup.getState().findFirstOfType(cls, fieldType, index, inherited,
                    requiredModifiers, excludedModifiers, strict, mode);
        } else {
            findFirstOfType = this.fieldLookup.getState().findFirstOfType(cls, fieldType, index, inherited,
                    requiredModifiers, excludedModifiers, strict, mode);
            try {
                int trap = 48 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeCounter + 75;
        routeState = next % 128;
        if ((next % 2 != 0 ? 1 : zero) != 0) {
            return findFirstOfType;
        }
        try {
            int length = ((Object[]) null).length;
            return findFirstOfType;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final <T> Field getField(Class cls, FieldDefinition fieldDefinition) {
        int step = routeState + 15;
        routeCounter = step % 128;
        Field findField;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            findField = this.fieldLookup.getState().findField(cls, fieldDefinition);
        } else {
            findField = this.fieldLookup.getState().findField(cls, fieldDefinition);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return findField;
    }

    @Override
    public final List<Field> getFields(Class cls, FieldDefinition fieldDefinition) {
        int step = routeState + 9;
        routeCounter = step % 128;
        List<Field> findFields;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            findFields = this.fieldLookup.getState().findFields(cls, fieldDefinition);
        } else {
            findFields = this.fieldLookup.getState().findFields(cls, fieldDefinition);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return findFields;
    }

    @Override
    public final FieldDefinitionBuilder createFieldDefBuilder() {
        int step = routeState + 57;
        routeCounter = step % 128;
        FieldDefinitionBuilder createBuilder;
        if ((step % 2 != 0 ? 84 : 30) != 30) {
            createBuilder = FieldCollector.createBuilder();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            createBuilder = FieldCollector.createBuilder();
        }
        return createBuilder;
    }

    @Override
    public final Field[] combineFields(Field[] fieldArr, Field[] fieldArr2) {
        int step = routeCounter + 21;
        routeState = step % 128;
        int parity = step % 2;
        Field[] mergeFields = FieldCollector.mergeFields(fieldArr, fieldArr2);
        int next = routeState + 63;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return mergeFields;
    }

    @Override
    public final long currentTimeInMilis() {
        int step = routeCounter + 109;
        routeState = step % 128;
        int parity = step % 2;
        long currentTimeMillis = AgentUtils.currentTimeMillis();
        int next = routeCounter + 117;
        routeState = next % 128;
        int nextParity = next % 2;
        return currentTimeMillis;
    }

    @Override
    public final synchronized JSONObject getLastTouch() {
        int step = routeCounter + 49;
        routeState = step % 128;
        int parity = step % 2;
        SessionInfo lastTouchEvent = TouchTracker.getInstance().getLastTouchEvent();
        JSONObject buildTouchJson = JsonUtils.buildTouchJson(lastTouchEvent.getX(), lastTouchEvent.getY(),
                lastTouchEvent.getTime(), lastTouchEvent.getTarget());
        int next = routeState + 85;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 1) {
            try {
                int trap = 18 / 0;
                return buildTouchJson;
            } catch (Throwable e) {
                throw e;
            }
        }
        return buildTouchJson;
    }

    @Override
    public final String getQueryParameter(String str, String str2) {
        int step = routeCounter + 57;
        routeState = step % 128;
        int parity = step % 2;
        String queryParam = AgentUtils.getQueryParam(str, str2);
        int next = routeState + 113;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return queryParam;
    }

    @Override
    public final List<String> getAllUrlsFromHtml(String str, String str2) {
        int step = routeCounter + 43;
        routeState = step % 128;
        List<String> extractTokens;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            extractTokens = AgentUtils.extractTokens(str, str2);
            try {
                int trap = 23 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            extractTokens = AgentUtils.extractTokens(str, str2);
        }
        int next = routeState + 113;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 77 : 56) != 77) {
            return extractTokens;
        }
        try {
            int length = ((Object[]) null).length;
            return extractTokens;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final int versionCompare(String str, String str2) {
        int step = routeState + 119;
        routeCounter = step % 128;
        int compareVersions;
        if ((step % 2 != 0 ? 27 : 96) != 27) {
            compareVersions = AgentUtils.compareVersions(str, str2);
        } else {
            compareVersions = AgentUtils.compareVersions(str, str2);
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return compareVersions;
    }

    @Override
    public final <T> ObjectField<T> createObjectField(Field field, Object obj) {
        int step = routeState + 65;
        routeCounter = step % 128;
        int parity = step % 2;
        ObjectField createObjectField = this.fieldLookup.getSettings().createObjectField(field, obj);
        int next = routeCounter + 45;
        routeState = next % 128;
        if ((next % 2 == 0 ? 0 : 1) != 1) {
            try {
                int trap = 80 / 0;
                return createObjectField;
            } catch (Throwable e) {
                throw e;
            }
        }
        return createObjectField;
    }

    @Override
    public final <T> ObjectField<T> getObjectField(Object obj, ObjectFieldChecker objectFieldChecker,
            FieldGetter fieldGetter, List<String> list, int depth) {
        int step = routeState + 105;
        routeCounter = step % 128;
        int parity = step % 2;
        ObjectField objectField = getObjectField(obj, objectFieldChecker, fieldGetter, list, depth, true);
        int next = routeState + 83;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return objectField;
    }

    @Override
    public final <T> ObjectField<T> getObjectField(Object obj, ObjectFieldChecker objectFieldChecker,
            FieldGetter fieldGetter, List<String> list, int depth, boolean deep) {
        int step = routeCounter + 21;
        routeState = step % 128;
        ObjectField objectField;
        if ((step % 2 == 0 ? 83 : 31) != 31) {
            objectField = this.fieldLookup.getSettings().findField(obj, objectFieldChecker, fieldGetter, list,
                    depth, deep);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            objectField = this.fieldLookup.getSettings().findField(obj, objectFieldChecker, fieldGetter, list,
                    depth, deep);
        }
        return objectField;
    }

    @Override
    public final boolean isViewVisible(View view) {
        int step = routeState + 43;
        routeCounter = step % 128;
        int parity = step % 2;
        boolean isVisible = this.fieldLookup.getState().isVisible(view);
        int next = routeState + 91;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 65 : 89) != 65) {
            return isVisible;
        }
        try {
            int length = ((Object[]) null).length;
            return isVisible;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final View.OnClickListener getOnClickListener(View view) {
        int step = routeCounter + 97;
        routeState = step % 128;
        int parity = step % 2;
        View.OnClickListener onClickListener = this.fieldLookup.getState().getOnClickListener(view);
        int next = routeCounter + 29;
        routeState = next % 128;
        if ((next % 2 == 0 ? 58 : 68) != 68) {
            try {
                ((TracebackAgent) null).superHashCode();
                return onClickListener;
            } catch (Throwable e) {
                throw e;
            }
        }
        return onClickListener;
    }

    @Override
    public final View.OnTouchListener getOnTouchListener(View view) {
        int step = routeCounter + 19;
        routeState = step % 128;
        View.OnTouchListener onTouchListener;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            onTouchListener = this.fieldLookup.getState().getOnTouchListener(view);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            onTouchListener = this.fieldLookup.getState().getOnTouchListener(view);
        }
        return onTouchListener;
    }

    @Override
    public final void replaceOnClickListener(View view, View.OnClickListener onClickListener) {
        int step = routeState + 117;
        routeCounter = step % 128;
        int parity = step % 2;
        View.OnClickListener currentListener = this.fieldLookup.getState().getOnClickListener(view);
        int zero = 0;
        if ((currentListener != null ? 1 : 0) != 0) {
            int next = routeCounter + 103;
            routeState = next % 128;
            if ((next % 2 != 0 ? 1 : zero) != 0) {
                if (currentListener instanceof ClickListenerWrapper) {
                    return;
                }
            } else {
                boolean wrapped = currentListener instanceof ClickListenerWrapper;
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
                if (wrapped) {
                    return;
                }
            }
            view.setOnClickListener(new ClickListenerWrapper(currentListener, onClickListener));
        }
    }

    @Override
    public final void replaceOnTouchListener(View view, View.OnTouchListener onTouchListener) {
        int step = routeCounter + 33;
        routeState = step % 128;
        int parity = step % 2;
        View.OnTouchListener currentListener = this.fieldLookup.getState().getOnTouchListener(view);
        if ((currentListener != null ? 1 : 0) == 1 && !(currentListener instanceof ChainedTouchListener)) {
            view.setOnTouchListener(new ChainedTouchListener(currentListener, onTouchListener));
            int next = routeCounter + 121;
            routeState = next % 128;
            if (next % 2 == 0) {}
        }
    }

    @Override
    public final void replaceOnMediaCompletionListener(View view,
            MediaPlayer.OnCompletionListener onCompletionListener) {
        int step = routeCounter + 117;
        routeState = step % 128;
        if ((step % 2 == 0 ? 39 : 94) != 94) {
            this.fieldLookup.getState().setMediaCompletionListener(view.getClass(), view, onCompletionListener);
            try {
                int trap = 70 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            this.fieldLookup.getState().setMediaCompletionListener(view.getClass(), view, onCompletionListener);
        }
        int next = routeState + 7;
        routeCounter = next % 128;
        int parity = next % 2;
    }

    @Override
    public final void replaceOnMediaCompletionListener(MediaPlayer mediaPlayer,
            MediaPlayer.OnCompletionListener onCompletionListener) {
        int step = routeState + 123;
        routeCounter = step % 128;
        int parity = step % 2;
        int one = 1;
        if ((parity != 0 ? 0 : 1) != 0) {
            this.fieldLookup.getState().setMediaCompletionListener(MediaPlayer.class, mediaPlayer,
                    onCompletionListener);
        } else {
            this.fieldLookup.getState().setMediaCompletionListener(MediaPlayer.class, mediaPlayer,
                    onCompletionListener);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeCounter + 35;
        routeState = next % 128;
        if ((next % 2 != 0 ? 0 : one) != 0) {
            try {
                int trap = 72 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener onPreparedListener) {
        int step = routeState + 53;
        routeCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            this.fieldLookup.getState().setMediaPreparedListener(view, onPreparedListener);
        } else {
            this.fieldLookup.getState().setMediaPreparedListener(view, onPreparedListener);
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final boolean isProde() {
        int step = routeCounter + 79;
        routeState = step % 128;
        int parity = step % 2;
        boolean isEnabled = Prode.isEnabled();
        int next = routeCounter + 85;
        routeState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            return isEnabled;
        }
        try {
            int length = ((Object[]) null).length;
            return isEnabled;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final void sendErrorForIntegration(String str, String str2, String str3, Throwable th) {
        int step = routeState + 35;
        routeCounter = step % 128;
        if ((step % 2 != 0 ? 88 : 69) != 69) {
            sendErrorForIntegration(str, str2, str3, th, null);
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            sendErrorForIntegration(str, str2, str3, th, null);
        }
    }

    @Override
    public final void sendErrorForIntegration(String str, String str2, String str3, Throwable th,
            JSONObject jSONObject) {
        int step = routeState + 59;
        routeCounter = step % 128;
        if ((step % 2 != 0 ? 71 : 48) != 71) {
            TraceLogger.logWithData(str, str2, str3, th, jSONObject);
        } else {
            TraceLogger.logWithData(str, str2, str3, th, jSONObject);
            try {
                int trap = 21 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeState + 97;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 60 : 98) != 98) {
            try {
                ((TracebackAgent) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public final String getUtilsJs(String str, String str2, OnValueReceivedListener onValueReceivedListener) {
        int step = routeCounter + 25;
        routeState = step % 128;
        int parity = step % 2;
        String fetchValue = this.scriptProvider.fetchValue(str, str2, onValueReceivedListener);
        int next = routeState + 27;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 94 : 25) != 25) {
            try {
                int trap = 22 / 0;
                return fetchValue;
            } catch (Throwable e) {
                throw e;
            }
        }
        return fetchValue;
    }

    @Override
    public final String getWebViewJs(String str, String str2, OnValueReceivedListener onValueReceivedListener) {
        int step = routeState + 93;
        routeCounter = step % 128;
        String str3;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            str3 = this.scriptProvider.requestValue(str, str2, onValueReceivedListener);
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            str3 = this.scriptProvider.requestValue(str, str2, onValueReceivedListener);
        }
        int next = routeCounter + 33;
        routeState = next % 128;
        if ((next % 2 == 0 ? 4 : 31) != 31) {
            try {
                ((TracebackAgent) null).superHashCode();
                return str3;
            } catch (Throwable e) {
                throw e;
            }
        }
        return str3;
    }

    @Override
    public final JsContext createJsContext(String str) {
        JsContextImpl jsContextImpl = new JsContextImpl(this.jsBridge, str);
        int step = routeCounter + 67;
        routeState = step % 128;
        int parity = step % 2;
        return jsContextImpl;
    }

    @Override
    public final void removeImpExtraEnrtiesFromJson(JSONObject jSONObject) {
        int step = routeCounter + 85;
        routeState = step % 128;
        int parity = step % 2;
        int one = 1;
        if ((parity == 0 ? 1 : 0) != 1) {
            AgentUtils.removeKeys(jSONObject);
        } else {
            AgentUtils.removeKeys(jSONObject);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeCounter + 31;
        routeState = next % 128;
        if ((next % 2 == 0 ? 0 : one) != 0) {
            return;
        }
        try {
            int trap = 62 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final JSONObject getImpExtra(JSONObject jSONObject) {
        int step = routeCounter + 81;
        routeState = step % 128;
        JSONObject filterKeys;
        if ((step % 2 == 0 ? 36 : 4) != 36) {
            filterKeys = AgentUtils.filterKeys(jSONObject);
        } else {
            filterKeys = AgentUtils.filterKeys(jSONObject);
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return filterKeys;
    }

    @Override
    public final boolean hasImpExtra(JSONObject jSONObject) {
        int step = routeState + 47;
        routeCounter = step % 128;
        int parity = step % 2;
        boolean hasAnyValue = AgentUtils.hasAnyValue(jSONObject);
        int next = routeState + 93;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return hasAnyValue;
    }

    @Override
    public final Handler getConnectorHandler() {
        int step = routeCounter + 17;
        routeState = step % 128;
        Handler handler;
        if ((step % 2 == 0 ? 41 : 23) != 23) {
            handler = this.connectorHandler;
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            handler = this.connectorHandler;
        }
        int next = routeState + 41;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 39 : 99) != 39) {
            return handler;
        }
        try {
            ((TracebackAgent) null).superHashCode();
            return handler;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Handler getMainHandler() {
        int step = routeState + 73;
        routeCounter = step % 128;
        int parity = step % 2;
        Handler handler = EventLogger.getHandler();
        int next = routeCounter + 63;
        routeState = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            try {
                int trap = 96 / 0;
                return handler;
            } catch (Throwable e) {
                throw e;
            }
        }
        return handler;
    }

    @Override
    public final <T> T getObject(Class cls, Object obj, FieldDefinition fieldDefinition, T t) throws Exception {
        int step = routeState + 43;
        routeCounter = step % 128;
        int parity = step % 2;
        Field field = getField(cls, fieldDefinition);
        if ((field != null ? 0 : 1) != 1) {
            Object value = field.get(obj);
            int next = routeCounter + 79;
            routeState = next % 128;
            if ((next % 2 == 0 ? 75 : 13) != 75) {
                return (T) value;
            }
            try {
                ((TracebackAgent) null).superHashCode();
                return (T) value;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeCounter + 27;
        routeState = next % 128;
        int nextParity = next % 2;
        return t;
    }

    @Override
    public final String getConfig(String str, String str2, OnValueReceivedListener onValueReceivedListener) {
        int step = routeCounter + 109;
        routeState = step % 128;
        int parity = step % 2;
        String fetchOrRequest = this.scriptProvider.fetchOrRequest(str, str2, onValueReceivedListener);
        int next = routeState + 85;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return fetchOrRequest;
    }

    @Override
    public final JSONObject getCommonConfig() {
        int step = routeState + 23;
        routeCounter = step % 128;
        JSONObject commonJson;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            commonJson = this.scriptProvider.getSender().getConfig().getCommonJson();
        } else {
            commonJson = this.scriptProvider.getSender().getConfig().getCommonJson();
            try {
                int trap = 26 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return commonJson;
    }

    @Override
    public final List<String> getAllStrings(Object obj, List<String> list, int depth) {
        int step = routeCounter + 117;
        routeState = step % 128;
        List<String> allStrings;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            allStrings = this.fieldLookup.getSettings().getAllStrings(obj, list, depth);
        } else {
            allStrings = this.fieldLookup.getSettings().getAllStrings(obj, list, depth);
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeCounter + 61;
        routeState = next % 128;
        int parity = next % 2;
        return allStrings;
    }

    @Override
    public final List<String> getAllRegexMatches(String str, String str2) {
        int step = routeState + 79;
        routeCounter = step % 128;
        List<String> findMatches;
        if ((step % 2 != 0 ? 5 : 69) != 5) {
            findMatches = AgentUtils.findMatches(str, str2);
        } else {
            findMatches = AgentUtils.findMatches(str, str2);
            try {
                ((TracebackAgent) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return findMatches;
    }

    @Override
    public final String getFirstRegexMatch(String str, JSONArray jSONArray) {
        int step = routeCounter + 85;
        routeState = step % 128;
        int parity = step % 2;
        String findFirstMatch = AgentUtils.findFirstMatch(str, jSONArray);
        int next = routeState + 17;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 23 : 36) != 23) {
            return findFirstMatch;
        }
        try {
            ((TracebackAgent) null).superHashCode();
            return findFirstMatch;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final boolean matchesOne(String str, JSONArray jSONArray) {
        int step = routeState + 63;
        routeCounter = step % 128;
        boolean matchesAny;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            matchesAny = JsonUtils.matchesAny(str, jSONArray);
        } else {
            matchesAny = JsonUtils.matchesAny(str, jSONArray);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeCounter + 59;
        routeState = next % 128;
        int parity = next % 2;
        return matchesAny;
    }

    @Override
    public final String getFirstKey(JSONObject jSONObject, JSONArray jSONArray) {
        int step = routeCounter + 5;
        routeState = step % 128;
        int parity = step % 2;
        String findFirstKey = JsonUtils.findFirstKey(jSONObject, jSONArray);
        int next = routeState + 23;
        routeCounter = next % 128;
        if ((next % 2 != 0 ? 20 : 74) != 20) {
            return findFirstKey;
        }
        try {
            int length = ((Object[]) null).length;
            return findFirstKey;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final List<String> getAllRegexMatches(String str, JSONArray jSONArray) {
        int step = routeState + 123;
        routeCounter = step % 128;
        List<String> findMatchesInArray;
        if ((step % 2 != 0 ? 47 : 36) != 36) {
            findMatchesInArray = AgentUtils.findMatchesInArray(str, jSONArray);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            findMatchesInArray = AgentUtils.findMatchesInArray(str, jSONArray);
        }
        return findMatchesInArray;
    }

    @Override
    public final String getFirstQueryParam(String str, JSONArray jSONArray) {
        int step = routeState + 51;
        routeCounter = step % 128;
        int parity = step % 2;
        String firstQueryParam = AgentUtils.getFirstQueryParam(str, jSONArray);
        int next = routeState + 31;
        routeCounter = next % 128;
        int nextParity = next % 2;
        return firstQueryParam;
    }

    @Override
    public final Field[] getFields(Object obj) {
        int step = routeState + 63;
        routeCounter = step % 128;
        if (step % 2 != 0) {}
        return FieldCollector.getFields(obj.getClass(), false, -1);
    }

    @Override
    public final Field[] getFields(Object obj, boolean inherited) {
        int step = routeState + 113;
        routeCounter = step % 128;
        int parity = step % 2;
        int zero = 0;
        Field[] fields;
        if ((parity != 0 ? 0 : 1) != 0) {
            fields = FieldCollector.getFields(obj.getClass(), inherited, -1);
        } else {
            fields = FieldCollector.getFields(obj.getClass(), inherited, -1);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int next = routeCounter + 21;
        routeState = next % 128;
        if ((next % 2 != 0 ? 1 : zero) != 1) {
            try {
                ((TracebackAgent) null).superHashCode();
                return fields;
            } catch (Throwable e) {
                throw e;
            }
        }
        return fields;
    }

    @Override
    public final <E extends View> E getView(View view, Class<E> cls, boolean deep) {
        List found = new ArrayList<>();
        SessionInfo.collectChildViews(view, cls, true, deep, null, found);
        if ((!found.isEmpty() ? 71 : 92) != 92) {
            int step = routeState + 89;
            routeCounter = step % 128;
            int parity = step % 2;
            View first = (View) found.get(0);
            int next = routeState + 37;
            routeCounter = next % 128;
            if ((next % 2 == 0 ? 1 : 0) != 1) {
                try {
                    ((TracebackAgent) null).superHashCode();
                    return (E) first;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return (E) first;
        }
        return null;
    }

    @Override
    public final String getFirstString(Object obj, JSONArray jSONArray) {
        int step = routeState + 19;
        routeCounter = step % 128;
        int parity = step % 2;
        if ((jSONArray != null ? 1 : 0) == 1) {
            int next = routeCounter + 85;
            routeState = next % 128;
            int nextParity = next % 2;
            for (int index = 0; index < jSONArray.length(); index++) {
                String findString = FieldCollector.findString(obj, jSONArray.optString(index));
                if ((findString != null ? 1 : 0) == 1) {
                    return findString;
                }
            }
        }
        return null;
    }

    // Decodes an obfuscated string pairwise through the character table grid.
    private static String decode(int length, String encoded, byte shift) {
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        char[] table = alphabet;
        char size = gridSize;
        char[] result = new char[length];
        if ((length % 2 != 0 ? 62 : 68) != 68) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        int index = 0;
        if ((length <= 1 ? 0 : 1) != 0) {
            for (; index < length; index += 2) {
                char first = source[index];
                int pair = index + 1;
                char second = source[pair];
                if (first == second) {
                    result[index] = (char) (first - shift);
                    result[pair] = (char) (second - shift);
                } else {
                    int firstRow = CharMath.rowOf(first, size);
                    int firstColumn = CharMath.columnOf(first, size);
                    int secondRow = CharMath.rowOf(second, size);
                    int secondColumn = CharMath.columnOf(second, size);
                    if (firstColumn == secondColumn) {
                        int step = routeState + 91;
                        routeCounter = step % 128;
                        int parity = step % 2;
                        int shiftedFirst = CharMath.next(firstRow, size);
                        int shiftedSecond = CharMath.next(secondRow, size);
                        int firstIndex = CharMath.indexAt(shiftedFirst, firstColumn, size);
                        int secondIndex = CharMath.indexAt(shiftedSecond, secondColumn, size);
                        result[index] = table[firstIndex];
                        result[pair] = table[secondIndex];
                    } else if ((firstRow == secondRow ? 40 : 88) != 40) {
                        int firstIndex = CharMath.indexAt(firstRow, secondColumn, size);
                        int secondIndex = CharMath.indexAt(secondRow, firstColumn, size);
                        result[index] = table[firstIndex];
                        result[pair] = table[secondIndex];
                    } else {
                        int step = routeCounter + 91;
                        routeState = step % 128;
                        int parity = step % 2;
                        int shiftedFirst = CharMath.next(firstColumn, size);
                        int shiftedSecond = CharMath.next(secondColumn, size);
                        int firstIndex = CharMath.indexAt(firstRow, shiftedFirst, size);
                        int secondIndex = CharMath.indexAt(secondRow, shiftedSecond, size);
                        result[index] = table[firstIndex];
                        result[pair] = table[secondIndex];
                    }
                }
            }
        }
        return new String(result);
    }

    static void initStaticFields() {
        alphabet = new char[]{};
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
