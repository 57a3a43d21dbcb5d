// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: SQLCipher's native code is built for Android only and cannot load on this JVM.
package net.sqlcipher.database;

public class SQLiteException extends net.sqlcipher.SQLException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
