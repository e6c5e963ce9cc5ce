/*
 * Describes a server class whose metadata is fetched through a JDBCAdapter as byte lists and
 * parsed with SysListProxy. Properties, queries and superclasses are each fetched lazily on first
 * use and kept in fields, so later calls reuse them. The field readers need checkProperties to run
 * first so that mProperties holds the bytes. getQueries and getQuery share one name-keyed query
 * map.
 */
package com.selberix.cache.oldmetadata;

import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.jdbc.ConnectionInfo;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.InvalidClassException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheQueryDefinition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 *  JDBCCacheClass is an abstract implementation of a class
 *  object corresponding to a Cache Object Class.
 *  This class is a base class for classes of databases that access
 *  metadata via JDBC.
 */
public abstract class JDBCCacheClass extends AbstractCacheClass {

    /**
     * Keyed by query name; created lazily by whichever of getQueries or getQuery runs first.
     */
    private Map mQueryMap = null;    
    private JDBCAdapter mAdapter;
    private SysDatabase mDB;

    /**
     * Raw property list, fetched once by checkProperties and read by both field iterators.
     */
    protected byte[] mProperties = null;
    protected CacheClass[] mSuperClasses;
    /**
     * Once set by getQueries, later calls return this array even if getQuery has since added
     * entries to the map.
     */
    private CacheQueryDefinition[] mQueries;


    public JDBCCacheClass(String name, JDBCAdapter adapter, SysDatabase db){
        super(name);
        mAdapter = adapter;
        mDB = db;
    }

    /**
     * This function implements the CacheClass.getFields interface.
     * @returns The array of descriptors of this class fields.
     * @throws CacheException if cannot read description
     */
    public CacheField[] getFields() throws CacheException {
        Vector fields = getFieldsAsVector();
        return (CacheField[]) fields.toArray(new CacheField[fields.size()]);
    }

    protected Vector getFieldsAsVector()  throws CacheException {
        checkProperties();
        Iterator it;
        Vector fields = new Vector();
        // The iterator's constructor checks the leading status and throws InvalidClassException if
        // it reports an error.
        it = new FieldIterator(getDatabase(), mProperties);
        while (it.hasNext()) {
            fields.add(it.next());
        }
        return fields;
    }

