package com.solvelix.wordstacks;

/**
 * The native-mirrored panel of ActorWidget's kinds (kind 25): ActorWidget registers it with
 * ViewManager.addRect and looks it up again by its native id.
 */
class ProgressSprite extends ActorWidget {
}
