package com.selberix.cache.oldmetadata;

import com.selberix.cache.SysDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.AbstractElementInfoImpl;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheElementInfo;

/**
 * class that incapsulates features shared between CacheFields and CacheArguments of
 * a defined Cache class
 */
public class GeneralCacheDescription extends AbstractElementInfoImpl
        implements CacheElementInfo {

    /**
     * These fields are filled by subclass constructors; this class has no setters for them.
     */
    protected SysDatabase mDB;
    protected String mName;
    protected String mDefaultValue;
    /**
     * Cache data type
     */
    protected String mTypeName;
    /**
     * The cache data type of the an element of an object collection.
     */
    protected String mElementTypeName;
    /**
     * The mJavaTypeName of the type of the field.
     */
    protected String mJavaTypeName;
    /**
     * Modifier bits
     */
    protected int mModifier;
    /**
     * Type modifier bits.
     */
    protected int mTypeModifier;

    /**
     * Returns a name(field field name) of this object.
     *
     * @return String
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the default value of this object.
     *
     * @return String
     */
    public String getDefaultValueString() {
        return mDefaultValue;
    }

    /**
     * Returns default value of this object.
     *
     * @return always null
     */
    public Object getDefaultValue() {
        // Always null; the default is available only as text through getDefaultValueString.
        return null;
    }

    /**
     * Returns a type of this object.
     *
     * @return CacheClass
     * @throws CacheException
     */
    public CacheClass getType() throws CacheException {
        // Resolves the type through the database on every call; nothing is cached here.
        return mDB.getCacheClass(mTypeName);
    }

    /**
     * Returns a class type name of this object.
     *
     * @return String
     */
    public String getTypeName() {
        return mTypeName;
    }

    /**
     * Returns a cache data type of the an element of an object collection.
     *
     * @return String
     */
    public String getElementTypeName() {
        return mElementTypeName;
    }

    public String getJavaTypeName() {
        return mJavaTypeName;
    }

    /**
     * Returns modifier bits.
     *
     * @return int
     */
    public int getModifiers() {
        return mModifier;
    }

    /**
     * This and the following accessors always throw UnsupportedOperationException for this
     * metadata.
     */
    public String getJavaName() {
        throw new UnsupportedOperationException("Method getJavaName() is not implemented in class com.selberix.cache.oldmetadata.GeneralCacheDescription");
    }

    public int getClientTypeId() {
        throw new UnsupportedOperationException("Method getClientTypeId() is not implemented in class com.selberix.cache.oldmetadata.GeneralCacheDescription");
    }

    public boolean isLiteral(boolean b) {
        throw new UnsupportedOperationException("Method isLiteral() is not implemented in class com.selberix.cache.oldmetadata.GeneralCacheDescription");
    }

    public String getAccessorName() {
        throw new UnsupportedOperationException("Method getAccessorName() is not implemented in class com.selberix.cache.oldmetadata.GeneralCacheDescription");
    }

    public int getJDBCType() {
        throw new UnsupportedOperationException("Method getJDBCType() is not implemented in class com.selberix.cache.oldmetadata.GeneralCacheDescription");
    }

    public String getRealClass() {
        throw new UnsupportedOperationException("Method getRealClass() is not implemented in class com.selberix.cache.oldmetadata.GeneralCacheDescription");
    }

    /**
     * Bits are only ORed in, so they accumulate and are never cleared. The parameter shadows the
     * field, which is why the field is written through this.
     */
    public void addModifier(int mModifier) {
        this.mModifier |= mModifier;
    }

    public int getTypeModifiers() {
        return mTypeModifier;
    }

    protected void addTypeModifier(int newModifier) {
        mTypeModifier |= newModifier;
    }

    protected void setElementTypeObject() {
        // TYPE_OBJECT is inside TYPE_KIND_MASK, so a second call changes nothing.
        if ((mTypeModifier & TYPE_KIND_MASK) == 0) {
            // none of the type kind bits is set: mark the type as an object
            addTypeModifier(TYPE_OBJECT);
        }
    }
}
