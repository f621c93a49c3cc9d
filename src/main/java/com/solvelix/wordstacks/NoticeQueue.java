package com.solvelix.wordstacks;

/**
 * Notices waiting for the main menu, oldest first: each is a screen already built by whoever
 * queued it. SignInPrompt shows them one at a time (NoticeDialog.showNext) while the top scene
 * is finished, before it checks whether the menu needs a rebuild.
 */
class NoticeQueue
{
	static TouchHandlerList pending = new TouchHandlerList().init();

	public static int size()
	{
		return pending.size();
	}

	public static int add( SceneNode3 notice )
	{
		pending.add( notice );
		return 0;
	}

	/**
	 * Removes and returns the oldest notice, or null when none is queued.
	 */
	public static SceneNode3 poll()
	{
		if ( pending.size() == 0 ) return null;
		SceneNode3 notice = pending.get( 0 );
		pending.remove( notice );
		return notice;
	}
}
