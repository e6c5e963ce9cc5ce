package com.selberix.objects;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * A list in the binding's list format. Each item is a kind byte followed by its value: nothing for
 * null, a UTF string, a 4-byte integer, a boolean byte, or a nested list as its length and bytes.
 * A list is built with add() or made from bytes, and read once from the front, as SysListProxy
 * does; reading a built list reads what was added before the first read.
 */
public class SList {
    public static final int NULL = 0;
    public static final int STRING = 1;
    public static final int INTEGER = 2;
    public static final int BOOLEAN = 3;
    public static final int LIST = 4;

    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    private final DataOutputStream mOut = new DataOutputStream(mBytes);
    private DataInputStream mIn;

    public SList() {
    }

    public SList(byte[] data) {
        mIn = new DataInputStream(new ByteArrayInputStream(data));
    }

    /**
     * Appends a String, Integer, Boolean, SList or null; anything else is a programming error.
     */
    public SList add(Object item) {
        try {
            if (item == null) {
                mOut.writeByte(NULL);
            } else if (item instanceof String) {
                mOut.writeByte(STRING);
                mOut.writeUTF((String) item);
            } else if (item instanceof Integer) {
                mOut.writeByte(INTEGER);
                mOut.writeInt((Integer) item);
            } else if (item instanceof Boolean) {
                mOut.writeByte(BOOLEAN);
                mOut.writeBoolean((Boolean) item);
            } else {
                byte[] nested = ((SList) item).toByteArray();
                mOut.writeByte(LIST);
                mOut.writeInt(nested.length);
                mOut.write(nested);
            }
        } catch (IOException e) {
            // a stream in memory does not fail
            throw new IllegalStateException(e);
        }
        return this;
    }

    public byte[] toByteArray() {
        return mBytes.toByteArray();
    }

    public boolean atEnd() {
        try {
            return in().available() == 0;
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Reads the next item, which must be of the given kind (any kind if negative) or null. Reading
     * past the end, or an item of another kind, throws SQLException and leaves the list as it was.
     */
    public Object read(int kind) throws SQLException {
        try {
            DataInputStream in = in();
            in.mark(1);
            int found = in.readByte();
            if (found == NULL) return null;
            if (kind >= 0 && found != kind) {
                in.reset();
                throw new SQLException("List item of kind " + found + " read as kind " + kind);
            }
            switch (found) {
                case STRING: return in.readUTF();
                case INTEGER: return in.readInt();
                case BOOLEAN: return in.readBoolean();
                case LIST:
                    byte[] nested = new byte[in.readInt()];
                    in.readFully(nested);
                    return new SList(nested);
                default: throw new SQLException("Unknown list item kind " + found);
            }
        } catch (IOException e) {
            throw new SQLException("List ended: " + e);
        }
    }

    private DataInputStream in() {
        if (mIn == null) mIn = new DataInputStream(new ByteArrayInputStream(toByteArray()));
        return mIn;
    }
}
