/*
 * Builds Crashlytics Answers analytics events (purchase, level start, level end, share, rating and
 * custom) from plain arguments and sends them. Each of the six log methods at the top creates one
 * event through a new... method, fills it, then passes it with the instance from
 * answersGetInstance to the matching answersLog... method. Five of them set a string field only
 * when its argument is non-empty and set any numeric or boolean field every time; logCustomEvent
 * instead turns a JSON string into attributes. Every SDK touch goes through a small method that
 * writes a debug line, asks DexBridge whether com.crashlytics is enabled, and only then calls the
 * SDK between StartTimeStats startMeasure and stopMeasure. With the SDK disabled the same path
 * still runs to the end: the event is null, the setters return without reading it, and the final
 * log call returns early.
 */
package com.solvelix.wordstacks;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Helper class for call to the Answers SDK static API */
class AnswersLogger
{
    /** Log purchase events */
    public static void logPurchase2(float price, String currency, String itemID, String itemName, String itemType)
    {
        // With the SDK disabled event is null here; every put call below checks the same flag
        // before reading it, so the method still finishes, just without sending anything.
        PurchaseEvent event = newPurchaseEvent();
        // The float is widened to double before BigDecimal.valueOf, which uses the double's
        // shortest decimal form, so 0.99f is stored as 0.9900000095367432 rather than 0.99. The
        // price is set on every call, including 0 or a negative value.
        purchaseEventPutItemPrice(event, BigDecimal.valueOf(price));
        // A null currency, or a null in any of the string checks below, throws
        // NullPointerException from isEmpty before anything is sent.
        if (!currency.isEmpty())
            purchaseEventPutCurrency(event, Currency.getInstance(currency));
        if (!itemName.isEmpty())
            purchaseEventPutItemName(event, itemName);
        if (!itemType.isEmpty())
            purchaseEventPutItemType(event, itemType);
        if (!itemID.isEmpty())
            purchaseEventPutItemId(event, itemID);

        // Success is fixed to true, so every event sent from here reports a successful purchase.
        purchaseEventPutSuccess(event, true);

        // The Answers instance is fetched on each call rather than held in a field, so every
        // report repeats the enabled check and the timing of getInstance.
        answersLogPurchase(answersGetInstance(), event);
    }

    /** LogLevelStart */
    public static void logLevelStart2(String level)
    {
        // Only the level name is optional here; an empty level still sends a start event, just
        // without a name.
        LevelStartEvent event = newLevelStartEvent();
        // Skipping empty values means an empty string never reaches the SDK as a level name.
        if (!level.isEmpty())
            levelStartEventPutLevelName(event, level);
        answersLogLevelStart(answersGetInstance(), event);
    }

    /** LogLevelEnd */
    public static void logLevelEnd2(String level, int score, boolean success)
    {
        LevelEndEvent event = newLevelEndEvent();
        if (!level.isEmpty())
            levelEndEventPutLevelName(event, level);
        // score is boxed to Integer to fit the Number parameter and is set on every call, so a
        // score of 0 is reported rather than left out.
        levelEndEventPutScore(event, score);
        // Success is taken from the caller here, unlike logPurchase2 where it is fixed to true.
        levelEndEventPutSuccess(event, success);
        answersLogLevelEnd(answersGetInstance(), event);
    }

    /** LogShare */
    public static void logShare2(String method, String contentName, String contentType, String contentID)
    {
        // All four share fields are optional; calling with four empty strings still sends a bare
        // share event.
        ShareEvent event = newShareEvent();
        if (!method.isEmpty())
            shareEventPutMethod(event, method);
        if (!contentName.isEmpty())
            shareEventPutContentName(event, contentName);
        if (!contentType.isEmpty())
            shareEventPutContentType(event, contentType);
        if (!contentID.isEmpty())
            shareEventPutContentId(event, contentID);
        // The event is sent once, after every optional field has been considered.
        answersLogShare(answersGetInstance(), event);
    }

