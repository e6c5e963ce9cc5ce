package com.selberix.jdbc;

import org.apache.commons.dbcp2.DelegatingConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The JDBC connection to a Cache server. Its statements answer getConnection() with this
 * connection.
 */
public class CacheConnection extends DelegatingConnection<Connection> {

    public CacheConnection(Connection connection) {
        super(connection);
    }

    /**
     * The driver counts the parameters itself, so the count is only what the caller expects.
     */
    public PreparedStatement prepareStatement(String sql, long parameterCount) throws SQLException {
        return prepareStatement(sql);
    }
}
