package com.solvelix.wordstacks;

/**
 * Opens the queued notices (NoticeQueue) one per call, on top of the screens.
 */
class NoticeDialog
{
	public static int showNext()
	{
		SceneNode3 notice = NoticeQueue.poll();
		if ( notice != null )
		{
			ScreenManager.addToTop( notice );
		}
		return 0;
	}
}
