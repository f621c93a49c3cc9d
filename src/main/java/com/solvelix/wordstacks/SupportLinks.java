package com.solvelix.wordstacks;

/**
 * The settings' support link: opens the support contact form (UserVoiceConfig.showContactUs) for
 * the given player. The player id goes in the contact slot that showContactUs hands on as the
 * user id (contactPhone); the other contact fields stay as set.
 */
class SupportLinks
{
	public static int openSupport( String userId )
	{
		UserVoiceConfig.setContactInfo( UserVoiceConfig.contactEmail, UserVoiceConfig.contactName, userId, UserVoiceConfig.contactNote );
		UserVoiceConfig.showContactUs();
		return 0;
	}
}
