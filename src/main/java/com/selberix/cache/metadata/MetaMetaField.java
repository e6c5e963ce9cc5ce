/*
 * Represents a field descriptor that carries only a name and an integer II, satisfying the
 * CacheField contract so it can be passed where a field is expected. Only getName, getII,
 * isVersionField and getFetchPolicy return values; isVersionField always answers false and
 * getFetchPolicy always 0. Every other method, including both get and set overloads, throws
 * UnsupportedOperationException whatever its arguments, so callers must keep to those four
 * methods. None of the methods modifies the two fields.
 */
package com.selberix.cache.metadata;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

/**
 * Because the class is final, getClass().getName() in every exception message always yields
 * com.selberix.cache.metadata.MetaMetaField, so the messages are fixed strings in practice.
 */
public final class MetaMetaField implements CacheField {
  /**
   * Package-private and non-final, so other classes in com.selberix.cache.metadata can read or
   * reassign it directly, bypassing the constructor.
   */
  int mII;
  /**
   * Stored as given, so a null passed to the constructor is returned as null by getName.
   */
  String mName;

  /**
   * Copies both arguments without validation; any int, including zero or negative, is accepted for
   * II.
   */
  public MetaMetaField(String name, int II) {
    mName = name;
    mII = II;
  }

  /**
   * Returns the II value exactly as passed to the constructor; it is one of the few calls on this
   * class that cannot throw.
   */
  public int getII() {
    return mII;
  }

  public String getName() {
    return mName;
  }

  /**
   * Reading through this descriptor is not possible: both get overloads throw
   * UnsupportedOperationException, which is unchecked and so escapes callers that only catch the
   * declared CacheException.
   */
  public Object get(Object o) throws CacheException {
    throw new UnsupportedOperationException("Method get() is not implemented in class " + getClass().getName());
  }

  public Object get(int position) throws CacheException {
    throw new UnsupportedOperationException("Method get() is not implemented in class " + getClass().getName());
  }

  /**
   * Writing fails the same way as reading; the position or target object and newValue are never
   * inspected, so even a null argument produces UnsupportedOperationException rather than a
   * NullPointerException.
   */
  public void set(int position, Object newValue)
      throws CacheException {
    throw new UnsupportedOperationException("Method set() is not implemented in class " + getClass().getName());
  }

  public void set(Object o, Object newValue)
      throws CacheException {
    throw new UnsupportedOperationException("Method set() is not implemented in class " + getClass().getName());
  }

  /**
   * getJJ and getKK both throw, so unlike getII no further index can be obtained from this
   * descriptor.
   */
  public int getJJ() {
    throw new UnsupportedOperationException("Method getJJ() is not implemented in class " + getClass().getName());
  }

  public int getKK() {
    throw new UnsupportedOperationException("Method getKK() is not implemented in class " + getClass().getName());
  }

  /**
   * Child-table queries throw instead of answering false, so code that walks fields looking for
   * child tables must not reach this class.
   */
  public boolean isChildTable() {
    throw new UnsupportedOperationException("Method isChildTable() is not implemented in class " + getClass().getName());
  }

  public String getChildTableName() throws CacheException {
    throw new UnsupportedOperationException("Method getChildTableName() is not implemented in class " + getClass().getName());
  }

  /**
   * No SQL column is associated; the call throws rather than returning null, so a null check by
   * the caller does not help.
   */
  public SQLColumn getSQLColumn() {
    throw new UnsupportedOperationException("Method getSQLColumn() is not implemented in class " + getClass().getName());
  }

  public String getInverseFieldName() throws CacheException {
    throw new UnsupportedOperationException("Method getInverseFieldName() is not implemented in class " + getClass().
        getName());
  }

  /**
   * isSerial and isPersistent declare CacheException, but what they actually throw is
   * UnsupportedOperationException, not a CacheException.
   */
  public boolean isSerial() throws CacheException {
    throw new UnsupportedOperationException("Method isSerial() is not implemented in class " + getClass().getName());
  }

