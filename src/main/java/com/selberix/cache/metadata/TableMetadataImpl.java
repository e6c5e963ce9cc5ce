/*
 * Table metadata for a class: the constructor copies class, table and schema names, init pulls the
 * columns from the class metadata, and getRowIdType resolves and caches the row id's type.
 */
package com.selberix.cache.metadata;

import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

class TableMetadataImpl extends AbstractTable implements TableMetadata {


  public TableMetadataImpl(CacheClass cc, JavaClassDef jcd) throws CacheException {
    super(jcd.getTableDef());
    mCacheClass = cc;
    mCacheClassName = cc.getName();
    mTableName = jcd.gettableName();
    mSchemaName = jcd.getschemaName();

  }

  public void init() throws CacheException {
    // The cast requires the CacheClass passed in to be a CacheClassMetadataImpl; any other
    // implementation fails here with ClassCastException.
    mColumns = ((CacheClassMetadataImpl) mCacheClass).checkColumns();

    checkColumns();
  }

  public String getRowIdType() throws CacheException {
    // Resolved once, in this order: the row id column, then its field name, then that field's type
    // name; later calls return the cached value.
    if (mRowIDType == null) {
      SQLColumn col = getRowIdColumn();
      String name = col.getFieldName();
      CacheField cf = mCacheClass.getField(name);
      mRowIDType = cf.getTypeName();
    }

    return mRowIDType;
  }

  public boolean isChildTable() {
    return getCacheClass().isChild();
  }

  public CacheClass getCacheClass() {
    return mCacheClass;
  }

  public SQLColumn getRowIdColumn() throws CacheException {
    return getColumn(getRowIdColumnNumber());
  }

}
