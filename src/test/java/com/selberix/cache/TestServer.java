/*
 * Each instance gets its own database because the static counter is part of the URL, so tests
 * never see each other's rows. The constructor builds the schema over the kept connection, which
 * the tests also use to read or change data directly. open connects the library to the same URL.
 * twice and label are static Java methods that the script registers as SQL aliases.
 */
package com.selberix.cache;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.objects.CacheDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A new H2 database in memory, standing in for the Cache server, with the tables of package shop
 * and of class Loose.
 */
public class TestServer {

    public static final String USER = "sa";
    public static final String PASSWORD = "secret";
    /**
     * Incremented in the url initializer of each instance without synchronization.
     */
    private static int count;

    /**
     * DATABASE_TO_UPPER=FALSE makes H2 keep identifiers in their written case, so names such as
     * shop.Item match as written. The in-memory database stays alive while connection is open.
     */
    public final String url = "jdbc:h2:mem:test" + (++count) + ";DATABASE_TO_UPPER=FALSE";
    public final Connection connection;

    public TestServer() throws SQLException {
        connection = DriverManager.getConnection(url, USER, PASSWORD);
        // code is generated as qty * 10, so qty 3 gives 30. Book and Novel take their ID from the
        // parent table, and Item_tags holds one row per tag of an Item. The Item_ prefixed view
        // and aliases belong to Item.
        connection.createStatement().execute("CREATE SCHEMA shop;"
                + "CREATE TABLE shop.Maker (ID BIGINT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(40));"
                + "CREATE TABLE shop.Item (ID BIGINT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(40) NOT NULL,"
                + " qty INT DEFAULT 1, price DECIMAL(8,2), added TIMESTAMP, code INT GENERATED ALWAYS AS (qty * 10),"
                + " maker BIGINT REFERENCES shop.Maker(ID));"
                + "CREATE UNIQUE INDEX Item_name ON shop.Item(name);"
                + "CREATE TABLE shop.Item_tags (Item BIGINT REFERENCES shop.Item(ID), tags VARCHAR(20));"
                + "CREATE TABLE shop.Book (ID BIGINT PRIMARY KEY REFERENCES shop.Item(ID), isbn VARCHAR(20));"
                + "CREATE TABLE shop.Novel (ID BIGINT PRIMARY KEY REFERENCES shop.Book(ID));"
                + "CREATE VIEW shop.Item_Cheap AS SELECT ID FROM shop.Item WHERE price < 10;"
                + "CREATE ALIAS shop.Item_twice FOR \"com.selberix.cache.TestServer.twice\";"
                + "CREATE ALIAS shop.Item_label FOR \"com.selberix.cache.TestServer.label\";"
                + "CREATE SCHEMA SQLUser; CREATE TABLE SQLUser.Loose (ID BIGINT AUTO_INCREMENT PRIMARY KEY);");
    }

    public JBindDatabase open() throws SQLException {
        // The cast expects the light database to be a JBindDatabase.
        return (JBindDatabase) CacheDatabase.getLightDatabase(url, USER, PASSWORD);
    }

    /**
     * The first value of the query's first row, or null if it has none.
     */
    public Object value(String sql) throws SQLException {
        ResultSet rs = connection.createStatement().executeQuery(sql);
        return rs.next() ? rs.getObject(1) : null;
    }

    /**
     * Registered as shop.Item_twice; for example, 21 gives 42.
     */
    public static int twice(int x) {
        return 2 * x;
    }

    /**
     * Registered as shop.Item_label; for example, id 5 with prefix "item " gives "item 5".
     */
    public static String label(long id, String prefix) {
        return prefix + id;
    }
}
