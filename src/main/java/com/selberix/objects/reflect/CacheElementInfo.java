package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface defines the element information retrieval methods.
 */
public interface CacheElementInfo extends TypeModifiers, TypeInfo, ElementInfoHelperMethods {
	// All declares in interface are final static.
    int VOID = 0;
    /**
     * Element type codes run consecutively from VOID = 0 to FTIMESTAMP = 20, and callers compare
     * them as plain ints. Each value must stay unique. A new code belongs after 20 so that
     * existing numbers keep their meaning.
     */
    int BINARY = 1;
    int DATE = 2;
    int DOUBLE = 3;
    int HANDLE = 4;
    int INTEGER = 5;
    int LIST = 6;
    int LONGVARCHAR = 7;
    int TIME = 8;
    int TIMESTAMP = 9;
    int VARCHAR = 10;
    int STATUS = 11;
    int BINARYSTREAM = 12;
    int CHARACTERSTREAM = 13;
    int NUMERIC = 14;
    int CURRENCY = 15;
    int BOOLEAN = 16;
    int OID = 17;
    int LONG = 18;
    /**
     * FDATE (19) and FTIMESTAMP (20) are codes distinct from DATE (2) and TIMESTAMP (9), so any
     * switch over these codes needs separate cases for them.
     */
    int FDATE = 19;
    int FTIMESTAMP = 20;

	/**
	 * Return the name of the class member.
	 * @return The name as a string.
	 */
	String getName();
	/**
	 * Return the default value for element as a string.
	 * @return The default value for element as a string.
	 */
	String getDefaultValueString();
	/**
	 * Return the default value for element as an object.
	 * @return The default value for element as an object.
	 */
	Object getDefaultValue();
	/**
	 * Return the type of the element.
	 * @throws CacheException If the element type cannot be determined.
	 * @return The type of the element.
	 */
	CacheClass getType() throws CacheException;
	/**
	 * Return the type name of the element.
	 * @return The type name.
	 */
	String getTypeName();
	/**
	 * Return the type name of the element family.
	 * @return The type name.
	 */
	String getElementTypeName();
	/**
	 * Return the type of the element family.
	 * @return The integer that represents the element type.
	 * @throws CacheException If the element type cannot be found.
	 */
	int getElementType() throws CacheException;
	/**
	 * Return the corresponding Java type name.
	 * @return The corresponding Java type name.
	 */
	String getJavaTypeName();
	/**
	 * Return the modifiers.
	 * @return The modifiers.
	 */
	int getModifiers();
	/**
	 * Return the Java name.
	 * @return The Java name.
	 */
	String getJavaName();
	/**
	 * Return the client type ID.
	 * @return The client type ID.
	 */
	int getClientTypeId();
	/**
	 * Return an indication of whether the element contains a literal.
	 * @return <code>true</code>, if the element contains a literal, or
	 * <code>false</code>, if not.
	 */
	boolean isLiteral(boolean suppress_oref);
	/**
	 * Return an indication of whether the element is
	 * an object.
	 * @return <code>true</code>, if the element is an object, or
	 * <code>false</code>, if not.
	 */
	boolean isObject();
	/**
	 * Return the accessor name for the element.
	 * @return The accessor name.
	 * @throws CacheException If the accessor name cannot be constructed.
	 */
	String getAccessorName() throws CacheException;
	/**
	 * Return the JDBC type.
	 * @return The JDBC type.
	 * @throws CacheException If the JDBC type cannot be determined.
	 */
	int getJDBCType() throws CacheException;
	/**
	 * Return the fully qualified name of the Java
	 * class for the corresponding object.
	 * @return The fully qualified name of the Java class.
	 * @throws CacheException If the class name cannot be determined.
	 */
	String getRealClass() throws CacheException;
}
