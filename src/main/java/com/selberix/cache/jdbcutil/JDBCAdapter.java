package com.selberix.cache.jdbcutil;

import com.selberix.classes.Compiler.LG.JavaClassDef;
import com.selberix.classes.Compiler.LG.JavaPropDef;
import com.selberix.classes.Compiler.LG.TableDef;
import com.selberix.objects.CacheException;
import com.selberix.objects.SList;
import com.selberix.objects.SystemError;
import com.selberix.objects.reflect.CacheElementInfo;
import com.selberix.objects.reflect.CacheIndexData;
import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.CacheModifierConstants;
import com.selberix.objects.reflect.SQLColumn;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes Cache classes from the JDBC catalog, in the list format (see SList). Class a.b.C is
 * table C in schema a_b (schema SQLUser for a class with no package), and its object ID is column
 * ID. Its fields are the other columns; a column that references another table's ID holds an
 * object of that table's class. A table C_F in the same schema with a column that references C.ID
 * keeps the collection field F in its column F. The table whose ID C.ID references is the
 * superclass. A view C_Q gives query Q, and a procedure C_M gives class method M. Where a list
 * starts with a status, a failed JDBC call answers the SQLException's code and message there.
 */
public class JDBCAdapter implements CacheModifierConstants {

    public static final String ID = "ID";
    public static final String QUERY_TYPE = "%SQLQuery";

    private final Connection mConnection;

    public JDBCAdapter(Connection connection) {
        mConnection = connection;
    }

    public static String schemaName(String className) {
        int i = className.lastIndexOf('.');
        return i < 0 ? "SQLUser" : className.substring(0, i).replace('.', '_');
    }

