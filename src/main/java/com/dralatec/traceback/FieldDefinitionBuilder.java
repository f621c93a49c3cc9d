package com.dralatec.traceback;

/**
 * Builds a FieldDefinition step by step.
 */
public interface FieldDefinitionBuilder {

    FieldDefinitionBuilder addModifiersToInclude(int modifiersToInclude);

    FieldDefinitionBuilder addModifiersToExclude(int modifiersToExclude);

    FieldDefinitionBuilder reset();

    FieldDefinition build();

    FieldDefinitionBuilder addTypeToIgnore(Class typeToIgnore);

    FieldDefinitionBuilder searchInSuperclass(boolean searchInSuperclass, int superLevelLimit);

    FieldDefinitionBuilder searchInSuperclass(boolean searchInSuperclass);

    FieldDefinitionBuilder searchForExactType(boolean searchForExactType);

    FieldDefinitionBuilder skipFields(int amount);

    FieldDefinitionBuilder setTypeToFind(Class typeToFind);
}
