/*
 * Checks how class descriptions are derived from the catalog of TestServer's H2 database. Columns
 * become fields, tables sharing an ID with a parent table become subclasses, and Item_ views and
 * aliases become queries and methods. A child table becomes a list field. A closed connection and
 * unknown names end in the library's exceptions with the server's codes.
 */
package com.selberix.cache.oldmetadata;

import com.selberix.cache.Dataholder;
import com.selberix.cache.TestServer;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.metadata.CacheClassMetadataImpl;
import com.selberix.cache.metadata.CacheFieldMetadataImpl;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheServerException;
import com.selberix.objects.InvalidClassException;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheElementInfo;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheModifier;
import com.selberix.objects.reflect.CacheModifierConstants;
import com.selberix.objects.reflect.TableMetadata;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ClassDescriptionTest {

    private TestServer server;
    private JBindDatabase db;
    private CacheClass item;

    @Before
    public void open() throws Exception {
        server = new TestServer();
        db = server.open();
        item = db.getCacheClass("shop.Item");
    }

    @Test
    public void fieldsComeFromTheColumns() throws Exception {
        List<String> names = new ArrayList<String>();
        for (CacheField field : item.getFields()) names.add(field.getName());
        // The ID column is not a field, and the Item_tags table shows up as the last field, tags.
        assertEquals(Arrays.asList("name", "qty", "price", "added", "code", "maker", "tags"), names);
        assertArrayEquals(names.toArray(), ((JDBCCacheClass) item).getFieldNames());

        CacheField qty = item.getField("qty");
        assertEquals("%Integer", qty.getTypeName());
        // The column's DEFAULT 1 comes back as the string "1".
        assertEquals("1", qty.getDefaultValueString());
        assertTrue(qty.hasDefaultValue());
        assertFalse(qty.isReadOnly());
        // qty is column 3, after ID and name.
        assertEquals(3, ((CacheFieldMetadataImpl) qty).getSQLColumn().getColumnNumber());
        assertEquals(CacheElementInfo.NUMERIC, item.getField("price").getElementType());
        // A generated column is read-only.
        assertTrue(item.getField("code").isReadOnly());
        CacheField maker = item.getField("maker");
        // The foreign key column takes the referenced table's class as its type.
        assertEquals("shop.Maker", maker.getTypeName());
        assertTrue(maker.isObject() && maker.isPersistent());
        CacheField tags = item.getField("tags");
        // The child table's VARCHAR(20) column makes tags a list of VARCHAR.
        assertTrue(tags.isList() && tags.getElementType() == CacheElementInfo.VARCHAR);
        assertEquals("%String", tags.getElementTypeName());
        assertSame(item, ((CacheFieldMetadataImpl) tags).getDeclaringCacheClass());
        // An unknown field gives null, while an unknown class throws.
        assertNull(item.getField("nothing"));
    }

    @Test
    public void superclassesQueriesAndJavaNames() throws Exception {
        // Nearest superclass first: Novel's parent Book, then Item.
        CacheClass[] supers = db.getCacheClass("shop.Novel").getCacheSuperclasses();
        assertEquals("shop.Book", supers[0].getName());
        assertEquals("shop.Item", supers[1].getName());
        assertEquals(2, supers.length);
        assertEquals(0, item.getCacheSuperclasses().length);

        assertEquals(1, item.getQueries().length);
        // The view Item_Cheap is named without its class prefix.
        assertEquals("Cheap", item.getQueries()[0].getName());
        assertEquals("%SQLQuery", item.getQuery("Cheap").getType());
        // Repeated lookups return the same query object.
        assertSame(item.getQuery("Cheap"), item.getQueries()[0]);

        assertEquals("shop", item.getJavaPackage());
        assertEquals("shop.Item", item.getJavaClassName());
        assertFalse(item.isChild());
        // The child table opened as a class of its own reports isChild.
        assertTrue(new JBindCacheClass(db, "shop.Item_tags").isChild());
    }

    @Test
    public void unknownClassesAndQueriesThrow() throws Exception {
        try {
            db.getCacheClass("shop.Nothing");
            fail();
        } catch (InvalidClassException expected) {
        }
        try {
            item.getQuery("Dear");
            fail();
        } catch (CacheException expected) {
        }
        try {
            // A field name is not a query, so it throws like an unknown name.
            item.getQuery("tags");
            fail();
        } catch (CacheException expected) {
        }
        try {
            // Building the class does not check that it exists. The first catalog read fails with
            // the server's code.
            new JBindCacheClass(db, "shop.Nothing").getJavaPackage();
            fail();
        } catch (InvalidClassException expected) {
            assertEquals(42102, expected.getCode());
        }
    }

    @Test
    public void aFailingCatalogReadEndsInTheStatusExceptions() throws Exception {
        // Closes the underlying JDBC connection. Maker's class object is still obtained, but
        // reading its fields or queries fails.
        db.getConnection().getDelegate().close();
        CacheClass maker = db.getCacheClass("shop.Maker");
        try {
            maker.getFields();
            fail();
        } catch (InvalidClassException expected) {
            assertTrue(expected.getMessage().startsWith("Failed to get fields of class"));
            assertEquals(90007, expected.getCode());
        }
        try {
            maker.getQueries();
            fail();
        } catch (CacheServerException expected) {
            assertEquals(90007, expected.getCode());
        }
    }

    @Test
    public void proceduresAreMethods() throws Exception {
        AbstractCacheMethod[] methods = ((JBindCacheClass) item).getMethods();
        // The order of the two methods is not fixed, so twice is picked by name.
        AbstractCacheMethod twice = methods[0].getName().equals("twice") ? methods[0] : methods[1];
        assertEquals(2, methods.length);
        assertTrue(twice.isClassMethod() && CacheModifier.returnsValue(twice.getModifiers()));
        assertEquals("%Integer", twice.getReturnType().getName());
        assertEquals(1, twice.getArgumentTypes().length);
        assertEquals("java.lang.Integer", twice.getArgumentTypes()[0].getJavaTypeName());
        // Calls the alias through Dataholders: 21 gives 42.
        Dataholder[] result = twice.runMethodLow(0, "shop.Item", "twice", null,
                new Dataholder[] {new Dataholder(CacheElementInfo.INTEGER, 21)}, 1);
        assertEquals(42, result[0].getObject());
    }

    @Test
    public void anInstanceMethodRunsWithTheObjectsId() throws Exception {
        Object argument = new SList().add("%String").add("java.lang.String").add(false).add(false).add("prefix")
                .add(true).add(null);
        // The argument list given here yields one argument whose modifiers are exactly
        // MOD_REQUIRED.
        JBindCacheMethod label = new JBindCacheMethod(db, item, "label", "%String", "java.lang.String", 1, argument);
        assertFalse(label.isClassMethod());
        assertEquals(CacheModifierConstants.MOD_REQUIRED, label.getArgumentTypes()[0].getModifiers());
        // The row is inserted directly with ID 5 so the expected result is known.
        server.connection.createStatement().execute("INSERT INTO shop.Item (ID, name) VALUES (5, 'five')");
        Persistent five = (Persistent) item.openByKey(5);
        // The object's id 5 and the prefix "item " reach label, which gives "item 5".
        Dataholder[] result = label.runMethodLow(five.getOref(), "shop.Item", "label", null,
                new Dataholder[] {new Dataholder(CacheElementInfo.VARCHAR, "item ")}, 1);
        assertEquals("item 5", result[0].getObject());
    }

    @Test
    public void tableMetadataOfTheClassAndOfAChildTable() throws Exception {
        TableMetadata table = ((CacheClassMetadataImpl) item).getTableMetadata();
        assertEquals("Item", table.getTableName());
        assertEquals("shop", table.getSchemaName());
        // Seven columns: ID, name, qty, price, added, code and maker.
        assertEquals(7, table.getColumns().length);
        assertEquals(1, table.getRowIdColumnNumber());
        assertEquals("%Integer", table.getRowIdType());
        assertFalse(table.isChildTable());
        List<String> unique = new ArrayList<String>();
        for (CacheIndexInfo index : table.getIndices()) unique.add(index.getProperties() + (index.isPrimaryKey() ? " key" : ""));
        // containsAll is used because the order of the indices is not fixed: a primary key over ID
        // and the unique index over name.
        assertTrue(unique.containsAll(Arrays.asList("ID key", "name")));

        TableMetadata child = ((CacheFieldMetadataImpl) item.getField("tags")).getChildTableMetadata();
        assertEquals("Item_tags", child.getTableName());
        assertEquals("shop", child.getSchemaName());
        assertTrue(child.isChildTable());
        // The child table reports "String" as its row-id type.
        assertEquals("String", child.getRowIdType());
        // A field that is not a list has no child table.
        assertNull(((CacheFieldMetadataImpl) item.getField("name")).getChildTableMetadata());
    }
}
