package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Answers from the Java declaration alone: a property keeps its Java name, which a getter or setter
 * gives without its prefix, and a transient field is transient. A PropertyDescriptor answers for its
 * backing field. Nothing else is said.
 */
public class DefaultMappingProvider implements Java2DBPropertyMapping {

    public String cacheFieldNameFor(Object property) {
        if (property instanceof PropertyDescriptor) return ((PropertyDescriptor) property).getName();
        return ClassMetadata.propertyName((Member) property);
    }

    public boolean isMemberTransient(Object property) {
        Field field = property instanceof PropertyDescriptor
                ? PersistentPropertyDescriptor.getField((PropertyDescriptor) property)
                : property instanceof Field ? (Field) property : null;
        return field != null && Modifier.isTransient(field.getModifiers());
    }

    public String cacheFieldTypeFor(Object property) {
        return null;
    }

    public CacheRelationshipInfo relationshipFor(Object property) {
        return null;
    }

    public int getPropertyKind(Object property) {
        return -1;
    }

    public boolean isFetchTypeEager(Object property) {
        return false;
    }

    public Map getPropertyParameters(Object property) {
        return null;
    }

    public boolean isPropertyRequired(Object property) {
        return false;
    }

    public String sqlColumnNameFor(Object property) {
        return null;
    }
}
