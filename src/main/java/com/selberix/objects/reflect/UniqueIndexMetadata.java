package com.selberix.objects.reflect;

/**
 * This interface defines the unique index metadata retrieval methods.
 */
public interface UniqueIndexMetadata extends CandidateKeyInfo {

	/** Return an indication of whether the index is able to be opened.
	 * @return <code>true</code>, if the index can be opened as defined, or
	 * <code>false</code>, if not.
	 */
	boolean isRunnable();
}
