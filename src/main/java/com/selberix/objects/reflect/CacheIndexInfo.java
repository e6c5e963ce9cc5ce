/*
 * Read-only description of one index of a class: its names, flags such as uniqueness or being the
 * ID key, and its columns as numbers or names.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface defines the index information retrieval methods.
 */
public interface CacheIndexInfo {

    String getCondition();

    String getData();

    String getDescription();

    boolean isExtent();

    boolean isIdKey();

    String getName();

    Object[] getParameters();

    boolean isPrimaryKey();

    /**
     * Only this getter declares CacheException, so only this call needs its failure handled.
     */
    String getProperties() throws CacheException;

    int getSequenceNumber();

    String getSQLName();

    String getType();

    boolean isUnique();

    String getObjectName();

    boolean isRunnable();

    int[] getColumnNumbers();

    String[] getColumnArray();
}
