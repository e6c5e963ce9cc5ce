/*
 * Holds the settings of one mapped class; HibernateHandler fills the package-private fields
 * directly while parsing, and the getters read them back. Several getters answer fixed values:
 * access level -1, no projection names, not serial, not transient and not populatable. Properties
 * are kept by property name, and getPropertyMetadata turns a field, getter or setter into that
 * name before the lookup.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;

import java.beans.Introspector;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class as a mapping file gives it. What the format has no word for answers null, -1 or false.
 */
public class ClassMetadata {

    String className;
    String tableName;
    /**
     * Stays -1 unless the mapping file's hibernate-mapping element gave default-access, which
     * HibernateHandler copies here.
     */
    int accessType = -1;
    String versionID;
    String databaseID;
    int databaseIDType = -1;
    final List<CacheIndexInfo> indices = new ArrayList<CacheIndexInfo>();
    /**
     * Maps each unique-key name to its columns in first-seen order; HibernateHandler turns each
     * entry into one unique index when the class element ends.
     */
    final Map<String, List<String>> uniqueKeys = new LinkedHashMap<String, List<String>>();
    final Map<String, PropertyMetadata> properties = new HashMap<String, PropertyMetadata>();
    final List<NamedQuery> namedQueries = new ArrayList<NamedQuery>();

    public String getClassName() {
        return className;
    }

    public String getSQLTableName() {
        return tableName;
    }

    public CacheIndexInfo[] getIndices() {
        // Answers a fresh array, so changing it leaves the list untouched.
        return indices.toArray(new CacheIndexInfo[indices.size()]);
    }

    public int getAccessLevel() {
        return -1;
    }

    public int getAccessType() {
        return accessType;
    }

    public String getJavaProjectionPackageName() {
        return null;
    }

    public String getJavaProjectionClassName() {
        return null;
    }

    public boolean getIsSerial() {
        return false;
    }

    public String getVersionID() {
        return versionID;
    }

    public boolean isTransient() {
        return false;
    }

    public String getDatabaseID() {
        return databaseID;
    }

    public int getDatabaseIDType() {
        return databaseIDType;
    }

    public boolean isPopulatable() {
        return false;
    }

    /**
     * A field by its name; a getter or setter by the name of its property.
     */
    public PropertyMetadata getPropertyMetadata(Member member) {
        return properties.get(propertyName(member));
    }

    /**
     * The name of a field, or of the property of a getter or setter.
     */
    static String propertyName(Member member) {
        String name = member.getName();
        if (member instanceof Method) {
            // Prefixes are tried in this order, and the first one that leaves a non-empty rest
            // wins: getName gives name and isActive gives active, while a method named just get
            // keeps its whole name.
            for (String prefix : new String[] {"get", "set", "is"}) {
                if (name.startsWith(prefix) && name.length() > prefix.length()) {
                    // decapitalize lowers only the first letter, but leaves a rest that starts
                    // with two capitals unchanged, so getURL gives URL.
                    return Introspector.decapitalize(name.substring(prefix.length()));
                }
            }
        }
        return name;
    }

    public List<NamedQuery> getNamedQueries() {
        return namedQueries;
    }
}
