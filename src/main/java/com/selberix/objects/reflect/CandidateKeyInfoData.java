package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * Holds candidate key information.
 */
public class CandidateKeyInfoData extends CacheIndexData implements CandidateKeyInfo {
	private String mTableName;
	private String mOpenMethodName;
	private String mColumnNames;
	private int mLength;

	/**
	 * Always true, whatever mIsUnique the constructor received or setUnique() stored.
	 */
	public boolean isUnique() {
		return true;
	}

	/**
	 * Return an indication of whether the index is able to be opened.
	 *
	 * @return <code>true</code>, if an open method name is known, or
	 * <code>false</code>, if not.
	 */
	public boolean isRunnable() {
		return mOpenMethodName != null;
	}

	/**
	 * super copies the shared index fields first, then the key-specific ones are read. A
	 * CacheException from any source getter aborts construction.
	 */
	public CandidateKeyInfoData(CandidateKeyInfo candidateKeyInfo) throws CacheException {
		super(candidateKeyInfo);

		this.mTableName = candidateKeyInfo.getTableName();
		this.mOpenMethodName = candidateKeyInfo.getOpenMethodName();
		this.mColumnNames = candidateKeyInfo.getColumnNames();
		this.mLength = candidateKeyInfo.getLength();
	}

	public CandidateKeyInfoData(boolean mIsIdKey, boolean mIsPrimaryKey, boolean mIsUnique, String mIndexName,
			String mProperties, String mIndexSQLName, String mType, String mOpenMethodName, String mTableName,
			String mColumnNames, int mLength) {
		super(mIsIdKey, mIsPrimaryKey, mIsUnique, mIndexName, mProperties, mIndexSQLName, mType);
		this.mTableName = mTableName;
		this.mOpenMethodName = mOpenMethodName;
		this.mColumnNames = mColumnNames;
		this.mLength = mLength;
	}

	/**
	 * Return the table name which contains the index.
	 * @return The table name which contains the index as a string (FQN).
	 */
	public String getTableName() {
		return mTableName;
	}

	/**
	 * Return the name of a method to open the index.
	 * @return The name of a method to open the index.
	 */
	public String getOpenMethodName() {
		return mOpenMethodName;
	}

	/**
	 * Not implemented; always throws.
	 * @throws UnsupportedOperationException Always.
	 */
	public SQLColumn[] getColumns() throws CacheException {
		throw new UnsupportedOperationException(
				"Method getColumns() is not implemented in class com.selberix.objects.reflect.CandidateKeyInfoData");
	}

	/**
	 * Return the column names in the index.
	 * @return The column names in the index.
	 */
	public String getColumnNames() throws CacheException {
		return mColumnNames;
	}

	/**
	 * Return the length of the index.
	 * @return The length of the index as an integer value.
	 */
	public int getLength() {
		return mLength;
	}

	/**
	 * Not implemented; always throws.
	 * @param columnName The column name.
	 * @throws UnsupportedOperationException Always.
	 */
	public int getColumnNumber(String columnName) throws CacheException {
		throw new UnsupportedOperationException(
				"Method getColumnNumber() is not implemented in class com.selberix.objects.reflect.CandidateKeyInfoData");
	}

	/**
	 * Return a string which represents the candidate key.
	 * @return A string which represents the candidate key.
	 */
	public String toString() {
		// Example: table T, SQL name IDX and columns "a,b" give "T:IDX {a,b}". If getColumnNames()
		// throws, the error message appears inside the braces instead.
		String result = getTableName() + ":" + getSQLName() + " {";
		try {
			result += getColumnNames();
		} catch (CacheException e) {
			result += "<ERROR: " + e.getMessage() + ">";
		}
		return result + "}";
	}

	/**
	 * Return an indication of whether the specified candidate key is equal
	 * to this candidate key.
	 * @return <code>true</code>, if they are equal, or
	 * <code>false</code>, if not.
	 */
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof CandidateKeyInfo)) return false;

		final CandidateKeyInfo candidateKey = (CandidateKeyInfo)o;

		// Equality compares only object name, SQL name and table name, with null matching null.
		// Columns, length, open method and flags are ignored. Any CandidateKeyInfo can compare
		// equal, not just this class.
		if(getObjectName() != null ? !getObjectName().equals(candidateKey.getObjectName()) : candidateKey.getObjectName() != null) return false;
		if(getSQLName() != null ? !getSQLName().equals(candidateKey.getSQLName()) : candidateKey.getSQLName() != null) return false;
		if(mTableName != null ? !mTableName.equals(candidateKey.getTableName()) : candidateKey.getTableName() != null) return false;

		return true;
	}

	public int hashCode() {
		int result;
		// The hash uses table name and SQL name, a subset of the fields equals() compares, so
		// equal keys hash alike. For example, a null table name contributes 0.
		result = (mTableName != null ? mTableName.hashCode() : 0);
		result = 29 * result + (getSQLName() != null ? getSQLName().hashCode() : 0);
		return result;
	}
}
