package com.selberix.objects.reflect;

/**
 * An argument of a method of a Cache class.
 */
public interface CacheArgument extends CacheArgumentInfo {

    int getRefOrdinal();
}
