package com.selberix.cache.jbind;

import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheField;

/**
 * Reads and writes the value of a field in an open object, given by its oref or its proxy.
 */
public class JBindFieldHelper {

    public static Object getRW(CacheField field, SysDatabase db, int oref) throws CacheException {
        return ((JBindDatabase) db).getObject(oref).getFieldValue(field.getName());
    }

    /**
     * A read-only field cannot be set. A field that holds objects, set to an object, holds its ID.
     */
    public static void set(CacheField field, SysDatabase db, int oref, Object value) throws CacheException {
        if (field.isReadOnly()) throw new CacheException("Field " + field.getName() + " is read-only");
        if (field.isObject() && value instanceof Persistent) value = ((Persistent) value).getId();
        ((JBindDatabase) db).getObject(oref).setFieldValue(field.getName(), value);
    }

    public static void set(CacheField field, SysDatabase db, Object proxy, Object value) throws CacheException {
        set(field, db, ((ObjectHandle) proxy).getOref(), value);
    }
}
