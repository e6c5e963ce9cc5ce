/*
 * Maps the JPA transaction calls onto the database's own start, commit, rollback and level calls.
 * Activity is read from the level on every check rather than kept here, so a transaction begun
 * directly on the database also counts as active. The rollback-only flag is the only local state,
 * and begin resets it.
 */
package com.privitec.jpa;

import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import javax.persistence.EntityTransaction;
import javax.persistence.PersistenceException;
import javax.persistence.RollbackException;

/**
 * A resource-local transaction over the database's transaction level. Commit flushes the entity
 * manager first; rollback also clears it and drops its queued removals, since its entities may hold
 * the changes rolled back.
 */
public class JalapenoEntityTransaction implements EntityTransaction {

    private final JalapenoEntityManager entityManager;
    private final Database database;
    private boolean rollbackOnly;

    public JalapenoEntityTransaction(JalapenoEntityManager entityManager, Database database) {
        this.entityManager = entityManager;
        this.database = database;
    }

    public void begin() {
        // A level above zero already means active, so a second begin is refused.
        if( isActive() ) throw new IllegalStateException("Transaction is already active");
        try {
            database.transactionStart();
        } catch (CacheException ex) {
            throw new PersistenceException("begin failed: " + ex.getMessage());
        }
        // Cleared only after the start succeeds, so a failed begin leaves the flag as it was.
        rollbackOnly = false;
    }

    public void commit() {
        if( !isActive() ) throw new IllegalStateException("Transaction is not active");
        // A marked transaction is rolled back before the exception is thrown, so the caller never
        // has to roll it back itself.
        if( rollbackOnly ) {
            rollback();
            throw new RollbackException("Transaction is marked for rollback");
        }
        try {
            entityManager.flush();
            database.transactionCommit();
        } catch (Exception ex) {
            // This also runs when flush fails, so a failed commit does not leave the transaction
            // active; if this rollback fails too, its PersistenceException replaces the
            // RollbackException.
            rollback();
            throw new RollbackException("commit failed: " + ex.getMessage());
        }
    }

    public void rollback() {
        if( !isActive() ) throw new IllegalStateException("Transaction is not active");
        try {
            database.transactionRollback();
        } catch (CacheException ex) {
            throw new PersistenceException("rollback failed: " + ex.getMessage());
        }
        // Reached only once the database rollback succeeded, so a failed rollback leaves the
        // entity manager's entities and queued removals in place.
        entityManager.clear();
        entityManager.discardRemovals();
    }

    public void setRollbackOnly() {
        if( !isActive() ) throw new IllegalStateException("Transaction is not active");
        rollbackOnly = true;
    }

    public boolean getRollbackOnly() {
        if( !isActive() ) throw new IllegalStateException("Transaction is not active");
        return rollbackOnly;
    }

    public boolean isActive() {
        try {
            return database.transactionLevel(false) > 0;
        } catch (CacheException ex) {
            throw new PersistenceException(ex.getMessage());
        }
    }
}
