package com.privitec.jpa;

import com.selberix.cache.DetachedCacheManager;
import com.selberix.classes.CacheRootObject;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.reflect.CacheClass;
import com.privitec.runtime.ProxyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

/**
 * EntityManager over a Cache database. "Managed" means the entity is in the current cache of
 * cacheManager. Removals are only queued in removedObjects and carried out by flush(). Membership
 * in both lists is tested with equals(), through ArrayList.contains.
 */
public class JalapenoEntityManager extends ProxyManager implements EntityManager {
    
    /**
     * Cache entity manager constructor.
     *
     *  @param url JDBC URL
     *  @param user Cache username
     *  @param password Cache password 
     */
    public JalapenoEntityManager(String url, String user, String password) {
        removedObjects = new ArrayList();
        detachedObjects = new ArrayList();
        flushMode = FlushModeType.AUTO;
        transaction = null;
        
        try {
            // On failure the constructor throws, so no instance with a null database is ever
            // handed out. Only the cause's message is kept.
            mDB = CacheDatabase.getLightDatabase(url, user, password);
            mDB.setDefaultLockMode(false);
        } catch (Exception ex) {
            mDB = null;
            throw new PersistenceException("Unable to connect to Cache: " + ex.getMessage());
        }
        cacheManager = manager();
    }
    
    
    private EntityTransaction transaction;
    private FlushModeType flushMode;
    private ArrayList removedObjects;
    private ArrayList detachedObjects;
    private DetachedCacheManager cacheManager;
    private boolean closed = false;

      /////////////////////////////////////////////////////////////////
     // EntityManager interface methods
    /////////////////////////////////////////////////////////////////
  
    /**********************************************
     * Make an instance managed and persistent. 
     * Plan:
     * (1) if the entity is scheduled for removal,
     *     cancel the removal
     * (2) if the entity is already managed, do nothing
     * (3) otherwise insert the object
     * 
     * @param entity
     **********************************************/
    public void persist(Object entity) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");
        
        // check that the proxy is not detached 
        if( detachedObjects.contains(entity) )
            throw new IllegalStateException("Entity is detached");
        
        // if the entity is scheduled for removal, cancel the removal
        if( removedObjects.contains(entity) ) 
        {
            removedObjects.remove(entity);
            return;
        }
        
        // check that the entity is not already managed 
        if( cacheManager.currentCache().contains(entity) ) return;
    
        // (3) insert the object
        try {
            insert(entity, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            purgeFromMemory(entity);
            throw new PersistenceException("persist failed: " + ex.getMessage());
        }
    }

    /**************************************************
     * Merge the state of the given entity into the 
     * current persistence context.
     * @param entity
     * 
     * Plan:
     * ----------------------
     * (1) if the entity is managed then do nothing
     * (2) if the entity is removed, this is an error
     * (3) otherwise create a new proxy, save it
     *     (as an update if the entity is detached)
     *     and return its detached copy.
     **************************************************/
    public <T> T merge(T entity) {    
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        // (1) if the entity is managed then do nothing
        if( cacheManager.currentCache().contains(entity) ) 
            return entity;
        
        // if the proxy is removed, then this is an error
        if( removedObjects.contains(entity) )
            throw new IllegalStateException("Entity is removed");

        boolean insert = true;
        if( detachedObjects.contains(entity) )
        {
            insert = false;
        }

        // A detached entity updates its stored object, any other is saved as a new object. copyTo
        // writes the saved state back into the argument, which is then managed. The caller gets a
        // detached copy, not the argument itself.
            try {
                CacheClass entityClass = findImplementation(entity.getClass());
                Persistent newProxy = (Persistent)entityClass.newInstance(null);
                newProxy.attach(entity, insert);
                newProxy.save(insert);
                newProxy.copyTo(entity, new HashMap(), true);
                detachedObjects.remove(entity);
                return (T)detached(newProxy.detach(true));
            } catch (Exception ex) {
                ex.printStackTrace();
                purgeFromMemory(entity);
                throw new PersistenceException("merge failed: " + ex.getMessage());
            }               
    }

