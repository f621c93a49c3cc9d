package com.solvelix.wordstacks;

/**
 * TrackingInfo's listener, told through sendAdjustAttribution each time the attribution changes.
 */
interface Sizeable {
	int sendAdjustAttribution();
}
