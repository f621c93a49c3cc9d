package com.tenjin.android;

/**
 * Stand-in for TenjinSDK of the Tenjin attribution SDK, which no package registry serves: the
 * project only names the type (and looks into it by reflection, finding nothing).
 */
public class TenjinSDK {
}
