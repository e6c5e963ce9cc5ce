package com.privitec.tools.objects;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds the getter, setter and backing field of a property. The backing field is the field named
 * like the property in the class of the getter or setter, or in one of its superclasses.
 */
public class PersistentPropertyDescriptor {

    public static boolean hasGetter(PropertyDescriptor property) {
        return property.getReadMethod() != null;
    }

    public static boolean hasSetter(PropertyDescriptor property) {
        return property.getWriteMethod() != null;
    }

    public static boolean hasField(PropertyDescriptor property) {
        return getField(property) != null;
    }

    public static Field getField(PropertyDescriptor property) {
        Method accessor = hasGetter(property) ? property.getReadMethod() : property.getWriteMethod();
        if (accessor == null) return null;
        for (Class c = accessor.getDeclaringClass(); c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(property.getName());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