    public static String tableName(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public static String className(String schemaName, String tableName) {
        return "SQLUser".equals(schemaName) ? tableName : schemaName.replace('_', '.') + "." + tableName;
    }

    /**
     * The quoted schema.table of a class, for SQL.
     */
    public static String sqlName(String className) {
        return quote(schemaName(className)) + "." + quote(tableName(className));
    }

    public static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * True if the class's table or view exists; with types given, only a table of one of them.
     */
    public boolean exists(String className, String... types) throws SQLException {
        return metaData().getTables(null, pattern(schemaName(className)), pattern(tableName(className)),
                types.length == 0 ? null : types).next();
    }

    /**
     * A status, then for each field: type, default, element type, read-only, name, modifiers, type
     * modifiers and column number. Null if there is no such class.
     */
    public byte[] getClassProperties(String className) {
        String schema = schemaName(className);
        String table = tableName(className);
        SList list = new SList().add(new SList());
        try {
            if (!exists(className)) return null;
            Map<String, String> references = references(schema, table);
            ResultSet columns = metaData().getColumns(null, pattern(schema), pattern(table), null);
            while (columns.next()) {
                String name = columns.getString("COLUMN_NAME");
                if (ID.equals(name)) continue;
                Object[] type = typeOf(columns.getInt("DATA_TYPE"));
                String def = columns.getString("COLUMN_DEF");
                String reference = references.get(name);
                list.add(reference != null ? reference : type[0]).add(def).add(null)
                    .add("YES".equals(columns.getString("IS_GENERATEDCOLUMN"))).add(name)
                    .add(def == null ? 0 : MOD_HAS_DEFAULT_VALUE)
                    .add(reference != null ? TYPE_PERSISTENT : datatype(type))
                    .add(columns.getInt("ORDINAL_POSITION"));
            }
            for (String child : childTables(schema, table)) {
                String field = child.substring(table.length() + 1);
                ResultSet column = metaData().getColumns(null, pattern(schema), pattern(child), pattern(field));
                if (!column.next()) continue;
                Object[] type = typeOf(column.getInt("DATA_TYPE"));
                list.add(type[0]).add(null).add(type[0]).add(false).add(field).add(0)
                    .add(TYPE_LIST | datatype(type)).add(column.getInt("ORDINAL_POSITION"));
            }
        } catch (SQLException e) {
            return error(e);
        }
        return list.toByteArray();
    }

    /**
     * A status, then name, type and method type code of each query.
     */
    public byte[] getClassQueries(String className) {
        String table = tableName(className);
        SList list = new SList().add(new SList());
        try {
            ResultSet views = metaData().getTables(null, pattern(schemaName(className)), null, new String[] {"VIEW"});
            while (views.next()) {
                String view = views.getString("TABLE_NAME");
                if (view.startsWith(table + "_")) {
                    list.add(view.substring(table.length() + 1)).add(QUERY_TYPE).add(0);
                }
            }
        } catch (SQLException e) {
            return error(e);
        }
        return list.toByteArray();
    }

    /**
     * The names of the superclasses, nearest first; null if the catalog cannot be read.
     */
    public byte[] getClassAncestors(String className) {
        SList list = new SList();
        try {
            for (String parent = superclass(className); parent != null; parent = superclass(parent)) {
                list.add(parent);
            }
        } catch (SQLException e) {
            return null;
        }
        return list.toByteArray();
    }

    /**
     * The package of the class's Java projection, or code:message if the class cannot be read.
     */
    public String getJavaPackage(String className) {
        try (Statement probe = mConnection.createStatement()) {
            probe.executeQuery("SELECT * FROM " + sqlName(className) + " WHERE 1 = 0");
        } catch (SQLException e) {
            return e.getErrorCode() + ":" + e.getMessage();
        }
        int i = className.lastIndexOf('.');
        return i < 0 ? "" : className.substring(0, i);
    }

    /**
     * A status, then for each method: name, return type, Java return type, argument count, and for
     * each argument: type, Java type, out, in-out, name, required and default.
     */
    public byte[] getClassMethods(String className) {
        String schema = schemaName(className);
        String table = tableName(className);
        SList list = new SList().add(new SList());
        try {
            ResultSet procedures = metaData().getProcedures(null, pattern(schema), null);
            while (procedures.next()) {
                String procedure = procedures.getString("PROCEDURE_NAME");
                if (!procedure.startsWith(table + "_")) continue;
                Object[] returnType = {"", "void"};
                List<Object> arguments = new ArrayList<Object>();
                ResultSet columns = metaData().getProcedureColumns(null, pattern(schema), pattern(procedure), null);
                while (columns.next()) {
                    Object[] type = typeOf(columns.getInt("DATA_TYPE"));
                    int kind = columns.getInt("COLUMN_TYPE");
                    if (kind == DatabaseMetaData.procedureColumnReturn || kind == DatabaseMetaData.procedureColumnResult) {
                        returnType = type;
                        continue;
                    }
                    arguments.add(type[0]);
                    arguments.add(type[1]);
                    arguments.add(kind == DatabaseMetaData.procedureColumnOut);
                    arguments.add(kind == DatabaseMetaData.procedureColumnInOut);
                    arguments.add(columns.getString("COLUMN_NAME"));
                    arguments.add(columns.getInt("NULLABLE") == DatabaseMetaData.procedureNoNulls);
                    arguments.add(columns.getString("COLUMN_DEF"));
                }
                list.add(procedure.substring(table.length() + 1)).add(returnType[0]).add(returnType[1])
                    .add(arguments.size() / 7);
                for (Object argument : arguments) list.add(argument);
            }
        } catch (SQLException e) {
            return error(e);
        }
        return list.toByteArray();
    }

    /**
     * True if the class's table is the child table of another class.
     */
    public boolean isChild(String className) {
        String table = tableName(className);
        try {
            for (String parent : references(schemaName(className), table).values()) {
                if (table.startsWith(tableName(parent) + "_")) return true;
            }
        } catch (SQLException e) {
            return false;
        }
        return false;
    }

    public JavaClassDef getJavaClassDef(String className) throws CacheException {
        return new JavaClassDef(tableName(className), schemaName(className), tableDef(className));
    }

    public JavaPropDef getJavaPropDef(String className, String fieldName) throws CacheException {
        String childClass = className + "_" + fieldName;
        return new JavaPropDef(schemaName(childClass) + "." + tableName(childClass), tableDef(childClass));
    }

    private TableDef tableDef(String className) throws CacheException {
        String schema = schemaName(className);
        String table = tableName(className);
        List<SQLColumn> columns = new ArrayList<SQLColumn>();
        Map<String, String> indices = new LinkedHashMap<String, String>();
        try {
            ResultSet rs = metaData().getColumns(null, pattern(schema), pattern(table), null);
            while (rs.next()) {
                columns.add(new SQLColumn(rs.getString("COLUMN_NAME"), rs.getInt("ORDINAL_POSITION"),
                        (String) typeOf(rs.getInt("DATA_TYPE"))[0]));
            }
            rs = metaData().getIndexInfo(null, schema, table, true, false);
            while (rs.next()) {
                String name = rs.getString("INDEX_NAME");
                String before = indices.get(name);
                indices.put(name, (before == null ? "" : before + ",") + rs.getString("COLUMN_NAME"));
            }
        } catch (SQLException e) {
            throw new SystemError(e, "Failed to read table " + schema + "." + table + ": " + e.getMessage());
        }
        List<CacheIndexInfo> unique = new ArrayList<CacheIndexInfo>();
        for (Map.Entry<String, String> index : indices.entrySet()) {
            boolean idKey = ID.equals(index.getValue());
            unique.add(new CacheIndexData(idKey, idKey, true, index.getKey(), index.getValue(), index.getKey(), "index"));
        }
        return new TableDef(columns.toArray(new SQLColumn[columns.size()]),
                unique.toArray(new CacheIndexInfo[unique.size()]));
    }

    private String superclass(String className) throws SQLException {
        ResultSet keys = metaData().getImportedKeys(null, schemaName(className), tableName(className));
        while (keys.next()) {
            if (ID.equals(keys.getString("FKCOLUMN_NAME")) && ID.equals(keys.getString("PKCOLUMN_NAME")))
                return className(keys.getString("PKTABLE_SCHEM"), keys.getString("PKTABLE_NAME"));
        }
        return null;
    }

    /**
     * Each column but ID that references another table's ID, with that table's class.
     */
    private Map<String, String> references(String schema, String table) throws SQLException {
        Map<String, String> references = new HashMap<String, String>();
        ResultSet keys = metaData().getImportedKeys(null, schema, table);
        while (keys.next()) {
            if (!ID.equals(keys.getString("FKCOLUMN_NAME")) && ID.equals(keys.getString("PKCOLUMN_NAME")))
                references.put(keys.getString("FKCOLUMN_NAME"),
                        className(keys.getString("PKTABLE_SCHEM"), keys.getString("PKTABLE_NAME")));
        }
        return references;
    }

    /**
     * The tables table_F that reference table.ID from a column other than their ID.
     */
    private List<String> childTables(String schema, String table) throws SQLException {
        List<String> children = new ArrayList<String>();
        ResultSet keys = metaData().getExportedKeys(null, schema, table);
        while (keys.next()) {
            String child = keys.getString("FKTABLE_NAME");
            if (schema.equals(keys.getString("FKTABLE_SCHEM")) && child.startsWith(table + "_")
                && !ID.equals(keys.getString("FKCOLUMN_NAME")) && ID.equals(keys.getString("PKCOLUMN_NAME")))
                children.add(child);
        }
        return children;
    }

    /**
     * Cache type, Java type and element code of a JDBC type.
     */
    private static Object[] typeOf(int jdbcType) {
        switch (jdbcType) {
            case Types.BIT: case Types.BOOLEAN:
                return new Object[] {"%Boolean", "java.lang.Boolean", CacheElementInfo.BOOLEAN};
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return new Object[] {"%Integer", "java.lang.Integer", CacheElementInfo.INTEGER};
            case Types.BIGINT:
                return new Object[] {"%Integer", "java.lang.Long", CacheElementInfo.LONG};
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return new Object[] {"%Double", "java.lang.Double", CacheElementInfo.DOUBLE};
            case Types.NUMERIC: case Types.DECIMAL:
                return new Object[] {"%Numeric", "java.math.BigDecimal", CacheElementInfo.NUMERIC};
            case Types.DATE:
                return new Object[] {"%Date", "java.sql.Date", CacheElementInfo.DATE};
            case Types.TIME:
                return new Object[] {"%Time", "java.sql.Time", CacheElementInfo.TIME};
            case Types.TIMESTAMP:
                return new Object[] {"%TimeStamp", "java.sql.Timestamp", CacheElementInfo.TIMESTAMP};
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                return new Object[] {"%Binary", "byte[]", CacheElementInfo.BINARY};
            default:
                return new Object[] {"%String", "java.lang.String", CacheElementInfo.VARCHAR};
        }
    }

    private static int datatype(Object[] type) {
        return TYPE_DATATYPE | ((Integer) type[2] << TYPE_ELEMENT_SHIFT);
    }

    private static byte[] error(SQLException e) {
        return new SList().add(new SList().add(e.getErrorCode()).add(e.getMessage())).toByteArray();
    }

    private DatabaseMetaData metaData() throws SQLException {
        return mConnection.getMetaData();
    }

    /**
     * A catalog name as a search pattern that matches only itself.
     */
    private String pattern(String name) throws SQLException {
        String escape = metaData().getSearchStringEscape();
        return name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }
}
