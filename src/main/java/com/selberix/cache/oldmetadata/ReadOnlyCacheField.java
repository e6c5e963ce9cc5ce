package com.selberix.cache.oldmetadata;

import com.selberix.cache.SysDatabase;
import com.selberix.classes.ObjectHandle;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheField;

/**
 * A field as its class's description gives it. Values are read by oref; a proxy stands for its
 * oref. A field whose type is not a datatype (a name without a leading %) holds objects.
 */
public abstract class ReadOnlyCacheField extends GeneralCacheDescription implements CacheField {

    /**
     * The number of the column that holds the field.
     */
    protected int mFieldNo;

    public ReadOnlyCacheField(SysDatabase db, String name, String type, String elementType, String defaultValue,
                              int modifiers, int typeModifiers, int fieldNo) {
        mDB = db;
        mName = name;
        mTypeName = type;
        mElementTypeName = elementType;
        mDefaultValue = defaultValue;
        mModifier = modifiers;
        mTypeModifier = typeModifiers;
        mFieldNo = fieldNo;
        if (type != null && !type.startsWith("%")) setElementTypeObject();
    }

    public Object get(Object proxy) throws CacheException {
        return get(((ObjectHandle) proxy).getOref());
    }
}
