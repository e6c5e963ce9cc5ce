/*
 * Describes one declared query argument through values fixed at construction: name, resolved
 * class, type name, default text and two modifier ints. Getters return those values directly,
 * getJavaTypeName asks the stored CacheClass for its Java class name, and the members with no
 * meaning for a query argument throw UnsupportedOperationException.
 */
package com.selberix.cache.metadata;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.AbstractElementInfoImpl;
import com.selberix.objects.reflect.CacheArgumentInfo;
import com.selberix.objects.reflect.CacheClass;

public class QueryParameter extends AbstractElementInfoImpl implements CacheArgumentInfo {

  private String mName;
  private CacheClass mType;
  private String mTypeName;
  private String mDefaultValue;
  private int mTypeModifiers;
  private int mModifiers;

  public QueryParameter(String name, CacheClass type, String typeName, String defaultValue, int typeModifiers, int modifiers) {
    mName = name;
    mType = type;
    mTypeName = typeName;
    mDefaultValue = defaultValue;
    mTypeModifiers = typeModifiers;
    mModifiers = modifiers;
  }

  public int getTypeModifiers() {
    return mTypeModifiers;
  }

  public String getName() {
    return mName;
  }

  public CacheClass getType() throws CacheException {
    return mType;
  }

  public String getTypeName() {
    return mTypeName;
  }

  /**
   * Any CacheException is rethrown as an unchecked IllegalStateException carrying only the
   * message, so the original exception and its stack trace are dropped; a null type yields a
   * NullPointerException.
   */
  public String getJavaTypeName() {
    try {
      return mType.getJavaClassName();
    } catch (CacheException e) {
      throw new IllegalStateException(e.getMessage());
    }
  }

  public String getDefaultValueString() {
    return mDefaultValue;
  }

  /**
   * Returns the same unconverted String as getDefaultValueString, so callers receive text rather
   * than a value of the parameter's type.
   */
  public Object getDefaultValue() {
    return mDefaultValue;
  }

  public String getElementTypeName() {
    throw new UnsupportedOperationException("Query parameters can not be collections");
  }

  public int getModifiers() {
    return mModifiers;
  }

  public String getJavaName() {
    throw new UnsupportedOperationException("Query parameters have no Java names");
  }

  public int getClientTypeId() {
    throw new UnsupportedOperationException(
        "Method getClientTypeId() is not implemented in class com.selberix.cache.metadata.QueryParameter");
  }

  public boolean isLiteral(boolean jdbc) {
    throw new UnsupportedOperationException("Query parameters can not be streams");
  }

  public String getAccessorName() throws CacheException {
    throw new UnsupportedOperationException(
        "Method getAccessorName() is not implemented in class com.selberix.cache.metadata.QueryParameter");
  }

  public int getJDBCType() throws CacheException {
    throw new UnsupportedOperationException(
        "Method getJDBCType() is not implemented in class com.selberix.cache.metadata.QueryParameter");
  }

  /**
   * Answers with the declared type name, identical to getTypeName, without resolving it through
   * the CacheClass.
   */
  public String getRealClass() throws CacheException {
    return mTypeName;
  }

}
