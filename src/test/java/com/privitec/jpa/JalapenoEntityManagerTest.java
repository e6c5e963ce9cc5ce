/*
 * JUnit tests of the entity manager against a test server. Before each test, open() builds a new
 * manager from the "shop" unit with connection settings. The tests then persist, find, merge,
 * remove and query Item and Book entities. They check the results both through em and by reading
 * the database over the server's own connection. Some tests call em.flush() after a failed persist
 * or merge, so the manager must still flush after such a failure.
 */
package com.privitec.jpa;

import com.selberix.cache.TestServer;
import com.selberix.classes.Persistent;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.spi.PersistenceUnitInfo;

import shop.Book;
import shop.Item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JalapenoEntityManagerTest {

    private TestServer server;
    private Map<String, String> settings;
    private EntityManager em;

    /**
     * Runs before every test. Some tests edit settings afterwards to build managers with a missing
     * or wrong connection value.
     */
    @Before
    public void open() throws Exception {
        server = new TestServer();
        settings = new HashMap<String, String>();
        settings.put("jalapeno.connection.url", server.url);
        settings.put("jalapeno.connection.user", TestServer.USER);
        settings.put("jalapeno.connection.password", TestServer.PASSWORD);
        em = Persistence.createEntityManagerFactory("shop", settings).createEntityManager();
    }

    /**
     * Reads through the server's connection, not em, so only rows that reached the database count.
     * The result compares equal to a long such as 1L.
     */
    private Object count() throws Exception {
        return server.value("SELECT COUNT(*) FROM shop.Item");
    }

    private Item persisted(String name, int qty) {
        Item item = new Item(name, qty);
        em.persist(item);
        return item;
    }

    @Test
    public void theContainerPathReadsTheUnitsProperties() {
        final Properties unit = new Properties();
        unit.putAll(settings);
        // Implements PersistenceUnitInfo with a dynamic proxy. getProperties returns the unit
        // object itself, so later edits to unit are seen; every other method returns null.
        PersistenceUnitInfo info = (PersistenceUnitInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {PersistenceUnitInfo.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getProperties") ? unit : null;
                    }
                });
        assertNotNull(new JalapenoPersistenceProvider().createContainerEntityManagerFactory(info, null).createEntityManager());
        // With an empty user in the unit, the result is null even though the map passed in holds a
        // full set, so the unit's entry is taken over the map's.
        unit.put("jalapeno.connection.user", "");
        assertNull(new JalapenoPersistenceProvider().createContainerEntityManagerFactory(info, settings).createEntityManager());
        // With the unit empty, the map alone supplies the settings and a manager is built.
        unit.clear();
        assertNotNull(new JalapenoPersistenceProvider().createContainerEntityManagerFactory(info, settings).createEntityManager());
    }

    @Test
    public void missingSettingsGiveNullAndAWrongPasswordThrows() {
        // A missing setting gives a null manager, not an exception. A wrong password throws
        // instead, with the server's message after a fixed prefix.
        settings.remove("jalapeno.connection.password");
        assertNull(Persistence.createEntityManagerFactory("shop", settings).createEntityManager());
        settings.put("jalapeno.connection.password", "wrong");
        try {
            Persistence.createEntityManagerFactory("shop", settings).createEntityManager();
            fail();
        } catch (PersistenceException expected) {
            assertTrue(expected.getMessage().startsWith("Unable to connect to Cache: Wrong user name or password"));
        }
    }

    @Test
    public void persistInsertsOnceAndManages() throws Exception {
        Item pen = persisted("pen", 3);
        assertNotNull(pen.id);
        // code is filled in on persist: 30 for qty 3 here, and 50 for qty 5 in
        // flushWritesChangesAndReloads. Both match ten times qty.
        assertEquals(30, pen.code);
        assertTrue(em.contains(pen));
        // A second persist of a managed entity inserts nothing, so the count stays 1.
        em.persist(pen);
        assertEquals(1L, count());
        Item nameless = new Item(null, 1);
        try {
            // A null name fails on persist, and the entity is left unmanaged.
            em.persist(nameless);
            fail();
        } catch (PersistenceException expected) {
        }
        assertFalse(em.contains(nameless));
        em.flush();
    }

    @Test
    public void findGivesADetachedCopyOrNull() throws Exception {
        Item pen = persisted("pen", 3);
        Item found = em.find(Item.class, pen.id);
        // find returns a new, unmanaged object, which is why persisting it throws
        // IllegalStateException.
        assertNotSame(pen, found);
        assertEquals("pen", found.name);
        assertEquals(3, found.qty);
        assertFalse(em.contains(found));
        try {
            em.persist(found);
            fail();
        } catch (IllegalStateException expected) {
        }
        // An unknown ID gives null, but an ID of the wrong type throws.
        assertNull(em.find(Item.class, 999L));
        try {
            em.find(Item.class, "x");
            fail();
        } catch (PersistenceException expected) {
        }
        // Loose sits in the default package, so it is loaded by reflection: a named package cannot
        // import it.
        Object loose = Class.forName("Loose").newInstance();
        em.persist(loose);
        assertNotNull(em.find(loose.getClass(), Persistent.idOf(loose)));
    }

    @Test
    public void mergeSavesAnUnmanagedEntityAndReturnsAManagedOne() throws Exception {
        Item cup = new Item("cup", 2);
        // merge of a new entity saves it, sets cup.id and returns a different, managed object.
        // Merging cup again returns cup itself.
        Item merged = em.merge(cup);
        assertNotNull(cup.id);
        assertEquals(cup.id, merged.id);
        assertNotSame(cup, merged);
        assertEquals(1L, count());
        assertSame(cup, em.merge(cup));
        // Changing the managed copy and merging it updates the existing row; no second row is
        // inserted.
        merged.qty = 4;
        em.merge(merged);
        assertEquals(1L, count());
        assertEquals(4, server.value("SELECT qty FROM shop.Item"));
        Item nameless = new Item(null, 1);
        try {
            em.merge(nameless);
            fail();
        } catch (PersistenceException expected) {
        }
        assertFalse(em.contains(nameless));
        em.flush();
    }

    @Test
    public void removeTakesEffectOnFlushUnlessPersistedAgain() throws Exception {
        Item pen = persisted("pen", 3);
        Item cup = persisted("cup", 1);
        // cup's removal is cancelled by persisting it again before flush. pen stays managed until
        // the flush removes it.
        em.remove(pen);
        em.remove(cup);
        em.persist(cup);
        assertTrue(em.contains(pen));
        em.flush();
        assertFalse(em.contains(pen));
        assertTrue(em.contains(cup));
        assertEquals("cup", server.value("SELECT name FROM shop.Item"));
    }

    @Test
    public void flushWritesChangesAndReloads() throws Exception {
        Item pen = persisted("pen", 3);
        Item cup = persisted("cup", 1);
        // Changes cup's row outside em. After the flush, pen's change is written and cup holds the
        // database's qty 7.
        server.connection.createStatement().execute("UPDATE shop.Item SET qty = 7 WHERE name = 'cup'");
        pen.qty = 5;
        em.flush();
        assertEquals(5, server.value("SELECT qty FROM shop.Item WHERE name = 'pen'"));
        assertEquals(50, pen.code);
        assertEquals(7, cup.qty);
    }

    @Test
    public void anEntityOfASubclassIsStoredInTheTablesOfItsClasses() throws Exception {
        Book atlas = new Book();
        atlas.name = "atlas";
        atlas.isbn = "0-1";
        em.persist(atlas);
        assertEquals("0-1", em.find(Book.class, atlas.id).isbn);
        atlas.qty = 2;
        em.flush();
        // The Book read back from shop.Book has code 20 after its qty became 2. Removing it then
        // leaves shop.Item empty.
        assertEquals(20, ((Book) em.createNativeQuery("SELECT ID FROM shop.Book", Book.class).getSingleResult()).code);
        em.remove(atlas);
        em.flush();
        assertEquals(0L, count());
    }

    @Test
    public void refreshDiscardsChangesOfManagedEntitiesOnly() {
        Item pen = persisted("pen", 3);
        pen.qty = 5;
        // refresh drops the unflushed qty 5 and restores 3. An unmanaged entity throws.
        em.refresh(pen);
        assertEquals(3, pen.qty);
        try {
            em.refresh(new Item("cup", 1));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void clearAndClose() throws Exception {
        Item pen = persisted("pen", 3);
        em.clear();
        assertFalse(em.contains(pen));
        String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS";
        em.setFlushMode(javax.persistence.FlushModeType.COMMIT);
        assertEquals(javax.persistence.FlushModeType.COMMIT, em.getFlushMode());
        // Two sessions are expected while em is open and one after closing it, so close releases
        // em's connection; a second close is allowed.
        assertEquals(2L, server.value(sessions));
        em.close();
        em.close();
        assertFalse(em.isOpen());
        assertEquals(1L, server.value(sessions));
        try {
            // A closed manager throws IllegalStateException on use.
            em.find(Item.class, 1L);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void transactionsCommitAndRollBack() throws Exception {
        EntityTransaction tx = em.getTransaction();
        tx.begin();
        assertTrue(tx.isActive());
        Item pen = persisted("pen", 3);
        pen.qty = 8;
        // The query finds qty 8, which was set after persist and not flushed, so the pending
        // change reached the database before the query ran.
        assertEquals(8, ((Item) em.createNativeQuery("SELECT ID FROM shop.Item WHERE qty = ?", Item.class)
                .setParameter(1, 8).getSingleResult()).qty);
        tx.commit();
        assertFalse(tx.isActive());
        assertEquals(8, server.value("SELECT qty FROM shop.Item"));

        tx.begin();
        persisted("cup", 1);
        em.remove(pen);
        // After rollback and flush only pen's row remains, and pen is no longer managed.
        // Committing with no active transaction throws.
        tx.rollback();
        em.flush();
        assertEquals(1L, count());
        assertFalse(em.contains(pen));
        try {
            tx.commit();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void nativeQueriesWithAResultClass() {
        for (int i = 1; i <= 5; i++) persisted("item" + i, i);
        // Items have qty 1 to 5. qty >= 2 with ORDER BY gives item2 to item5; first result 1 skips
        // item2 and max 2 keeps item3 and item4. First result 9 is past the end and gives an empty
        // list.
        Query query = em.createNativeQuery("SELECT ID FROM shop.Item WHERE qty >= ? ORDER BY qty", Item.class)
                .setParameter(1, 2).setFirstResult(1).setMaxResults(2);
        List items = query.getResultList();
        assertEquals(2, items.size());
        assertEquals("item3", ((Item) items.get(0)).name);
        assertEquals("item4", ((Item) items.get(1)).name);
        assertTrue(query.setFirstResult(9).getResultList().isEmpty());

        Timestamp added = Timestamp.valueOf("2008-10-16 20:30:30");
        // A value set as a Timestamp with TIMESTAMP is matched later by a java.util.Date of the
        // same milliseconds.
        em.createNativeQuery("UPDATE shop.Item SET added = ? WHERE qty = 1").setParameter(1, added, TemporalType.TIMESTAMP)
                .executeUpdate();
        assertEquals("item1", ((Item) em.createNativeQuery("SELECT ID FROM shop.Item WHERE added = ?", Item.class)
                .setParameter(1, new Date(added.getTime()), TemporalType.TIMESTAMP).getSingleResult()).name);
        try {
            // No matching row gives NoResultException; several rows give NonUniqueResultException.
            em.createNativeQuery("SELECT ID FROM shop.Item WHERE qty > 9", Item.class).getSingleResult();
            fail();
        } catch (NoResultException expected) {
        }
        try {
            em.createNativeQuery("SELECT ID FROM shop.Item", Item.class).getSingleResult();
            fail();
        } catch (NonUniqueResultException expected) {
        }
    }

    @Test
    public void queriesWithoutAResultClassAndNamedQueries() {
        persisted("pen", 3);
        // Without a result class, an entity is still returned, as openByQuery(sql, args) describes
        // for the class of the first column. It is unmanaged, so persisting it throws.
        Item pen = (Item) em.createNativeQuery("SELECT ID FROM shop.Item").getSingleResult();
        assertEquals("pen", pen.name);
        try {
            em.persist(pen);
            fail();
        } catch (IllegalStateException expected) {
        }
        // createNamedQuery is given SQL text here and runs it like a native query.
        assertEquals(1, em.createNamedQuery("SELECT ID FROM shop.Item WHERE qty = 3").getResultList().size());
    }

    @Test
    public void updatesCountTheirRows() throws Exception {
        persisted("pen", 3);
        persisted("cup", 1);
        // qty 3 and 1 are both below 5, so two rows become 13 and 11. The same delete query is
        // then reused once per value, each run removing one row.
        assertEquals(2, em.createNativeQuery("UPDATE shop.Item SET qty = qty + ? WHERE qty < ?")
                .setParameter(1, 10).setParameter(2, 5).executeUpdate());
        Query delete = em.createNativeQuery("DELETE FROM shop.Item WHERE qty = ?", Item.class);
        assertEquals(1, delete.setParameter(1, 13).executeUpdate());
        assertEquals(1, delete.setParameter(1, 11).executeUpdate());
        assertEquals(0L, count());
        try {
            // executeUpdate on a SELECT and getResultList on a DELETE throw
            // IllegalArgumentException; a delete from an unknown table throws
            // PersistenceException.
            em.createNativeQuery("SELECT ID FROM shop.Item").executeUpdate();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            em.createNativeQuery("DELETE FROM shop.Nothing WHERE qty = ?").setParameter(1, 1).executeUpdate();
            fail();
        } catch (PersistenceException expected) {
        }
        try {
            em.createNativeQuery("DELETE FROM shop.Item").getResultList();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
