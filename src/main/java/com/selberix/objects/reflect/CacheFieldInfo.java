package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface defines the field information retrieval methods.
 */
public interface CacheFieldInfo extends CacheElementInfo {

    boolean isRequired() throws CacheException;

    boolean isIncludedInBestKey() throws CacheException;
}
