/*
 * Passes every event field on to TrackingInfo.setAttribution only when testMode is true; otherwise
 * nothing is recorded, and 0 is always returned.
 */
package com.solvelix.wordstacks;

class EventLogger
{
	public static int logEvent(String event, String category, String label, String value, String row, String col, String user_id, boolean testMode)
	{
		if( testMode )
		{
			TrackingInfo.setAttribution( event, category, label, value, row, col, user_id, testMode );
		}
						
		return 0;		
	}
}
