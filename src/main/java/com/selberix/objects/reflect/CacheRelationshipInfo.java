package com.selberix.objects.reflect;

/**
 * A relationship of a field: whether it points to many objects or to children, and the class and
 * field on its other side.
 */
public class CacheRelationshipInfo {

    protected boolean pointsToManyOrChildren;
    protected boolean parentChild;
    /** A Class or a class name. */
    protected Object inverseClass;
    protected String inverseField;
    protected String orderBy;

    public boolean pointsToManyOrChildren() {
        return pointsToManyOrChildren;
    }

    public boolean isParentChild() {
        return parentChild;
    }

    public Object getInverseClass() {
        return inverseClass;
    }

    public String getInverseField() {
        return inverseField;
    }
}
