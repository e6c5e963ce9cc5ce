package com.selberix.objects.reflect;

/**
 * An element whose type is described by type modifier bits (see CacheModifierConstants).
 */
public interface TypeModifiers {

    int getTypeModifiers();
}