  public boolean isPersistent() throws CacheException {
    throw new UnsupportedOperationException("Method isPersistent() is not implemented in class " + getClass().
        getName());
  }

  /**
   * Both list accessors throw instead of returning an empty array.
   */
  public String[] getDisplayList() throws CacheException {
    throw new UnsupportedOperationException("Method getDisplayList() is not implemented in class " + getClass().
        getName());
  }

  public String[] getValueList() throws CacheException {
    throw new UnsupportedOperationException("Method getValueList() is not implemented in class " + getClass().getName());
  }

  /**
   * The calculated and SQL-computed flags throw, so no boolean property of this descriptor can be
   * queried except isVersionField.
   */
  public boolean isCalculated() {
    throw new UnsupportedOperationException("Method isCalculated() is not implemented in class " + getClass().getName());
  }

  public boolean isSQLComputed() {
    throw new UnsupportedOperationException("Method isSQLComputed() is not implemented in class " + getClass().getName());
  }

  /**
   * hasGet, hasSet and their AsMethod and defined variants throw, so whether this field has
   * accessors cannot be determined here.
   */
  public boolean hasGet() {
    throw new UnsupportedOperationException("Method hasGet() is not implemented in class " + getClass().getName());
  }

  public boolean hasSet() {
    throw new UnsupportedOperationException("Method hasSet() is not implemented in class " + getClass().getName());
  }

  public boolean hasGetAsMethod() {
    throw new UnsupportedOperationException("Method hasGetAsMethod() is not implemented in class " + getClass().getName());
  }

  public boolean hasSetAsMethod() {
    throw new UnsupportedOperationException("Method hasSetAsMethod() is not implemented in class " + getClass().getName());
  }

  public boolean definedGet() {
    throw new UnsupportedOperationException("Method definedGet() is not implemented in class " + getClass().getName());
  }

  public boolean definedSet() {
    throw new UnsupportedOperationException("Method definedSet() is not implemented in class " + getClass().getName());
  }

  public boolean isTransient() {
    throw new UnsupportedOperationException("Method isTransient() is not implemented in class " + getClass().getName());
  }

  /**
   * One of only two methods besides the name and II getters that returns normally; the constant
   * false means a search for a version field never picks this descriptor.
   */
  public boolean isVersionField() throws CacheException {
    return false;
  }

  /**
   * Accessor-name, declared-type and getter lookups throw; none returns a fallback such as the
   * field name.
   */
  public String getGetAccessorName() throws CacheException {
    throw new UnsupportedOperationException("Method getGetAccessorName() is not implemented in class " + getClass().
        getName());
  }

  public String getDeclaredType() {
    throw new UnsupportedOperationException("Method getDeclaredType() is not implemented in class " + getClass().
        getName());
  }

  public String getGetter() throws CacheException {
    throw new UnsupportedOperationException("Method getGetter() is not implemented in class " + getClass().getName());
  }

  /**
   * Child table metadata is not supplied; the call throws before any lookup.
   */
  public TableMetadata getChildTableMetadata() throws CacheException {
    throw new UnsupportedOperationException(
        "Method getChildTableMetadata() is not implemented in class " + getClass().getName());
  }

  /**
   * Returns the constant 0 without consulting any state, the second method apart from the getters
   * that completes normally.
   */
  public int getFetchPolicy() throws CacheException {
    return 0;
  }

  /**
   * No declaring class is recorded, so this throws rather than returning null.
   */
  public CacheClass getDeclaringCacheClass() throws CacheException {
    throw new UnsupportedOperationException(
        "Method getDeclaringCacheClass() is not implemented in class " + getClass().getName());
  }

  public boolean isRequired() throws CacheException {
    throw new UnsupportedOperationException("Method isRequired() is not implemented in class " + getClass().getName());
  }

  public boolean isIncludedInBestKey() throws CacheException {
    throw new UnsupportedOperationException(
        "Method isIncludedInBestKey() is not implemented in class " + getClass().getName());
  }

