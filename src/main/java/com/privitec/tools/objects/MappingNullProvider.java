/*
 * Each overridden Java2DBMapping method gives a fixed neutral answer whatever its argument:
 * object, array, map and list results are null, int results are -1, boolean results are false, and
 * close and setHelperMapping do nothing. No state is kept, so calls may come in any order and any
 * number of times, and a caller receiving null or -1 gets no mapping information.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.util.List;
import java.util.Map;

/**
 * This class is a simple and non-destructive implementation of Java2DBMapping.
 */
public class MappingNullProvider implements Java2DBMapping {

  @Override
  public String cacheClassNameFor(Class c) {
    return null;
  }

  @Override
  public String sqlTableNameFor(Class c) {
    return null;
  }

  @Override
  public String primaryKeyNameFor(Class c) {
    return null;
  }

  @Override
  public CacheIndexInfo[] allIndicesFor(Class c) {
    return null;
  }

  /**
   * Like the other int lookups here, returns -1 for any class, null included, since the argument
   * is never read.
   */
  @Override
  public int getAccessLevel(Class c) {
	  return -1;
  }

	@Override
	public int getAccessType(Class c) {
		return -1;
	}

  @Override
  public String getJavaProjectionPackage(Class c) {
    return null;
  }
  
  @Override
  public String getJavaProjectionClassName(Class c) {
    return null;
  }

  /**
   * Member-level lookups take a plain Object; it is ignored, so any value, null included, yields
   * null.
   */
  @Override
  public String cacheFieldNameFor(Object f) {
    return null;
  }

  @Override
  public String cacheFieldTypeFor(Object f) {
    return null;
  }

  @Override
  public CacheRelationshipInfo relationshipFor(Object f) {
    return null;
  }

  @Override
  public int getPropertyKind(Object f) {
    return -1;
  }

  @Override
  public boolean isFetchTypeEager(Object f) {
    return false;
  }

  @Override
  public boolean isSerial(Class c) {
    return false;
  }

  @Override
  public String getVersionID(Class c) {
    return null;
  }

  @Override
  public boolean isClassTransient(Class cls) {
     return false;
  }

  @Override
  public boolean isMemberTransient(Object member) {
    return false;
  }

  @Override
  public Map getPropertyParameters(Object propName) {
    return null;
  }

  @Override
  public String getDatabaseID(Class c) {
  	  return null;
  }
  	  
  @Override
  public int getDatabaseIDType(Class c) {
  	  return -1;
  }
  
  /**
   * Nothing is held, so there is nothing to release and repeated calls do nothing.
   */
  @Override
  public void close() {
  }

  /**
   * The passed mapping is dropped, so later lookups keep returning the fixed answers and never
   * consult it.
   */
  @Override
  public void setHelperMapping(Java2DBMapping map) {
  }
  
  @Override
  public boolean isPopulatable(Class f) {
    return false;
  }
  
  @Override
  public boolean isXMLSerializable(Class c) {
    return false;
  }
  
  @Override
  public Map getClassParameters(Class c) {
    return null;
  }
  
  @Override
  public String getExtendedClass(Class c) {
    return null;
  }
  
  @Override
  public String[] getImplementedClasses(Class c) {
    return null;
  }
  
  @Override
  public boolean isPropertyRequired(Object f) {
	  return false;
  }
  
  @Override
  public String sqlColumnNameFor(Object f) {
    return null;
  }
  
  @Override
  public String packageNameFor(Class c) {
    return null;
  }
  
  @Override
  public String sqlSchemaNameFor(Class c) {
    return null;
  }
  
  /**
   * Returns null, not an empty list, so iterating the result unchecked throws
   * NullPointerException.
   */
  @Override
  public List getNamedQueries(Class c) {
    return null;
  }

}
