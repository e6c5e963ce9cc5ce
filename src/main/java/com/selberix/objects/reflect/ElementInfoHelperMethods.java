package com.selberix.objects.reflect;

/**
 * This interface defines the checks on the modifiers of an element.
 */
public interface ElementInfoHelperMethods {

    boolean isOneToManyRelationship();

    boolean isParentChildRelationship();

    boolean isRelationship();

    boolean isStatic();

    boolean isByReference();

    boolean hasDefaultValue();

    boolean returnsValue();

    boolean isLiteral();

    boolean isServerOnly();

    boolean isReadOnly();
}
