package com.selberix.objects.reflect;

/**
 * This interface defines the argument information retrieval methods.
 */
public interface CacheArgumentInfo extends CacheElementInfo {
}
