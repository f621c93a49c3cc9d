/*
 * Supplies the NotFoundException used for decode failures, behind SafeDK logging and timing for
 * com.google.zxing. Unlike the sibling exceptions, getNotFoundInstance never consults
 * isStackTrace: when enabled it always returns the shared trace-less instance from the static
 * initializer, and when disabled it returns a DexBridge-built object.
 */
package com.google.zxing;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public final class NotFoundException extends ReaderException {
  /**
   * The only instance getNotFoundInstance hands out; null if the SDK was disabled during class
   * initialization.
   */
  private static NotFoundException a = null;

  static {
    // The shared instance is only created while SafeDK keeps the SDK enabled.
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.google.zxing")) {
      StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/NotFoundException;-><clinit>()V");
      NotFoundException.safedk_NotFoundException_clinit_deebbeeb73a599e56604a191b57909cb();
      StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/NotFoundException;-><clinit>()V");
    }
  }

  // Nothing may run before this(...) or super(...), so logging and the SDK check happen while the argument is built.
  private NotFoundException() {
    // Delegates to the StartTimeStats overload, whose super argument logs and starts the measure.
    this(((Supplier<StartTimeStats>) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;-><init>()V");
      return StartTimeStats.getInstance();
    }).get());
    // Closes the measure after the super constructors have finished.
    StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/NotFoundException;-><init>()V");
  }
  private NotFoundException(StartTimeStats stats) {
    // Enabled gives a null message; disabled gives the message naming the disabled SDK.
    super((((BooleanSupplier) () -> {
      Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;-><init>()V");
      return DexBridge.startMeasureIfSDKEnabled("com.google.zxing|Lcom/google/zxing/NotFoundException;-><init>()V");
    }).getAsBoolean()) ? null : "SafeDK: SDK com.google.zxing has been disabled");
  }
  public static com.google.zxing.NotFoundException safedk_NotFoundException_getNotFoundInstance_2a053c4c1c0035402e928270604d2a93()
  {
    // Returns the shared object every time, so callers must not modify or rely on its stack trace.
    return com.google.zxing.NotFoundException.a;
  }

  static void safedk_NotFoundException_clinit_deebbeeb73a599e56604a191b57909cb() {
    com.google.zxing.NotFoundException.a = new com.google.zxing.NotFoundException();
    // Replaces the trace captured during construction with ReaderException.NO_TRACE.
    com.google.zxing.NotFoundException.a.setStackTrace(ReaderException.NO_TRACE);
  }

  public static NotFoundException getNotFoundInstance() {
    com.google.zxing.NotFoundException exception;
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;->getNotFoundInstance()Lcom/google/zxing/NotFoundException;");
    // A disabled SDK skips timing and returns whatever DexBridge.generateEmptyObject builds for
    // this type.
    if(!DexBridge.isSDKEnabled("com.google.zxing")) {
        exception = ((NotFoundException)DexBridge.generateEmptyObject("Lcom/google/zxing/NotFoundException;"));
    }
    else {
        // The measure brackets only the helper's read of the shared field.
        StartTimeStats.getInstance().startMeasure("com.google.zxing", "Lcom/google/zxing/NotFoundException;->getNotFoundInstance()Lcom/google/zxing/NotFoundException;");
        exception = safedk_NotFoundException_getNotFoundInstance_2a053c4c1c0035402e928270604d2a93();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/zxing/NotFoundException;->getNotFoundInstance()Lcom/google/zxing/NotFoundException;");
    }
    return exception;
  }
}
