/*
 * Static registry of named TableSets and of the glyph entries shared by all tables. updateTable
 * creates a set on demand and adds sized tables to it, lookup finds the table whose key is nearest
 * a requested value, and addEntry records text that every later Table.load copies in.
 */
package com.solvelix.wordstacks;

class TableManager {

    static SortedStringSeal tables;
    static TableEntryList entries;
    static boolean verbose;

    /**
     * Must run before the other methods, since tables and entries are null until then. Calling it
     * again discards all existing tables and entries.
     */
    public static int initialize() {

        tables = (new SortedStringSeal()).seal();
        entries = (new TableEntryList()).self();
        return 0;
    }

    public static TableSet findTable(String name) {
        return tables.find(name);
    }

    /**
     * Returns null when no set is registered under tableName; otherwise returns the nearest table,
     * loading it first if needed.
     */
    public static Table lookup(String tableName, float targetKey) {

        TableSet table = findTable(tableName);
        return (table == null) ? null : table.findNearest(targetKey);
    }

    public static TableEntry addEntry(int index, String text) {

        TableEntry entry = new TableEntry().setValues(index, text);
        entries.push(entry);
        return entry;
    }

    /**
     * The verbose argument is passed as findOrCreate's autoLoad flag and is separate from the
     * static verbose field. amount and factor become the base multipliers for scaleX and scaleY.
     * An existing key keeps its original settings.
     */
    public static TableSet updateTable(String tableName, float key,
            String newValue, float offsetX, float offsetY, boolean verbose,
            float amount, float factor) {

        TableSet table = TableManager.tables.find(tableName);

        if (table == null) {

            table = (new TableSet()).setName(tableName);
            TableManager.tables.put(tableName, table);
        }

        table.findOrCreate(key, newValue, offsetX, offsetY, verbose, amount,
                factor);
        return table;
    }

    public static int setVerbose(boolean value) {

        verbose = value;
        return 0;
    }
}
