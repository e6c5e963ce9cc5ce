/*
 * Turns Cache object calls into JDBC work on one connection. getCacheClass builds class metadata
 * on first use from this database, register gives each open object an oref, and runMethod uses
 * that oref to find the object's ID before calling a stored procedure. Queries and procedure calls
 * become prepared statements, and their results come back as opened objects or as a single
 * Dataholder. Transactions nest with a counter, so only the outermost start and commit touch the
 * connection's auto-commit.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.cache.DetachedCacheManager;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.metadata.CacheClassMetadataImpl;
import com.selberix.cache.metadata.CacheFieldMetadataImpl;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.jdbc.CacheConnection;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Cache database over a JDBC connection. It hands out one class object per class name and keeps
 * its open objects by oref. The transaction level is kept here; while it is above 0 the
 * connection does not commit by itself.
 */
public class JBindDatabase extends SysDatabase {

    private final CacheConnection mConnection;
    private final JDBCAdapter mAdapter;
    /**
     * Filled lazily by getCacheClass and never cleared here, so a class name keeps the same class
     * object for the life of the database.
     */
    private final Map<String, CacheClass> mClasses = new HashMap<String, CacheClass>();
    /**
     * getObject casts entries to Persistent, so looking up a registered handle that is not a
     * Persistent fails with ClassCastException.
     */
    private final Map<Integer, ObjectHandle> mObjects = new HashMap<Integer, ObjectHandle>();
    private final DetachedCacheManager mCacheManager = new DetachedCacheManager();
    /**
     * Starts at 1 and only grows, so orefs are not reused after closeObject: register, register,
     * closeObject(1), register gives 1, 2, 3.
     */
    private int mNextOref = 1;
    private boolean mLockMode;
    /**
     * A level of 0 means no transaction is open and auto-commit is on.
     */
    private int mTransactionLevel;

    public JBindDatabase(CacheConnection connection) {
        mConnection = connection;
        mAdapter = new JDBCAdapter(connection);
    }

    public CacheConnection getConnection() {
        return mConnection;
    }

    public JDBCAdapter getAdapter() {
        return mAdapter;
    }

    public CacheClass getCacheClass(String className) throws CacheException {
        CacheClass cacheClass = mClasses.get(className);
        if (cacheClass == null) {
            cacheClass = new CacheClassMetadataImpl(this, className);
            mClasses.put(className, cacheClass);
        }
        return cacheClass;
    }

    public CacheField createCacheField(String name, String type, String elementType, String defaultValue,
                                       int modifiers, int typeModifiers, int columnNo) {
        return new CacheFieldMetadataImpl(this, name, type, elementType, defaultValue, modifiers, typeModifiers, columnNo);
    }

    /**
     * Keeps an object open and answers its oref.
     */
    public int register(ObjectHandle object) {
        // The object is stored under the current counter, and the post-increment then returns that
        // same value and advances the counter.
        mObjects.put(mNextOref, object);
        return mNextOref++;
    }

    public Persistent getObject(int oref) throws CacheException {
        Persistent object = (Persistent) mObjects.get(oref);
        // This covers both an oref that was never registered and one already closed.
        if (object == null) throw new CacheException("No open object with oref " + oref);
        return object;
    }

    public void closeObject(int oref) {
        mObjects.remove(oref);
    }

    public DetachedCacheManager getDetachedCacheManager() {
        return mCacheManager;
    }

    public void setDefaultLockMode(boolean lock) {
        mLockMode = lock;
    }

    public boolean getDefaultLockMode() {
        return mLockMode;
    }

    /**
     * Saves each open object that was changed: a new one is inserted, a stored one updated.
     */
    public void saveAllObjects() throws CacheException {
        // The loop runs over a copy, so objects registered or closed while saving do not disturb
        // it.
        for (ObjectHandle object : new ArrayList<ObjectHandle>(mObjects.values())) {
            Persistent persistent = (Persistent) object;
            // A null ID is what marks an object as never stored, so save(true) inserts it and
            // save(false) updates it.
            if (persistent.isModified()) persistent.save(persistent.getId() == null);
        }
    }

    public void flush() throws CacheException {
        saveAllObjects();
    }

    public PreparedStatement prepareStatement(String sql) throws CacheException {
        try {
            return mConnection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new CacheException(e, e.getMessage());
        }
    }

    public Statement createStatement() throws CacheException {
        try {
            return mConnection.createStatement();
        } catch (SQLException e) {
            throw new CacheException(e, e.getMessage());
        }
    }

    public Iterator openByQuery(String className, String sql, Object[] args) throws CacheException {
        return open(className, sql, args);
    }

    public Iterator openByQuery(String sql, Object[] args) throws CacheException {
        return open(null, sql, args);
    }

