/*
 * Tests CandidateKeyInfoData and the CacheIndexData built from it. The copy constructor reads
 * column names through getColumnNames, so a getter that throws stops the copy with that same
 * CacheException. Equality and hash code follow name, SQL name and table only, ignoring the open
 * method and the unique flag, and all-null names still compare equal. A key reports unique even
 * when built with false, and reports runnable only when it has an open method.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IndexDataTest {

    /**
     * Varies only the name, SQL name, table, open method and unique flag, and fixes the other
     * arguments: both "a,b" strings, kind "index" and length 2.
     */
    private CandidateKeyInfoData key(String name, String sqlName, String table, String openMethod, boolean unique) {
        return new CandidateKeyInfoData(false, false, unique, name, "a,b", sqlName, "index", openMethod, table, "a,b", 2);
    }

    @Test
    public void copiesKeepWhatTheSourceSays() throws Exception {
        CandidateKeyInfoData source = key("Idx", "IDX", "T", "open", false);
        CandidateKeyInfoData copy = new CandidateKeyInfoData(source);
        assertEquals(source, copy);
        // toString gives the table, a colon, the SQL name, then the column names in braces, so
        // "T", "IDX" and "a,b" make "T:IDX {a,b}".
        assertEquals("T:IDX {a,b}", copy.toString());
        assertEquals(2, copy.getLength());
        CacheIndexData index = new CacheIndexData(source);
        assertEquals("Idx", index.getName());
        assertEquals("a,b", index.getProperties());
        // True although the source was built with unique false.
        assertTrue(index.isUnique());
    }

    @Test
    public void equalityIsByNamesAndTableOnly() {
        CandidateKeyInfoData a = key("Idx", "IDX", "T", "open", false);
        CandidateKeyInfoData b = key("Idx", "IDX", "T", null, true);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, key("Idx", "IDX", "U", "open", false));
        assertNotEquals(a, key("Idx", null, "T", "open", false));
        // Keys with all names null compare equal even when their open method and unique flag
        // differ.
        assertEquals(key(null, null, null, null, false), key(null, null, null, "open", true));
    }

    @Test
    public void candidateKeysAreUniqueAndRunnableWithAnOpenMethod() {
        assertTrue(key("Idx", "IDX", "T", null, false).isUnique());
        assertTrue(key("Idx", "IDX", "T", "open", false).isRunnable());
        assertFalse(key("Idx", "IDX", "T", null, false).isRunnable());
    }

    @Test
    public void aFailingColumnReadShowsInToStringAndStopsTheCopy() {
        // Overrides only getColumnNames, so the column read fails while every other field stays
        // valid.
        CandidateKeyInfoData failing = new CandidateKeyInfoData(false, false, true, "Idx", "a", "IDX", "index", null, "T", "a", 1) {
            public String getColumnNames() throws CacheException {
                throw new CacheException("gone");
            }
        };
        // toString catches the failure and puts "<ERROR: " plus the message plus ">" where the
        // columns would go.
        assertEquals("T:IDX {<ERROR: gone>}", failing.toString());
        try {
            new CandidateKeyInfoData(failing);
            fail();
        } catch (CacheException expected) {
            assertEquals("gone", expected.getMessage());
        }
    }
}
