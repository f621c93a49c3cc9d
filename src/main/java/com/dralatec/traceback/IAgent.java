package com.dralatec.traceback;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.dralatec.traceback.cache.AdEventSender;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The layer's agent as the connectors see it: its handlers and event sender, the current
 * activity and last touch, JSON and reflection helpers, listener replacement, configuration
 * and JS, and error reports. TracebackAgent implements it.
 */
public interface IAgent {

    void shutdown();

    AdEventSender getAdEventSender();

    void setupFrameListener(FrameListener frameListener);

    void removeFrameListener(FrameListener frameListener);

    WebView getAdWebViewFromActivity(Activity activity, int level, String filter);

    JSONObject copyJSONObject(JSONObject jSONObject);

    JSONObject copyJSONObject(JSONObject jSONObject, boolean deep);

    void copyJSONEntries(JSONObject source, JSONObject target);

    void copyJSONEntries(JSONObject source, JSONObject target, boolean deep);

    String extractPackageNameFromString(String str);

    String getFirstString(Object obj, String str);

    String getFirstString(Class cls, String str);

    Field getFirstFieldWithPrefix(Class cls, String str);

    <T> Field getFirstFieldOfType(Object obj, Class<T> fieldType);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, boolean inherited);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int requiredModifiers, int excludedModifiers);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, boolean inherited, int requiredModifiers, int excludedModifiers);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, boolean inherited);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, int requiredModifiers, int excludedModifiers);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, boolean inherited, int requiredModifiers, int excludedModifiers);

    <T> Field getFirstFieldOfType(Class cls, Class<T> fieldType, int index, boolean inherited, int requiredModifiers, int excludedModifiers, boolean strict, int mode);

    <T> Field getField(Class cls, FieldDefinition fieldDefinition);

    List<Field> getFields(Class cls, FieldDefinition fieldDefinition);

    FieldDefinitionBuilder createFieldDefBuilder();

    Field[] combineFields(Field[] fieldArr, Field[] fieldArr2);

    long currentTimeInMilis();

    JSONObject getLastTouch();

    String getQueryParameter(String str, String str2);

    List<String> getAllUrlsFromHtml(String str, String str2);

    int versionCompare(String str, String str2);

    <T> ObjectField<T> createObjectField(Field field, Object obj);

    <T> ObjectField<T> getObjectField(Object obj, ObjectFieldChecker objectFieldChecker, FieldGetter fieldGetter, List<String> list, int depth);

    <T> ObjectField<T> getObjectField(Object obj, ObjectFieldChecker objectFieldChecker, FieldGetter fieldGetter, List<String> list, int depth, boolean deep);

    boolean isViewVisible(View view);

    View.OnClickListener getOnClickListener(View view);

    View.OnTouchListener getOnTouchListener(View view);

    void replaceOnClickListener(View view, View.OnClickListener onClickListener);

    void replaceOnTouchListener(View view, View.OnTouchListener onTouchListener);

    void replaceOnMediaCompletionListener(View view, MediaPlayer.OnCompletionListener onCompletionListener);

    void replaceOnMediaCompletionListener(MediaPlayer mediaPlayer, MediaPlayer.OnCompletionListener onCompletionListener);

    void replaceOnMediaPreparedListener(View view, MediaPlayer.OnPreparedListener onPreparedListener);

    boolean isProde();

    void sendErrorForIntegration(String str, String str2, String str3, Throwable th);

    void sendErrorForIntegration(String str, String str2, String str3, Throwable th, JSONObject jSONObject);

    String getUtilsJs(String str, String str2, OnValueReceivedListener onValueReceivedListener);

    String getWebViewJs(String str, String str2, OnValueReceivedListener onValueReceivedListener);

    JsContext createJsContext(String str);

    void removeImpExtraEnrtiesFromJson(JSONObject jSONObject);

    JSONObject getImpExtra(JSONObject jSONObject);

    boolean hasImpExtra(JSONObject jSONObject);

    Handler getConnectorHandler();

    Handler getMainHandler();

    <T> T getObject(Class cls, Object obj, FieldDefinition fieldDefinition, T t) throws Exception ;

    String getConfig(String str, String str2, OnValueReceivedListener onValueReceivedListener);

    JSONObject getCommonConfig();

    List<String> getAllStrings(Object obj, List<String> list, int depth);

    List<String> getAllRegexMatches(String str, String str2);

    String getFirstRegexMatch(String str, JSONArray jSONArray);

    boolean matchesOne(String str, JSONArray jSONArray);

    String getFirstKey(JSONObject jSONObject, JSONArray jSONArray);

    List<String> getAllRegexMatches(String str, JSONArray jSONArray);

    String getFirstQueryParam(String str, JSONArray jSONArray);

    Field[] getFields(Object obj);

    Field[] getFields(Object obj, boolean inherited);

    <E extends View> E getView(View view, Class<E> cls, boolean deep);

    String getFirstString(Object obj, JSONArray jSONArray);
}
