package com.solvelix.wordstacks;

/**
 * Applies the cloud save over the local save. The cloud save comes from a sign-in service that is
 * never signed in here, so CloudSync holds no snapshot and the local save stands.
 */
class SyncHelper
{
	public static int apply()
	{
		return GameSave.mergeCloudSave();
	}
}
