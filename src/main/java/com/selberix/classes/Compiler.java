/*
 * Holds the definitions that the adapter answers for a class and for a collection field, as value
 * classes nested in LG. A class definition pairs a table name and a schema name with a TableDef,
 * and a property definition pairs a child table name with a TableDef. Each value is set once in
 * its constructor and never changed afterwards.
 */
package com.selberix.classes;

import com.selberix.objects.reflect.CacheIndexInfo;
import com.selberix.objects.reflect.SQLColumn;

/**
 * The definitions that the Java projection of a class is made from.
 */
public class Compiler {

    public static class LG {

        /**
         * A table as the catalog describes it: its columns, and its unique indices.
         */
        public static class TableDef {
            /**
             * Both arrays are stored and returned as passed, so a caller that changes one changes
             * this definition.
             */
            private final SQLColumn[] mColumns;
            private final CacheIndexInfo[] mIndices;

            public TableDef(SQLColumn[] columns, CacheIndexInfo[] indices) {
                mColumns = columns;
                mIndices = indices;
            }

            public SQLColumn[] getColumns() {
                return mColumns;
            }

            public CacheIndexInfo[] getIndices() {
                return mIndices;
            }
        }

        /**
         * The table of a class.
         */
        public static class JavaClassDef {
            private final String mTableName;
            private final String mSchemaName;
            private final TableDef mTableDef;

            public JavaClassDef(String tableName, String schemaName, TableDef tableDef) {
                mTableName = tableName;
                mSchemaName = schemaName;
                mTableDef = tableDef;
            }

            public TableDef getTableDef() {
                return mTableDef;
            }

            /**
             * These getters keep a lowercase letter after get; renaming one means changing each
             * caller.
             */
            public String gettableName() {
                return mTableName;
            }

            public String getschemaName() {
                return mSchemaName;
            }
        }

        /**
         * The child table of a collection field, named schema.table.
         */
        public static class JavaPropDef {
            private final String mChildTableName;
            private final TableDef mTableDef;

            /**
             * The child table name is kept whole, with schema and table in one string, and is not
             * split here.
             */
            public JavaPropDef(String childTableName, TableDef tableDef) {
                mChildTableName = childTableName;
                mTableDef = tableDef;
            }

            public TableDef getTableDef() {
                return mTableDef;
            }

            public String getchildTableName() {
                return mChildTableName;
            }
        }
    }
}
