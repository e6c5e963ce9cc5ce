package com.selberix.classes;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.metadata.CacheClassMetadataImpl;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;

/**
 * Proxy of a persistent object: its class, its ID (null until it is first saved) and its field
 * values, which the fields of its class read and write by its oref. Values move between a plain
 * Java object and the proxy by field name; the ID moves to and from the Java field named like the
 * ID column, ignoring case.
 */
public class Persistent extends CacheRootObject {

    private final CacheClassMetadataImpl mClass;
    private Object mId;
    private Map<String, Object> mValues;
    private boolean mModified;

    public Persistent(JBindDatabase db, CacheClassMetadataImpl cacheClass, Object id, Map<String, Object> values) {
        super(db);
        mClass = cacheClass;
        mId = id;
        mValues = values;
    }

    public CacheClass getCacheClass() {
        return mClass;
    }

    public Object getId() {
        return mId;
    }

    /**
     * True once a field is set to another value, until the object is saved or reloaded.
     */
    public boolean isModified() {
        return mModified;
    }

    public Object getFieldValue(String name) {
        return mValues.get(name);
    }

    public void setFieldValue(String name, Object value) {
        if (!Objects.equals(mValues.put(name, value), value)) mModified = true;
    }

    /**
     * Takes the values of the object's fields that the class may write, and makes the object
     * attached to this proxy. An object that is not new gives its ID to a proxy that has none.
     */
    public void attach(Object pojo, boolean isNew) throws CacheException {
        for (CacheField field : mClass.getFields()) {
            Field pojoField = findField(pojo.getClass(), field.getName(), false);
            if (pojoField != null && !field.isReadOnly() && !field.isCollection()) {
                field.set(this, read(pojoField, pojo));
            }
        }
        if (!isNew && mId == null) {
            mId = idOf(pojo);
        }
        mDB.getDetachedCacheManager().proxies().put(pojo, this);
    }

    /**
     * Inserts a new object, or updates a stored one, then reloads it.
     */
    public void save(boolean isNew) throws CacheException {
        if (isNew) {
            mId = mClass.insert(mValues, mId);
        } else {
            mClass.update(mId, mValues);
        }
        _reload();
    }

    public void _reload() throws CacheException {
        Map<String, Object> values = mClass.load(mId);
        if (values == null)
            throw new CacheException("Object " + mId + " of class " + mClass.getName() + " does not exist");
        mValues = values;
        mModified = false;
    }

    public void copyTo(Object pojo, Map copied, boolean withId) throws CacheException {
        copied.put(this, pojo);
        for (CacheField field : mClass.getFields()) {
            Field pojoField = findField(pojo.getClass(), field.getName(), false);
            if (pojoField != null && !field.isCollection()) {
                write(pojoField, pojo, field.get(this));
            }
        }
        Field idField = findField(pojo.getClass(), JDBCAdapter.ID, true);
        if (withId && idField != null) {
            write(idField, pojo, mId);
        }
    }

    /**
     * The value of the object's ID field, or null if it has none.
     */
    public static Object idOf(Object pojo) throws CacheException {
        Field idField = findField(pojo.getClass(), JDBCAdapter.ID, true);
        return idField == null ? null : read(idField, pojo);
    }

    private static Field findField(Class type, String name, boolean ignoreCase) {
        for (; type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (ignoreCase ? field.getName().equalsIgnoreCase(name) : field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object read(Field field, Object pojo) throws CacheException {
        try {
            return field.get(pojo);
        } catch (IllegalAccessException e) {
            throw new CacheException(e, "Cannot read " + field);
        }
    }

    /**
     * Numbers are converted to the field's number type; null leaves a primitive field as it is.
     */
    private static void write(Field field, Object pojo, Object value) throws CacheException {
        Class type = field.getType();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) value = number.intValue();
            else if (type == long.class || type == Long.class) value = number.longValue();
            else if (type == double.class || type == Double.class) value = number.doubleValue();
        }
        if (value == null && type.isPrimitive()) return;
        try {
            field.set(pojo, value);
        } catch (IllegalAccessException e) {
            throw new CacheException(e, "Cannot write " + field);
        }
    }
}
