package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * This interface defines the field metadata retrieval methods.
 */
public interface CacheFieldMetadata extends CacheFieldInfo, ElementInfoHelperMethods {
	/**
	 * Return the II.
	 * @return The II as an integer value.
	 */
	int getII();
	/**
	 * Return the JJ.
	 * @return The JJ as an integer value.
	 */
	int getJJ();
	/**
	 * Return the KK.
	 * @return The KK as an integer value.
	 */
	int getKK();

	/**
	 * Return an indication of whether the field is a child table.
	 * @return <code>true</code>, if the field is a child table, or
	 * <code>false</code>, if not.
	 */
	boolean isChildTable();
	/**
	 * Return the child table name.
	 * @return The table name as a string (FQN).
	 * @throws CacheException If the table name cannot be determined.
	 */
	String getChildTableName() throws CacheException;

	/**
	 * Return the complete SQL column object.
	 * @return The complete SQL column object.
	 */
	SQLColumn getSQLColumn();
	/**
	 * Return the name of the inverse field.
	 * @return The name of the inverse field.
	 * @throws CacheException If the name of the inverse field cannot be
	 * determined.
	 */
	String getInverseFieldName() throws CacheException;

	/**
	 * Return whether the field is serial.
	 * @return <code>true</code>, if the field is serial, or
	 * <code>false</code>, if not.
	 * @throws CacheException If the serial status cannot be determined.
	 */
	boolean isSerial() throws CacheException;

	/**
	 * Return the list of valid display values for the field.
	 * @return The list of valid display values.
	 * @throws CacheException If the list of display values cannot be
	 * retrieved.
	 */
	String[] getDisplayList() throws CacheException;
	/**
	 * Return the list of valid internal values for the field.
	 * @return The list of valid internal values.
	 * @throws CacheException If the list of internal values cannot be
	 * retrieved.
	 */
	String[] getValueList() throws CacheException;

	/**
	 * Return an indication of whether the field is calculated.
	 * @return <code>true</code>, if the field is calculated, or
	 * <code>false</code>, if not.
	 */
	boolean isCalculated();
   /**
    * Return an indication of whether the field is 
    * SQL Computed.
    * @return <code>true</code>, if the field is SQL Computed, or
    * <code>false</code>, if not.
    */
   boolean isSQLComputed();

	/**
	 * Return an indication of whether the field has a get method.
	 * @return <code>true</code>, if the field has a get method, or
	 * <code>false</code>, if not.
	 */
	boolean hasGet();
	/**
	 * Return an indication of whether the field has a set method.
	 * @return <code>true</code>, if the field has a set method, or
	 * <code>false</code>, if not.
	 */
	boolean hasSet();
	/**
	 * Return an indication of whether the field has a get as method.
	 * @return <code>true</code>, if the field has a get as method, or
	 * <code>false</code>, if not.
	 */
	boolean hasGetAsMethod();
	/**
	 * Return an indication of whether the field has a set as method.
	 * @return <code>true</code>, if the field has a set as method, or
	 * <code>false</code>, if not.
	 */
	boolean hasSetAsMethod();
	/**
	 * Return an indication of whether the field has a get method as defined.
	 * @return <code>true</code>, if the field has a get method as
	 * defined, or <code>false</code>, if not.
	 */
	boolean definedGet();
	/**
	 * Return an indication of whether the field has a set method as defined.
	 * @return <code>true</code>, if the field has a set method as
	 * defined, or <code>false</code>, if not.
	 */
	boolean definedSet();

	/**
	 * Return an indication of whether the field is transient.
	 * @return <code>true</code>, if the field is transient, or
	 * <code>false</code>, if not.
	 */
	boolean isTransient();
	/**
	 * Return an indication of whether the field is a version field.
	 * @return <code>true</code>, if the field is a version field, or
	 * <code>false</code>, if not.
	 */
	boolean isVersionField() throws CacheException;

	/**
	 * Return the get accessor name (as a string).
	 * @return The get accessor name (as a string).
	 * @throws CacheException If the get accessor name cannot be retrieved.
	 */
	String getGetAccessorName() throws CacheException;
	/**
	 * Return the name of the declared type.
	 * @return The name of the declared type.
	 */
	String getDeclaredType();
	/**
	 * Return the getter.
	 * @return The getter.
	 * @throws CacheException If the getter cannot be retrieved.
	 */
	String getGetter() throws CacheException;

	/**
	 * Return the child table metadata.
	 * @return The child table metadata.
	 */
	TableMetadata getChildTableMetadata() throws CacheException;

	/**
	 * Return the fetch policy.
	 * @return The fetch policy.
	 */
	int getFetchPolicy() throws CacheException;

}
