/*
 * Answers class and property mapping questions from Hibernate-style ".hbm.xml" metadata, which
 * HibernateHandler reads either from one source file up front or lazily, class by class.
 * Class-level lookups go through getClassMetadata. It finds the mapping file next to the class or
 * an ancestor, parses it and merges every class the file describes into the shared classMetadata
 * map. A class with no file is recorded with a null entry so the search is not repeated.
 * Property-level lookups take a reflective Member and consult only the entry for its declaring
 * class already in that map, so a class-level call or the file constructor must load that class
 * first. Missing metadata yields null, false or -1 rather than an exception.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;

import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This Java2DBMapping is very simple. It assumes that metadata defined in Hibernate is being reused.
 * Metadata is read from the ".hbm.xml" file found next to the class or one of its superclasses.
 */
public class HibernateProvider implements Java2DBMapping {

    /**
     * Parsed metadata keyed by class. A key mapped to null means the class was searched for and
     * has no mapping file. The map stays null until the file constructor or the first class lookup
     * fills it.
     */
    private HashMap<Class, ClassMetadata> classMetadata;
    /**
     * Handed to each HibernateHandler created during a lazy lookup. Set it through
     * setHelperMapping before a class is first looked up, because the result is cached afterwards
     * and never re-parsed with a new helper.
     */
    private Java2DBMapping nameHelper;

    /**
     * Parses the given source file eagerly, so the classes it covers are answered from the map
     * without searching for per-class files. Any parse failure propagates as the declared
     * Throwable.
     */
    public HibernateProvider(String sourceFile) throws Throwable
    {
        HibernateHandler handler = new HibernateHandler();
        classMetadata = handler.parse(sourceFile);
    }

    /**
     * Starts with no metadata, so every class is loaded on demand from its own mapping file.
     */
    public HibernateProvider()
            throws Exception {
        super();
    }

    /**
     * Like the other class-level queries, this may load the mapping file, and it throws
     * IllegalArgumentException when a file is found but cannot be parsed or does not describe this
     * class.
     */
    public String cacheClassNameFor(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getClassName();
    }

    public String sqlTableNameFor(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getSQLTableName();
    }

    public String primaryKeyNameFor(Class clazz) {
        return null;
    }

    @Override
    public CacheIndexInfo[] allIndicesFor(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getIndices();
    }

    /**
     * -1 marks a class with no metadata, so callers must tell it apart from a real access level.
     */
    public int getAccessLevel(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return -1;
        return metadata.getAccessLevel();
    }

    public int getAccessType(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return -1;
        return metadata.getAccessType();
    }

    public String getJavaProjectionPackage(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getJavaProjectionPackageName();
    }

    public String getJavaProjectionClassName(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getJavaProjectionClassName();
    }

    /**
     * The argument must be a reflective Member that is also an AccessibleObject, such as a Field
     * or Method; see getPropertyMetadata.
     */
    public String cacheFieldNameFor(Object propertyObj) {
        PropertyMetadata metadata = getPropertyMetadata(propertyObj);
        if (metadata==null) return null;
        return metadata.getName();
    }

    public String cacheFieldTypeFor(Object propertyObj) {
        PropertyMetadata metadata = getPropertyMetadata(propertyObj);
        if (metadata==null) return null;
        return metadata.getType();
    }

    public int getPropertyKind(Object propertyObj) {
        PropertyMetadata metadata = getPropertyMetadata(propertyObj);
        if (metadata==null) return -1;
        return metadata.getKind();
    }

    /**
     * A member whose declaring class is not loaded reports false, the same answer as a property
     * that is not eager.
     */
    public boolean isFetchTypeEager(Object object)
    {
        PropertyMetadata metadata = getPropertyMetadata(object);
        if (metadata==null) return false;
        return metadata.isFetchTypeEager();
    }

    public CacheRelationshipInfo relationshipFor(Object propertyObj)  {
        PropertyMetadata metadata = getPropertyMetadata(propertyObj);
        if (metadata==null) return null;
        return metadata.getRelationshipMetadata();
    }

    public boolean isSerial(Class clazz)
    {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return false;
        return metadata.getIsSerial();
    }

    public String getVersionID(Class clazz)
    {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getVersionID();
    }

    public boolean isClassTransient(Class clazz)
    {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return false;
        return metadata.isTransient();
    }

    public boolean isXMLSerializable(Class clazz)
    {
        return false;
    }

    public boolean isPropertyRequired(Object object)
    {
        PropertyMetadata metadata = getPropertyMetadata(object);
        if (metadata==null) return false;
        return metadata.isRequired();
    }

    public boolean isMemberTransient(Object object)
    {
        PropertyMetadata metadata = getPropertyMetadata(object);
        if (metadata==null) return false;
        return metadata.isTransient();
    }

    public Map getClassParameters(Class clazz)
    {
        return null;
    }

    public Map getPropertyParameters(Object object)
    {
        PropertyMetadata metadata = getPropertyMetadata(object);
        if (metadata==null) return null;
        return metadata.getPropertyParameters();
    }

    public String getDatabaseID(Class clazz)
    {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getDatabaseID();
    }

    public int getDatabaseIDType(Class clazz)
    {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return -1;
        return metadata.getDatabaseIDType();
    }

    public String getExtendedClass(Class clazz)
    {
        return null;
    }

    public String[] getImplementedClasses(Class clazz)
    {
        return null;
    }

