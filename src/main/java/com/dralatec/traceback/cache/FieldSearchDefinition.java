/*
 * A mutable implementation of FieldDefinition that stores the search criteria: a type, a skip
 * count, an exact-type flag, modifier bit masks to include and exclude, superclass search with a
 * level limit, and a list of types to ignore. The nested Builder edits one instance in place and
 * returns that same instance from build, so later builder calls also change a definition that was
 * already returned. reset and configure both restore defaults first, so values from an earlier use
 * do not carry over.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.FieldDefinition;
import com.dralatec.traceback.FieldDefinitionBuilder;

import java.util.ArrayList;
import java.util.List;

public final class FieldSearchDefinition implements FieldDefinition {

    private Class typeToFind;
    private int skipFields;
    private boolean exactType;
    private int modifiersToInclude;
    private int modifiersToExclude;
    private boolean searchInSuperclass;
    private int superLevelLimit;
    /**
     * Created once and only cleared, never replaced; getTypesToIgnore returns this live list.
     */
    private List<Class> typesToIgnore = new ArrayList<Class>();

    public FieldSearchDefinition() {
        reset();
    }

    /**
     * Defaults are: exact type true, the counts and masks 0, both flags false, no type to find,
     * and an empty ignore list.
     */
    final void reset() {
        typeToFind = null;
        skipFields = 0;
        exactType = true;
        modifiersToInclude = 0;
        modifiersToExclude = 0;
        searchInSuperclass = false;
        superLevelLimit = 0;
        typesToIgnore.clear();
    }

    public final void configure(final Class typeToFind,
                                final int skipFields,
                                final boolean exactType,
                                final int modifiersToInclude,
                                final int modifiersToExclude,
                                final boolean searchInSuperclass,
                                final int superLevelLimit) {
        // Resetting first also empties the ignore list, and configure has no parameter to refill
        // it, so after this call no types are ignored.
        reset();
        this.typeToFind = typeToFind;
        this.skipFields = skipFields;
        this.exactType = exactType;
        this.modifiersToInclude = modifiersToInclude;
        this.modifiersToExclude = modifiersToExclude;
        this.searchInSuperclass = searchInSuperclass;
        this.superLevelLimit = superLevelLimit;
    }

    @Override
    public Class getTypeToFind() {
        return typeToFind;
    }

    @Override
    public int getSkipFields() {
        return skipFields;
    }

    @Override
    public boolean shouldSearchForExactType() {
        return exactType;
    }

    @Override
    public int getModifiersToInclude() {
        return modifiersToInclude;
    }

    @Override
    public int getModifiersToExclude() {
        return modifiersToExclude;
    }

    @Override
    public boolean shouldSearchInSuperclass() {
        return searchInSuperclass;
    }

    @Override
    public int getSuperLevelLimit() {
        return superLevelLimit;
    }

    @Override
    public List<Class> getTypesToIgnore() {
        // Returns the internal list itself, so changes a caller makes to it change this
        // definition.
        return typesToIgnore;
    }

    public static final class Builder implements FieldDefinitionBuilder {

        /**
         * The one instance this builder mutates for its whole lifetime.
         */
        private FieldSearchDefinition definition;

        public Builder() {
            definition = new FieldSearchDefinition();
        }

        @Override
        public FieldDefinitionBuilder addModifiersToInclude(final int modifiersToInclude) {
            // Bits are ORed in, so repeated calls accumulate: 0x1 and then 0x8 leave 0x9. Only
            // reset clears them.
            definition.modifiersToInclude |= modifiersToInclude;
            return this;
        }

        /**
         * Accumulates in the same way as the include mask, by OR.
         */
        @Override
        public FieldDefinitionBuilder addModifiersToExclude(final int modifiersToExclude) {
            definition.modifiersToExclude |= modifiersToExclude;
            return this;
        }

        @Override
        public FieldDefinitionBuilder reset() {
            // Clears the same object that build hands out, including one that is already in use.
            definition.reset();
            return this;
        }

        @Override
        public FieldDefinition build() {
            // No copy is made: every call returns the same object.
            return definition;
        }

        @Override
        public FieldDefinitionBuilder addTypeToIgnore(final Class typeToIgnore) {
            // Duplicates are not checked, so the same class can appear twice.
            definition.typesToIgnore.add(typeToIgnore);
            return this;
        }

        @Override
        public FieldDefinitionBuilder searchInSuperclass(final boolean searchInSuperclass,
                                                         final int superLevelLimit) {
            definition.searchInSuperclass = searchInSuperclass;
            definition.superLevelLimit = superLevelLimit;
            return this;
        }

        @Override
        public FieldDefinitionBuilder searchInSuperclass(final boolean searchInSuperclass) {
            definition.searchInSuperclass = searchInSuperclass;
            // This overload stores -1 as the level limit, which differs from the 0 that reset
            // leaves.
            definition.superLevelLimit = -1;
            return this;
        }

        @Override
        public FieldDefinitionBuilder searchForExactType(final boolean searchForExactType) {
            definition.exactType = searchForExactType;
            return this;
        }

        @Override
        public FieldDefinitionBuilder skipFields(int amount) {
            // Stored as given, with no range check, so a negative amount is kept.
            definition.skipFields = amount;
            return this;
        }

        @Override
        public FieldDefinitionBuilder setTypeToFind(final Class typeToFind) {
            definition.typeToFind = typeToFind;
            return this;
        }
    }
}
