/*
 * Parses a Hibernate mapping with SAX, building one ClassMetadata per class-like element and
 * returning them keyed by the loaded Class. A stack of open classes lets a nested element inherit
 * the id and version of the class that holds it. The fields collection, property and queryText
 * hold the one collection, property or query element currently being read. A property's attributes
 * are copied when it opens, merged with any nested column element, and turned into
 * PropertyMetadata only when it closes, whereas collection elements become properties at once from
 * the collection's attributes. Queries outside any class are kept apart and added to every class
 * once the whole document is read.
 */
package com.privitec.tools.objects;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a Hibernate mapping file (.hbm.xml) into the metadata of each class it maps: class and its
 * subclass forms with table; id with its generator; version, timestamp, property, many-to-one and
 * one-to-one, each with the column element it may hold; the collections with their one-to-many,
 * many-to-many or element; query and sql-query, which a class gets when they stand in it and every
 * class of the file gets when they stand outside one.
 * Classes are loaded through the loader of the class being looked up. The DTD is not read.
 */
public class HibernateHandler extends DefaultHandler {

    private static final List<String> CLASSES = Arrays.asList("class", "subclass", "joined-subclass", "union-subclass");
    private static final List<String> COLLECTIONS = Arrays.asList("set", "list", "bag", "map", "array", "idbag");
    private static final List<String> ELEMENTS = Arrays.asList("one-to-many", "many-to-many", "element");
    private static final List<String> PROPERTIES = Arrays.asList("id", "version", "timestamp", "property", "many-to-one", "one-to-one");

    private final Class clazz;
    private final Java2DBMapping helper;
    /**
     * Keyed by the mapped Class, so a class mapped twice keeps only the later entry.
     */
    private final HashMap<Class, ClassMetadata> result = new HashMap<Class, ClassMetadata>();
    /**
     * Used as a stack: push and peek both work at the head, so peek answers the innermost class
     * element still open.
     */
    private final LinkedList<ClassMetadata> classes = new LinkedList<ClassMetadata>();
    private final List<NamedQuery> fileQueries = new ArrayList<NamedQuery>();
    private String packageName;
    private int accessType = -1;
    private Attributes collection;
    /**
     * A copy, because a SAX parser may reuse the Attributes object after startElement returns, and
     * nested column elements still need to add and replace attributes here.
     */
    private AttributesImpl property;
    private String queryName;
    private StringBuilder queryText;

    public HibernateHandler() {
        this(null, null);
    }

    /**
     * The helper names the table of a class whose mapping gives none.
     */
    public HibernateHandler(Class clazz, Java2DBMapping helper) {
        this.clazz = clazz;
        this.helper = helper;
    }

    /**
     * The stream is closed in finally, whether parsing succeeds or throws.
     */
    public HashMap<Class, ClassMetadata> parse(String fileName) throws Exception {
        InputStream in = new FileInputStream(fileName);
        try {
            return parse(in);
        } finally {
            in.close();
        }
    }

    public HashMap<Class, ClassMetadata> parse(InputStream in) throws Exception {
        // File-level queries are added only after parsing, so classes mapped before such a query
        // in the file get it as well.
        SAXParserFactory.newInstance().newSAXParser().parse(in, this);
        for (ClassMetadata metadata : result.values()) {
            metadata.namedQueries.addAll(fileQueries);
        }
        return result;
    }

    public InputSource resolveEntity(String publicId, String systemId) {
        // Every external entity, the DTD included, resolves to empty text, so parsing never
        // fetches it.
        return new InputSource(new StringReader(""));
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // Read before any branch so that a class element sees its enclosing class, which a
        // subclass takes its table, id and version from.
        ClassMetadata current = classes.peek();
        if ("hibernate-mapping".equals(qName)) {
            packageName = attrs.getValue("package");
            String access = attrs.getValue("default-access");
            // Any value other than field, such as property, means property access.
            if (access != null) accessType = "field".equals(access) ? Java2DBMapping.ACCESS_FIELD : Java2DBMapping.ACCESS_PROPERTY;
        } else if (CLASSES.contains(qName)) {
            ClassMetadata metadata = new ClassMetadata();
            // With package com.x, a name of Person gives com.x.Person.
            metadata.className = qualified(attrs.getValue("name"));
            Class mapped = load(metadata.className);
            metadata.tableName = attrs.getValue("table");
            // a subclass is stored in the table of the class it stands in, and shares its id and version
            if (metadata.tableName == null && "subclass".equals(qName) && current != null)
                metadata.tableName = current.tableName;
            if (current != null) {
                metadata.databaseID = current.databaseID;
                metadata.databaseIDType = current.databaseIDType;
                metadata.versionID = current.versionID;
            }
            // The helper is asked only when neither the element nor an enclosing class gave a
            // table: this covers top-level classes and joined-subclass or union-subclass elements
            // without a table attribute.
            if (metadata.tableName == null && helper != null) metadata.tableName = helper.sqlTableNameFor(mapped);
            metadata.accessType = accessType;
            result.put(mapped, metadata);
            classes.push(metadata);
        } else if ("query".equals(qName) || "sql-query".equals(qName)) {
            queryName = attrs.getValue("name");
            queryText = new StringBuilder();
        } else if (current == null) {
            return;
        } else if ("id".equals(qName)) {
            current.databaseID = attrs.getValue("name");
            // An id starts out assigned; a generator inside it may change that.
            current.databaseIDType = Java2DBMapping.ID_ASSIGNED;
            property = new AttributesImpl(attrs);
        } else if ("generator".equals(qName) && collection == null) {
            // Any generator class other than assigned, such as native or increment, means the
            // database generates the ID.
            current.databaseIDType = "assigned".equals(attrs.getValue("class"))
                    ? Java2DBMapping.ID_ASSIGNED : Java2DBMapping.ID_GENERATED;
        } else if ("version".equals(qName) || "timestamp".equals(qName)) {
            current.versionID = attrs.getValue("name");
            property = new AttributesImpl(attrs);
        } else if (COLLECTIONS.contains(qName)) {
            collection = new AttributesImpl(attrs);
        } else if (collection != null && ELEMENTS.contains(qName)) {
            // element holds plain values named by its type attribute and gets no relationship;
            // one-to-many and many-to-many name an entity class through class.
            boolean values = "element".equals(qName);
            String target = values ? attrs.getValue("type") : qualified(attrs.getValue("class"));
            // String.valueOf turns a missing cascade into the text "null", so contains needs no
            // null check.
            String cascade = String.valueOf(collection.getValue("cascade"));
            add(current, collection, target, Java2DBMapping.KIND_COLLECTION, values ? null
                    : new RelationshipMetadata(true, cascade.contains("delete-orphan"), target, "", collection.getValue("order-by")));
        } else if (collection == null && PROPERTIES.contains(qName)) {
            // Properties inside a collection are not read as properties of the class.
            property = new AttributesImpl(attrs);
        } else if (property != null && "column".equals(qName)) {
            // a column element stands for attributes of the element that holds it, its name for column
            for (int i = 0; i < attrs.getLength(); i++) {
                String name = "name".equals(attrs.getQName(i)) ? "column" : attrs.getQName(i);
                // The old attribute is removed first so the column's value wins: a property with
                // not-null false holding a column with not-null true ends with not-null true.
                if (property.getIndex(name) >= 0) property.removeAttribute(property.getIndex(name));
                property.addAttribute("", name, name, "CDATA", attrs.getValue(i));
            }
        }
    }

