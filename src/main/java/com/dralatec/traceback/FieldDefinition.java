package com.dralatec.traceback;

import java.util.List;

/**
 * What a field search looks for: the field's type, how many matches to skip, the modifiers
 * to take or leave, whether superclasses are searched and how far, and types to ignore.
 */
public interface FieldDefinition {

    Class getTypeToFind();

    int getSkipFields();

    boolean shouldSearchForExactType();

    int getModifiersToInclude();

    int getModifiersToExclude();

    boolean shouldSearchInSuperclass();

    int getSuperLevelLimit();

    List<Class> getTypesToIgnore();
}
