package com.selberix.cache.oldmetadata;

import com.selberix.cache.Dataholder;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.reflect.CacheArgument;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheElementInfo;
import com.selberix.objects.reflect.CacheModifier;
import com.selberix.objects.reflect.CacheModifierConstants;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Describes a method whose arguments are read once, in list order, when the object is constructed.
 */
class JBindCacheMethod  extends AbstractCacheMethod {
	
	private final JBindDatabase mDB;
	
	private final int nArgs;
	
	private Vector mArguments ;

    /**
     * Builds a new CacheMethod object.
     * This constructor initializes private fields of this object and places
     * arguments descriptions into a vector.
     * @param db database the method belongs to
     * @param parent class that declares the method
     * @param name method name
     * @param rType return type name
     * @param rJavaType Java return type name
     * @param argCount number of arguments to the method
     * @param argList List that contains descriptions of arguments
     * @throws SQLException
     */
    JBindCacheMethod(JBindDatabase db, CacheClass parent, String name, String rType, String rJavaType, int argCount, Object argList)
            throws SQLException {
        // argList is a cursor shared with the caller. Exactly argCount entries of seven items each
        // are consumed, so the caller's list is left after them. A read failure propagates as
        // SQLException, and no object is built.
        super(parent, name, rType, rJavaType);
        
        mDB = db;
    	
    	nArgs = argCount;
        // placing arguments descriptions to the Vector
        mArguments = new Vector(nArgs);
        // MOD_RETURNS_VALUE is set unless the return type is empty or the Java return type is "void". A null
        // return type counts as non-empty.
        if(!"".equals(mReturnType) && !"void".equals(mJavaReturnType)) setModifier(CacheModifierConstants.MOD_RETURNS_VALUE);
        for (int number = 0; number < nArgs; number++) {

            String strType;
            String strJType;
            String strDef;
            boolean isOut;
            boolean isInOut;
            boolean isInRequred;
            String strName;

            // Each argument is read in this order: type, Java type, out, in-out, name, required,
            // default. The order must match the list layout exactly.
            strType = SysListProxy.getString(argList);
            strJType = SysListProxy.getString(argList);
            isOut = SysListProxy.getBoolean(argList);
            isInOut = SysListProxy.getBoolean(argList);
            strName = SysListProxy.getString(argList);
            isInRequred = SysListProxy.getBoolean(argList);
            strDef = SysListProxy.getString(argList);
            JBindCacheArgument argument = new JBindCacheArgument(mDB, strName, strType, strJType, strDef);
            // Flags are ORed, so one argument can be an output, by reference and required together.
            if (isOut) {
                argument.setModifier(CacheModifierConstants.MOD_READ_ONLY);
            }
            if (isInOut) {
                argument.setModifier(CacheModifierConstants.MOD_BY_REFERENCE);
            }
            if (isInRequred) {
                argument.setModifier(CacheModifierConstants.MOD_REQUIRED);
            }

            mArguments.add(argument);
        }
    }

    /**
     * This function implements the CacheMethod.getReturnType interface.
     * @returns The return type from the CacheMethod prototype.
     */
	 public CacheClass getReturnType()  throws CacheException{
        // Builds a new JBindCacheClass on every call.
        return new JBindCacheClass(mDB, mReturnType);
    }

    /**
     * This function implements the CacheMethod.getArgumentTypes interface.
     * This function builds and array of of argument types from
     * the argument descriptions array.
     */
     public CacheArgument[] getArgumentTypes() throws CacheException{
        // Returns a new array on each call, but the argument objects inside it are shared.
        return(CacheArgument[])mArguments.toArray(new CacheArgument[0]);
    }

    void setModifier(int modifier) {
        this.mModifiers |= modifier;
    }

    public Iterator getArgumentIterator() throws CacheException {
        return mArguments.iterator();
    }

	@Override
	public Database getDatabase() {
		return mDB;
	}

	@Override
	public Dataholder[] runMethodLow(int methodId,
			String strClass, String methodSig, int[] param_types,
			Dataholder[] parameters, int argc) throws CacheException {
		// The static modifier decides the call path. For class methods, methodId is not used.
		if (CacheModifier.isStatic(getModifiers()))
			return mDB.runClassMethod(strClass, methodSig, param_types, parameters, argc);
		else 
			return mDB.runMethod(methodId, strClass, methodSig, param_types, parameters, argc);
	}
	
	/**
	 * Uses the same test that runMethodLow uses to choose between a class call and an instance
	 * call.
	 */
	public boolean isClassMethod() {
		return CacheModifier.isStatic(getModifiers());
	}

    public boolean isJavaMethod() {
        throw new UnsupportedOperationException("Method isJavaMethod() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public int getRefOrdinal(int index) {
		throw new UnsupportedOperationException("Method getRefOrdinal() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
	}
	
	public String getJavaName() {
        throw new UnsupportedOperationException("Method getJavaName() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public String getStoredProcName() {
	    throw new UnsupportedOperationException("Method getStoredProcName() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public int getFirstDefaultArgument() {
        throw new UnsupportedOperationException("Method getFirstDefaultArgument() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public CacheElementInfo getJavaReturnElement() throws CacheException {
        throw new UnsupportedOperationException("Method getJavaReturnElement() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public String getReturnAccessorMethod() {
        throw new UnsupportedOperationException("Method getReturnAccessorMethod() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public boolean isSpecialMethod() {
        throw new UnsupportedOperationException("Method isSpecialMethod() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public boolean hasSignatureConflict() {
        throw new UnsupportedOperationException("Method hasSignatureConflict() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public boolean isStoredProcedure() {
        throw new UnsupportedOperationException("Method isStoredProcedure() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }

	public boolean isDefinedInClass() {
        throw new UnsupportedOperationException("Method isDefinedInClass() is not implemented in class com.selberix.cache.oldmetadata.JBindCacheMethod");
    }
}
