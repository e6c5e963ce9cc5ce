package com.selberix.objects;

/**
 * Base of the exceptions the Cache binding throws. The code is the server's error code, or 0 when
 * the error did not come from the server.
 */
public class CacheException extends Exception {

    private final int mCode;

    public CacheException(String message) {
        this(message, 0, null);
    }

    public CacheException(Throwable cause, String message) {
        this(message, 0, cause);
    }

    protected CacheException(String message, int code, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
