/*
 * Prints, for one class, the mapping's class-level answers, each index and the named queries, then
 * one line per field that the class itself declares, since getDeclaredFields leaves out inherited
 * fields. Answers are printed as given, so -1, false and null show where the mapping says nothing.
 */
package com.privitec.tools.objects;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.lang.reflect.Field;

/**
 * Prints what a mapping answers for a class and for each of its declared fields.
 */
public class ProviderTest {

    public static void test(Java2DBMapping provider, Class c) throws CacheException {
        System.out.println("class " + c.getName());
        System.out.println("  cache class:   " + provider.cacheClassNameFor(c));
        System.out.println("  SQL table:     " + provider.sqlTableNameFor(c));
        System.out.println("  access type:   " + provider.getAccessType(c));
        System.out.println("  version:       " + provider.getVersionID(c));
        System.out.println("  database ID:   " + provider.getDatabaseID(c) + " (type " + provider.getDatabaseIDType(c) + ")");
        CacheIndexInfo[] indices = provider.allIndicesFor(c);
        // A null index array prints no index lines.
        for (int i = 0; indices != null && i < indices.length; i++) {
            // Columns come from the column array when there is one, and otherwise from the index's
            // properties text.
            String columns = indices[i].getColumnArray() != null
                    ? String.join(",", indices[i].getColumnArray()) : indices[i].getProperties();
            System.out.println("  index:         " + indices[i].getName() + " (" + columns + ")"
                    + (indices[i].isPrimaryKey() ? " primary key" : indices[i].isUnique() ? " unique" : ""));
        }
        System.out.println("  named queries: " + provider.getNamedQueries(c));
        for (Field field : c.getDeclaredFields()) {
            // Asked once per field and reused, since the line needs both its inverse class and
            // whether it points to many; a null answer adds nothing to the line.
            CacheRelationshipInfo relationship = provider.relationshipFor(field);
            System.out.println("  field " + field.getName() + ": name " + provider.cacheFieldNameFor(field)
                    + ", type " + provider.cacheFieldTypeFor(field) + ", kind " + provider.getPropertyKind(field)
                    + ", required " + provider.isPropertyRequired(field) + ", eager " + provider.isFetchTypeEager(field)
                    + ", parameters " + provider.getPropertyParameters(field)
                    + (relationship == null ? "" : ", relationship to " + relationship.getInverseClass()
                    + (relationship.pointsToManyOrChildren() ? " (many)" : " (one)")));
        }
    }
}
