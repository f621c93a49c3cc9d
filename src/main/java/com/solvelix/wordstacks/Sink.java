package com.solvelix.wordstacks;

/**
 * Receives a named event with its JSON data: backend responses (TransactionService), logged
 * parameters (EventParamsSender) and remote configuration (Analytics).
 */
interface Sink {
	int accept(String name, JsonObject data);
}
