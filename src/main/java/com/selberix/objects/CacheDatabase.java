package com.selberix.objects;

import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.jdbc.CacheConnection;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens Cache databases.
 */
public class CacheDatabase {

    /**
     * Connects over JDBC; a failure throws the driver's SQLException.
     */
    public static Database getLightDatabase(String url, String user, String password) throws SQLException {
        return new JBindDatabase(new CacheConnection(DriverManager.getConnection(url, user, password)));
    }
}
