package com.selberix.classes;

import com.selberix.cache.jbind.JBindDatabase;

/**
 * An object open in a database, known there by its oref.
 */
public class ObjectHandle {

    protected final JBindDatabase mDB;
    private final int mOref;

    protected ObjectHandle(JBindDatabase db) {
        mDB = db;
        mOref = db.register(this);
    }

    public int getOref() {
        return mOref;
    }
}
