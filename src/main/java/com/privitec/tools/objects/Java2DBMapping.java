package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;

import java.util.List;
import java.util.Map;

/**
 * How Java classes and their properties map to Cache classes and SQL tables. null, -1 and false
 * mean that the mapping says nothing.
 */
public interface Java2DBMapping extends Java2DBPropertyMapping {

    /** getAccessType: the mapping names fields, or properties (getters and setters). */
    int ACCESS_FIELD = 0;
    int ACCESS_PROPERTY = 1;

    /** getDatabaseIDType: the database generates the IDs, or the application assigns them. */
    int ID_GENERATED = 0;
    int ID_ASSIGNED = 1;

    /** getPropertyKind: a value, a reference to one object, or a collection. */
    int KIND_VALUE = 0;
    int KIND_REFERENCE = 1;
    int KIND_COLLECTION = 2;

    String cacheClassNameFor(Class c);

    String sqlTableNameFor(Class c);

    String primaryKeyNameFor(Class c);

    CacheIndexInfo[] allIndicesFor(Class c);

    int getAccessLevel(Class c);

    int getAccessType(Class c);

    String getJavaProjectionPackage(Class c);

    String getJavaProjectionClassName(Class c);

    boolean isSerial(Class c);

    String getVersionID(Class c);

    boolean isClassTransient(Class c);

    String getDatabaseID(Class c);

    int getDatabaseIDType(Class c);

    void close();

    /**
     * A mapping to ask for what this one does not say.
     */
    void setHelperMapping(Java2DBMapping map);

    boolean isPopulatable(Class c);

    boolean isXMLSerializable(Class c);

    Map getClassParameters(Class c);

    String getExtendedClass(Class c);

    String[] getImplementedClasses(Class c);

    String packageNameFor(Class c);

    String sqlSchemaNameFor(Class c);

    List getNamedQueries(Class c);
}
