/*
 * Decodes type modifier ints by masking alone. The low bits carry collection and relationship
 * flags, and the bits in TYPE_KIND_MASK carry the element kind. For a datatype, the bits from
 * TYPE_ELEMENT_SHIFT up carry an element code. The composite tests join a collection check with a
 * kind check, and each method reads only the int it is given.
 */
package com.selberix.objects.reflect;

/**
 * Tests of the type modifier bits in CacheModifierConstants.
 */
public class TypeModifierHelper implements CacheModifierConstants {

    public static boolean isPersistent(int typeModifiers) {
        return (typeModifiers & TYPE_PERSISTENT) != 0;
    }

    public static boolean isSerial(int typeModifiers) {
        return (typeModifiers & TYPE_SERIAL) != 0;
    }

    public static boolean isDatatype(int typeModifiers) {
        return (typeModifiers & TYPE_DATATYPE) != 0;
    }

    /**
     * Persistent and serial elements are objects too.
     */
    public static boolean isObject(int typeModifiers) {
        // Mask 0x3200. For example, 0x1001 (a list of persistent elements) counts as an object, so
        // isListOfObjects answers true for it.
        return (typeModifiers & (TYPE_OBJECT | TYPE_PERSISTENT | TYPE_SERIAL)) != 0;
    }

    public static boolean isCollection(int typeModifiers) {
        // Only the list and array bits are tested, so a value with only TYPE_TRULY_ARRAY (0x4) is
        // not a collection.
        return (typeModifiers & (TYPE_LIST | TYPE_ARRAY)) != 0;
    }

    public static boolean isArray(int typeModifiers) {
        return (typeModifiers & TYPE_ARRAY) != 0;
    }

    public static boolean isTrulyArray(int typeModifiers) {
        return (typeModifiers & TYPE_TRULY_ARRAY) != 0;
    }

    public static boolean isList(int typeModifiers) {
        return (typeModifiers & TYPE_LIST) != 0;
    }

    public static boolean isRelationship(int typeModifiers) {
        return (typeModifiers & TYPE_RELATIONSHIP) != 0;
    }

    public static boolean isOneToManyRelationship(int typeModifiers) {
        // Both bits are needed: 0x20 alone, without TYPE_RELATIONSHIP (0x10), answers false, and
        // 0x30 answers true.
        return isRelationship(typeModifiers) && (typeModifiers & TYPE_ONE_TO_MANY) != 0;
    }

    public static boolean isParentChildRelationship(int typeModifiers) {
        return isRelationship(typeModifiers) && (typeModifiers & TYPE_PARENT_CHILD) != 0;
    }

    public static boolean isArrayOfObjects(int typeModifiers) {
        return isArray(typeModifiers) && isObject(typeModifiers);
    }

    public static boolean isArrayOfDatatypes(int typeModifiers) {
        return isArray(typeModifiers) && isDatatype(typeModifiers);
    }

    public static boolean isListOfObjects(int typeModifiers) {
        return isList(typeModifiers) && isObject(typeModifiers);
    }

    public static boolean isListOfDatatypes(int typeModifiers) {
        return isList(typeModifiers) && isDatatype(typeModifiers);
    }

    public static boolean isStream(int typeModifiers) {
        // Either stream bit is enough.
        return isBinaryStream(typeModifiers) || isCharacterStream(typeModifiers);
    }

    public static boolean isCharacterStream(int typeModifiers) {
        return (typeModifiers & TYPE_CHARACTER_STREAM) != 0;
    }

    public static boolean isBinaryStream(int typeModifiers) {
        return (typeModifiers & TYPE_BINARY_STREAM) != 0;
    }

    /**
     * Answers a CacheElementInfo code: HANDLE for an object, the stream codes for streams, and for a
     * datatype the code kept above TYPE_ELEMENT_SHIFT.
     */
    public static int getElementType(int typeModifiers) {
        // Order matters: the object kinds are tested before the stream bits, so a value carrying
        // both answers HANDLE.
        if (isObject(typeModifiers)) return CacheElementInfo.HANDLE;
        if (isBinaryStream(typeModifiers)) return CacheElementInfo.BINARYSTREAM;
        if (isCharacterStream(typeModifiers)) return CacheElementInfo.CHARACTERSTREAM;
        // Datatype case: the 8 bits above the shift are taken. For example, (5 << 16) | 0x100 =
        // 0x50100 gives 5. A value with no kind bits, such as a bare 0x1, gives 0, and the mask
        // keeps the result between 0 and 255.
        return (typeModifiers >> TYPE_ELEMENT_SHIFT) & 0xff;
    }

    /**
     * Answers TYPE_LIST or TYPE_ARRAY, or 0 for an element that is not a collection.
     */
    public static int getCollectionType(int typeModifiers) {
        // A value with both bits set comes back as 3, which is neither constant.
        return typeModifiers & (TYPE_LIST | TYPE_ARRAY);
    }
}
