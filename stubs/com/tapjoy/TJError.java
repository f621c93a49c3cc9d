package com.tapjoy;

/**
 * Stand-in for TJError of the Tapjoy ads SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
