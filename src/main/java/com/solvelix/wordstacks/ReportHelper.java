package com.solvelix.wordstacks;

/**
 * Reporting an inappropriate ad (ReportAdDialog): the player tells the team through the support
 * contact form, which carries the player id.
 */
class ReportHelper
{
	public static int report( String userId )
	{
		return SupportLinks.openSupport( userId );
	}
}
