/*
 * Builds a DataResult from one read of the configured DataSource; withSource must come before
 * build, and each build reads again.
 */
package com.solvelix.wordstacks;

class ResultBuilder {
    DataSource source = null;

    public final ResultBuilder withSource(DataSource source) {
        this.source = source;
        return this;
    }

    public final DataResult build() {
        DataResult newEntry = new DataResult();
        newEntry.init(this.source.read());
        return newEntry;
    }
}
