/*
 * Gives the persistence runtime two ways to build a JalapenoEntityManagerFactory: from a unit
 * name, or from unit info supplied by a container, each with a property map.
 */
package com.privitec.jpa;

import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.spi.PersistenceProvider;
import javax.persistence.spi.PersistenceUnitInfo;

public class JalapenoPersistenceProvider implements PersistenceProvider {
    
    public JalapenoPersistenceProvider() {
    }

    public EntityManagerFactory createEntityManagerFactory(String emName, Map map) {
        // This factory has no unit properties, so its managers read connection settings only from
        // the map.
        return new JalapenoEntityManagerFactory(emName, map);
    }

    public EntityManagerFactory  createContainerEntityManagerFactory(PersistenceUnitInfo info, Map map) {
        return new JalapenoEntityManagerFactory(info, map);
    }
}
