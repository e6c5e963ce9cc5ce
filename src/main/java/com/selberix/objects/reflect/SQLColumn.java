package com.selberix.objects.reflect;

/**
 * A column of an SQL table: the field it holds, its position (from 1) and its Cache type.
 */
public class SQLColumn {

    private final String mFieldName;
    private final int mColumnNumber;
    private final String mTypeName;

    public SQLColumn(String fieldName, int columnNumber, String typeName) {
        mFieldName = fieldName;
        mColumnNumber = columnNumber;
        mTypeName = typeName;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public int getColumnNumber() {
        return mColumnNumber;
    }

    public String getTypeName() {
        return mTypeName;
    }
}
