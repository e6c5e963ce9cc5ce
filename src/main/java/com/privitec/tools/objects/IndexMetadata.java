/*
 * Holds the description of one index or unique constraint behind the CacheIndexInfo interface. The
 * package-private constructor fills it from parsed index data. createUniqueConstraintOnColumns
 * instead builds a unique constraint from bare column names and derives its name. Several
 * interface answers are fixed at null, false or -1 however the object was built.
 */
package com.privitec.tools.objects;

import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheIndexInfo;

public class IndexMetadata implements CacheIndexInfo
{
    private String[] data;
    public String getCondition() {
        return null;
    }

    public String getData() {
        return null;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExtent() {
        return false;
    }

    public boolean isIdKey() {
        return isIdKey;
    }

    public String getName() {
        return name;
    }

    public Object[] getParameters() {
        return null;
    }

    public boolean isPrimaryKey() {
        return isPrimaryKey;
    }

    /**
     * Joins the property names with commas, so {"name","city"} gives "name,city"; the result is
     * null for an object built from columns only.
     */
    public String getProperties() throws CacheException {
        if (propertyNames == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < propertyNames.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(propertyNames[i]);
        }
        return sb.toString();
    }

    public int getSequenceNumber() {
        return -1;
    }

    /**
     * An empty SQL name is reported as null, so callers see a single value for "no name".
     */
    public String getSQLName() {
        if ( SQLName != null && SQLName.length() == 0 )
        {
            return null;
        }
        return SQLName;
    }

    public String getType() {
        return type;
    }

    /**
     * A primary key counts as unique even when isUnique was not set.
     */
    public boolean isUnique() {
        return isUnique || isPrimaryKey;
    }

    public String getObjectName() {
        return name;
    }

    public boolean isRunnable() {
        return false;
    }

    public int[] getColumnNumbers() {
        return null;
    }

    /**
     * Only the column-based factory sets this; the full constructor leaves it null.
     */
    public String[] getColumnArray() {
        return columnNames;
    }

    private String description;
    private boolean isIdKey = false;
    private String name;
    private boolean isPrimaryKey;
    private String[] columnNames;
    private String[] propertyNames;
    private String SQLName;
    private String type;
    private boolean isUnique;
    private String[] collation;

    IndexMetadata( String[] data, String description, boolean isIdKey, String name, boolean isPrimaryKey, String[] propertyNames, String SQLName, String type, boolean isUnique, String[] collation )
    {
        this.data = data;
        this.description = description;
        this.isIdKey = isIdKey;
        this.name = name;
        this.isPrimaryKey = isPrimaryKey;
        this.propertyNames = propertyNames;
        this.SQLName = SQLName;
        this.type = type;
        this.isUnique = isUnique;
        this.collation = collation;
    }

    private IndexMetadata(String[] columnNames)
    {
        this.columnNames = columnNames;
    }
    
    /**
     * {"customer_id","order_number"} totals 23 characters, which is not under 20, so with two
     * columns the limit is 23/2 = 11. The first name fits and the second becomes "order_numbe",
     * giving "customer_idorder_numbeUIdx". {"a","b"} totals 2 and gives "abUIdx". With more than
     * 20 columns and a total of 20 or more, each name keeps one character, and an empty array
     * gives "UIdx".
     */
    static IndexMetadata createUniqueConstraintOnColumns(String[] columnNames)
    {
        IndexMetadata im = new IndexMetadata(columnNames);
        im.isUnique = true;
        int avgLength = 0;
        for (int i = 0; i < columnNames.length; i++)
        {
            avgLength += columnNames[i].length();
        }
        // short names are kept whole, otherwise each column name is truncated to the average length
        avgLength = (avgLength < 20 ? 0 : ( columnNames.length > 20 ? 1 : (avgLength / columnNames.length) ));
        String result = "";
        for (int i = 0; i < columnNames.length; i++)
        {
            if ( avgLength > 0 && columnNames[i].length()>avgLength )
            {
                result += columnNames[i].substring(0,avgLength);
            }
            else {
                result += columnNames[i];
            }
        }
        im.name = result + "UIdx";
        return im;
    }
}
