package com.dralatec.traceback.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.dralatec.traceback.SafeRunnable;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The traceback layer's key-value store: string values under string keys, in one table (the second
 * name) of a database of its own (the first name). A group of keys is asked for by a pattern in SQL
 * LIKE form (getAll, count). The listener forms read on the store's background handler and answer
 * there; the other calls answer at once, on the caller's thread (PageStorage calls them from that
 * handler).
 */
public final class KeyValueStore {

    /** Receives the value stored under one key, null when there is none. */
    public interface ValueListener {
        void onValue(String value);
    }

    /** Receives the keys and values that match a pattern, oldest first. */
    public interface MapListener {
        void onMap(HashMap<String, String> map);
    }

    /** Told when the server refuses the uploads (EventManager's callbacks, on a 403). */
    public interface TouchEventListener {
        void onAccessDenied();
    }

    private static Handler handler;

    private final SQLiteOpenHelper helper;
    private final String table;

    public KeyValueStore(Context context, String databaseName, String tableName) {
        // the table name is an identifier, so it is quoted rather than bound
        this.table = "\"" + tableName.replace("\"", "\"\"") + "\"";
        this.helper = new SQLiteOpenHelper(context, databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (k TEXT PRIMARY KEY, v TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The background thread's handler that the store's readers run on. */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("KeyValueStore");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Stores value under key, replacing what was there. */
    public final void put(String key, String value) {
        ContentValues row = new ContentValues();
        row.put("k", key);
        row.put("v", value);
        helper.getWritableDatabase().insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void putValue(String key, String value) {
        put(key, value);
    }

    /** Replaces the value of a key already stored; a key not stored stays absent. */
    public final void update(String key, String value) {
        ContentValues row = new ContentValues();
        row.put("v", value);
        helper.getWritableDatabase().update(table, row, "k = ?", new String[] {key});
    }

    public final void remove(String key) {
        helper.getWritableDatabase().delete(table, "k = ?", new String[] {key});
    }

    /** The value stored under key, or null. */
    public final String getValue(String key) {
        Cursor cursor = helper.getWritableDatabase().query(table, new String[] {"v"}, "k = ?",
                new String[] {key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public final void get(final String key, final ValueListener listener) {
        getHandler().post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                listener.onValue(getValue(key));
            }
        });
    }

    /** How many keys match the pattern. */
    public final int count(String pattern) {
        return (int) DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), table, "k LIKE ?",
                new String[] {pattern});
    }

    /** The keys matching the pattern with their values, oldest first; at most limit of them when limit > 0. */
    public final HashMap<String, String> getAll(String pattern, int limit) {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        Cursor cursor = helper.getWritableDatabase().query(table, new String[] {"k", "v"}, "k LIKE ?",
                new String[] {pattern}, null, null, "rowid", limit > 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    public final void getAll(final String pattern, final MapListener listener) {
        getHandler().post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                listener.onMap(getAll(pattern, 0));
            }
        });
    }
}
