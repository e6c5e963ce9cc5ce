package com.selberix.objects.reflect;

/**
 * This interface defines the checks on the element type of a type.
 */
public interface TypeInfoHelperMethods {

    boolean isElementPersistent();

    boolean isElementSerial();

    boolean isElementDatatype();

    boolean isElementObject();

    boolean isArrayOfObjects();

    boolean isArrayOfDatatypes();

    boolean isListOfObjects();

    boolean isListOfDatatypes();

    boolean isStream();

    boolean isCharacterStream();

    boolean isBinaryStream();
}
