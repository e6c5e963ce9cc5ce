package com.selberix.cache.metadata;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.oldmetadata.JBindCacheClass;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A class that the database hands out: its description, its table, and its objects by ID, stored
 * in that table. Collection fields are described but not stored.
 */
public class CacheClassMetadataImpl extends JBindCacheClass {

    private static final String BY_ID = " WHERE " + JDBCAdapter.quote(JDBCAdapter.ID) + " = ?";

    private final JBindDatabase mDB;
    private TableMetadataImpl mTable;

    /**
     * An unknown class throws InvalidClassException.
     */
    public CacheClassMetadataImpl(JBindDatabase db, String name) throws CacheException {
        super(db, name);
        mDB = db;
        checkProperties();
    }

    protected Vector getFieldsAsVector() throws CacheException {
        Vector fields = super.getFieldsAsVector();
        for (Object field : fields) {
            ((CacheFieldMetadataImpl) field).mDeclaringClass = this;
        }
        return fields;
    }

    /**
     * The columns of the class's table that its fields hold.
     */
    SQLColumn[] checkColumns() throws CacheException {
        List<SQLColumn> columns = new ArrayList<SQLColumn>();
        for (CacheField field : getFields()) {
            if (!field.isCollection()) columns.add(((CacheFieldMetadataImpl) field).getSQLColumn());
        }
        return columns.toArray(new SQLColumn[columns.size()]);
    }

    public TableMetadata getTableMetadata() throws CacheException {
        if (mTable == null) {
            TableMetadataImpl table = new TableMetadataImpl(this, mDB.getAdapter().getJavaClassDef(getName()));
            table.init();
            mTable = table;
        }
        return mTable;
    }

    public Object newInstance(String initValue) {
        return new Persistent(mDB, this, null, new HashMap<String, Object>());
    }

    public Object openByKey(Object id) throws CacheException {
        Map<String, Object> values = load(id);
        return values == null ? null : new Persistent(mDB, this, id, values);
    }

    /**
     * The stored values of the object with this ID, or null if there is none. With the database's
     * lock mode on, the row is locked.
     */
    public Map<String, Object> load(Object id) throws CacheException {
        String sql = "SELECT * FROM " + table() + BY_ID
                + (mDB.getDefaultLockMode() ? " FOR UPDATE" : "");
        try (PreparedStatement statement = mDB.getConnection().prepareStatement(sql)) {
            statement.setObject(1, id);
            ResultSet row = statement.executeQuery();
            if (!row.next()) return null;
            Map<String, Object> values = new HashMap<String, Object>();
            for (CacheField field : getFields()) {
                if (!field.isCollection()) values.put(field.getName(), row.getObject(field.getName()));
            }
            return values;
        } catch (SQLException e) {
            throw new CacheException(e, "Failed to open " + getName() + " " + id + ": " + e.getMessage());
        }
    }

    /**
     * Stores a new object and answers its ID: the given one, or the one the table generated. Only the
     * fields the object holds a value for are written; the others take their column's default.
     */
    public Object insert(Map<String, Object> values, Object id) throws CacheException {
        List<String> names = storedFields();
        names.retainAll(values.keySet());
        List<Object> params = new ArrayList<Object>();
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        if (id != null) names.add(0, JDBCAdapter.ID);
        for (String name : names) {
            columns.append(columns.length() == 0 ? "" : ", ").append(JDBCAdapter.quote(name));
            marks.append(marks.length() == 0 ? "?" : ", ?");
            params.add(JDBCAdapter.ID.equals(name) ? id : values.get(name));
        }
        String sql = "INSERT INTO " + table()
                + (names.isEmpty() ? " DEFAULT VALUES" : " (" + columns + ") VALUES (" + marks + ")");
        try (PreparedStatement statement = mDB.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            JBindDatabase.bind(statement, params.toArray());
            statement.executeUpdate();
            if (id != null) return id;
            ResultSet keys = statement.getGeneratedKeys();
            keys.next();
            return keys.getObject(1);
        } catch (SQLException e) {
            throw new CacheException(e, "Failed to save new " + getName() + ": " + e.getMessage());
        }
    }

    public void update(Object id, Map<String, Object> values) throws CacheException {
        List<Object> params = new ArrayList<Object>();
        StringBuilder sets = new StringBuilder();
        for (String name : storedFields()) {
            sets.append(sets.length() == 0 ? "" : ", ").append(JDBCAdapter.quote(name)).append(" = ?");
            params.add(values.get(name));
        }
        if (params.isEmpty()) return;
        params.add(id);
        execute("UPDATE " + table() + " SET " + sets + BY_ID, params);
    }

    public void deleteId(Object id) throws CacheException {
        List<Object> params = new ArrayList<Object>();
        params.add(id);
        execute("DELETE FROM " + table() + BY_ID, params);
    }

    private void execute(String sql, List<Object> params) throws CacheException {
        try (PreparedStatement statement = mDB.getConnection().prepareStatement(sql)) {
            JBindDatabase.bind(statement, params.toArray());
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new CacheException(e, "Failed to store " + getName() + ": " + e.getMessage());
        }
    }

    /**
     * The fields that the table stores and the class may write.
     */
    private List<String> storedFields() throws CacheException {
        List<String> names = new ArrayList<String>();
        for (CacheField field : getFields()) {
            if (!field.isReadOnly() && !field.isCollection()) names.add(field.getName());
        }
        return names;
    }

    private String table() throws CacheException {
        TableMetadata table = getTableMetadata();
        return JDBCAdapter.quote(table.getSchemaName()) + "." + JDBCAdapter.quote(table.getTableName());
    }
}