    /** LogRating */
    public static void logRating2(int rating, String contentName, String contentType, String contentID)
    {
        // No event field is required; only the rating is set unconditionally.
        RatingEvent event = newRatingEvent();
        // The rating is passed through without any range check here, so 0 or 7 arrive at the SDK
        // unchanged.
        ratingEventPutRating(event, rating);
        // Content name, type and id are each skipped when empty, in the same way as in logShare2.
        if (!contentName.isEmpty())
            ratingEventPutContentName(event, contentName);
        if (!contentType.isEmpty())
            ratingEventPutContentType(event, contentType);
        if (!contentID.isEmpty())
            ratingEventPutContentId(event, contentID);
        answersLogRating(answersGetInstance(), event);
    }

    /** CustomEvent */
    public static void logCustomEvent(String eventName, String params)
    {
        // eventName is not checked for emptiness, unlike the string arguments of the other log
        // methods in this class.
        CustomEvent custom = newCustomEvent(eventName);

        // An empty params string sends the event with no attributes; a null one throws
        // NullPointerException here.
        if (!params.isEmpty()) {
            try {
                // The whole string is parsed before any attribute is added, so malformed input
                // such as {"a":1 throws here, the empty catch below swallows it, and the event is
                // still sent with no attributes.
                JSONObject json = new JSONObject(params);
                // Each key read from this iterator exists in json, so the get call below finds a
                // value for it.
                Iterator<String> iter = json.keys();
                while(iter.hasNext()){
                    // Example: {"word":"cat","stars":3,"time":12.5,"hint":true} adds the string
                    // attribute word=cat and the number attributes stars=3 and time=12.5, and
                    // drops hint.
                    String key = iter.next();
                    Object jsonValue = json.get(key);
                    // Only String, Integer and Double values become attributes. Any other value
                    // type is silently skipped, including booleans, nested objects or arrays, JSON
                    // null, and numbers parsed as another Number type.
                    if (jsonValue instanceof String)
                        customEventPutStringAttribute(custom, key, (String)jsonValue);
                    else if (jsonValue instanceof Integer)
                        customEventPutNumberAttribute(custom, key, ((Integer)jsonValue).intValue());
                    else if (jsonValue instanceof Double)
                        customEventPutNumberAttribute(custom, key, ((Double)jsonValue).doubleValue());
                }
            } catch (JSONException e){
            }
        }

        // Sending happens after the try block, so bad or empty params cost only the attributes,
        // never the event itself.
        answersLogCustom(answersGetInstance(), custom);
    }

    // SafeDK wrappers: each call is skipped (returning null or an empty object) when the
    // Crashlytics SDK is disabled, and is otherwise logged and timed.

    public static Answers answersGetInstance()
    {
        // The debug line is written before the enabled check, so it appears even for calls that
        // are then skipped.
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;->getInstance()Lcom/crashlytics/android/answers/Answers;");
        // When disabled this returns an empty Answers object from DexBridge rather than null; in
        // this class that value only ever reaches the answersLog methods, which return before
        // using it.
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (Answers) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/Answers;");
        // startMeasure names the SDK package and the call signature, while stopMeasure repeats
        // only the signature; every method in this class passes the same signature text to both.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/Answers;->getInstance()Lcom/crashlytics/android/answers/Answers;");
        // Only the SDK call sits between the two measurements, so the recorded time excludes the
        // debug line and the enabled check.
        Answers answers = Answers.getInstance();
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;->getInstance()Lcom/crashlytics/android/answers/Answers;");
        return answers;
    }

