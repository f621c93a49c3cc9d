package com.google.zxing;

/**
 * Base of the zxing reader exceptions: the subclasses hand out one shared instance without a
 * stack trace unless isStackTrace is set.
 */
public abstract class ReaderException extends Exception {
  // When set, the getters build a new exception per call, so its trace points at the caller.
  protected static boolean isStackTrace = false;
  // The trace given to the shared instances.
  protected static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];

  ReaderException(String message) {
    super(message);
  }
}
