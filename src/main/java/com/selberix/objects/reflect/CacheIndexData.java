package com.selberix.objects.reflect;

import com.selberix.objects.CacheException;

/**
 * Holds index information.
 */
public class CacheIndexData implements CacheIndexInfo {
    /**
     * Every field can be changed through the setters. An instance built by the copy constructor
     * therefore stops matching its source once either side is set.
     */
    private String mSQLName;
    private String mObjectName;
    private boolean mIsIdKey;
    private boolean mIsPrimaryKey;
    private boolean mIsUnique;
    private String mType;
    private String mProperties;

    /**
     * The argument order differs from the field order: the index name comes before the properties,
     * and the SQL name follows them. Swapping two String arguments still compiles but stores the
     * names in the wrong fields.
     */
    public CacheIndexData(boolean mIsIdKey, boolean mIsPrimaryKey, boolean mIsUnique,
                          String mIndexName, String mProperties, String mIndexSQLName, String mType) {
        this.mIsIdKey = mIsIdKey;
        this.mIsPrimaryKey = mIsPrimaryKey;
        this.mIsUnique = mIsUnique;
        this.mObjectName = mIndexName;
        this.mProperties = mProperties;
        this.mSQLName = mIndexSQLName;
        this.mType = mType;
    }

    /**
     * Reads each value from the source once. A CacheException from any getter propagates, and no
     * instance is created.
     */
    public CacheIndexData(CacheIndexInfo cacheIndexInfo) throws CacheException {
        this.mIsIdKey = cacheIndexInfo.isIdKey();
        this.mIsPrimaryKey = cacheIndexInfo.isPrimaryKey();
        this.mIsUnique = cacheIndexInfo.isUnique();
        this.mObjectName = cacheIndexInfo.getObjectName();
        this.mProperties = cacheIndexInfo.getProperties();
        this.mSQLName = cacheIndexInfo.getSQLName();
        this.mType = cacheIndexInfo.getType();
    }

    /**
     * Return an indication of whether the index is a key index.
     *
     * @return <code>true</code>, if the index is a key index, or
     *         <code>false</code>, if not.
     */
    public boolean isIdKey() {
        return mIsIdKey;
    }

    public void setIdKey(boolean mIsIdKey) {
        this.mIsIdKey = mIsIdKey;
    }

    /**
     * Return an indication of whether the index is a primary key.
     *
     * @return <code>true</code>, if the index is a primary key, or
     *         <code>false</code>, if not.
     */
    public boolean isPrimaryKey() {
        return mIsPrimaryKey;
    }

    public void setPrimaryKey(boolean mIsPrimaryKey) {
        this.mIsPrimaryKey = mIsPrimaryKey;
    }

    /**
     * Return an indication of whether the index is a unique key.
     *
     * @return <code>true</code>, if the index is a unique key, or
     *         <code>false</code>, if not.
     */
    public boolean isUnique() {
        return mIsUnique;
    }

    public void setUnique(boolean mIsUnique) {
        this.mIsUnique = mIsUnique;
    }

    /**
     * Return the name of the index.
     *
     * @return The name of the index.
     */
    public String getObjectName() {
        return mObjectName;
    }

    public void setObjectName(String mObjectName) {
        this.mObjectName = mObjectName;
    }

    /**
     * Return the SQL name of the index.
     *
     * @return The SQL name of the index.
     */
    public String getSQLName() {
        return mSQLName;
    }

    public void setSqlName(String mIndexSQLName) {
        this.mSQLName = mIndexSQLName;
    }

    /**
     * Return the properties of the index.
     *
     * @return The properties of the index.
     */
    public String getProperties() {
        return mProperties;
    }

    public void setProperties(String mProperties) {
        this.mProperties = mProperties;
    }

    /**
     * Return the type of index.
     *
     * @return The type of the index.
     */
    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getCondition() {
        throw new UnsupportedOperationException(
                "Method getCondition() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }

    public String getData() {
        throw new UnsupportedOperationException(
                "Method getData() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }

    public String getDescription() {
        throw new UnsupportedOperationException(
                "Method getDescription() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }

    public boolean isExtent() {
        throw new UnsupportedOperationException(
                "Method isExtent() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }

    /**
     * getName() always returns the same value as getObjectName(), so setObjectName() changes both.
     */
    public String getName() {
        return getObjectName();
    }

    public Object[] getParameters() {
        throw new UnsupportedOperationException(
                "Method getParameters() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }

    public boolean isRunnable() {
        throw new UnsupportedOperationException(
                "Method isRunnable() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }

    public int[] getColumnNumbers() {
        throw new UnsupportedOperationException(
                "Method getColumnNumbers() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }

	/**
	 * Unlike the neighbouring methods, this returns null instead of throwing, so callers must
	 * check for null.
	 */
	public String[] getColumnArray() {
		return null;
	}

	public int getSequenceNumber() {
        throw new UnsupportedOperationException(
                "Method getSequenceNumber() is not implemented in class com.selberix.objects.reflect.CacheIndexData");
    }
}
