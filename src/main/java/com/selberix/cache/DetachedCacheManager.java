package com.selberix.cache;

import com.selberix.classes.Persistent;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The plain Java objects attached to proxies of one database, each with its proxy. Objects are
 * compared by identity, not by equals().
 */
public class DetachedCacheManager {

    private final Map<Object, Persistent> mProxies = new IdentityHashMap<Object, Persistent>();

    /**
     * The attached objects.
     */
    public Set currentCache() {
        return mProxies.keySet();
    }

    /**
     * Each attached object with its proxy.
     */
    public Map<Object, Persistent> proxies() {
        return mProxies;
    }
}
