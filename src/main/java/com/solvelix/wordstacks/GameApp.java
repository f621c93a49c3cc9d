/*
 * Holds the app's lifecycle hooks. start registers the app in AppGlobals and installs a new
 * GameScreen2 as the game's screen, and each frame resets the shared store through update.
 */
package com.solvelix.wordstacks;

class GameApp
{
	// Registers this app as the global instance and installs the game screen.
	public final GameApp start()
	{
		// start may succeed only once: a second call finds AppGlobals.audio already set and
		// throws.
		if (AppGlobals.audio != null) { Utils.throwRuntime("App has already been created"); }
		AppGlobals.audio = this;

		AppGlobals.textures = new GameScreen2().self();
		AppGlobals.game.setScreen(AppGlobals.textures);

		return this;
	}

	public int update()
	{
		AppGlobals.resetStore();

		return 0;
	}

	public int onFrame() { this.update();  return 0; }

	public int onResume() { return 0; }

	public int onStart() { return 0; }

	public int onPause() { return 0; }

	public int onStop() { return 0; }

	public int onDestroy() { return 0; }

	public final int onLowMemory() { return 0; }

	public int onBackPressed() { return 0; }

}
