/*
 * Derives every type question from one integer, getTypeModifiers, which a subclass supplies, by
 * passing it to the matching TypeModifierHelper static method. No state is kept here, so results
 * change only when the subclass's modifiers change. The persistent, serial, collection, array,
 * list and stream checks and the element and collection type codes all come from that single
 * value.
 */
package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * Defines a default implementation for the <code>TypeInfo</code>
 * interface.  The following methods must be defined in a subclass:
 *
 * <ul>
 *     <li>int getTypeModifiers()</li>
 * </ul>
 *
 */
public abstract class AbstractTypeInfoImpl implements TypeInfoHelperMethods, TypeInfo {
	/**
	 * Protected: instances come from subclasses that supply getTypeModifiers.
	 */
	protected AbstractTypeInfoImpl() {}

	public boolean isPersistent() {
		return TypeModifierHelper.isPersistent(getTypeModifiers());
	}

	public boolean isSerial() throws CacheException {
		return TypeModifierHelper.isSerial(getTypeModifiers());
	}

	public boolean isCollection() {
		return TypeModifierHelper.isCollection(getTypeModifiers());
	}

	public boolean isArray() {
		return TypeModifierHelper.isArray(getTypeModifiers());
	}

	public boolean isTrulyArray() {
		return TypeModifierHelper.isTrulyArray(getTypeModifiers());
	}

	public boolean isList() {
		return TypeModifierHelper.isList(getTypeModifiers());
	}

	/**
	 * The refType argument is not read; the answer depends only on getTypeModifiers, as in the two
	 * methods below.
	 */
	public boolean isOneToManyRelationship(int refType) {
		return TypeModifierHelper.isOneToManyRelationship(getTypeModifiers());
	}

	public boolean isParentChildRelationship(int refType) {
		return TypeModifierHelper.isParentChildRelationship(getTypeModifiers());
	}

	public boolean isRelationship(int refType) {
		return TypeModifierHelper.isRelationship(getTypeModifiers());
	}

	/**
	 * Decodes the element type code from the modifier bits; CacheException is declared so a
	 * failing decode can propagate to the caller.
	 */
	public int getElementType() throws CacheException {
		return TypeModifierHelper.getElementType(getTypeModifiers());
	}

	public int getCollectionType() throws CacheException {
		return TypeModifierHelper.getCollectionType(getTypeModifiers());
	}

    /**
     * In this class it gives the same answer as isPersistent, since both pass the same value to
     * the same helper.
     */
    public boolean isElementPersistent() {
		return TypeModifierHelper.isPersistent(getTypeModifiers());
	}

	public boolean isElementSerial() {
		return TypeModifierHelper.isSerial(getTypeModifiers());
	}

	public boolean isElementDatatype() {
		return TypeModifierHelper.isDatatype(getTypeModifiers());
	}

	public boolean isElementObject() {
		return TypeModifierHelper.isObject(getTypeModifiers());
	}

	public boolean isArrayOfObjects() {
		return TypeModifierHelper.isArrayOfObjects(getTypeModifiers());
	}

	public boolean isArrayOfDatatypes() {
		return TypeModifierHelper.isArrayOfDatatypes(getTypeModifiers());
	}

	public boolean isListOfObjects() {
		return TypeModifierHelper.isListOfObjects(getTypeModifiers());
	}

	public boolean isListOfDatatypes() {
		return TypeModifierHelper.isListOfDatatypes(getTypeModifiers());
	}

	public boolean isStream() {
		return TypeModifierHelper.isStream(getTypeModifiers());
	}

	public boolean isCharacterStream() {
		return TypeModifierHelper.isCharacterStream(getTypeModifiers());
	}

	public boolean isBinaryStream() {
		return TypeModifierHelper.isBinaryStream(getTypeModifiers());
	}
}
