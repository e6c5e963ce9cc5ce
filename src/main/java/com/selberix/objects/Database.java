package com.selberix.objects;

import com.selberix.cache.Dataholder;
import com.selberix.cache.DetachedCacheManager;
import com.selberix.objects.reflect.CacheClass;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Iterator;

/**
 * A connection to a Cache database: its classes, its open objects, queries and transactions.
 */
public interface Database {

    CacheClass getCacheClass(String className) throws CacheException;

    /**
     * Throws the error that a status list reports; an empty status is success.
     */
    void parseStatus(Dataholder status) throws CacheException;

    PreparedStatement prepareStatement(String sql) throws CacheException;

    Statement createStatement() throws CacheException;

    /**
     * Runs the SQL with the args as parameters and opens an object of the class for the ID in the
     * first column of each row.
     */
    Iterator openByQuery(String className, String sql, Object[] args) throws CacheException;

    /**
     * As above, with the class whose table the first result column comes from.
     */
    Iterator openByQuery(String sql, Object[] args) throws CacheException;

    /**
     * With true, objects are locked in the database when they are opened.
     */
    void setDefaultLockMode(boolean lock);

    void saveAllObjects() throws CacheException;

    void flush() throws CacheException;

    /**
     * Closes an open object: its oref is no longer valid.
     */
    void closeObject(int oref);

    DetachedCacheManager getDetachedCacheManager();

    void transactionStart() throws CacheException;

    void transactionCommit() throws CacheException;

    void transactionRollback() throws CacheException;

    /**
     * The number of transactions open; the level is kept on the client, so the argument, which
     * would ask the server, makes no difference.
     */
    int transactionLevel(boolean askServer) throws CacheException;

    /**
     * Closes the connection.
     */
    void close() throws CacheException;
}