    /**************************************
     * Plan:
     * (1) if it is already removed, then
     *     ignore
     * (2) if it is detached, this is an error
     * (3) if it is in memory, then add it
     *     to removed objects; the actual
     *     removal is done on flush
     * 
     * @param entity
     **************************************/
    public void remove(Object entity) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        // if it is already removed, then ignore
        if( removedObjects.contains(entity) ) return;
        // if it is detached then the remove operation is invalid
        if( detachedObjects.contains(entity) ) 
            throw new IllegalStateException("Entity is detached");
        
        // if the object is in memory then add it to removedObjects,
        // actual removal will be done later
        if( cacheManager.currentCache().contains(entity) ) {
            removedObjects.add(entity);
        } 
    }

    public <T> T find(Class<T> entityClass, Object primaryKey) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        try {
            // find the implementation class for the entity class 
            CacheClass entityImplClass = findImplementation(entityClass);
            
            // open by class name and primary key
            CacheRootObject proxy = 
                (CacheRootObject)entityImplClass.openByKey(findPrimaryKey(primaryKey, entityImplClass));
            if( proxy == null ) return null;
            
            // Generated proxy types (ObjectHandle subclasses) and interfaces get the live proxy.
            // Plain entity classes get a detached copy.
            if( ObjectHandle.class.isAssignableFrom(entityClass) ||
                entityClass.isInterface() ) 
            return (T)proxy;

            return (T)detached(proxy.detach(true));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PersistenceException("find failed: " + ex.getMessage());
        }
    }

    public <T> T getReference(Class<T> entityClass, Object primaryKey) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**************************************
     * Plan:
     * (1) Attach all memory objects
     * (2) Use Cache DatabaseImpl.saveAllObjects()
     *     to flush everything to DB.
     *     Ref.: DatabaseImpl.saveAllObjects()
     * (3) Remove the objects scheduled for removal
     * (4) Reload the objects in memory
     **************************************/
    public void flush() {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        try {
            // Order matters. attachAll() must run before saveAllObjects() so in-memory entity
            // changes reach their proxies first. Queued deletions run after the save. refreshAll
            // comes last so cached objects reflect the database after the deletions.
            Collection memObjects = attachAll();
            mDB.saveAllObjects();
            memObjects.clear();
            // Each entry leaves removedObjects once deleted; if a deletion throws, it and the
            // entries after it stay queued.
            while( !removedObjects.isEmpty() ) {
                removeFromDatabase(removedObjects.get(0));
                removedObjects.remove(0);
            }
            refreshAll(true);   // reload objects already in memory
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PersistenceException("flush failed: " + ex.getMessage());
        }
    }

    public void setFlushMode(FlushModeType flushMode) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        this.flushMode = flushMode;
    }

    public FlushModeType getFlushMode() {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        return this.flushMode;
    }

    public void lock(Object entity, LockModeType lockMode) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        throw new UnsupportedOperationException("Not yet implemented");
    }

    /********************************************
     * Plan:
     * (1) Find the proxy of the object
     * (2) Reload the proxy from the database
     * (3) Copy memory state of the proxy to the entity.
     * 
     * @param entity an entity instance
     ********************************************/
    public void refresh(Object entity) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        // check that the entity is "current"
        if( !cacheManager.currentCache().contains(entity) )
            throw new IllegalStateException("Entity not managed");
        
        try {
            // refresh only the state of the entity
            Persistent proxy = findProxy(entity, false);
            // Reloads the proxy from the database and then overwrites the entity's fields,
            // discarding unsaved changes to it.
            proxy._reload();
            proxy.copyTo(entity, new HashMap(), true);
            return;
        } catch (Exception ex) {
            throw new PersistenceException("refresh failed: " + ex.getMessage());
        }
    }
    
    /***************************
     * Clear the instance pool.
     ***************************/
    public void clear() {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        // clear the current cache of proxies
        try {
            // Purges the cache only. Queued removals and the detached list are kept.
            purgeEverything();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PersistenceException("clear failed: " + ex.getMessage());
        }
    }    

    public boolean contains(Object entity) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        return cacheManager.currentCache().contains(entity);
    }

    public Query createQuery(String ql) {
        throw new UnsupportedOperationException("Java Persistence query language queries not supported");
    }

    public Query createNamedQuery(String name) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        return new JalapenoQuery(this, mDB, name, true);
    }

    /**
     * @param sqlString a native SQL query string
     */
    public Query createNativeQuery(String sqlString) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        return new JalapenoQuery(this, mDB, sqlString, false);
    }

    /**
     * @param sqlString a native SQL query string
     * @param resultClass the class of the resulting instance(s)
     */
    public Query createNativeQuery(String sqlString, Class resultClass) {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        return new JalapenoQuery(this, mDB, sqlString, resultClass);
    }

    public Query createNativeQuery(String sqlString, String resultSetMapping) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void joinTransaction() {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Object getDelegate() {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        return this;
    }

    /**
     * Idempotent. Releases the database connection. Afterwards every guarded method throws
     * IllegalStateException and isOpen() returns false.
     */
    public void close() {
        if( closed ) return;
        closed = true;
        try {
            mDB.close();
        } catch (Exception ex) {
            throw new PersistenceException("close failed: " + ex.getMessage());
        }
    }

    public boolean isOpen() {
        return !closed;
    }

    public EntityTransaction getTransaction() {
        if( closed ) throw new IllegalStateException("Entity manager is closed");

        // Created on first request and reused for the life of this manager.
        if( transaction == null ) {
            transaction = new JalapenoEntityTransaction(this, mDB);
        }
        return transaction;
    }

      /////////////////////////////////////////////////////////////////
     // helper methods
    /////////////////////////////////////////////////////////////////

    void flushBeforeQuery() throws Exception {
        // Pushes in-memory changes only while a transaction is open (level > 0), so queries inside
        // it see uncommitted changes. Outside a transaction nothing is written.
        if( mDB.transactionLevel(false) > 0 ) {
            attachAll();
            mDB.flush();
        }
    }
    
    /**
     * Keeps a copy that find, merge or a query hands out as detached, and answers it.
     */
    Object detached(Object copy) {
        detachedObjects.add(copy);
        return copy;
    }

    /**
     * Drops the queued removals, as a rollback does.
     */
    void discardRemovals() {
        removedObjects.clear();
    }

    /**
     * Remove an object from the database and purge it from memory.
     * @param obj
     * @throws java.lang.Exception
     */
    public void removeFromDatabase(Object obj) throws Exception {
        // An object without an id was never stored and is rejected. The database delete runs
        // before the memory purge, so a failed delete leaves the object in memory.
        Serializable id = getId(obj);
        if( id != null ) {
            removeFromDatabase(obj.getClass(), id);
            purgeFromMemory(obj);
        } else 
            throw new IllegalArgumentException("Object: " + obj + 
                    " is not mapped to the database");
    }

    /**
     * Insert object into the database.
     * Plan:
     *  (1) find the "implementation" of the entity class
     *  (2) create a new instance of the implementation
     *  (3) attach the entity object to the new instance 
     *  (4) save the new instance to the database
     *  (5) copy the state of the new instance back to the object
     *      
     * @param entity an entity object to save
     * @param isNew "true" if the object is a new object
     * @throws java.lang.Exception
     */
    public void insert(Object entity, boolean isNew) throws Exception {
        // Same sequence as merge, but isNew controls both attach and save, and nothing is
        // returned.
        CacheClass entityClass = findImplementation(entity.getClass());
        Persistent newProxy = (Persistent)entityClass.newInstance(null);
        newProxy.attach(entity, isNew);
        newProxy.save(isNew);
        newProxy.copyTo(entity, new HashMap(), true);
    }
}
