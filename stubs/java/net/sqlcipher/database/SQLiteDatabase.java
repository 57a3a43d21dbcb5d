// Stand-in for SQLCipher's SQLiteDatabase (its native code cannot load on this JVM): hands the work on to android.database.sqlite; files are plain SQLite, so what needs a cipher fails as a wrong key does.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.util.function.Supplier;
import java.util.regex.Pattern;

public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    // Statements only SQLCipher understands (plain SQLite would silently ignore an ATTACH key).
    private static final Pattern CIPHER_SQL = Pattern.compile("(?is)^\\s*ATTACH\\b.*\\bKEY\\b|\\bsqlcipher_");
    private static final String NO_CIPHER = "file is not a database (no encryption in the plain SQLite stand-in)";

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs op, turning android's SQL exceptions into the net.sqlcipher ones the app catches. */
    static <T> T run(Supplier<T> op) {
        try {
            return op.get();
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        } catch (android.database.SQLException e) {
            throw new net.sqlcipher.SQLException(e.getMessage(), e);
        }
    }

    /** Nothing to load: android's SQLite is part of the platform. */
    public static void loadLibs(Context context) {
    }

    /** An empty password opens the plain file; a key cannot be applied, so it fails as a wrong one. */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        if (password != null && !password.isEmpty()) {
            throw new SQLiteException(NO_CIPHER, null);
        }
        return run(() -> new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags)));
    }

    /** The cursor's first reads run the query, so they convert exceptions too. */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return run(() -> new CursorWrapper(db.rawQuery(sql, selectionArgs)) {
            @Override
            public int getCount() {
                return run(super::getCount);
            }

            @Override
            public boolean moveToFirst() {
                return run(super::moveToFirst);
            }

            @Override
            public boolean moveToNext() {
                return run(super::moveToNext);
            }
        });
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return run(() -> db.insert(table, nullColumnHack, values));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return run(() -> db.update(table, values, whereClause, whereArgs));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return run(() -> db.delete(table, whereClause, whereArgs));
    }

    public void execSQL(String sql) {
        run(() -> {
            db.execSQL(sql);
            return null;
        });
    }

    public void rawExecSQL(String sql) {
        if (CIPHER_SQL.matcher(sql).find()) {
            throw new SQLiteException(NO_CIPHER, null);
        }
        execSQL(sql);
    }

    public int getVersion() {
        return run(db::getVersion);
    }

    public void setVersion(int version) {
        run(() -> {
            db.setVersion(version);
            return null;
        });
    }

    public void close() {
        db.close();
    }
}
