package com.privitec.runtime;

import com.selberix.cache.DetachedCacheManager;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps plain Java objects attached to proxies of a database. The Cache class of a Java class is
 * the class of the same name.
 */
public abstract class ProxyManager {

    protected Database mDB;

    public DetachedCacheManager manager() {
        return mDB.getDetachedCacheManager();
    }

    public CacheClass findImplementation(Class javaClass) throws CacheException {
        return mDB.getCacheClass(javaClass.getName());
    }

    /**
     * The object ID that a primary key stands for: an entity of the class stands for its own ID.
     */
    public Object findPrimaryKey(Object primaryKey, CacheClass cacheClass) throws CacheException {
        if (primaryKey.getClass().getName().equals(cacheClass.getName())) return getId(primaryKey);
        return primaryKey;
    }

    /**
     * Copies each attached object into its proxy, and answers the attached objects.
     */
    public Collection attachAll() throws CacheException {
        List entities = new ArrayList(manager().currentCache());
        for (Object entity : entities) {
            manager().proxies().get(entity).attach(entity, false);
        }
        return entities;
    }

    /**
     * Reloads each proxy of an attached object, and with copyToEntities true copies it back into
     * the object.
     */
    public void refreshAll(boolean copyToEntities) throws CacheException {
        for (Map.Entry<Object, Persistent> entry : manager().proxies().entrySet()) {
            entry.getValue()._reload();
            if (copyToEntities) entry.getValue().copyTo(entry.getKey(), new HashMap(), true);
        }
    }

    /**
     * Detaches every object and closes its proxy.
     */
    public void purgeEverything() {
        for (Persistent proxy : manager().proxies().values()) {
            mDB.closeObject(proxy.getOref());
        }
        manager().proxies().clear();
    }

    /**
     * The proxy of an attached object; with open true, an object that is not attached is attached
     * to its stored object, if there is one.
     */
    public Persistent findProxy(Object entity, boolean open) throws CacheException {
        Persistent proxy = manager().proxies().get(entity);
        if (proxy == null && open) {
            proxy = (Persistent) findImplementation(entity.getClass()).openByKey(getId(entity));
            if (proxy != null) proxy.attach(entity, false);
        }
        return proxy;
    }

    /**
     * The ID of the object's proxy, or else of its ID field; null if it has neither.
     */
    public Serializable getId(Object entity) throws CacheException {
        Persistent proxy = manager().proxies().get(entity);
        return (Serializable) (proxy != null ? proxy.getId() : Persistent.idOf(entity));
    }

    public void removeFromDatabase(Class entityClass, Serializable id) throws CacheException {
        findImplementation(entityClass).deleteId(id);
    }

    /**
     * Detaches the object and closes its proxy.
     */
    public void purgeFromMemory(Object entity) {
        Persistent proxy = manager().proxies().remove(entity);
        if (proxy != null) mDB.closeObject(proxy.getOref());
    }
}
