package com.fyber.miterix.sdk.external;

/**
 * Stand-in for MiterixAdManager of the Miterix ads SDK under its later (Fyber) package, which no
 * package registry serves: the project only names the type.
 */
public class MiterixAdManager {
}
