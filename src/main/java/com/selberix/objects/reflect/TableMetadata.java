package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * The SQL table of a class, or the child table of a collection field.
 */
public interface TableMetadata {

    String getTableName();

    String getSchemaName();

    SQLColumn[] getColumns();

    SQLColumn getColumn(int columnNumber);

    int getRowIdColumnNumber();

    String getRowIdType() throws CacheException;

    boolean isChildTable();

    CacheClass getCacheClass();

    CacheIndexInfo[] getIndices();
}