    public void characters(char[] ch, int start, int length) {
        // Text may arrive in several chunks, so it is appended rather than set.
        if (queryText != null) queryText.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) {
        if (CLASSES.contains(qName)) {
            ClassMetadata metadata = classes.pop();
            // Unique keys become indices only here, once every property of the class has added its
            // column.
            for (List<String> columns : metadata.uniqueKeys.values()) {
                metadata.indices.add(IndexMetadata.createUniqueConstraintOnColumns(columns.toArray(new String[columns.size()])));
            }
        } else if (COLLECTIONS.contains(qName)) {
            collection = null;
        } else if (property != null && PROPERTIES.contains(qName)) {
            ClassMetadata current = classes.peek();
            if ("id".equals(qName)) {
                // The id also becomes the IdKey primary-key index, on the id's column or, lacking
                // one, on its name.
                current.indices.add(new IndexMetadata(null, null, true, "IdKey", true, new String[] {current.databaseID},
                        column(property), "key", true, null));
            }
            String target = qualified(property.getValue("class"));
            // many-to-one and one-to-one become references, while id, version, timestamp and
            // property become values typed by their type attribute; qualified passes a missing
            // class through as null.
            if (qName.endsWith("-to-one"))
                add(current, property, target, Java2DBMapping.KIND_REFERENCE, new RelationshipMetadata(false, false, target, "", null));
            else
                add(current, property, property.getValue("type"), Java2DBMapping.KIND_VALUE, null);
            property = null;
        } else if (queryText != null && ("query".equals(qName) || "sql-query".equals(qName))) {
            // trim drops the whitespace around the query body.
            NamedQuery query = new NamedQuery(queryName, queryText.toString().trim(), "sql-query".equals(qName));
            // A query inside a class belongs to the innermost open class.
            if (classes.isEmpty()) fileQueries.add(query);
            else classes.peek().namedQueries.add(query);
            queryText = null;
        }
    }

    /**
     * Adds a property; unique and unique-key make unique constraints on its column.
     */
    private void add(ClassMetadata current, Attributes attrs, String type, int kind, RelationshipMetadata relationship) {
        String name = attrs.getValue("name");
        Map parameters = new HashMap();
        for (String parameter : new String[] {"length", "precision", "scale"}) {
            if (attrs.getValue(parameter) != null) parameters.put(parameter, attrs.getValue(parameter));
        }
        // Eager only when lazy is the text false or fetch is join; absent or other values answer
        // false.
        boolean eager = "false".equals(attrs.getValue("lazy")) || "join".equals(attrs.getValue("fetch"));
        current.properties.put(name, new PropertyMetadata(name, type, kind, eager, relationship,
                "true".equals(attrs.getValue("not-null")), parameters.isEmpty() ? null : parameters));
        if ("true".equals(attrs.getValue("unique"))) {
            current.indices.add(IndexMetadata.createUniqueConstraintOnColumns(new String[] {column(attrs)}));
        }
        String key = attrs.getValue("unique-key");
        if (key != null) {
            // Properties sharing a unique-key name collect into one list: a and b both with
            // unique-key k give one constraint over both columns.
            if (!current.uniqueKeys.containsKey(key)) current.uniqueKeys.put(key, new ArrayList<String>());
            current.uniqueKeys.get(key).add(column(attrs));
        }
    }

    private static String column(Attributes attrs) {
        String column = attrs.getValue("column");
        return column != null ? column : attrs.getValue("name");
    }

    private String qualified(String name) {
        // A name containing a dot counts as already qualified, and null passes through.
        if (name == null || name.indexOf('.') >= 0 || packageName == null) return name;
        return packageName + "." + name;
    }

    private Class load(String className) throws SAXException {
        ClassLoader loader = clazz != null ? clazz.getClassLoader() : Thread.currentThread().getContextClassLoader();
        try {
            // false makes forName only find the class without initializing it.
            return Class.forName(className, false, loader);
        } catch (ClassNotFoundException e) {
            throw new SAXException("Mapped class not found: " + className, e);
        }
    }
}
