package com.privitec.tools.objects;

/**
 * A query that a mapping names: its text, in the mapping's query language or in SQL.
 */
public class NamedQuery {

    private final String name;
    private final String query;
    private final boolean isNative;

    public NamedQuery(String name, String query, boolean isNative) {
        this.name = name;
        this.query = query;
        this.isNative = isNative;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }

    public boolean isNative() {
        return isNative;
    }

    public String toString() {
        return name + (isNative ? " (SQL): " : ": ") + query;
    }
}
