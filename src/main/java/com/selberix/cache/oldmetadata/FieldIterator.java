package com.selberix.cache.oldmetadata;

import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.InvalidClassException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheModifierConstants;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the field descriptions of a Cache class.
 */
public class FieldIterator implements Iterator {

    private final SysDatabase mDB;
    private final Object mSysList;
    private boolean hasElementTypeField;

    /**
     * Reads and checks the leading status entry; if it reports an error, this throws
     * InvalidClassException before any field is read.
     */
    public FieldIterator(SysDatabase cacheConnection, byte[] properties) throws InvalidClassException, CacheException {
        // reflection version 2 and later adds an element type field
        hasElementTypeField = cacheConnection.getReflectionVersion() >= 2;
        mDB = cacheConnection;
        Dataholder status;
        try {
            // iteration over system list
            mSysList = SysListProxy.createSysList(properties, cacheConnection.getConnectionInfo());
            // Reading the wrapped item takes the status off the list, so hasNext and next begin at
            // the first field entry.
            Object aList = SysListProxy.getWrappedItem(mSysList);
            // First value in iteration is a status
            status = new Dataholder(Dataholder.SYSLIST, aList);
        } catch (SQLException e) {
            throw new SystemError(e, "Failed to get status");
        }
        try {
            // throws if the status reports an error
            mDB.parseStatus(status);
        } catch (CacheException ce) {
            String msg = ce.getMessage();
            int code = ce.getCode();
            // Keeps the server's error code and chains the original exception; the class name
            // argument is left empty.
            throw new InvalidClassException(mDB, "",
                    "Failed to get fields of class. . Error message " + msg, code, ce);
        }
    }


    /**
     * checks next element if no next element returns false
     *
     * @return boolean value that indicates if there is a next element
     */
    public boolean hasNext() {
        return !(SysListProxy.atEnd(mSysList));
    }


    /**
     * returns next element
     *
     * @return Object next CacheField
     */
    public Object next() {
        String strTypeElementType = null;
        String strType;
        String strDef;
        boolean isReadOnly;
        String strName;
        int nColumnNo;
        int nModifier;
        int nTypeModifiers;

        try {
            strType = SysListProxy.getString(mSysList);
            strDef = SysListProxy.getString(mSysList);
            if (hasElementTypeField) {
                // reflection version 2 and later returns element type field
                strTypeElementType = SysListProxy.getString(mSysList);
            }
            isReadOnly = SysListProxy.getBoolean(mSysList);
            strName = SysListProxy.getString(mSysList);
            nModifier = SysListProxy.getInteger(mSysList);
            nTypeModifiers = SysListProxy.getInteger(mSysList);
            nColumnNo = SysListProxy.getInteger(mSysList);

        } catch (SQLException e) {
            throw new NoSuchElementException(e.getMessage());
        }

        // create the field description through the database
        CacheField cacheField =
                mDB.createCacheField(strName, strType, strTypeElementType, strDef, nModifier, nTypeModifiers, nColumnNo);
        // The cast requires createCacheField to return a GeneralCacheDescription subclass; any
        // other type throws ClassCastException.
        if (isReadOnly) {
            ((GeneralCacheDescription) cacheField).addModifier(CacheModifierConstants.MOD_READ_ONLY);
        }
        // Flags are ORed in, so one field can be both read-only and server-only.
        if (nModifier == -1) {
            ((GeneralCacheDescription) cacheField).addModifier(CacheModifierConstants.MOD_SERVER_ONLY);
        }
        return cacheField;
    }

    /**
     * Removal is not supported.
     *
     * @throws UnsupportedOperationException always
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
