/*
 * Describes a class field whose values are read and written through the jbind database. All
 * metadata goes to the ReadOnlyCacheField constructor, and get and both set overloads pass this
 * field and the database held in mDB to JBindFieldHelper.
 */
package com.selberix.cache.oldmetadata;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.jbind.JBindFieldHelper;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheField;

public class JBindCacheField extends ReadOnlyCacheField implements CacheField {

    public JBindCacheField(JBindDatabase db, String name, String strType, String elementTypeName, String strDef, int mod, int tmod, int fldnum) {
        super(db, name, strType, elementTypeName, strDef, mod, tmod, fldnum);
    }

    public Object get (int idx) throws CacheException{
        // Reads through the getRW helper, with idx passed as it stands.
        return JBindFieldHelper.getRW(this, mDB, idx);
    }

    public void set(int idx, Object value) throws CacheException{
        JBindFieldHelper.set(this, mDB, idx, value);
    }

    public void set(Object key, Object value) throws CacheException {
        // Same as the indexed set, but the element is chosen by key.
        JBindFieldHelper.set(this, mDB, key, value);
    }

    /**
     * Answers without a server call, so this is always false.
     */
    public boolean isIncludedInBestKey() throws CacheException{
        // method not implemented in jbind
        return false;
    }

    /**
     * Always 0, the same without a server call.
     */
    public int getFetchPolicy() throws CacheException {
        // method not implemented in jbind
        return 0;
    }

    public boolean isRequired() throws CacheException {
        throw new UnsupportedOperationException("Method isRequired() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheField");
    }
}
