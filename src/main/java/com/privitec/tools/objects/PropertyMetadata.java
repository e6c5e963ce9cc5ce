/*
 * Holds one property read from a mapping file, set once through the package-private constructor,
 * as HibernateHandler does, and read back through getters.
 */
package com.privitec.tools.objects;

import java.util.Map;

/**
 * A property as a mapping file gives it.
 */
public class PropertyMetadata {

    private final String name;
    private final String type;
    /**
     * HibernateHandler passes KIND_VALUE, KIND_REFERENCE or KIND_COLLECTION from Java2DBMapping.
     */
    private final int kind;
    private final boolean fetchTypeEager;
    /**
     * null for plain values and for collections of element values.
     */
    private final RelationshipMetadata relationship;
    private final boolean required;
    /**
     * null rather than empty when the mapping gave none of length, precision or scale.
     */
    private final Map parameters;

    PropertyMetadata(String name, String type, int kind, boolean fetchTypeEager, RelationshipMetadata relationship,
                     boolean required, Map parameters) {
        this.name = name;
        this.type = type;
        this.kind = kind;
        this.fetchTypeEager = fetchTypeEager;
        this.relationship = relationship;
        this.required = required;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getKind() {
        return kind;
    }

    public boolean isFetchTypeEager() {
        return fetchTypeEager;
    }

    public RelationshipMetadata getRelationshipMetadata() {
        return relationship;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * A mapping file lists persistent properties only.
     */
    public boolean isTransient() {
        return false;
    }

    public Map getPropertyParameters() {
        return parameters;
    }
}
