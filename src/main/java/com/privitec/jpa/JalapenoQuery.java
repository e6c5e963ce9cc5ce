package com.privitec.jpa;

import com.selberix.classes.ObjectHandle;
import com.selberix.jdbc.CacheConnection;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.POJOIterator;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.FlushModeType;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.TemporalType;

public class JalapenoQuery implements Query {
    public JalapenoQuery(JalapenoEntityManager entityManager, Database db, String text, boolean isNamed) {
        if( isNamed ) {
            // (1) text is a name of a query
            initNamed(entityManager, db, text);
            isSelect = true;
        } else {
            // (1) text is a SQL statement
            init(entityManager, db, text, null);
            // The statement kind is taken from the leading keyword, case-insensitively. Leading
            // whitespace is not trimmed, and any other text leaves isSelect false.
            String txt = text.toLowerCase();
            if( txt.startsWith("select") )
                isSelect = true;
            else if( txt.startsWith("insert") || txt.startsWith("delete") || txt.startsWith("update") )
                isSelect = false;
            try {
                updateStatement = database.prepareStatement(sqlText);
            } catch (CacheException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A query with a result class is always treated as a SELECT, and no statement is prepared up
     * front.
     */
    public JalapenoQuery(JalapenoEntityManager entityManager, Database db, String sqlText, Class resultClass) {
        init(entityManager, db, sqlText, resultClass);
        isSelect = true;
    }

    /********************************************
     * Plan:
     *  Generate array of values to be inserted into
     *  the SQL query at the '?'.
     *  Execute the query and process max/first result
     ********************************************/
    public List getResultList() {
        if( !isSelect ) 
            throw new IllegalArgumentException("Not an SQL SELECT statement");

        Iterator iterator = null;
        try {
            Object[] values = parameters.toArray();
            iterator = executeQuery(values);
        } catch (Exception ex) {
            throw new NoResultException("Error executing query: " + ex.getMessage());
        }
        if( iterator == null ) throw new NoResultException("No result");

        // process query result
        List result = new ArrayList();
        // The first firstResult rows are skipped, then up to maxResults rows are collected, where
        // 0 means unlimited. Example: with 10 rows, firstResult 2 and maxResults 3, rows 3 to 5
        // are returned.
        if( firstResult > 0 ) {
            int rowNo = firstResult;
            while( rowNo > 0 && iterator.hasNext() ) {
                iterator.next();
                rowNo--;
            }
        }
        // Plain Java objects are detached copies, and the entity manager keeps them as such.
        while( iterator.hasNext() && 
               ((maxResults <= 0) || (maxResults != result.size())) ) {
            Object row = iterator.next();
            result.add(iterator instanceof POJOIterator ? entityManager.detached(row) : row);
        }
        
        return result;
    }

    public Object getSingleResult() {
        List list = getResultList();
        // getResultList never returns null, so only an empty list reaches this check.
        if( list == null || list.isEmpty() ) throw new NoResultException("No result");
        if( list.size() > 1 ) throw new NonUniqueResultException("Query produced " + list.size() + " resullts");
        return list.get(0);
    }

    public int executeUpdate() {
        try {
            // Prepared on demand, sized by the stored parameter count, when the constructor did
            // not prepare it; the stored values are bound on each run.
            if( updateStatement == null ) {
                try (Statement statement = database.createStatement()) {
                    updateStatement = ((CacheConnection)statement.getConnection()).
                                            prepareStatement(sqlText, (long)parameters.size());
                }
            }
            for( int i = 0; i < parameters.size(); i++ )
                updateStatement.setObject(i + 1, parameters.get(i));
            // execute() returns true for a result set, which marks a SELECT.
            if( updateStatement.execute() )
                throw new IllegalArgumentException("Called with an SQL SELECT statement");
            else
                return updateStatement.getUpdateCount();
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PersistenceException("Error executing update: " + ex.getMessage());
        } 
    }

    public Query setMaxResults(int maxResult) {
        if( maxResult < 0 )
            throw new IllegalArgumentException("Negative argument");
        this.maxResults = maxResult;
        return this;
    }

    public Query setFirstResult(int startPosition) {
        if( startPosition < 0 )
            throw new IllegalArgumentException("Negative argument");
        this.firstResult = startPosition;
        return this;
    }

    public Query setHint(String hintName, Object value) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Query setParameter(String name, Object value) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Query setParameter(String name, Date value, TemporalType temporalType) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Query setParameter(String name, Calendar value, TemporalType temporalType) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /*********************************************
     * Plan
     *  If the query is not a SELECT,
     *    use PreparedStatement.setObject
     *    and return the query itself.
     *  Otherwise (or if setObject fails)
     *    store the value at position in the parameter list.
     *    Return the query itself.
     * @param position
     * @param value
     *********************************************/
    public Query setParameter(int position, Object value) {
        // Positions are 1-based, as in JDBC.
        if( position <= 0 )
            throw new IllegalArgumentException("Negative argument");

        // Non-SELECT values are bound directly on the prepared statement, if it could be prepared.
        // If that throws SQLException, the value is stored in the list instead.
        if( !isSelect && updateStatement != null ) {
            try {
                updateStatement.setObject(position, value);
                return this;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        try {
            if( parameters.isEmpty() && (position == 1) ) {
                parameters.add(value);
            } else {
                // The list is padded with nulls up to the position. Example: setting position 3 on
                // an empty list gives [null, null, value].
                if( parameters.size() < position ) {
                    for( int i = parameters.size(); i < position; i++ )
                        parameters.add(null);
                }
                parameters.set(position - 1, value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
       return this;
    }

    /**********************************
     * Plan: 
     *  Based on the temporal type of the parameter,
     *  convert to java.sql.Date, Time or Timestamp
     *  and call setParameter(Object).
     * @param position
     * @param value
     * @param temporalType
     **********************************/
    public Query setParameter(int position, Date value, TemporalType temporalType) {
        // A null value stays null, and a Timestamp is kept with its nanoseconds. Every type other
        // than DATE or TIME, including null, is treated as TIMESTAMP.
        if( value == null )
            setParameter(position, null);
        else if( temporalType == TemporalType.DATE )
            setParameter(position, new java.sql.Date(value.getTime()));
        else if( temporalType == TemporalType.TIME )
            setParameter(position, new java.sql.Time(value.getTime()));
        else
            setParameter(position, value instanceof java.sql.Timestamp ? value : new java.sql.Timestamp(value.getTime()));
        return this;
    }

    public Query setParameter(int position, Calendar value, TemporalType temporalType) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Query setFlushMode(FlushModeType flushMode) {
        this.flushMode = flushMode;
        return this;
    }

    
    /////////////////////
    // private methods
    /////////////////////

    private void initNamed(JalapenoEntityManager entityManager, Database db, String queryName) {
        init(entityManager, db, null, null);
        this.namedQueryName = queryName;
        // The query name becomes the query text passed to openByQuery.
        sqlText = queryName;
    }

    private void init(JalapenoEntityManager entityManager, Database db, String sqlText, Class resultClass) {
        this.entityManager = entityManager;
        this.database = db;
        this.sqlText = sqlText;
        maxResults = 0;
        firstResult = 0;
        // The flush mode is copied when the query is created; later changes on the manager do not
        // affect it.
        this.flushMode = this.entityManager.getFlushMode();
        this.resultClass = resultClass;
        namedQueryName = null;
        parameters = new ArrayList();
    }

    private Iterator  executeQuery(Object[] values) throws Exception {
        // In AUTO mode, changes are flushed first, but only inside a transaction.
        if( this.flushMode == FlushModeType.AUTO )
            entityManager.flushBeforeQuery();
        
         Iterator  iterator = null;
        // choose the query
        if( resultClass != null ) {
            // find an implementation class
            entityManager.findImplementation(resultClass);
            // open an iterator for the query
            Iterator baseIterator = database.openByQuery(resultClass.getName(), sqlText, values);
            // Same rule as find: proxy types and interfaces are iterated directly, other classes
            // as detached POJOs.
            if( ObjectHandle.class.isAssignableFrom(resultClass) ||
                resultClass.isInterface() ) {
                iterator = baseIterator;
            } else 
                iterator = new POJOIterator(baseIterator, true);
        } else {
            // no result class: iterate the results as POJOs
            Iterator baseIterator = database.openByQuery(sqlText, values);
            iterator = new POJOIterator(baseIterator, true);
        }
        return iterator;        
    }

    private int maxResults;
    private JalapenoEntityManager entityManager;
    private Database database;
    private String sqlText;
    private FlushModeType flushMode;
    private Class resultClass;
    private String namedQueryName;
    private ArrayList parameters;
    private int firstResult;
    private boolean isSelect;
    private PreparedStatement updateStatement;
}
