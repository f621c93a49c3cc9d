/*
 * Keeps contact-form settings in static fields for UserVoiceHelper. configure stores the tags,
 * subject, request code and extra text, and setContactInfo stores the email, name, phone and note.
 * showContactUs and showUserVoice pass them all on, showUserVoice with false and the request code.
 * Fields not yet set are passed as null, and the key given to configure goes only to
 * UserVoiceHelper.doNothing.
 */
package com.solvelix.wordstacks;

class UserVoiceConfig
{
	static int requestCode = 0;
	static String primaryTag;
	static String secondaryTag;
	static String tertiaryTag;
	static String subject;
	static String contactName;
	static String contactPhone;
	static String contactEmail;
	static String contactNote;
	static String extra;
	
	public static int configure( String primary, String _subject, String secondary, String tertiary, String key, int code, String _extra )
	{
		primaryTag = primary;
		secondaryTag = secondary;
		tertiaryTag = tertiary;
		subject = _subject;
		requestCode = code;
		extra = _extra;
		
		UserVoiceHelper.doNothing( key );
		
		return 0;
	}
	
	public static int setContactInfo( String email, String name, String phone, String note )
	{
		contactEmail = email;
		contactName = name;
		contactPhone = phone;
		contactNote = note;
		return 0;
	}
	
	public static int showContactUs()
	{
		UserVoiceHelper.showContactUs( primaryTag, secondaryTag, tertiaryTag, subject, contactEmail, contactName, contactPhone, contactNote, extra );
		return 0;
	}
	
	public static int showUserVoice()
	{
		UserVoiceHelper.showUserVoice( false, primaryTag, secondaryTag, tertiaryTag, requestCode, subject, contactEmail, contactName, contactPhone, contactNote, extra );
		return 0;
	}
}
