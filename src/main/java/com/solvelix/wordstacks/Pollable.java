/*
 * Contract for work that can report completion and an integer progress.
 */
package com.solvelix.wordstacks;

interface Pollable {
	boolean isFinished();
	int getProgress();
};
