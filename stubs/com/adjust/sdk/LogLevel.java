package com.adjust.sdk;

/**
 * Stand-in for LogLevel of the Adjust attribution SDK, which no package registry serves: only the
 * members that the project calls.
 */
public enum LogLevel {
    VERBOSE, WARN
}
