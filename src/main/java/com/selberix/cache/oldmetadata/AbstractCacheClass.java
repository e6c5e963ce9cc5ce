package com.selberix.cache.oldmetadata;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

/**
 * Base of the classes of Cache classes: the name, and the field lookup by name.
 */
public abstract class AbstractCacheClass implements CacheClass {

    protected String mTypeName;

    public AbstractCacheClass(String name) {
        mTypeName = name;
    }

    public String getName() {
        return mTypeName;
    }

    /**
     * The field of this name among getFields(), or null.
     */
    public CacheField getField(String name) throws CacheException {
        for (CacheField field : getFields()) {
            if (field.getName().equals(name)) return field;
        }
        return null;
    }
}
