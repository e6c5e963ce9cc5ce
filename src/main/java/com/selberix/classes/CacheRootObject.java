package com.selberix.classes;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

import java.util.HashMap;
import java.util.Map;

/**
 * An open object of a Cache class that can be copied into a plain Java object.
 */
public abstract class CacheRootObject extends ObjectHandle {

    protected CacheRootObject(JBindDatabase db) {
        super(db);
    }

    public abstract CacheClass getCacheClass();

    /**
     * Copies the field values into the fields of the same name of a plain Java object, and the ID
     * too when withId is true. copied maps each proxy copied so far to its copy.
     */
    public abstract void copyTo(Object pojo, Map copied, boolean withId) throws CacheException;

    /**
     * A new instance of the class's Java class with this object's values.
     */
    public Object detach(boolean withId) throws CacheException {
        String javaClass = getCacheClass().getJavaClassName();
        Object pojo;
        try {
            pojo = Class.forName(javaClass, true, Thread.currentThread().getContextClassLoader()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new CacheException(e, "Cannot make an instance of " + javaClass + ": " + e);
        }
        copyTo(pojo, new HashMap(), withId);
        return pojo;
    }
}
