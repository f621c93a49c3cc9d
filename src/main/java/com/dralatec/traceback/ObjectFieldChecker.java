package com.dralatec.traceback;

/**
 * Tells whether a found field is the one a search looks for.
 */
public interface ObjectFieldChecker {

    boolean check(ObjectField field);
}