  /**
   * Both default-value accessors throw, and hasDefaultValue throws as well, so there is no way to
   * tell whether a default exists.
   */
  public String getDefaultValueString() {
    throw new UnsupportedOperationException(
        "Method getDefaultValueString() is not implemented in class " + getClass().getName());
  }

  public Object getDefaultValue() {
    throw new UnsupportedOperationException(
        "Method getDefaultValue() is not implemented in class " + getClass().getName());
  }

  /**
   * Type information is unavailable: getType, getTypeName and getElementTypeName all throw.
   */
  public CacheClass getType() throws CacheException {
    throw new UnsupportedOperationException("Method getType() is not implemented in class " + getClass().getName());
  }

  public String getTypeName() {
    throw new UnsupportedOperationException("Method getTypeName() is not implemented in class " + getClass().getName());
  }

  public String getElementTypeName() {
    throw new UnsupportedOperationException(
        "Method getElementTypeName() is not implemented in class " + getClass().getName());
  }

  /**
   * Each collection, array, list and element-kind predicate from here down to isBinaryStream
   * throws instead of answering false.
   */
  public boolean isCollection() {
    throw new UnsupportedOperationException("Method isCollection() is not implemented in class " + getClass().getName());
  }

  public boolean isArray() {
    throw new UnsupportedOperationException("Method isArray() is not implemented in class " + getClass().getName());
  }

  public boolean isTrulyArray() {
    throw new UnsupportedOperationException(
        "Method isTrulyArray() is not implemented in class " + getClass().getName());
  }

  public boolean isList() {
    throw new UnsupportedOperationException("Method isList() is not implemented in class " + getClass().getName());
  }

  public boolean isElementPersistent() {
    throw new UnsupportedOperationException(
        "Method isElementPersistent() is not implemented in class " + getClass().getName());
  }

  public boolean isElementSerial() {
    throw new UnsupportedOperationException(
        "Method isElementSerial() is not implemented in class " + getClass().getName());
  }

  public boolean isElementDatatype() {
    throw new UnsupportedOperationException(
        "Method isElementDatatype() is not implemented in class " + getClass().getName());
  }

  public boolean isElementObject() {
    throw new UnsupportedOperationException(
        "Method isElementObject() is not implemented in class " + getClass().getName());
  }

  public boolean isArrayOfObjects() {
    throw new UnsupportedOperationException(
        "Method isArrayOfObjects() is not implemented in class " + getClass().getName());
  }

  public boolean isArrayOfDatatypes() {
    throw new UnsupportedOperationException(
        "Method isArrayOfDatatypes() is not implemented in class " + getClass().getName());
  }

  public boolean isListOfObjects() {
    throw new UnsupportedOperationException(
        "Method isListOfObjects() is not implemented in class " + getClass().getName());
  }

  public boolean isListOfDatatypes() {
    throw new UnsupportedOperationException(
        "Method isListOfDatatypes() is not implemented in class " + getClass().getName());
  }

  public boolean isStream() {
    throw new UnsupportedOperationException("Method isStream() is not implemented in class " + getClass().getName());
  }

  public boolean isCharacterStream() {
    throw new UnsupportedOperationException(
        "Method isCharacterStream() is not implemented in class " + getClass().getName());
  }

  public boolean isBinaryStream() {
    throw new UnsupportedOperationException(
        "Method isBinaryStream() is not implemented in class " + getClass().getName());
  }

  /**
   * Collection and element type codes are not provided; both throw rather than returning any int
   * code.
   */
  public int getCollectionType() throws CacheException {
    throw new UnsupportedOperationException(
        "Method getCollectionType() is not implemented in class " + getClass().getName());
  }

  public int getElementType() throws CacheException {
    throw new UnsupportedOperationException(
        "Method getElementType() is not implemented in class " + getClass().getName());
  }

  /**
   * The refType argument is ignored; this overload and the no-argument overload further down both
   * throw.
   */
  public boolean isOneToManyRelationship(int refType) {
    throw new UnsupportedOperationException(
        "Method isOneToManyRelationship() is not implemented in class " + getClass().getName());
  }

