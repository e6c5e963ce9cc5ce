/*
 * Wraps an iterator of proxies and converts each one only when next() is called; hasNext() just
 * asks the wrapped iterator, so nothing is read ahead.
 */
package com.selberix.objects;

import com.selberix.classes.CacheRootObject;

import java.util.Iterator;

/**
 * Iterates over proxies as detached plain Java objects.
 */
public class POJOIterator implements Iterator {

    private final Iterator mProxies;
    private final boolean mWithId;

    public POJOIterator(Iterator proxies, boolean withId) {
        mProxies = proxies;
        mWithId = withId;
    }

    public boolean hasNext() {
        return mProxies.hasNext();
    }

    public Object next() {
        try {
            // Each element must be a CacheRootObject, or the cast fails. The checked
            // CacheException is rethrown unchecked, keeping its cause, because Iterator.next
            // cannot declare it.
            return ((CacheRootObject) mProxies.next()).detach(mWithId);
        } catch (CacheException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
