/*
 * Builds a class description from the database's adapter, adds its Java class name, the child test
 * and its method list, and refuses the object operations. getMethods reads the adapter's method
 * list in the list format: a nested status list comes first and is handed to the database's
 * parseStatus before any method is read. Each entry after it is then taken off the front of the
 * list in turn, so the order of the reads matters.
 */
package com.selberix.cache.oldmetadata;

import com.selberix.cache.Dataholder;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheModifierConstants;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Description of a Cache class read over JDBC. It describes the class only; its objects are
 * reached through the class that the database hands out for the name.
 */
public class JBindCacheClass extends JDBCCacheClass {

    public JBindCacheClass(JBindDatabase db, String name) {
        super(name, db.getAdapter(), db);
    }

    /**
     * A class with no package has its own name.
     */
    public String getJavaClassName() throws CacheException {
        if (getName().indexOf('.') < 0) return getName();
        // A packaged name becomes the Java package joined by a dot to the adapter's table name for
        // the class name.
        return getJavaPackage() + "." + JDBCAdapter.tableName(getName());
    }

    public boolean isChild() {
        return ((JBindDatabase) getDatabase()).getAdapter().isChild(getName());
    }

    /**
     * The class's methods; each is a class method.
     */
    public AbstractCacheMethod[] getMethods() throws CacheException {
        JBindDatabase db = (JBindDatabase) getDatabase();
        // The adapter's bytes for this class's methods are wrapped in a list that is read from the
        // front, one item per call.
        Object list = SysListProxy.createSysList(db.getAdapter().getClassMethods(mTypeName), db.getConnectionInfo());
        Vector methods = new Vector();
        try {
            // The status item is taken off before the loop, so the loop starts at the first method
            // entry.
            db.parseStatus(new Dataholder(Dataholder.SYSLIST, SysListProxy.getWrappedItem(list)));
            while (!SysListProxy.atEnd(list)) {
                // Java evaluates arguments left to right, so the three strings and the integer are
                // read in that order; the list itself is passed too, and the next atEnd check sees
                // only what the constructor leaves unread.
                JBindCacheMethod method = new JBindCacheMethod(db, this, SysListProxy.getString(list),
                        SysListProxy.getString(list), SysListProxy.getString(list), SysListProxy.getInteger(list), list);
                method.setModifier(CacheModifierConstants.MOD_STATIC);
                methods.add(method);
            }
        } catch (SQLException e) {
            // A failure while reading the list is wrapped with the class name.
            throw new CacheException(e, "Failed to get methods of class " + getName());
        }
        return (AbstractCacheMethod[]) methods.toArray(new AbstractCacheMethod[methods.size()]);
    }

    public Object newInstance(String initValue) {
        throw new UnsupportedOperationException("Method newInstance() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheClass");
    }

    public Object openByKey(Object id) throws CacheException {
        throw new UnsupportedOperationException("Method openByKey() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheClass");
    }

    public void deleteId(Object id) throws CacheException {
        throw new UnsupportedOperationException("Method deleteId() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheClass");
    }
}
