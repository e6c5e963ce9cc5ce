package com.selberix.jdbc;

/**
 * Describes the connection that a list came from. The list format is the same on every
 * connection, so there is nothing in it to read yet.
 */
public class ConnectionInfo {

    public ConnectionInfo() {
    }
}
