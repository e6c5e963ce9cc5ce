/*
 * Runs JBindDatabase against a fresh TestServer for every test. The tests save, open, detach,
 * reload and delete objects, work with objects that span parent tables, and cover read-only and
 * closed objects, flush, nested transactions, lock mode, queries by SQL and error statuses.
 * Results are checked both through CacheClass fields and directly with SQL on the server's own
 * connection, which also changes rows behind the library's back.
 */
package com.selberix.cache.jbind;

import com.selberix.cache.Dataholder;
import com.selberix.cache.TestServer;
import com.selberix.cache.metadata.CacheFieldMetadataImpl;
import com.selberix.cache.oldmetadata.JDBCCacheClass;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.SList;
import com.selberix.objects.reflect.CacheClass;

import org.junit.Before;
import org.junit.Test;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Iterator;

import shop.Item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JBindDatabaseTest {

    private TestServer server;
    private JBindDatabase db;
    private CacheClass item;

    /**
     * A new server per test means counts such as COUNT(*) start from an empty table.
     */
    @Before
    public void open() throws Exception {
        server = new TestServer();
        db = server.open();
        item = db.getCacheClass("shop.Item");
    }

    /**
     * Sets name through the object and qty through its oref, because set accepts either. It then
     * saves the new row with save(true).
     */
    private Persistent stored(String name, int qty) throws CacheException {
        Persistent object = (Persistent) item.newInstance(null);
        item.getField("name").set(object, name);
        item.getField("qty").set(object.getOref(), Integer.valueOf(qty));
        object.save(true);
        return object;
    }

    @Test
    public void aWrongPasswordThrowsTheDriversMessage() throws Exception {
        try {
            CacheDatabase.getLightDatabase(server.url, TestServer.USER, "wrong");
            fail();
        } catch (SQLException expected) {
            // The driver's SQLException reaches the caller with its message intact.
            assertTrue(expected.getMessage().startsWith("Wrong user name or password"));
        }
    }

    @Test
    public void objectsAreSavedOpenedDetachedAndDeleted() throws Exception {
        Persistent pen = stored("pen", 3);
        assertNotNull(pen.getId());
        // code is generated from qty: 3 * 10 = 30.
        assertEquals(30, item.getField("code").get(pen));
        item.getField("qty").set(pen, 4);
        Persistent maker = (Persistent) db.getCacheClass("shop.Maker").newInstance(null);
        maker.save(true);
        item.getField("maker").set(pen, maker);
        // Writes the qty of 4 and the maker reference to the existing row.
        pen.save(false);
        assertEquals(4, server.value("SELECT qty FROM shop.Item WHERE name = 'pen'"));
        // Reading the reference field gives the maker's id, not the object.
        assertEquals(maker.getId(), item.getField("maker").get(pen));

        Persistent opened = (Persistent) item.openByKey(pen.getId());
        assertEquals("pen", item.getField("name").get(opened.getOref()));
        Item detached = (Item) opened.detach(true);
        assertEquals(pen.getId(), detached.id);
        // qty is 4 by now, so the generated code is 40.
        assertEquals(40, detached.code);
        // An unknown key opens nothing and gives null.
        assertNull(item.openByKey(999));

        server.connection.createStatement().execute("UPDATE shop.Item SET qty = 9");
        // Picks up the qty of 9 written behind the object's back.
        opened._reload();
        assertEquals(9, item.getField("qty").get(opened));
        item.deleteId(pen.getId());
        assertNull(item.openByKey(pen.getId()));
    }

    @Test
    public void anObjectSpansTheTablesOfItsClassAndSuperclasses() throws Exception {
        CacheClass book = db.getCacheClass("shop.Book");
        // The class's own column comes first, then Item's fields in column order, including tags.
        assertEquals("[isbn, name, qty, price, added, code, maker, tags]",
                Arrays.toString(((JDBCCacheClass) book).getFieldNames()));
        // The inherited field reports the same Item class object the test already holds.
        assertSame(item, ((CacheFieldMetadataImpl) book.getField("name")).getDeclaringCacheClass());
        Persistent atlas = (Persistent) book.newInstance(null);
        book.getField("name").set(atlas, "atlas");
        book.getField("isbn").set(atlas, "0-1");
        atlas.save(true);
        book.getField("qty").set(atlas, 2);
        atlas.save(false);
        Persistent opened = (Persistent) book.openByKey(atlas.getId());
        assertEquals("0-1", book.getField("isbn").get(opened));
        // qty 2 gives the generated code 20.
        assertEquals(20, book.getField("code").get(opened));
        book.deleteId(atlas.getId());
        // Deleting a Book also removes its Item row.
        assertEquals(0L, server.value("SELECT COUNT(*) FROM shop.Item"));
    }

    @Test
    public void aReadOnlyFieldCannotBeSetNorAClosedObjectReached() throws Exception {
        Persistent pen = stored("pen", 3);
        try {
            // code is a generated column, so setting it throws CacheException.
            item.getField("code").set(pen, 1);
            fail();
        } catch (CacheException expected) {
        }
        // Once the object is closed, reading through it throws.
        db.closeObject(pen.getOref());
        try {
            item.getField("name").get(pen);
            fail();
        } catch (CacheException expected) {
        }
    }

    @Test
    public void savingAllObjectsSavesTheChangedOnes() throws Exception {
        Persistent pen = stored("pen", 3);
        Persistent cup = stored("cup", 1);
        Persistent jar = (Persistent) item.newInstance(null);
        item.getField("name").set(jar, "jar");
        item.getField("qty").set(pen, 5);
        server.connection.createStatement().execute("UPDATE shop.Item SET qty = 7 WHERE name = 'cup'");
        // flush writes pen's change and inserts the new jar. It does not write cup, which is
        // unchanged locally, so the outside update to 7 survives.
        db.flush();
        assertEquals(5, server.value("SELECT qty FROM shop.Item WHERE name = 'pen'"));
        assertEquals(7, server.value("SELECT qty FROM shop.Item WHERE name = 'cup'"));
        assertNotNull(jar.getId());
        // jar's qty comes from the column default of 1.
        assertEquals(1, item.getField("qty").get(jar));
        assertFalse(cup.isModified() || pen.isModified());
    }

    @Test
    public void transactionsNestAndRollBack() throws Exception {
        db.transactionStart();
        db.transactionStart();
        // Each transactionStart raises the level by one.
        assertEquals(2, db.transactionLevel(false));
        stored("pen", 3);
        db.transactionCommit();
        assertEquals(1, db.transactionLevel(false));
        // Auto-commit stays off while an outer transaction remains.
        assertFalse(db.getConnection().getAutoCommit());
        // Rolling back the outer level undoes pen, even though the inner level committed.
        db.transactionRollback();
        assertEquals(0, db.transactionLevel(false));
        assertEquals(0L, server.value("SELECT COUNT(*) FROM shop.Item"));
        try {
            // At level 0 there is nothing to commit, so it throws.
            db.transactionCommit();
            fail();
        } catch (CacheException expected) {
        }
    }

    @Test
    public void theLockModeLocksWhatIsOpened() throws Exception {
        Object id = stored("pen", 3).getId();
        Statement other = server.connection.createStatement();
        // A 100 ms lock timeout makes the blocked update fail quickly instead of hanging.
        other.execute("SET LOCK_TIMEOUT 100");
        db.transactionStart();
        item.openByKey(id);
        // Without lock mode, opening leaves the row free for the other connection.
        other.execute("UPDATE shop.Item SET qty = 1");
        db.setDefaultLockMode(true);
        // With lock mode on, opening locks the row, so the next outside update times out.
        item.openByKey(id);
        try {
            other.execute("UPDATE shop.Item SET qty = 2");
            fail();
        } catch (SQLException expected) {
        }
        // Rollback releases the lock.
        db.transactionRollback();
    }

    @Test
    public void queriesOpenTheObjectsOfTheirIds() throws Exception {
        stored("pen", 3);
        stored("cup", 1);
        // Each ID the query returns is opened as an object of the named class, with the arguments
        // bound to the ? markers. ORDER BY ID puts pen before cup.
        Iterator byClass = db.openByQuery("shop.Item", "SELECT ID FROM shop.Item WHERE qty > ? ORDER BY ID", new Object[] {0});
        assertEquals("pen", item.getField("name").get(byClass.next()));
        assertEquals("cup", item.getField("name").get(byClass.next()));
        assertFalse(byClass.hasNext());
        // Without a class name, the class is taken from the queried table.
        Iterator byTable = db.openByQuery("SELECT ID FROM shop.Item WHERE name = ?", new Object[] {"cup"});
        Persistent cup = (Persistent) byTable.next();
        assertSame(item, cup.getCacheClass());
        assertFalse(byTable.hasNext());
        try {
            // A query over a column that does not exist fails with CacheException. null stands for
            // no arguments.
            db.openByQuery("SELECT nothing FROM shop.Item", null);
            fail();
        } catch (CacheException expected) {
        }
    }

    @Test
    public void anErrorStatusThrowsItsCodeAndMessage() throws Exception {
        try {
            // A status list of [7, "broken"] turns into a CacheException with that code and
            // message.
            db.parseStatus(new Dataholder(Dataholder.SYSLIST, new SList().add(7).add("broken")));
            fail();
        } catch (CacheException expected) {
            assertEquals(7, expected.getCode());
            assertEquals("broken", expected.getMessage());
        }
    }
}
