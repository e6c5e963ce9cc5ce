/*
 * Tests that a list serialized with SList reads back through SysListProxy's static cursor calls.
 * Each getter takes the next item in order, and getWrappedItem gives a nested list its own cursor.
 * skip moves past items, and atEnd reports when none remain. A read of the wrong kind throws
 * SQLException without using up the item, and a read past the end also throws.
 */
package com.selberix.jdbc;

import com.selberix.objects.SList;

import org.junit.Test;

import java.sql.SQLException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SysListProxyTest {

    @Test
    public void aBuiltListReadsBack() throws Exception {
        // The outer list holds eight items: a nested list (42, "bad"), then "name", null, 7, true,
        // "skipped", false and "last".
        byte[] data = new SList().add(new SList().add(42).add("bad")).add("name").add(null).add(7).add(true)
                .add("skipped").add(false).add("last").toByteArray();
        Object list = SysListProxy.createSysList(data, new ConnectionInfo());
        Object status = SysListProxy.getWrappedItem(list);
        assertEquals(42, SysListProxy.getInteger(status));
        assertEquals("bad", SysListProxy.getString(status));
        assertTrue(SysListProxy.atEnd(status));
        assertEquals("name", SysListProxy.getString(list));
        // The null item reads back as a null string and still moves the cursor on, so the next
        // read gets 7.
        assertNull(SysListProxy.getString(list));
        assertEquals(7, SysListProxy.getInteger(list));
        assertTrue(SysListProxy.getBoolean(list));
        // Passes over "skipped" and false, so "last" is the only item left.
        SysListProxy.skip(list, 2);
        assertFalse(SysListProxy.atEnd(list));
        assertEquals("last", SysListProxy.getString(list));
        assertTrue(SysListProxy.atEnd(list));
    }

    @Test
    public void anItemOfAnotherKindThrowsAndStaysAndTheEndThrows() throws Exception {
        Object list = SysListProxy.createSysList(new SList().add("text").toByteArray(), false, new ConnectionInfo());
        try {
            SysListProxy.getInteger(list);
            fail();
        } catch (SQLException expected) {
        }
        // The failed integer read left "text" in place, so this string read still gets it.
        assertEquals("text", SysListProxy.getString(list));
        try {
            // The only item is now used up, so any further read throws.
            SysListProxy.getString(list);
            fail();
        } catch (SQLException expected) {
        }
    }
}
