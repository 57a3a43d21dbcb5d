// Stand-in for SQLCipher's net.sqlcipher.SQLException: SQLCipher's native code is built for Android only and cannot load on this JVM.
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
