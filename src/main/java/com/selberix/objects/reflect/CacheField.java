package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * A field of a Cache class, with access to its value in an object, given by its oref or its proxy.
 */
public interface CacheField extends CacheFieldInfo {

    Object get(Object proxy) throws CacheException;

    Object get(int oref) throws CacheException;

    void set(int oref, Object value) throws CacheException;

    void set(Object proxy, Object value) throws CacheException;
}
