/*
 * Answers element-level yes/no questions by testing two separate integers from the subclass.
 * Relationship and object checks pass getTypeModifiers to TypeModifierHelper, while the static,
 * by-reference, default-value, returns-value, literal, server-only and read-only checks pass
 * getModifiers to CacheModifier. No state is kept here, so each answer reflects what those getters
 * return at call time.
 */
package com.selberix.objects.reflect;

/**
 * Defines a default implementation for the <code>CacheElementInfo</code>
 * interface.
 *
 */
public abstract class AbstractElementInfoImpl extends AbstractTypeInfoImpl
		implements CacheElementInfo, ElementInfoHelperMethods, CacheModifierConstants {
	protected AbstractElementInfoImpl() { }

	/**
	 * Takes no argument, unlike the inherited overload, and tests the same type-modifier bits.
	 */
	public boolean isOneToManyRelationship() {
		return TypeModifierHelper.isOneToManyRelationship(getTypeModifiers());
	}

	public boolean isParentChildRelationship() {
		return TypeModifierHelper.isParentChildRelationship(getTypeModifiers());
	}

	public boolean isRelationship() {
		return TypeModifierHelper.isRelationship(getTypeModifiers());
	}

	public boolean isObject() {
		return TypeModifierHelper.isObject(getTypeModifiers());
	}

	public boolean isStatic() {
		return CacheModifier.isStatic(getModifiers());
	}

	public boolean isByReference() {
		return CacheModifier.byReference(getModifiers());
	}

	public boolean hasDefaultValue() {
		return CacheModifier.hasDefaultValue(getModifiers());
	}

	public boolean returnsValue() {
		return CacheModifier.returnsValue(getModifiers());
	}

	public boolean isLiteral() {
		return CacheModifier.isLiteral(getModifiers());
	}

	public boolean isServerOnly() {
		return CacheModifier.isServerOnly(getModifiers());
	}

	public boolean isReadOnly() {
		return CacheModifier.isReadOnly(getModifiers());
	}
}