    /**
     * Opens an object for the ID in the first column of each row, of the given class or else of
     * the class whose table that column comes from.
     */
    private Iterator open(String className, String sql, Object[] args) throws CacheException {
        List<Object> objects = new ArrayList<Object>();
        try (PreparedStatement statement = mConnection.prepareStatement(sql)) {
            bind(statement, args);
            ResultSet rows = statement.executeQuery();
            // Without a class name, the class comes from the schema and table of the first result
            // column: schema a_b with table C gives a.b.C, and SQLUser with C gives C.
            if (className == null) {
                className = JDBCAdapter.className(rows.getMetaData().getSchemaName(1), rows.getMetaData().getTableName(1));
            }
            CacheClass cacheClass = getCacheClass(className);
            while (rows.next()) {
                // All rows are opened before the iterator is returned, because the statement
                // closes when the try block ends.
                objects.add(cacheClass.openByKey(rows.getObject(1)));
            }
        } catch (SQLException e) {
            throw new CacheException(e, "Query failed: " + e.getMessage());
        }
        return objects.iterator();
    }

    public static void bind(PreparedStatement statement, Object[] args) throws SQLException {
        // A null args binds nothing; JDBC parameters count from 1, so args[0] fills the first ?.
        for (int i = 0; args != null && i < args.length; i++) {
            statement.setObject(i + 1, args[i]);
        }
    }

    /**
     * Calls the procedure of class method methodSig with the first argc arguments.
     */
    public Dataholder[] runClassMethod(String className, String methodSig, int[] paramTypes, Dataholder[] args, int argc)
            throws CacheException {
        return call(className, methodSig, null, args, argc);
    }

    /**
     * Calls the procedure of method methodSig with the ID of the open object oref, then the first
     * argc arguments.
     */
    public Dataholder[] runMethod(int oref, String className, String methodSig, int[] paramTypes, Dataholder[] args,
                                  int argc) throws CacheException {
        return call(className, methodSig, getObject(oref).getId(), args, argc);
    }

    private Dataholder[] call(String className, String method, Object id, Dataholder[] args, int argc)
            throws CacheException {
        List<Object> params = new ArrayList<Object>();
        // For an instance call, the ID comes first among the parameters; any args beyond argc are
        // ignored.
        if (id != null) params.add(id);
        for (int i = 0; i < argc; i++) {
            params.add(args[i].getObject());
        }
        StringBuilder marks = new StringBuilder();
        // One placeholder per parameter, so an ID plus two arguments gives "?, ?, ?".
        for (int i = 0; i < params.size(); i++) {
            marks.append(i == 0 ? "?" : ", ?");
        }
        // The procedure is named class_method in the class's schema: class a.b.C with method M and
        // two parameters gives CALL "a_b"."C_M"(?, ?).
        String sql = "CALL " + JDBCAdapter.sqlName(className + "_" + method) + "(" + marks + ")";
        try (PreparedStatement statement = mConnection.prepareStatement(sql)) {
            bind(statement, params.toArray());
            ResultSet result = statement.executeQuery();
            // Only the first column of the first row is returned, as a one-element array; when
            // there is no row, the result is a VOID holder.
            return new Dataholder[] {Dataholder.create(result.next() ? result.getObject(1) : null)};
        } catch (SQLException e) {
            throw new CacheException(e, "Failed to run " + className + "." + method + ": " + e.getMessage());
        }
    }

    public void transactionStart() throws CacheException {
        try {
            // Only the outermost start turns auto-commit off; if that call fails, the level is not
            // raised.
            if (mTransactionLevel == 0) mConnection.setAutoCommit(false);
            mTransactionLevel++;
        } catch (SQLException e) {
            throw new CacheException(e, e.getMessage());
        }
    }

    /**
     * Ends the innermost transaction; the outermost commits.
     */
    public void transactionCommit() throws CacheException {
        if (mTransactionLevel == 0) throw new CacheException("No transaction to commit");
        try {
            // Inner commits only lower the level. If the outermost commit throws, the level stays
            // at 1, so a rollback is still possible.
            if (mTransactionLevel == 1) {
                mConnection.commit();
                mConnection.setAutoCommit(true);
            }
            mTransactionLevel--;
        } catch (SQLException e) {
            throw new CacheException(e, e.getMessage());
        }
    }

    /**
     * Rolls back all open transactions.
     */
    public void transactionRollback() throws CacheException {
        if (mTransactionLevel == 0) throw new CacheException("No transaction to roll back");
        try {
            // If the rollback throws, the level and auto-commit are left as they were.
            mConnection.rollback();
            mConnection.setAutoCommit(true);
            mTransactionLevel = 0;
        } catch (SQLException e) {
            throw new CacheException(e, e.getMessage());
        }
    }

    public int transactionLevel(boolean askServer) {
        return mTransactionLevel;
    }

    public void close() throws CacheException {
        try {
            mConnection.close();
        } catch (SQLException e) {
            throw new CacheException(e, e.getMessage());
        }
    }
}
