// Stand-in for ObjectBox (io.objectbox:objectbox-java 3.4.0), written for this app.
package io.objectbox.exception;

public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }
}