    /**
     * The names of this class's fields, in the order of getFields().
     */
    public String[] getFieldNames() throws CacheException {
        checkProperties();
        Vector names = new Vector();
        Iterator it = new FieldNameIterator(mProperties, getDatabase());
        while (it.hasNext()) {
            names.add(it.next());
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * This function implements the CacheClass.getQueries interface.
     * @returns The array of descriptors of the queries of this class.
     * @throws CacheException if cannot read description
     */
    public CacheQueryDefinition[] getQueries()
            throws CacheException {

        // Cached result from an earlier call.
        if(mQueries != null) return mQueries;
        byte[] data = mAdapter.getClassQueries(mTypeName);
        if(data == null) throw new CacheServerException("Failed to get queries for class " + getName());
        String strName;
        String strType;
        int nMethodTypeCode;

        // The map may already hold entries made by getQuery; put replaces any with the same name.
        if(mQueryMap == null) mQueryMap = new HashMap();

        try {
            Object sysList = SysListProxy.createSysList(data, new ConnectionInfo());

            Object obj = SysListProxy.getWrappedItem(sysList);
            Dataholder status = new Dataholder(Dataholder.SYSLIST, obj);
            // throws if the status reports an error
            getDatabase().parseStatus(status);
            // check if next not available
            while (!SysListProxy.atEnd(sysList)) {
                // Each entry is three items in order: name, type and method type code.
                strName = SysListProxy.getString(sysList);
                strType = SysListProxy.getString(sysList);
                nMethodTypeCode = SysListProxy.getInteger(sysList);
                JDBCCacheQueryInfo query =  new JDBCCacheQueryInfo(getDatabase(), this, strName, strType, nMethodTypeCode);
                // A duplicate name overwrites the earlier entry, so the array holds one query per
                // distinct name.
                mQueryMap.put(strName, query);
            }
        } catch (SQLException e) {
            throw new CacheException(e, "Failed to get queries for class " + getName());
        }

        // Array order follows HashMap iteration, not the order in the server list.
        mQueries = new CacheQueryDefinition[mQueryMap.size()];
        int i = 0;
        for (Object q : mQueryMap.values()) {
            mQueries[i] = (CacheQueryDefinition) q;
            i++;
        }
        return mQueries;
    }


    protected static CacheClass[] parseSuperClassses(byte[] data, String className, SysDatabase db) throws CacheException{
        if(data == null) {
            // No ancestor data means no superclasses.
            return new CacheClass[0];
        }
        Object sysList = SysListProxy.createSysList(data, new ConnectionInfo());

        String strName;
        Vector vTmpSuperClasses = new Vector();
        boolean hasEmpty = false;

        while (!SysListProxy.atEnd(sysList)) {
            try {
                strName = SysListProxy.getString(sysList);

            } catch (SQLException e) {
                throw new CacheException(e, "Can not determine a superclass for Cache class " + className);
            }
            // An empty name is only noted here; the lookup below still runs, and if it returns
            // null that check throws first.
            if(strName == null || strName.equals("")) hasEmpty = true;

            CacheClass superClass = db.getCacheClass(strName);
            if (superClass == null) {
                throw new InvalidClassException("Can not determine a superclass with  name \"" + strName + "\" for Cache class " + className);
            }
            vTmpSuperClasses.add(superClass);
        }
        // The empty-name error is raised only when that entry was the sole superclass, e.g. a list
        // of just "" that resolved to a class.
        if(hasEmpty && vTmpSuperClasses.size() == 1){
            throw new InvalidClassException("Empty superclass for Cache class " + className);
        }

        return (CacheClass[]) vTmpSuperClasses.toArray(new CacheClass[vTmpSuperClasses.size()]);

    }

    public CacheQueryDefinition getQuery(String name) throws CacheException {
        if(mQueryMap == null) mQueryMap = new HashMap();

        CacheQueryDefinition query = null;
        Object obj = mQueryMap.get(name);
        if(obj == null){
            // On a miss the query is built from its name alone and stored, so repeated calls
            // return the same object.
            query = new JDBCCacheQueryInfo(getDatabase(), mAdapter, this, name);
            mQueryMap.put(name, query);
        } else {
            query = (CacheQueryDefinition) obj;
        }
        return query;
    }

    protected void checkProperties() throws CacheException{
        if(mProperties == null){
            // Fetched once; a null answer means the class is unknown to the server.
            mProperties = mAdapter.getClassProperties(mTypeName);
            if(mProperties == null) {
                throw new InvalidClassException(getName(), "Class " + getName() + " not found in Cache");
            }
        }
    }

    /**
     * This method implements the CacheClass.getCacheSuperclasses
     * @return array of super classes
     */

    public CacheClass[] getCacheSuperclasses() throws CacheException{
        if(mSuperClasses == null){
            // Parsed on first call only; null ancestor data yields an empty array, which is cached
            // too.
            mSuperClasses = parseSuperClassses(mAdapter.getClassAncestors(mTypeName), getName(), mDB);
        }
        return mSuperClasses;
    }

    /**
     * This method returns a Database where this object is contained 
     * @return Database object 
     */
    public SysDatabase getDatabase() {
        return mDB;
    }

    protected void setAdapter(JDBCAdapter adapter){
        // Data already cached in mProperties, mQueries or mSuperClasses is not fetched again with
        // the new adapter.
        mAdapter = adapter;
    }

    public String getJavaPackage()  throws CacheException{
        String result = mAdapter.getJavaPackage(mTypeName);
        // A result starting like a Java identifier is taken as the package name.
        if(Character.isJavaIdentifierStart(result.charAt(0))) return result;
        if(Character.isDigit(result.charAt(0))){
            int n = result.indexOf(':');
            // Since the first character is a digit, n > 0 just means a colon is present; "12:msg"
            // gives code 12 and message "msg".
            if(n > 0){
                try{
                    int code = Integer.parseInt(result.substring(0, n));
                    String msg = result.substring(n + 1);
                    // Only NumberFormatException is caught below, so this exception reaches the
                    // caller.
                    throw new InvalidClassException(null, getName(), msg, code, null);
                }catch(NumberFormatException nfe){
                    // not an error code prefix; fall through to the generic error
                }
            }
        }
        // Reached for any other leading character, or a digit prefix with no colon or one that
        // does not parse as an int.
        throw new CacheException("Bad package returned for class " + getName() + ": " + result);
    }

}
