/*
 * Builds table metadata for a property's child table: the constructor derives schema and table
 * from the child table name, and init later takes its columns from the owning field and runs the
 * inherited check, so init must follow construction.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

public class TableMetadataFromPropertyImpl extends AbstractTable {
  CacheFieldMetadataImpl mParent;
  CacheClass mCacheClass;

  TableMetadataFromPropertyImpl(CacheFieldMetadataImpl parent, JavaPropDef jtd) throws CacheException {
    super(jtd.getTableDef());
    mParent = parent;
    // For a relationship that is not a child table, the element type becomes the class name and
    // mCacheClass is set; otherwise this class's own mCacheClass stays null, so getCacheClass
    // returns null.
    if (parent.isRelationship() && !parent.isChildTable()) {
      mCacheClassName = parent.getElementTypeName();
      mCacheClass = parent.getDeclaringCacheClass();
      setNullIndices();
    } else {
      mCacheClassName = parent.getDeclaringCacheClass().getName();
    }

    String childTableName = jtd.getchildTableName();

    mTableName = tableName(childTableName);
    mSchemaName = schemaName(childTableName);

  }

  public void init() throws CacheException {
    mColumns = mParent.checkColumns();
    checkColumns();
  }

  public String getRowIdType() throws CacheException {
    return "String";
  }

  public boolean isChildTable() {
    return true;
  }

  /**
   * Splits at the last dot: "A.B.Tbl" gives table "Tbl" and schema "A.B"; with no dot the whole
   * string is the table and the schema defaults to SQLUser.
   */
  private static String tableName(String childTableName) {
    int i = childTableName.lastIndexOf('.');
    if (i != -1) {
      return childTableName.substring(i + 1);
    } else {
      return childTableName;
    }
  }

  private static String schemaName(String childTableName) {
    int i = childTableName.lastIndexOf('.');
    if (i != -1) {
      return childTableName.substring(0, i);
    } else {
      return "SQLUser";
    }
  }

  public CacheClass getCacheClass() {
    return mCacheClass;
  }
}
