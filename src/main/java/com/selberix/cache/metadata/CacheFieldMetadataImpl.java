package com.selberix.cache.metadata;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.oldmetadata.JBindCacheField;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

/**
 * A field of a class that the database hands out, with its column and, for a collection, the
 * child table that keeps it.
 */
public class CacheFieldMetadataImpl extends JBindCacheField {

    CacheClassMetadataImpl mDeclaringClass;

    public CacheFieldMetadataImpl(JBindDatabase db, String name, String type, String elementType, String defaultValue,
                                  int modifiers, int typeModifiers, int columnNo) {
        super(db, name, type, elementType, defaultValue, modifiers, typeModifiers, columnNo);
    }

    public CacheClass getDeclaringCacheClass() {
        return mDeclaringClass;
    }

    /**
     * A collection is kept in a child table.
     */
    public boolean isChildTable() {
        return isCollection();
    }

    /**
     * The column that holds the field: in the class's table, or for a collection in its child table.
     */
    public SQLColumn getSQLColumn() {
        return new SQLColumn(mName, mFieldNo, mTypeName);
    }

    SQLColumn[] checkColumns() {
        return new SQLColumn[] {getSQLColumn()};
    }

    /**
     * The child table of a collection; null for any other field.
     */
    public TableMetadata getChildTableMetadata() throws CacheException {
        if (!isChildTable()) return null;
        TableMetadataFromPropertyImpl table = new TableMetadataFromPropertyImpl(this,
                ((JBindDatabase) mDB).getAdapter().getJavaPropDef(mDeclaringClass.getName(), mName));
        table.init();
        return table;
    }
}