    /**
     * Clearing also drops the null markers, so a later lookup searches for and parses the mapping
     * files again.
     */
    public void close()
    {
        if (classMetadata!=null)
        {
            classMetadata.clear();
        }
    }

    public void setHelperMapping(Java2DBMapping nameHelper)
    {
        this.nameHelper = nameHelper;
    }

    public boolean isPopulatable(Class clazz)
    {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return false;
        return metadata.isPopulatable();
    }

    /**
     * Accepts only names beginning with get or set; a getter must take no parameters and a setter
     * exactly one, with the return type also tested in both branches.
     */
    private boolean isAccessor(Method method)
    {
        String name = method.getName();
        if (name.startsWith("set") || name.startsWith("get")) {
            if (name.startsWith("get")) {
                if (method.getParameterTypes().length != 0 ||
                    method.getReturnType() == null) {
                    return false;
                }
            } else {
                if (method.getParameterTypes().length != 1 ||
                    method.getReturnType() != null) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private PropertyMetadata getPropertyMetadata(Object object) {
        // Anything that is not a Member fails here with ClassCastException; setAccessible lets
        // private fields and methods be read reflectively.
        Member f = (Member) object;
        ((AccessibleObject) f).setAccessible(true);
        // Only the entry already cached for the declaring class is used and no file lookup is
        // triggered, so a member of a class not yet loaded finds nothing.
        ClassMetadata metadata = classMetadata.get(f.getDeclaringClass());
        if (metadata == null) return null;
        return metadata.getPropertyMetadata(f);
    }

    /**
     * True only when the declaring class is loaded and its metadata knows this member.
     */
    public boolean isPropertyAnnotated(Member field)
    {
        return getPropertyMetadata(field)!=null;
    }

    /**
     * The keys include classes recorded with a null entry because no mapping file was found for
     * them.
     */
    public Class[] getPersistedClasses() {
        Set<Class> set = classMetadata.keySet();
        return set.toArray(new Class[set.size()]);
    }
    
    /**
     * Command-line check: args[0] is a source file for the eager constructor, and each class it
     * yields is run through ProviderTest.test.
     */
    public static void main(String[] args) throws Throwable {
        HibernateProvider p = new HibernateProvider(args[0]);
        Class[] pc = p.getPersistedClasses();
        for (int i=0; i<pc.length; i++) {
            ProviderTest.test(p, pc[i]);
        }
    }

    /**
     * Any class already present as a key is answered from the map, even when its value is null.
     * Otherwise the mapping file is located and parsed, and the outcome is cached.
     */
    private ClassMetadata getClassMetadata(Class clazz) {
        ClassMetadata res = null;
        if (classMetadata==null || !classMetadata.containsKey(clazz))
        {
            HibernateHandler handler = new HibernateHandler(clazz, nameHelper);
            InputStream is = lookupFile(clazz);
            if (is == null) {
                // remember that this class has no mapping file
                if (classMetadata == null) {
                    classMetadata = new HashMap<Class, ClassMetadata>();
                }
                classMetadata.put(clazz, null);
                return null;
            }
            HashMap<Class, ClassMetadata> aux = null;
            // try-with-resources closes the stream whether or not parsing succeeds; a failure is
            // printed and rethrown as IllegalArgumentException naming the class.
            try (InputStream in = is) {
                aux = handler.parse(in);
            } catch (Throwable t) {
                t.printStackTrace();
                throw new IllegalArgumentException("Failed to parse metadata for class: " + clazz.getName() + ". Cause: " + t.getMessage(), t);
            }
            // The file may belong to a superclass, so it must still describe clazz itself; if it
            // does not, the lookup fails instead of caching a null entry.
            res = aux.get(clazz);
            if (res==null)
            {
                throw new IllegalArgumentException("No metadata for class "+clazz.getName()+" was not found in corresponding file.");
            }
            // Every class in the parsed file is merged, so classes described in the same file are
            // answered later without another parse, and existing entries for them are replaced.
            if (classMetadata==null)
            {
                classMetadata = aux;
            }
            else
            {
                classMetadata.putAll(aux);
            }
        }
        else
        {
            res = classMetadata.get(clazz);
        }
        return res;
    }

    public String sqlColumnNameFor(Object object)
    {
        return null;
    }

    public String sqlSchemaNameFor(Class clazz)
    {
        return null;
    }

    public String packageNameFor(Class clazz)
    {
        return null;
    }

    public List<NamedQuery> getNamedQueries(Class clazz) {
        ClassMetadata metadata = getClassMetadata(clazz);
        if (metadata==null) return null;
        return metadata.getNamedQueries();
    }

    /**
     * Loads SimpleName.hbm.xml relative to the class's own package: for class a.b.Order that is
     * Order.hbm.xml in a/b, and a nested class keeps its $ form, as in Outer$Inner.hbm.xml. When
     * the file is absent the search climbs the superclass chain, returning null once the chain
     * ends.
     */
    private InputStream lookupFile(Class clazz)
    {
        String className = clazz.getName();
        int index = className.lastIndexOf('.');
        if (index >= 0) className = className.substring(index+1);
        InputStream is = clazz.getResourceAsStream(className+".hbm.xml");

        if (is == null) {
            Class superClass = clazz.getSuperclass();
            if (superClass!=null) is = lookupFile(superClass);
        }

        return is;
    }
}
