package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface defines the candidate key information retrieval methods.
 */
public interface CandidateKeyInfo extends CacheIndexInfo {

    String getTableName();

    String getOpenMethodName();

    SQLColumn[] getColumns() throws CacheException;

    String getColumnNames() throws CacheException;

    int getLength();

    int getColumnNumber(String columnName) throws CacheException;
}
