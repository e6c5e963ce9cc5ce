package com.selberix.cache.oldmetadata;

import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.InvalidClassException;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This Iterator iterates over fields names of a defined server class.
 */

class FieldNameIterator implements Iterator {
    private final Object mSysList;
    private boolean hasElementTypeField;

    /**
     * Performs the same status check as FieldIterator, but builds the list with a fresh
     * ConnectionInfo. A server error status and a list read failure both end as
     * InvalidClassException. The connection must be a SysDatabase, or the cast throws
     * ClassCastException.
     */
    FieldNameIterator(byte[] properties, Database cacheConnection) throws InvalidClassException, CacheException {
        // reflection version 2 and later adds an element type field
        hasElementTypeField = ((SysDatabase) cacheConnection).getReflectionVersion() >= 2;

        String msg;
        int code;
        try {
            mSysList = SysListProxy.createSysList(properties, false, new ConnectionInfo());
            // First value in iteration is a status
            Object wrappedList = SysListProxy.getWrappedItem(mSysList);
            Dataholder status = new Dataholder(Dataholder.SYSLIST, wrappedList);
            try {
                // throws if the status reports an error
                cacheConnection.parseStatus(status);
            } catch (CacheException ce) {
                msg = ce.getMessage();
                code = ce.getCode();
                throw new InvalidClassException(cacheConnection, "",
                        "Failed to get fields of class. Error message: " + msg, code, ce);
            }
        }catch (SQLException e) {
            msg = e.getMessage();
            code = e.getErrorCode();
            throw new InvalidClassException(cacheConnection, "",
                    "Failed to get fields of class. Error message: " + msg, code, e);
        }
    }
    
    /**
     * Returns true if the iteration has more elements
     * @return boolean 
     */
    public boolean hasNext() {
        return !(SysListProxy.atEnd(mSysList));
    }

    /**
     * Returns the next element in the iteration
     * @return Object String The field name 
     */
    public Object next() {
        // Unlike FieldIterator.next, an exhausted list is reported before anything is read.
        if (SysListProxy.atEnd(mSysList)) {
            throw new NoSuchElementException();
        }
        // skip three or four fields, depending on the reflection protocol,
        // and return the next one
        int skipOnEntry = 3;
        if(hasElementTypeField) {
            skipOnEntry = 4;
        }
        int skipOnExit = 3;
        String strName;
        try {
            SysListProxy.skip(mSysList, skipOnEntry);
            strName = SysListProxy.getString(mSysList);

            SysListProxy.skip(mSysList, skipOnExit); // skip the remaining fields of the entry
        }catch (SQLException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        return strName;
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
