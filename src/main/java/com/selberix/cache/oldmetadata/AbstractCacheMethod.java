package com.selberix.cache.oldmetadata;

import com.selberix.cache.Dataholder;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;

/**
 * A method of a Cache class: its name, return type and modifiers, and the call that runs it.
 */
public abstract class AbstractCacheMethod {

    protected String mName;
    protected String mReturnType;
    protected String mJavaReturnType;
    protected int mModifiers;

    protected AbstractCacheMethod(CacheClass parent, String name, String returnType, String javaReturnType) {
        mName = name;
        mReturnType = returnType;
        mJavaReturnType = javaReturnType;
    }

    public String getName() {
        return mName;
    }

    public int getModifiers() {
        return mModifiers;
    }

    public abstract CacheClass getReturnType() throws CacheException;

    public abstract CacheArgument[] getArgumentTypes() throws CacheException;

    /**
     * True if the method is run on its class, not on an object.
     */
    public abstract boolean isClassMethod();

    public abstract Database getDatabase();

    /**
     * Runs the method methodSig of class strClass with the first argc parameters and answers its
     * results, the return value first.
     */
    public abstract Dataholder[] runMethodLow(int methodId, String strClass, String methodSig, int[] param_types,
                                              Dataholder[] parameters, int argc) throws CacheException;
}
