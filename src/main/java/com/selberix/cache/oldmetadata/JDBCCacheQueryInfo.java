package com.selberix.cache.oldmetadata;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.objects.CacheException;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheQueryDefinition;

import java.sql.SQLException;

/**
 * A query of a class, as the catalog gives it.
 */
public class JDBCCacheQueryInfo implements CacheQueryDefinition {

    private final String mName;
    private final String mType;

    public JDBCCacheQueryInfo(SysDatabase db, JDBCCacheClass parent, String name, String type, int methodTypeCode) {
        mName = name;
        mType = type;
    }

    /**
     * Looks the query up by name: only a view is a query, and an unknown query throws.
     */
    public JDBCCacheQueryInfo(SysDatabase db, JDBCAdapter adapter, CacheClass parent, String name) throws CacheException {
        mName = name;
        mType = JDBCAdapter.QUERY_TYPE;
        try {
            if (!adapter.exists(parent.getName() + "_" + name, "VIEW"))
                throw new CacheException("Query " + name + " not found in class " + parent.getName());
        } catch (SQLException e) {
            throw new SystemError(e, "Failed to get query " + name + " of class " + parent.getName());
        }
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }
}
