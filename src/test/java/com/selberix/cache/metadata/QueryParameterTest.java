/*
 * Checks that each question a QueryParameter answers comes from its two bit sets, the type
 * modifiers and the modifiers. Implementing CacheModifierConstants lets the tests name the bits
 * unqualified. The parameter helper fixes the name "p" and type "%String" and varies only the two
 * bit sets.
 */
package com.selberix.cache.metadata;

import com.selberix.objects.reflect.CacheElementInfo;
import com.selberix.objects.reflect.CacheModifierConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QueryParameterTest implements CacheModifierConstants {

    private QueryParameter parameter(int typeModifiers, int modifiers) {
        return new QueryParameter("p", null, "%String", null, typeModifiers, modifiers);
    }

    @Test
    public void answersFromTypeModifiersAndModifiers() throws Exception {
        // The element type is shifted into place by TYPE_ELEMENT_SHIFT, and getElementType reads
        // it back.
        QueryParameter p = parameter(TYPE_LIST | TYPE_DATATYPE | (CacheElementInfo.VARCHAR << TYPE_ELEMENT_SHIFT),
                MOD_STATIC | MOD_HAS_DEFAULT_VALUE);
        assertTrue(p.isList() && p.isCollection() && p.isListOfDatatypes() && p.isElementDatatype());
        assertFalse(p.isArray() || p.isObject() || p.isPersistent() || p.isStream() || p.isRelationship());
        assertEquals(CacheElementInfo.VARCHAR, p.getElementType());
        // getCollectionType returns the collection bit itself.
        assertEquals(TYPE_LIST, p.getCollectionType());
        assertTrue(p.isStatic() && p.hasDefaultValue());
        // None of these modifier bits is set, so each of these answers is false.
        assertFalse(p.isReadOnly() || p.returnsValue() || p.isByReference() || p.isServerOnly());
    }

    @Test
    public void theBitsTheFirstCommitSetsMeanWhatItSays() throws Exception {
        // 2 in-out, 8 returns a value, 16 read-only or output, 64 the server gave -1
        QueryParameter p = parameter(512, 2 | 8 | 16 | 64);
        // 2 | 8 | 16 | 64 = 90, with each bit answering one method.
        assertTrue(p.isByReference() && p.returnsValue() && p.isReadOnly() && p.isServerOnly());
        assertFalse(p.isStatic());
        // 512 marks an object element
        assertTrue(p.isObject() && p.isElementObject());
        assertFalse(p.isPersistent() || p.isElementDatatype());
        // No element bits were shifted in, yet the raw 512 bit alone yields HANDLE.
        assertEquals(CacheElementInfo.HANDLE, p.getElementType());
    }

    @Test
    public void kindsOfObjectsStreamsAndRelationships() throws Exception {
        QueryParameter persistent = parameter(TYPE_ARRAY | TYPE_PERSISTENT, 0);
        // The persistent bit implies object, and together with TYPE_ARRAY it gives an array of
        // objects but not a list.
        assertTrue(persistent.isPersistent() && persistent.isObject() && persistent.isArrayOfObjects());
        assertFalse(persistent.isSerial() || persistent.isListOfObjects());
        QueryParameter stream = parameter(TYPE_CHARACTER_STREAM, 0);
        assertTrue(stream.isStream() && stream.isCharacterStream());
        assertFalse(stream.isBinaryStream() || stream.isObject());
        // A character stream gets CHARACTERSTREAM as its element type without any element bits.
        assertEquals(CacheElementInfo.CHARACTERSTREAM, stream.getElementType());
        QueryParameter oneToMany = parameter(TYPE_RELATIONSHIP | TYPE_ONE_TO_MANY, 0);
        assertTrue(oneToMany.isRelationship() && oneToMany.isOneToManyRelationship());
        // One-to-many is not reported as parent-child.
        assertFalse(oneToMany.isParentChildRelationship());
        // one-to-many without the relationship bit is no relationship
        assertFalse(parameter(TYPE_ONE_TO_MANY, 0).isOneToManyRelationship());
    }
}
