/*
 * Supplies ChecksumException instances, wrapped so each entry point logs its execution and, when
 * SafeDK reports com.google.zxing enabled, times the call with StartTimeStats. The public
 * getChecksumInstance overloads check the SDK, then delegate to the safedk_ helpers, which build a
 * new exception when isStackTrace is set or else return the shared instance made in the static
 * initializer. Constructors chain through private overloads so logging and the measure start
 * happen inside this(...) and super(...) arguments, with stopMeasure after the chain returns.
 */
package com.google.zxing;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public final class ChecksumException extends ReaderException {
  /**
   * Shared instance returned when isStackTrace is false; it stays null if the SDK was disabled at
   * class initialization.
   */
  private static ChecksumException a = null;

  static {
    // The shared instance is only created while SafeDK keeps the SDK enabled.
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.google.zxing")) {
      StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/ChecksumException;-><clinit>()V");
      ChecksumException.safedk_ChecksumException_clinit_315f2c41a975946793a1d89b72a9888f();
      StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/ChecksumException;-><clinit>()V");
    }
  }

  // Nothing may run before this(...) or super(...), so logging and the SDK check happen while the argument is built.
  private ChecksumException() {
    // Chains to the StartTimeStats overload, whose super argument starts the measure that the
    // stopMeasure call below ends.
    this(((Supplier<StartTimeStats>) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>()V");
      return StartTimeStats.getInstance();
    }).get());
    // Runs only after the whole constructor chain, including Throwable's, has finished, so the
    // span covers the full construction.
    StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/ChecksumException;-><init>()V");
  }
  private ChecksumException(java.lang.Throwable cause) {
    // Chains to the cause-plus-stats overload, which decides the enabled state and passes it to
    // the boolean constructor.
    this(cause, ((Supplier<StartTimeStats>) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V");
      return StartTimeStats.getInstance();
    }).get());
    StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V");
  }
  private ChecksumException(StartTimeStats stats) {
    // If startMeasureIfSDKEnabled returns true the message is null, as with a plain no-argument
    // exception; if false the message names the disabled SDK.
    super((((BooleanSupplier) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>()V");
      return DexBridge.startMeasureIfSDKEnabled("com.google.zxing|Lcom/google/zxing/ChecksumException;-><init>()V");
    }).getAsBoolean()) ? null : "SafeDK: SDK com.google.zxing has been disabled");
  }
  private ChecksumException(java.lang.Throwable cause, StartTimeStats stats) {
    // The boolean is passed on so the next constructor can pick both the message and whether to
    // attach the cause.
    this(cause, ((BooleanSupplier) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V");
      return DexBridge.startMeasureIfSDKEnabled("com.google.zxing|Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V");
    }).getAsBoolean());
  }
  // Only one super constructor can be called, so an enabled SDK gets the cause attached as super(cause) would.
  private ChecksumException(java.lang.Throwable cause, boolean enabled) {
    // Example: enabled with cause IllegalStateException("x") gives message
    // "java.lang.IllegalStateException: x"; a null cause gives a null message.
    super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK com.google.zxing has been disabled");
    if (enabled) {
      // initCause is allowed here because the String-only super constructor leaves the cause
      // unset; a second call would throw IllegalStateException.
      initCause(cause);
    }
  }
  public static com.google.zxing.ChecksumException safedk_ChecksumException_getChecksumInstance_d3cfda82f8855d6c815d9436bed05755()
  {
    com.google.zxing.ChecksumException exception;
    // With isStackTrace set, each call allocates a fresh exception; otherwise every caller
    // receives the same shared object.
    if (com.google.zxing.ChecksumException.isStackTrace) {
        exception = new com.google.zxing.ChecksumException();
    } else {
        exception = com.google.zxing.ChecksumException.a;
    }
    return exception;
  }
  public static com.google.zxing.ChecksumException safedk_ChecksumException_getChecksumInstance_47c4c57dfb05d02892b153c6011b301b(Throwable cause)
  {
    com.google.zxing.ChecksumException exception;
    if (com.google.zxing.ChecksumException.isStackTrace) {
        // The cause is attached only to a new instance; the shared instance comes back without it,
        // so e is not recorded when isStackTrace is false.
        exception = new com.google.zxing.ChecksumException(cause);
    } else {
        exception = com.google.zxing.ChecksumException.a;
    }
    return exception;
  }

  static void safedk_ChecksumException_clinit_315f2c41a975946793a1d89b72a9888f() {
    com.google.zxing.ChecksumException.a = new com.google.zxing.ChecksumException();
    // Replaces the trace captured during construction with ReaderException.NO_TRACE, so the shared
    // object does not carry the static initializer's frames.
    com.google.zxing.ChecksumException.a.setStackTrace(ReaderException.NO_TRACE);
  }

  public static ChecksumException getChecksumInstance() {
    com.google.zxing.ChecksumException exception;
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;->getChecksumInstance()Lcom/google/zxing/ChecksumException;");
    // A disabled SDK skips the helper and measuring and returns whatever
    // DexBridge.generateEmptyObject builds for this type.
    if(!DexBridge.isSDKEnabled("com.google.zxing")) {
        exception = ((ChecksumException)DexBridge.generateEmptyObject("Lcom/google/zxing/ChecksumException;"));
    }
    else {
        // The measure brackets only the helper call, covering the choice between a new and the
        // shared instance.
        StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/ChecksumException;->getChecksumInstance()Lcom/google/zxing/ChecksumException;");
        exception = safedk_ChecksumException_getChecksumInstance_d3cfda82f8855d6c815d9436bed05755();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/ChecksumException;->getChecksumInstance()Lcom/google/zxing/ChecksumException;");
    }
    return exception;
  }

  public static ChecksumException getChecksumInstance(Throwable e)
  {
    ChecksumException exception;
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;->getChecksumInstance(Ljava/lang/Throwable;)Lcom/google/zxing/ChecksumException;");
    if(!DexBridge.isSDKEnabled("com.google.zxing")) {
        exception = ((ChecksumException)DexBridge.generateEmptyObject("Lcom/google/zxing/ChecksumException;"));
    }
    else {
        StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/ChecksumException;->getChecksumInstance(Ljava/lang/Throwable;)Lcom/google/zxing/ChecksumException;");
        // Same flow as the no-argument overload, with e forwarded to the helper that may attach
        // it.
        exception = safedk_ChecksumException_getChecksumInstance_47c4c57dfb05d02892b153c6011b301b(e);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/ChecksumException;->getChecksumInstance(Ljava/lang/Throwable;)Lcom/google/zxing/ChecksumException;");
    }
    return exception;
  }
}
