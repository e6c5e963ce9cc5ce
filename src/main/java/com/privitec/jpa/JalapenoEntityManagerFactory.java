package com.privitec.jpa;

import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.spi.PersistenceUnitInfo;

/**
 * Reads the keys jalapeno.connection.url, user and password. If persistence unit properties exist
 * they are used; otherwise the map given at construction is used. Managers are created one at a
 * time, since the settings are read into fields.
 */
public class JalapenoEntityManagerFactory implements EntityManagerFactory {

    private PersistenceUnitInfo persistenceUnitInfo;
    private Properties properties;
    private Map propertyMap;
    private boolean closed;
    private String persistenceUnitName;
    private String url;
    private String user;
    private String password;

    public JalapenoEntityManagerFactory(PersistenceUnitInfo persistenceUnitInfo, Map propertyMap) {
        this.persistenceUnitInfo = persistenceUnitInfo;
        this.properties = persistenceUnitInfo.getProperties();
        closed = false;
        this.propertyMap = propertyMap;
    }

    /**
     * create factory based on a persistence unit name
     */
    public JalapenoEntityManagerFactory(String persistenceUnitName, Map propertyMap) {
        closed = false;
        this.persistenceUnitName = persistenceUnitName;
        this.propertyMap = propertyMap;
    }

    /**
     * create an entity manager from the persistence unit properties,
     * or from the property map if there are none
     */
    public synchronized EntityManager createEntityManager() {
        // A factory built from a unit name has no properties and always uses the map, as does one
        // whose unit properties are empty. When unit properties exist, the map is ignored completely.
        if (properties == null || properties.isEmpty()) {
            return createEntityManager(propertyMap);
        }
        url = (String) properties.get("jalapeno.connection.url");
        // A missing or empty setting returns null instead of throwing, so an empty password is
        // never accepted.
        if (url == null || url.length() == 0) {
            return null;
        }
        user = (String) properties.get("jalapeno.connection.user");
        if (user == null || user.length() == 0) {
            return null;
        }
        password = (String) properties.get("jalapeno.connection.password");
        if (password == null || password.length() == 0) {
            return null;
        }
        return new JalapenoEntityManager(url,user,password);
    }

    /**
     * create an entity manager from the given property map
     */
    public synchronized EntityManager createEntityManager(Map propertyMap) {
        // The values are also stored in fields; the most recent call wins.
        url = (String) propertyMap.get("jalapeno.connection.url");
        if (url == null || url.length() == 0) {
            return null;
        }
        user = (String) propertyMap.get("jalapeno.connection.user");
        if (user == null || user.length() == 0) {
            return null;
        }
        password = (String) propertyMap.get("jalapeno.connection.password");
        if (password == null || password.length() == 0) {
            return null;
        }
        return new JalapenoEntityManager(url,user,password);
    }
    
    public void close() {
        if( closed ) return;
        closed = true;
    }

    public boolean isOpen() {
        return !closed;
    }
}
