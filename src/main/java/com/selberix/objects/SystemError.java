package com.selberix.objects;

/**
 * A failure of the binding itself, such as an unreadable list.
 */
public class SystemError extends CacheException {

    public SystemError(Throwable cause, String message) {
        super(cause, message);
    }
}
