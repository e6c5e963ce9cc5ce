/*
 * Static checks, each testing whether one bit of a modifiers int is set. Other bits are ignored,
 * so an int may carry several modifiers combined with |.
 */
package com.selberix.objects.reflect;

/**
 * Tests of the modifier bits in CacheModifierConstants.
 */
public class CacheModifier implements CacheModifierConstants {

    /**
     * Example: modifiers 9 (MOD_STATIC | MOD_RETURNS_VALUE) gives true here and in returnsValue,
     * and false in the other checks.
     */
    public static boolean isStatic(int modifiers) {
        return (modifiers & MOD_STATIC) != 0;
    }

    public static boolean byReference(int modifiers) {
        return (modifiers & MOD_BY_REFERENCE) != 0;
    }

    public static boolean hasDefaultValue(int modifiers) {
        return (modifiers & MOD_HAS_DEFAULT_VALUE) != 0;
    }

    public static boolean returnsValue(int modifiers) {
        return (modifiers & MOD_RETURNS_VALUE) != 0;
    }

    public static boolean isLiteral(int modifiers) {
        return (modifiers & MOD_LITERAL) != 0;
    }

    public static boolean isServerOnly(int modifiers) {
        return (modifiers & MOD_SERVER_ONLY) != 0;
    }

    public static boolean isReadOnly(int modifiers) {
        return (modifiers & MOD_READ_ONLY) != 0;
    }
}
