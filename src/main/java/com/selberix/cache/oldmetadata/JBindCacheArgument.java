/*
 * Describes one method argument for the jbind database; the constructor stores name, type names
 * and default text, and modifier bits are added afterwards.
 */
package com.selberix.cache.oldmetadata;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.objects.reflect.CacheArgument;

class JBindCacheArgument extends GeneralCacheDescription implements CacheArgument{

    JBindCacheArgument(JBindDatabase db, String name, String type, String javatype, String defValue){
        mDB = db;
        mName = name;
        mDefaultValue = defValue;
        mTypeName = type;
        mJavaTypeName = javatype;
    }

    /**
     * Bits are ORed in, so repeated calls only add flags.
     */
    void setModifier(int modifier) {
        mModifier |= modifier;
    }

    public int getRefOrdinal() {
        throw new UnsupportedOperationException("Method getRefOrdinal() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheArgument");
    }
}
