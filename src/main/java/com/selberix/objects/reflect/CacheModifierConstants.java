package com.selberix.objects.reflect;

/**
 * The modifier bits (getModifiers()) and type modifier bits (getTypeModifiers()) of classes,
 * fields, arguments and methods. CacheModifier and TypeModifierHelper test these and nothing else.
 */
public interface CacheModifierConstants {
    int MOD_STATIC = 1;
    /** An in-out argument, passed by reference. */
    int MOD_BY_REFERENCE = 2;
    /** An argument that must be given. */
    int MOD_REQUIRED = 4;
    int MOD_RETURNS_VALUE = 8;
    /** A read-only field, or an output argument. */
    int MOD_READ_ONLY = 16;
    int MOD_HAS_DEFAULT_VALUE = 32;
    /** The server gave no modifiers (-1) for the element: it is known to the server only. */
    int MOD_SERVER_ONLY = 64;
    int MOD_LITERAL = 128;

    /** Collection and relationship bits. */
    int TYPE_LIST = 0x1;
    int TYPE_ARRAY = 0x2;
    int TYPE_TRULY_ARRAY = 0x4;
    int TYPE_RELATIONSHIP = 0x10;
    int TYPE_ONE_TO_MANY = 0x20;
    int TYPE_PARENT_CHILD = 0x40;
    /** The kind of the element, inside TYPE_KIND_MASK. An element with none of them is unknown. */
    int TYPE_DATATYPE = 0x100;
    int TYPE_OBJECT = 0x200;
    int TYPE_PERSISTENT = 0x1000;
    int TYPE_SERIAL = 0x2000;
    int TYPE_BINARY_STREAM = 0x4000;
    int TYPE_CHARACTER_STREAM = 0x8000;
    int TYPE_KIND_MASK = 0xf300;
    /** A datatype element keeps its CacheElementInfo code in the bits from here up. */
    int TYPE_ELEMENT_SHIFT = 16;
}
