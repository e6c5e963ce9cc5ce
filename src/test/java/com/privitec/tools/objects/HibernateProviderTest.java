/*
 * Tests HibernateProvider against the Hibernate mapping files of the fixture classes in package
 * shop. A provider built without arguments finds a class's mapping in the file beside that class,
 * or in its superclass's file, while one built with a file path parses that file up front. The
 * tests load a class through cacheClassNameFor before asking about its fields or getters.
 * Java2DBPropertyMappingDelegator, DefaultMappingProvider and MappingNullProvider are checked
 * against the same classes.
 */
package com.privitec.tools.objects;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheRelationshipInfo;

import org.junit.Test;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HibernateProviderTest {

    /**
     * Mapping file for Order and SpecialOrder, used by the path constructor and by main.
     */
    private static final String FILE = "src/test/resources/shop/Order.hbm.xml";
    /**
     * Loaded by name through type, so a missing fixture class fails while the test instance is
     * being built.
     */
    private final Class order = type("Order");
    private final Class special = type("SpecialOrder");

    /**
     * Wraps ClassNotFoundException in an unchecked exception so that field initializers can call
     * it.
     */
    private static Class type(String name) {
        try {
            return Class.forName("shop." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField sees only fields declared in c itself; for example, discount has to be
     * looked up on SpecialOrder.
     */
    private Field field(Class c, String name) throws Exception {
        return c.getDeclaredField(name);
    }

    @Test
    public void aClassIsMappedFromTheFileBesideIt() throws Exception {
        HibernateProvider p = new HibernateProvider();
        assertEquals("shop.Order", p.cacheClassNameFor(order));
        assertEquals("ORDERS", p.sqlTableNameFor(order));
        assertEquals(-1, p.getAccessType(order));
        assertEquals("version", p.getVersionID(order));
        assertEquals("id", p.getDatabaseID(order));
        assertEquals(Java2DBMapping.ID_ASSIGNED, p.getDatabaseIDType(order));
        // The expected names follow a pattern: the primary key is IdKey, and each unique index
        // ends in UIdx after the names it covers.
        assertEquals("ORDER_ID", p.allIndicesFor(order)[0].getSQLName());
        List<String> indices = new ArrayList<String>();
        for (CacheIndexInfo index : p.allIndicesFor(order)) {
            indices.add(index.getName() + (index.isPrimaryKey() ? " primary" : "") + (index.isUnique() ? " unique" : ""));
        }
        assertEquals(Arrays.asList("IdKey primary unique", "codeUIdx unique", "citySTREET_NAMEUIdx unique"), indices);
        List<String> queries = new ArrayList<String>();
        for (NamedQuery query : p.getNamedQueries(order)) queries.add(query.toString());
        // toString renders a query as "name: text", with " (SQL)" after the name for a native SQL
        // query.
        assertEquals(Arrays.asList("recent: from Order o where o.id > ?", "all (SQL): SELECT * FROM ORDERS"), queries);
        assertEquals(-1, p.getAccessLevel(order));
        // The flags are joined with ||, so the assertion fails if any one of the three is true.
        assertFalse(p.isSerial(order) || p.isClassTransient(order) || p.isPopulatable(order));
    }

    @Test
    public void propertiesAnswerForTheirFieldOrGetter() throws Exception {
        HibernateProvider p = new HibernateProvider();
        // Loads Order's mapping before the field and getter questions below.
        p.cacheClassNameFor(order);
        Field code = field(order, "code");
        // The getter getCode resolves to the property name code.
        assertEquals("code", p.cacheFieldNameFor(order.getMethod("getCode")));
        assertEquals("string", p.cacheFieldTypeFor(code));
        assertEquals(Java2DBMapping.KIND_VALUE, p.getPropertyKind(code));
        assertTrue(p.isPropertyRequired(code));
        // The length attribute of the mapping comes back as a one-entry parameter map.
        assertEquals(Collections.singletonMap("length", "10"), p.getPropertyParameters(code));
        assertFalse(p.isFetchTypeEager(code));
        assertEquals("long", p.cacheFieldTypeFor(field(order, "id")));
        assertEquals("version", p.cacheFieldNameFor(field(order, "version")));
        Field street = field(order, "street");
        assertTrue(p.isPropertyRequired(street));
        assertEquals(Collections.singletonMap("length", "40"), p.getPropertyParameters(street));
        // payer is reported with the same reference kind as the to-one customer relationship.
        assertEquals(Java2DBMapping.KIND_REFERENCE, p.getPropertyKind(field(order, "payer")));

        Field customer = field(order, "customer");
        CacheRelationshipInfo toOne = p.relationshipFor(customer);
        assertEquals(Java2DBMapping.KIND_REFERENCE, p.getPropertyKind(customer));
        assertTrue(p.isFetchTypeEager(customer));
        assertEquals("shop.Customer", toOne.getInverseClass());
        // A to-one relationship reports false for pointsToManyOrChildren.
        assertFalse(toOne.pointsToManyOrChildren());

        // The cast reaches isParentChild and getOrderBy, which the CacheRelationshipInfo view does
        // not offer.
        RelationshipMetadata toMany = (RelationshipMetadata) p.relationshipFor(field(order, "lines"));
        assertEquals("shop.Line", toMany.getInverseClass());
        assertTrue(toMany.pointsToManyOrChildren() && toMany.isParentChild());
        assertEquals("pos", toMany.getOrderBy());
        // A field that is not in the mapping gets null as its name.
        assertNull(p.cacheFieldNameFor(field(order, "note")));
    }

    @Test
    public void aSubclassIsFoundInItsSuperclassesFile() throws Exception {
        HibernateProvider p = new HibernateProvider();
        // SpecialOrder has no file of its own. Its mapping, including the id and version it
        // inherits, comes from Order's file.
        assertEquals("shop.SpecialOrder", p.cacheClassNameFor(special));
        assertEquals("double", p.cacheFieldTypeFor(field(special, "discount")));
        assertEquals("id", p.getDatabaseID(special));
        assertEquals("version", p.getVersionID(special));
    }

    @Test
    public void aClassWithoutAFileIsNotMapped() throws Exception {
        HibernateProvider p = new HibernateProvider();
        Class customer = type("Customer");
        // With no mapping file, the provider answers null or -1 instead of throwing.
        assertNull(p.cacheClassNameFor(customer));
        assertEquals(-1, p.getDatabaseIDType(customer));
        // It answers null, not an empty array.
        assertNull(p.getNamedQueries(customer));
        assertEquals(-1, p.getPropertyKind(field(customer, "name")));
    }

    @Test
    public void aBadFileOrOneWithoutTheClassThrows() throws Exception {
        // Broken has a file that cannot be parsed, and Stray has a file without its class. A fresh
        // provider for each name keeps the first failure from affecting the second.
        for (String name : new String[] {"Broken", "Stray"}) {
            HibernateProvider p = new HibernateProvider();
            try {
                p.cacheClassNameFor(type(name));
                fail(name);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void aFileParsedUpFrontListsItsClasses() throws Throwable {
        HibernateProvider p = new HibernateProvider(FILE);
        // Parsing up front registers both classes of the file.
        assertEquals(2, p.getPersistedClasses().length);
        assertTrue(p.isPropertyAnnotated(field(special, "discount")));
        // The subclass reports its superclass's table.
        assertEquals("ORDERS", p.sqlTableNameFor(special));
    }

    @Test
    public void theCommandPrintsTheMappingOfEachClass() throws Throwable {
        // Captures main's output. The finally block restores System.out even if main throws, and
        // autoflush makes each println reach the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            HibernateProvider.main(new String[] {FILE});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("class shop.SpecialOrder"));
        assertTrue(text.contains("  SQL table:     ORDERS"));
        // Each field line lists its name, type, kind, required flag, eager flag, parameters and
        // relationship target, with "(one)" for a to-one relationship.
        assertTrue(text.contains("  field customer: name customer, type shop.Customer, kind 1, required false, eager true,"
                + " parameters null, relationship to shop.Customer (one)"));
    }

    @Test
    public void theDelegatorResolvesDescriptorsByGetterSetterThenField() throws Exception {
        HibernateProvider hibernate = new HibernateProvider();
        hibernate.cacheClassNameFor(order);
        // The delegator turns a PropertyDescriptor into the getter, then the setter, then the
        // field, and asks the wrapped mapping about each in turn.
        Java2DBPropertyMappingDelegator delegator = new Java2DBPropertyMappingDelegator(hibernate);
        assertEquals("code", delegator.cacheFieldNameFor(new PropertyDescriptor("code", order, "getCode", null)));
        // This descriptor has only a setter, so the answer comes through setCity.
        assertEquals("city", delegator.cacheFieldNameFor(new PropertyDescriptor("city", order, null, "setCity")));
        // This mapping answers only for a Field. The getter gets null, so the delegator falls
        // through to the field, and the "field " prefix shows which path answered.
        Java2DBPropertyMapping fieldsOnly = new MappingNullProvider() {
            public String cacheFieldNameFor(Object f) {
                return f instanceof Field ? "field " + ((Field) f).getName() : null;
            }
        };
        assertEquals("field code", new Java2DBPropertyMappingDelegator(fieldsOnly)
                .cacheFieldNameFor(new PropertyDescriptor("code", order, "getCode", null)));
    }

    @Test
    public void theDefaultProviderAnswersFromTheDeclaration() throws Exception {
        // The default provider needs no mapping file and answers from the Java declaration.
        Java2DBPropertyMappingDelegator delegator = new Java2DBPropertyMappingDelegator(new DefaultMappingProvider());
        PropertyDescriptor code = new PropertyDescriptor("code", order, "getCode", null);
        assertEquals("code", delegator.cacheFieldNameFor(code));
        assertEquals("code", new DefaultMappingProvider().cacheFieldNameFor(order.getMethod("getCode")));
        assertFalse(delegator.isMemberTransient(code));
        // The default provider reports note as transient and code as not transient.
        assertTrue(delegator.isMemberTransient(field(order, "note")));
        // The default provider gives no type (null) and kind -1.
        assertNull(delegator.cacheFieldTypeFor(code));
        assertEquals(-1, delegator.getPropertyKind(code));
        // MappingNullProvider answers null or -1 even for a mapped class.
        MappingNullProvider none = new MappingNullProvider();
        assertNull(none.cacheClassNameFor(order));
        assertEquals(-1, none.getPropertyKind(field(order, "code")));
    }
}
