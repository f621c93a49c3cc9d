/*
 * Concrete BBAndroidGame subclass whose constructor forwards both arguments to the base.
 */
package com.solvelix.wordstacks;

class AndroidGameImpl extends BBAndroidGame {
	public AndroidGameImpl(AndroidGame af, AndroidGame.GameView activity) {
		super(af, activity);
	}
}
