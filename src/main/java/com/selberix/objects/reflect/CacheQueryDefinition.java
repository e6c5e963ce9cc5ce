package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * A query of a Cache class.
 */
public interface CacheQueryDefinition {

    String getName();

    String getType() throws CacheException;
}
