package com.selberix.cache.metadata;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.oldmetadata.JBindCacheClass;
import com.selberix.classes.Persistent;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.SQLColumn;
import com.selberix.objects.reflect.TableMetadata;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A class that the database hands out: its description, its table, and its objects by ID. Its
 * fields are those of its own table, then those of its superclass; an object is stored across the
 * tables of its class and its superclasses under one ID. Collection fields are described but not
 * stored.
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
        Vector fields = ownFields();
        CacheClassMetadataImpl superclass = superclass();
        if (superclass != null) fields.addAll(Arrays.asList(superclass.getFields()));
        return fields;
    }

    public String[] getFieldNames() throws CacheException {
        List<String> names = new ArrayList<String>(Arrays.asList(super.getFieldNames()));
        CacheClassMetadataImpl superclass = superclass();
        if (superclass != null) names.addAll(Arrays.asList(superclass.getFieldNames()));
        return names.toArray(new String[names.size()]);
    }

    /**
     * The fields that the class's own table holds.
     */
    private Vector<CacheFieldMetadataImpl> ownFields() throws CacheException {
        Vector<CacheFieldMetadataImpl> fields = super.getFieldsAsVector();
        for (CacheFieldMetadataImpl field : fields) {
            field.mDeclaringClass = this;
        }
        return fields;
    }

    /**
     * The nearest superclass: the class of the table that this class's ID references, or null.
     */
    private CacheClassMetadataImpl superclass() throws CacheException {
        CacheClass[] superclasses = getCacheSuperclasses();
        return superclasses.length == 0 ? null : (CacheClassMetadataImpl) superclasses[0];
    }

    /**
     * The columns of the class's table that its fields hold.
     */
    SQLColumn[] checkColumns() throws CacheException {
        List<SQLColumn> columns = new ArrayList<SQLColumn>();
        for (CacheFieldMetadataImpl field : ownFields()) {
            if (!field.isCollection()) columns.add(field.getSQLColumn());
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
     * The stored values of the object with this ID, from the tables of its superclasses and its own,
     * or null if there is none. With the database's lock mode on, the rows are locked.
     */
    public Map<String, Object> load(Object id) throws CacheException {
        CacheClassMetadataImpl superclass = superclass();
        Map<String, Object> values = superclass == null ? new HashMap<String, Object>() : superclass.load(id);
        if (values == null) return null;
        String sql = "SELECT * FROM " + table() + BY_ID
                + (mDB.getDefaultLockMode() ? " FOR UPDATE" : "");
        try (PreparedStatement statement = mDB.getConnection().prepareStatement(sql)) {
            statement.setObject(1, id);
            ResultSet row = statement.executeQuery();
            if (!row.next()) return null;
            for (CacheFieldMetadataImpl field : ownFields()) {
                if (!field.isCollection()) values.put(field.getName(), row.getObject(field.getName()));
            }
            return values;
        } catch (SQLException e) {
            throw new CacheException(e, "Failed to open " + getName() + " " + id + ": " + e.getMessage());
        }
    }

    /**
     * Stores a new object and answers its ID: the given one, or the one the table generated. Only the
     * fields the object holds a value for are written; the others take their column's default. The
     * superclass's row comes first, and gives its ID to this class's row.
     */
    public Object insert(Map<String, Object> values, Object id) throws CacheException {
        CacheClassMetadataImpl superclass = superclass();
        if (superclass != null) id = superclass.insert(values, id);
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
        CacheClassMetadataImpl superclass = superclass();
        if (superclass != null) superclass.update(id, values);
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
        CacheClassMetadataImpl superclass = superclass();
        if (superclass != null) superclass.deleteId(id);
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
     * The fields that the class's own table stores and the class may write.
     */
    private List<String> storedFields() throws CacheException {
        List<String> names = new ArrayList<String>();
        for (CacheFieldMetadataImpl field : ownFields()) {
            if (!field.isReadOnly() && !field.isCollection()) names.add(field.getName());
        }
        return names;
    }

    private String table() throws CacheException {
        TableMetadata table = getTableMetadata();
        return JDBCAdapter.quote(table.getSchemaName()) + "." + JDBCAdapter.quote(table.getTableName());
    }
}
