package com.selberix.objects;

import com.selberix.cache.Dataholder;

/**
 * A box for a value that a method call hands back by reference.
 */
public interface Holder {

    Object getValue();

    void setValue(Dataholder data) throws CacheException;
}
