package com.tapjoy;

/**
 * Stand-in for TJActionRequest of the Tapjoy ads SDK, which no package registry serves: only the
 * members that the project calls. The stand-in never makes one.
 */
public interface TJActionRequest {
}