  public boolean isParentChildRelationship(int refType) {
    throw new UnsupportedOperationException(
        "Method isParentChildRelationship() is not implemented in class " + getClass().getName());
  }

  /**
   * The same holds for isRelationship(int): refType never affects the outcome.
   */
  public boolean isRelationship(int refType) {
    throw new UnsupportedOperationException(
        "Method isRelationship() is not implemented in class " + getClass().getName());
  }

  /**
   * Java-level naming and modifier information (type name, modifiers, Java name, client type id)
   * is not available, and each call throws.
   */
  public String getJavaTypeName() {
    throw new UnsupportedOperationException(
        "Method getJavaTypeName() is not implemented in class " + getClass().getName());
  }

  public int getModifiers() {
    throw new UnsupportedOperationException("Method getModifiers() is not implemented in class " + getClass().getName());
  }

  public String getJavaName() {
    throw new UnsupportedOperationException("Method getJavaName() is not implemented in class " + getClass().getName());
  }

  public int getClientTypeId() {
    throw new UnsupportedOperationException(
        "Method getClientTypeId() is not implemented in class " + getClass().getName());
  }

  /**
   * Both isLiteral overloads throw; the boolean argument is not examined.
   */
  public boolean isLiteral(boolean param) {
    throw new UnsupportedOperationException("Method isLiteral() is not implemented in class " + getClass().getName());
  }


  public boolean isObject() {
    throw new UnsupportedOperationException("Method isObject() is not implemented in class " + getClass().getName());
  }

  public String getAccessorName() throws CacheException {
    throw new UnsupportedOperationException(
        "Method getAccessorName() is not implemented in class " + getClass().getName());
  }

  /**
   * JDBC type and real class lookups throw even though they declare CacheException.
   */
  public int getJDBCType() throws CacheException {
    throw new UnsupportedOperationException("Method getJDBCType() is not implemented in class " + getClass().getName());
  }

  public String getRealClass() throws CacheException {
    throw new UnsupportedOperationException("Method getRealClass() is not implemented in class " + getClass().getName());
  }

  /**
   * The remaining relationship, modifier and flag methods through isReadOnly follow the same rule:
   * each throws UnsupportedOperationException naming this class.
   */
  public int getTypeModifiers() {
    throw new UnsupportedOperationException(
        "Method getTypeModifiers() is not implemented in class " + getClass().getName());
  }

  public boolean isOneToManyRelationship() {
    throw new UnsupportedOperationException(
        "Method isOneToManyRelationship() is not implemented in class " + getClass().getName());
  }

  public boolean isParentChildRelationship() {
    throw new UnsupportedOperationException(
        "Method isParentChildRelationship() is not implemented in class " + getClass().getName());
  }

  public boolean isRelationship() {
    throw new UnsupportedOperationException(
        "Method isRelationship() is not implemented in class " + getClass().getName());
  }

  public boolean isStatic() {
    throw new UnsupportedOperationException("Method isStatic() is not implemented in class " + getClass().getName());
  }

  public boolean isByReference() {
    throw new UnsupportedOperationException(
        "Method isByReference() is not implemented in class " + getClass().getName());
  }

  public boolean hasDefaultValue() {
    throw new UnsupportedOperationException(
        "Method hasDefaultValue() is not implemented in class " + getClass().getName());
  }

  /**
   * returnsValue throws, so code that decides whether a member produces a result cannot use this
   * descriptor.
   */
  public boolean returnsValue() {
    throw new UnsupportedOperationException(
        "Method returnsValue() is not implemented in class " + getClass().getName());
  }

  public boolean isLiteral() {
    throw new UnsupportedOperationException("Method isLiteral() is not implemented in class " + getClass().getName());
  }

  public boolean isServerOnly() {
    throw new UnsupportedOperationException(
        "Method isServerOnly() is not implemented in class " + getClass().getName());
  }

  /**
   * Read-only status cannot be queried either; the call throws rather than defaulting to true.
   */
  public boolean isReadOnly() {
    throw new UnsupportedOperationException("Method isReadOnly() is not implemented in class " + getClass().getName());
  }

}
