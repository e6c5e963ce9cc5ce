package com.selberix.cache;

import com.selberix.objects.CacheException;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheElementInfo;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A value passed to or from the server, with its type: one of CacheElementInfo's codes, or
 * SYSLIST for a nested list.
 */
public class Dataholder {

    /** A nested list in the list format (an SList), such as a status. */
    public static final int SYSLIST = 4096;

    private final int mType;
    private final Object mValue;

    public Dataholder(int type, Object value) {
        mType = type;
        mValue = value;
    }

    /**
     * Holds a value that JDBC returned, with the type its Java class stands for.
     */
    public static Dataholder create(Object value) {
        int type = CacheElementInfo.VARCHAR;
        if (value == null) type = CacheElementInfo.VOID;
        else if (value instanceof Integer) type = CacheElementInfo.INTEGER;
        else if (value instanceof Long) type = CacheElementInfo.LONG;
        else if (value instanceof BigDecimal) type = CacheElementInfo.NUMERIC;
        else if (value instanceof Number) type = CacheElementInfo.DOUBLE;
        else if (value instanceof Boolean) type = CacheElementInfo.BOOLEAN;
        else if (value instanceof java.sql.Date) type = CacheElementInfo.DATE;
        else if (value instanceof Time) type = CacheElementInfo.TIME;
        else if (value instanceof Timestamp) type = CacheElementInfo.TIMESTAMP;
        else if (value instanceof byte[]) type = CacheElementInfo.BINARY;
        else if (value instanceof SList) type = SYSLIST;
        return new Dataholder(type, value);
    }

    public int getType() {
        return mType;
    }

    public Object getObject() {
        return mValue;
    }

    public SList getSList() throws CacheException {
        return (SList) valueOf(SYSLIST);
    }

    public Time getTime() throws CacheException {
        return (Time) valueOf(CacheElementInfo.TIME);
    }

    public Timestamp getTimestamp() throws CacheException {
        return (Timestamp) valueOf(CacheElementInfo.TIMESTAMP);
    }

    private Object valueOf(int type) throws CacheException {
        if (mType != type)
            throw new CacheException("Dataholder of type " + mType + " read as type " + type);
        return mValue;
    }
}
