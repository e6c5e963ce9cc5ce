/*
 * Type questions about an element whose bits come from getTypeModifiers(). The relationship checks
 * take their bits as an argument instead.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface defines the type information retrieval methods.
 */
public interface TypeInfo extends TypeModifiers {

    boolean isPersistent() throws CacheException;

    boolean isSerial() throws CacheException;

    boolean isCollection();

    boolean isArray();

    boolean isTrulyArray();

    boolean isList();

    boolean isOneToManyRelationship(int refType);

    boolean isParentChildRelationship(int refType);

    boolean isRelationship(int refType);

    /**
     * Only these two and the persistent and serial checks declare CacheException.
     */
    int getElementType() throws CacheException;

    int getCollectionType() throws CacheException;
}
