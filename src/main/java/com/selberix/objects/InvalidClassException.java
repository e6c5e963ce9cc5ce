package com.selberix.objects;

/**
 * A class that the database does not know or cannot describe.
 */
public class InvalidClassException extends CacheException {

    public InvalidClassException(Database db, String className, String message, int code, Throwable cause) {
        super(message, code, cause);
    }

    public InvalidClassException(String className, String message) {
        this(null, className, message, 0, null);
    }

    public InvalidClassException(String message) {
        this(null, null, message, 0, null);
    }
}
