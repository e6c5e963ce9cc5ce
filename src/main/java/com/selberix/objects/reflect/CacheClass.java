package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * A Cache class: its description, and its objects by ID.
 */
public interface CacheClass {

    String getName();

    CacheField[] getFields() throws CacheException;

    CacheField getField(String name) throws CacheException;

    CacheClass[] getCacheSuperclasses() throws CacheException;

    CacheQueryDefinition[] getQueries() throws CacheException;

    CacheQueryDefinition getQuery(String name) throws CacheException;

    String getJavaPackage() throws CacheException;

    String getJavaClassName() throws CacheException;

    boolean isChild();

    /**
     * A new object, not yet saved.
     */
    Object newInstance(String initValue) throws CacheException;

    /**
     * The object with this ID, or null if there is none.
     */
    Object openByKey(Object id) throws CacheException;

    void deleteId(Object id) throws CacheException;
}
