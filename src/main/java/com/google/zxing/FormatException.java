/*
 * Supplies FormatException instances behind SafeDK logging and timing for com.google.zxing. The
 * getFormatInstance overloads return a DexBridge-built object when the SDK is disabled; otherwise
 * they time a helper that creates a new exception when isStackTrace is set or returns the shared
 * instance built in the static initializer. Private constructors chain so logging, the enabled
 * check and the measure start run inside this(...) and super(...) arguments, and the outer
 * constructor ends the measure once Throwable's constructor has finished.
 */
package com.google.zxing;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public final class FormatException extends ReaderException {
  /**
   * Shared instance with NO_TRACE; left null when the static block found the SDK disabled, so
   * helpers may then return null.
   */
  private static FormatException a = null;

  static {
    // The shared instance is only created while SafeDK keeps the SDK enabled.
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.google.zxing")) {
      StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/FormatException;-><clinit>()V");
      FormatException.safedk_FormatException_clinit_3165a6c714e8d26232c7ab036b10d3f0();
      StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/FormatException;-><clinit>()V");
    }
  }

  // Nothing may run before this(...) or super(...), so logging and the SDK check happen while the argument is built.
  private FormatException() {
    // Delegates to the StartTimeStats overload, where the super argument both logs and starts the
    // measure.
    this(((Supplier<StartTimeStats>) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>()V");
      return StartTimeStats.getInstance();
    }).get());
    // Ends the measure only after the full chain returns, so the timed span includes the super
    // constructors.
    StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/FormatException;-><init>()V");
  }
  private FormatException(java.lang.Throwable cause) {
    // Passes through the cause-plus-stats overload, which computes the enabled flag for the
    // boolean constructor.
    this(cause, ((Supplier<StartTimeStats>) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V");
      return StartTimeStats.getInstance();
    }).get());
    StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V");
  }
  private FormatException(StartTimeStats stats) {
    // Enabled yields a null message, matching a no-argument exception; disabled yields the message
    // naming the disabled SDK.
    super((((BooleanSupplier) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>()V");
      return DexBridge.startMeasureIfSDKEnabled("com.google.zxing|Lcom/google/zxing/FormatException;-><init>()V");
    }).getAsBoolean()) ? null : "SafeDK: SDK com.google.zxing has been disabled");
  }
  private FormatException(java.lang.Throwable cause, StartTimeStats stats) {
    // The enabled flag is forwarded rather than rechecked, so message and cause handling agree on
    // one SDK check.
    this(cause, ((BooleanSupplier) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V");
      return DexBridge.startMeasureIfSDKEnabled("com.google.zxing|Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V");
    }).getAsBoolean());
  }
  // Only one super constructor can be called, so an enabled SDK gets the cause attached as super(cause) would.
  private FormatException(java.lang.Throwable cause, boolean enabled) {
    // Example: enabled with cause NumberFormatException("bad") gives
    // "java.lang.NumberFormatException: bad"; enabled with null cause gives a null message.
    super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK com.google.zxing has been disabled");
    if (enabled) {
      // Attaches the cause afterwards because the String super constructor leaves it unset;
      // initCause cannot be called twice.
      initCause(cause);
    }
  }
  public static com.google.zxing.FormatException safedk_FormatException_getFormatInstance_977d469dcba628e3f4f205f9d803e6ea()
  {
    com.google.zxing.FormatException exception;
    // A set isStackTrace makes each call allocate; otherwise all callers share one object.
    if (com.google.zxing.FormatException.isStackTrace) {
        exception = new com.google.zxing.FormatException();
    } else {
        exception = com.google.zxing.FormatException.a;
    }
    return exception;
  }
  public static com.google.zxing.FormatException safedk_FormatException_getFormatInstance_41e80a7e95ce9eb444f0a9348fe7628c(Throwable cause)
  {
    com.google.zxing.FormatException exception;
    if (com.google.zxing.FormatException.isStackTrace) {
        // Only a new instance records the cause; the shared instance ignores e when isStackTrace
        // is false.
        exception = new com.google.zxing.FormatException(cause);
    } else {
        exception = com.google.zxing.FormatException.a;
    }
    return exception;
  }

  static void safedk_FormatException_clinit_3165a6c714e8d26232c7ab036b10d3f0() {
    com.google.zxing.FormatException.a = new com.google.zxing.FormatException();
    // Overwrites the construction-time trace with ReaderException.NO_TRACE so the shared object
    // shows none of the initializer's frames.
    com.google.zxing.FormatException.a.setStackTrace(ReaderException.NO_TRACE);
  }

  public static FormatException getFormatInstance() {
    com.google.zxing.FormatException exception;
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;->getFormatInstance()Lcom/google/zxing/FormatException;");
    // A disabled SDK bypasses the helper and timing, returning DexBridge.generateEmptyObject's
    // result cast to this type.
    if(!DexBridge.isSDKEnabled("com.google.zxing")) {
        exception = ((FormatException)DexBridge.generateEmptyObject("Lcom/google/zxing/FormatException;"));
    }
    else {
        // Timing brackets just the helper call.
        StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/FormatException;->getFormatInstance()Lcom/google/zxing/FormatException;");
        exception = safedk_FormatException_getFormatInstance_977d469dcba628e3f4f205f9d803e6ea();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/FormatException;->getFormatInstance()Lcom/google/zxing/FormatException;");
    }
    return exception;
  }

  public static FormatException getFormatInstance(Throwable e)
  {
    FormatException exception;
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;->getFormatInstance(Ljava/lang/Throwable;)Lcom/google/zxing/FormatException;");
    if(!DexBridge.isSDKEnabled("com.google.zxing")) {
        exception = ((FormatException)DexBridge.generateEmptyObject("Lcom/google/zxing/FormatException;"));
    }
    else {
        StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/FormatException;->getFormatInstance(Ljava/lang/Throwable;)Lcom/google/zxing/FormatException;");
        // The cause e reaches the helper only on the enabled path; the disabled path drops it.
        exception = safedk_FormatException_getFormatInstance_41e80a7e95ce9eb444f0a9348fe7628c(e);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/FormatException;->getFormatInstance(Ljava/lang/Throwable;)Lcom/google/zxing/FormatException;");
    }
    return exception;
  }
}
