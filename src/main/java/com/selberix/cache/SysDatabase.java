package com.selberix.cache;

import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.Database;
import com.selberix.objects.SList;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheField;

import java.sql.SQLException;

/**
 * A database that reads the descriptions of its classes as lists (see SList).
 */
public abstract class SysDatabase implements Database {

    private final ConnectionInfo mConnectionInfo = new ConnectionInfo();

    /**
     * Version 2 and later lists give the element type of each field; the lists here always do.
     */
    public int getReflectionVersion() {
        return 2;
    }

    public ConnectionInfo getConnectionInfo() {
        return mConnectionInfo;
    }

    /**
     * A status is an empty list on success, or the error's code and message.
     */
    public void parseStatus(Dataholder status) throws CacheException {
        SList list = status.getSList();
        if (SysListProxy.atEnd(list)) return;
        int code;
        String message;
        try {
            code = SysListProxy.getInteger(list);
            message = SysListProxy.getString(list);
        } catch (SQLException e) {
            throw new SystemError(e, "Failed to read status");
        }
        throw new CacheServerException(message, code);
    }

    public abstract CacheField createCacheField(String name, String type, String elementType, String defaultValue,
                                                int modifiers, int typeModifiers, int columnNo);
}
