package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.util.Map;

/**
 * How a Java property maps to the database. A property is given as a Field, a getter or setter
 * Method, or a PropertyDescriptor. null, -1 and false mean that the mapping says nothing.
 */
public interface Java2DBPropertyMapping {

    String cacheFieldNameFor(Object property);

    String cacheFieldTypeFor(Object property);

    CacheRelationshipInfo relationshipFor(Object property);

    int getPropertyKind(Object property);

    boolean isFetchTypeEager(Object property);

    boolean isMemberTransient(Object property);

    Map getPropertyParameters(Object property);

    boolean isPropertyRequired(Object property);

    String sqlColumnNameFor(Object property);
}
