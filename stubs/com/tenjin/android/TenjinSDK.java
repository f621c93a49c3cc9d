package com.tenjin.android;

/**
 * Stand-in for TenjinSDK of the Tenjin attribution SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class TenjinSDK {
}
