package com.selberix.objects;

/**
 * An error that the server reported, with its code.
 */
public class CacheServerException extends CacheException {

    public CacheServerException(String message) {
        this(message, 0);
    }

    public CacheServerException(String message, int code) {
        super(message, code, null);
    }
}
