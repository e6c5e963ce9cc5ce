package com.selberix.jdbc;

import com.selberix.objects.SList;

import java.sql.SQLException;

/**
 * Reads lists in the list format (see SList). A list keeps its place, so each call takes the next
 * item off its front.
 */
public class SysListProxy {

    public static Object createSysList(byte[] data, ConnectionInfo info) {
        return new SList(data);
    }

    /**
     * The list format is read in place, so a copy is never needed.
     */
    public static Object createSysList(byte[] data, boolean copy, ConnectionInfo info) {
        return new SList(data);
    }

    /**
     * Reads a nested list, ready to be read in turn.
     */
    public static Object getWrappedItem(Object list) throws SQLException {
        return ((SList) list).read(SList.LIST);
    }

    public static String getString(Object list) throws SQLException {
        return (String) ((SList) list).read(SList.STRING);
    }

    public static int getInteger(Object list) throws SQLException {
        Integer value = (Integer) ((SList) list).read(SList.INTEGER);
        return value == null ? 0 : value;
    }

    public static boolean getBoolean(Object list) throws SQLException {
        return Boolean.TRUE.equals(((SList) list).read(SList.BOOLEAN));
    }

    public static void skip(Object list, int count) throws SQLException {
        for (int i = 0; i < count; i++) {
            ((SList) list).read(-1);
        }
    }

    public static boolean atEnd(Object list) {
        return ((SList) list).atEnd();
    }
}
