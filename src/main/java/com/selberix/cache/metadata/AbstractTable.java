package com.selberix.cache.metadata;

import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.classes.Compiler.LG.TableDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

/**
 * A table as its definition gives it: all its columns and its unique indices. Subclasses set the
 * names and, in init(), the columns that the fields hold, which checkColumns() matches against the
 * definition.
 */
public abstract class AbstractTable implements TableMetadata {

    protected CacheClass mCacheClass;
    protected String mCacheClassName;
    protected String mTableName;
    protected String mSchemaName;
    protected SQLColumn[] mColumns;
    protected String mRowIDType;
    private final SQLColumn[] mTableColumns;
    private CacheIndexInfo[] mIndices;

    protected AbstractTable(TableDef tableDef) {
        mTableColumns = tableDef.getColumns();
        mIndices = tableDef.getIndices();
        SQLColumn rowId = getColumn(getRowIdColumnNumber());
        if (rowId != null) mRowIDType = rowId.getTypeName();
    }

    public String getTableName() {
        return mTableName;
    }

    public String getSchemaName() {
        return mSchemaName;
    }

    public SQLColumn[] getColumns() {
        return mTableColumns;
    }

    /**
     * The column at this position, counted from 1, or null.
     */
    public SQLColumn getColumn(int columnNumber) {
        for (SQLColumn column : mTableColumns) {
            if (column.getColumnNumber() == columnNumber) return column;
        }
        return null;
    }

    /**
     * The position of the ID column, or -1 if the table has none.
     */
    public int getRowIdColumnNumber() {
        for (SQLColumn column : mTableColumns) {
            if (JDBCAdapter.ID.equals(column.getFieldName())) return column.getColumnNumber();
        }
        return -1;
    }

    public CacheIndexInfo[] getIndices() {
        return mIndices;
    }

    /**
     * Each column a field holds must stand in the table at its position.
     */
    protected void checkColumns() throws CacheException {
        for (SQLColumn column : mColumns) {
            SQLColumn found = getColumn(column.getColumnNumber());
            if (found == null || !found.getFieldName().equals(column.getFieldName()))
                throw new CacheException("Field " + column.getFieldName() + " of class " + mCacheClassName + " is not column "
                        + column.getColumnNumber() + " of table " + mSchemaName + "." + mTableName);
        }
    }

    /**
     * The table belongs to another class, so its indices are not this table's.
     */
    protected void setNullIndices() {
        mIndices = null;
    }
}