    public static void answersLogCustom(Answers answers, CustomEvent event)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;->logCustom(Lcom/crashlytics/android/answers/CustomEvent;)V");
        // Returning here before answers or event is read is what lets callers pass in the empty
        // instance and the null event produced while the SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/Answers;->logCustom(Lcom/crashlytics/android/answers/CustomEvent;)V");
        // The SDK receives the event exactly as logCustomEvent left it, including only the
        // attributes that survived parsing.
        answers.logCustom(event);
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;->logCustom(Lcom/crashlytics/android/answers/CustomEvent;)V");
    }

    public static void answersLogLevelEnd(Answers answers, LevelEndEvent event)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;->logLevelEnd(Lcom/crashlytics/android/answers/LevelEndEvent;)V");
        // The same early return covers the null event that newLevelEndEvent yields while the SDK
        // is disabled.
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/Answers;->logLevelEnd(Lcom/crashlytics/android/answers/LevelEndEvent;)V");
        answers.logLevelEnd(event);
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;->logLevelEnd(Lcom/crashlytics/android/answers/LevelEndEvent;)V");
    }

    public static void answersLogLevelStart(Answers answers, LevelStartEvent event)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;->logLevelStart(Lcom/crashlytics/android/answers/LevelStartEvent;)V");
        // logLevelStart2 reaches this point even with an empty level name; the event is sent with
        // or without one.
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/Answers;->logLevelStart(Lcom/crashlytics/android/answers/LevelStartEvent;)V");
        answers.logLevelStart(event);
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;->logLevelStart(Lcom/crashlytics/android/answers/LevelStartEvent;)V");
    }

    public static void answersLogPurchase(Answers answers, PurchaseEvent event)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;->logPurchase(Lcom/crashlytics/android/answers/PurchaseEvent;)V");
        // With the SDK disabled this returns before the price, currency or item fields prepared in
        // logPurchase2 are used.
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/Answers;->logPurchase(Lcom/crashlytics/android/answers/PurchaseEvent;)V");
        answers.logPurchase(event);
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;->logPurchase(Lcom/crashlytics/android/answers/PurchaseEvent;)V");
    }

    public static void answersLogRating(Answers answers, RatingEvent event)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;->logRating(Lcom/crashlytics/android/answers/RatingEvent;)V");
        // Like the other log methods, nothing is returned to the caller, so there is no way to
        // tell a skipped report from a sent one.
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/Answers;->logRating(Lcom/crashlytics/android/answers/RatingEvent;)V");
        answers.logRating(event);
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;->logRating(Lcom/crashlytics/android/answers/RatingEvent;)V");
    }

    public static void answersLogShare(Answers answers, ShareEvent event)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;->logShare(Lcom/crashlytics/android/answers/ShareEvent;)V");
        // A disabled SDK skips the send even though logShare2 has already run every field setter.
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/Answers;->logShare(Lcom/crashlytics/android/answers/ShareEvent;)V");
        answers.logShare(event);
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;->logShare(Lcom/crashlytics/android/answers/ShareEvent;)V");
    }

    /**
     * Returns null, not an empty object, when disabled, unlike answersGetInstance and the put
     * methods; the result should reach the SDK only through methods in this class, which check the
     * same flag first.
     */
    public static CustomEvent newCustomEvent(String eventName)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/CustomEvent;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/CustomEvent;-><init>(Ljava/lang/String;)V");
        CustomEvent event = new CustomEvent(eventName);
        stats.stopMeasure("Lcom/crashlytics/android/answers/CustomEvent;-><init>(Ljava/lang/String;)V");
        return event;
    }

    /**
     * The value arrives boxed, so callers pass int and double values through the Number overload.
     * When disabled, this returns null without touching event, which is itself null in that case.
     */
    public static AnswersEvent customEventPutNumberAttribute(CustomEvent event, String key, Number value)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/CustomEvent;->putCustomAttribute(Ljava/lang/String;Ljava/lang/Number;)Lcom/crashlytics/android/answers/AnswersEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/CustomEvent;->putCustomAttribute(Ljava/lang/String;Ljava/lang/Number;)Lcom/crashlytics/android/answers/AnswersEvent;");
        AnswersEvent result = event.putCustomAttribute(key, value);
        stats.stopMeasure("Lcom/crashlytics/android/answers/CustomEvent;->putCustomAttribute(Ljava/lang/String;Ljava/lang/Number;)Lcom/crashlytics/android/answers/AnswersEvent;");
        return result;
    }

    /**
     * The String counterpart of customEventPutNumberAttribute, chosen by logCustomEvent when a
     * JSON value is a String; it returns null when disabled in the same way.
     */
    public static AnswersEvent customEventPutStringAttribute(CustomEvent event, String key, String value)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/CustomEvent;->putCustomAttribute(Ljava/lang/String;Ljava/lang/String;)Lcom/crashlytics/android/answers/AnswersEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/CustomEvent;->putCustomAttribute(Ljava/lang/String;Ljava/lang/String;)Lcom/crashlytics/android/answers/AnswersEvent;");
        AnswersEvent result = event.putCustomAttribute(key, value);
        stats.stopMeasure("Lcom/crashlytics/android/answers/CustomEvent;->putCustomAttribute(Ljava/lang/String;Ljava/lang/String;)Lcom/crashlytics/android/answers/AnswersEvent;");
        return result;
    }

    /**
     * Returns null when disabled; logLevelEnd2 passes that null on to three setters and
     * answersLogLevelEnd, each of which returns before reading it.
     */
    public static LevelEndEvent newLevelEndEvent()
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/LevelEndEvent;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/answers/LevelEndEvent;-><init>()V");
        LevelEndEvent event = new LevelEndEvent();
        stats.stopMeasure("Lcom/crashlytics/android/answers/LevelEndEvent;-><init>()V");
        return event;
    }

    /**
     * When disabled this returns an empty LevelEndEvent from DexBridge instead of event, so the
     * return value is not always the object passed in; logLevelEnd2 ignores it and keeps its own
     * reference.
     */
    public static LevelEndEvent levelEndEventPutLevelName(LevelEndEvent event, String levelName)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/LevelEndEvent;->putLevelName(Ljava/lang/String;)Lcom/crashlytics/android/answers/LevelEndEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (LevelEndEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/LevelEndEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/LevelEndEvent;->putLevelName(Ljava/lang/String;)Lcom/crashlytics/android/answers/LevelEndEvent;");
        LevelEndEvent result = event.putLevelName(levelName);
        stats.stopMeasure("Lcom/crashlytics/android/answers/LevelEndEvent;->putLevelName(Ljava/lang/String;)Lcom/crashlytics/android/answers/LevelEndEvent;");
        return result;
    }

    /**
     * The Number parameter receives logLevelEnd2's int score boxed, so a score of 120 arrives as
     * Integer 120.
     */
    public static LevelEndEvent levelEndEventPutScore(LevelEndEvent event, Number score)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/LevelEndEvent;->putScore(Ljava/lang/Number;)Lcom/crashlytics/android/answers/LevelEndEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (LevelEndEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/LevelEndEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/LevelEndEvent;->putScore(Ljava/lang/Number;)Lcom/crashlytics/android/answers/LevelEndEvent;");
        LevelEndEvent result = event.putScore(score);
        stats.stopMeasure("Lcom/crashlytics/android/answers/LevelEndEvent;->putScore(Ljava/lang/Number;)Lcom/crashlytics/android/answers/LevelEndEvent;");
        return result;
    }

    /**
     * The flag stays a primitive boolean all the way to the SDK call; no boxing happens here.
     */
    public static LevelEndEvent levelEndEventPutSuccess(LevelEndEvent event, boolean success)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/LevelEndEvent;->putSuccess(Z)Lcom/crashlytics/android/answers/LevelEndEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (LevelEndEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/LevelEndEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/LevelEndEvent;->putSuccess(Z)Lcom/crashlytics/android/answers/LevelEndEvent;");
        LevelEndEvent result = event.putSuccess(success);
        stats.stopMeasure("Lcom/crashlytics/android/answers/LevelEndEvent;->putSuccess(Z)Lcom/crashlytics/android/answers/LevelEndEvent;");
        return result;
    }

    /**
     * Returns null when disabled, which logLevelStart2 then hands to levelStartEventPutLevelName
     * and answersLogLevelStart.
     */
    public static LevelStartEvent newLevelStartEvent()
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/LevelStartEvent;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/answers/LevelStartEvent;-><init>()V");
        LevelStartEvent event = new LevelStartEvent();
        stats.stopMeasure("Lcom/crashlytics/android/answers/LevelStartEvent;-><init>()V");
        return event;
    }

    /**
     * Called only for a non-empty level, so an empty name never reaches putLevelName from
     * logLevelStart2.
     */
    public static LevelStartEvent levelStartEventPutLevelName(LevelStartEvent event, String levelName)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/LevelStartEvent;->putLevelName(Ljava/lang/String;)Lcom/crashlytics/android/answers/LevelStartEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (LevelStartEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/LevelStartEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/LevelStartEvent;->putLevelName(Ljava/lang/String;)Lcom/crashlytics/android/answers/LevelStartEvent;");
        LevelStartEvent result = event.putLevelName(levelName);
        stats.stopMeasure("Lcom/crashlytics/android/answers/LevelStartEvent;->putLevelName(Ljava/lang/String;)Lcom/crashlytics/android/answers/LevelStartEvent;");
        return result;
    }

    /**
     * Returns null when disabled; the five purchase setters and answersLogPurchase that follow all
     * check the flag before touching it.
     */
    public static PurchaseEvent newPurchaseEvent()
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/PurchaseEvent;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/answers/PurchaseEvent;-><init>()V");
        PurchaseEvent event = new PurchaseEvent();
        stats.stopMeasure("Lcom/crashlytics/android/answers/PurchaseEvent;-><init>()V");
        return event;
    }

    /**
     * The Currency is built by the caller before this runs, so Currency.getInstance in
     * logPurchase2 throws IllegalArgumentException for an unrecognized code even when the SDK is
     * disabled and this method would skip the SDK.
     */
    public static PurchaseEvent purchaseEventPutCurrency(PurchaseEvent event, Currency currency)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/PurchaseEvent;->putCurrency(Ljava/util/Currency;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (PurchaseEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/PurchaseEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/PurchaseEvent;->putCurrency(Ljava/util/Currency;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        PurchaseEvent result = event.putCurrency(currency);
        stats.stopMeasure("Lcom/crashlytics/android/answers/PurchaseEvent;->putCurrency(Ljava/util/Currency;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        return result;
    }

    public static PurchaseEvent purchaseEventPutItemId(PurchaseEvent event, String itemId)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/PurchaseEvent;->putItemId(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (PurchaseEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/PurchaseEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/PurchaseEvent;->putItemId(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        PurchaseEvent result = event.putItemId(itemId);
        stats.stopMeasure("Lcom/crashlytics/android/answers/PurchaseEvent;->putItemId(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        return result;
    }

    public static PurchaseEvent purchaseEventPutItemName(PurchaseEvent event, String itemName)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/PurchaseEvent;->putItemName(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (PurchaseEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/PurchaseEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/PurchaseEvent;->putItemName(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        PurchaseEvent result = event.putItemName(itemName);
        stats.stopMeasure("Lcom/crashlytics/android/answers/PurchaseEvent;->putItemName(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        return result;
    }

    /**
     * Receives the BigDecimal made from the float price, so any float rounding is already in the
     * value before the SDK sees it.
     */
    public static PurchaseEvent purchaseEventPutItemPrice(PurchaseEvent event, BigDecimal itemPrice)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/PurchaseEvent;->putItemPrice(Ljava/math/BigDecimal;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (PurchaseEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/PurchaseEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/PurchaseEvent;->putItemPrice(Ljava/math/BigDecimal;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        PurchaseEvent result = event.putItemPrice(itemPrice);
        stats.stopMeasure("Lcom/crashlytics/android/answers/PurchaseEvent;->putItemPrice(Ljava/math/BigDecimal;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        return result;
    }

    public static PurchaseEvent purchaseEventPutItemType(PurchaseEvent event, String itemType)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/PurchaseEvent;->putItemType(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (PurchaseEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/PurchaseEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/PurchaseEvent;->putItemType(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        PurchaseEvent result = event.putItemType(itemType);
        stats.stopMeasure("Lcom/crashlytics/android/answers/PurchaseEvent;->putItemType(Ljava/lang/String;)Lcom/crashlytics/android/answers/PurchaseEvent;");
        return result;
    }

    /**
     * Called from logPurchase2 only with true.
     */
    public static PurchaseEvent purchaseEventPutSuccess(PurchaseEvent event, boolean success)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/PurchaseEvent;->putSuccess(Z)Lcom/crashlytics/android/answers/PurchaseEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (PurchaseEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/PurchaseEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/PurchaseEvent;->putSuccess(Z)Lcom/crashlytics/android/answers/PurchaseEvent;");
        PurchaseEvent result = event.putSuccess(success);
        stats.stopMeasure("Lcom/crashlytics/android/answers/PurchaseEvent;->putSuccess(Z)Lcom/crashlytics/android/answers/PurchaseEvent;");
        return result;
    }

    /**
     * Returns null when disabled; logRating2 still calls ratingEventPutRating with it, which
     * returns before reading it.
     */
    public static RatingEvent newRatingEvent()
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/RatingEvent;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/answers/RatingEvent;-><init>()V");
        RatingEvent event = new RatingEvent();
        stats.stopMeasure("Lcom/crashlytics/android/answers/RatingEvent;-><init>()V");
        return event;
    }

    public static RatingEvent ratingEventPutContentId(RatingEvent event, String contentId)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/RatingEvent;->putContentId(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (RatingEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/RatingEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/RatingEvent;->putContentId(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        RatingEvent result = event.putContentId(contentId);
        stats.stopMeasure("Lcom/crashlytics/android/answers/RatingEvent;->putContentId(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        return result;
    }

    public static RatingEvent ratingEventPutContentName(RatingEvent event, String contentName)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/RatingEvent;->putContentName(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (RatingEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/RatingEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/RatingEvent;->putContentName(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        RatingEvent result = event.putContentName(contentName);
        stats.stopMeasure("Lcom/crashlytics/android/answers/RatingEvent;->putContentName(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        return result;
    }

    public static RatingEvent ratingEventPutContentType(RatingEvent event, String contentType)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/RatingEvent;->putContentType(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (RatingEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/RatingEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/RatingEvent;->putContentType(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        RatingEvent result = event.putContentType(contentType);
        stats.stopMeasure("Lcom/crashlytics/android/answers/RatingEvent;->putContentType(Ljava/lang/String;)Lcom/crashlytics/android/answers/RatingEvent;");
        return result;
    }

    /**
     * The rating goes through as a primitive int, unlike putScore on LevelEndEvent, which takes a
     * Number.
     */
    public static RatingEvent ratingEventPutRating(RatingEvent event, int rating)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/RatingEvent;->putRating(I)Lcom/crashlytics/android/answers/RatingEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (RatingEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/RatingEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/RatingEvent;->putRating(I)Lcom/crashlytics/android/answers/RatingEvent;");
        RatingEvent result = event.putRating(rating);
        stats.stopMeasure("Lcom/crashlytics/android/answers/RatingEvent;->putRating(I)Lcom/crashlytics/android/answers/RatingEvent;");
        return result;
    }

    /**
     * Returns null when disabled, which the four share setters and answersLogShare then receive.
     */
    public static ShareEvent newShareEvent()
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/ShareEvent;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return null;
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/answers/ShareEvent;-><init>()V");
        ShareEvent event = new ShareEvent();
        stats.stopMeasure("Lcom/crashlytics/android/answers/ShareEvent;-><init>()V");
        return event;
    }

    public static ShareEvent shareEventPutContentId(ShareEvent event, String contentId)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/ShareEvent;->putContentId(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (ShareEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/ShareEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/ShareEvent;->putContentId(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        ShareEvent result = event.putContentId(contentId);
        stats.stopMeasure("Lcom/crashlytics/android/answers/ShareEvent;->putContentId(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        return result;
    }

    public static ShareEvent shareEventPutContentName(ShareEvent event, String contentName)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/ShareEvent;->putContentName(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (ShareEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/ShareEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/ShareEvent;->putContentName(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        ShareEvent result = event.putContentName(contentName);
        stats.stopMeasure("Lcom/crashlytics/android/answers/ShareEvent;->putContentName(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        return result;
    }

    public static ShareEvent shareEventPutContentType(ShareEvent event, String contentType)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/ShareEvent;->putContentType(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (ShareEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/ShareEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/ShareEvent;->putContentType(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        ShareEvent result = event.putContentType(contentType);
        stats.stopMeasure("Lcom/crashlytics/android/answers/ShareEvent;->putContentType(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        return result;
    }

    /**
     * The share method string arrives only when non-empty; logShare2 skips this call otherwise.
     */
    public static ShareEvent shareEventPutMethod(ShareEvent event, String method)
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/ShareEvent;->putMethod(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
            return (ShareEvent) DexBridge.generateEmptyObject("Lcom/crashlytics/android/answers/ShareEvent;");
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/answers/ShareEvent;->putMethod(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        ShareEvent result = event.putMethod(method);
        stats.stopMeasure("Lcom/crashlytics/android/answers/ShareEvent;->putMethod(Ljava/lang/String;)Lcom/crashlytics/android/answers/ShareEvent;");
        return result;
    }
}
