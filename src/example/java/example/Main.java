/*
 * Sets up an in-memory H2 database with a Person table over plain JDBC, then opens the persistence
 * unit "example" on the same URL and credentials. One entity manager then walks through persist,
 * find, a native select and update, refresh and a remove inside a transaction, printing each
 * result.
 */
package example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Creates the table of Person in an H2 database in memory, which stands in for the Cache server,
 * and works with it through the JPA provider.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        String url = "jdbc:h2:mem:example;DATABASE_TO_UPPER=FALSE";
        // This connection stays open until the very end, since an H2 in-memory database is dropped
        // once its last connection closes.
        Connection server = DriverManager.getConnection(url, "sa", "example");
        server.createStatement().execute("CREATE SCHEMA example; CREATE TABLE example.Person "
                + "(ID BIGINT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50) NOT NULL UNIQUE, age INT)");

        Map<String, String> settings = new HashMap<String, String>();
        settings.put("jalapeno.connection.url", url);
        settings.put("jalapeno.connection.user", "sa");
        settings.put("jalapeno.connection.password", "example");
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("example", settings);
        EntityManager em = factory.createEntityManager();

        Person ann = new Person("Ann", 34);
        Person bob = new Person("Bob", 12);
        em.persist(ann);
        em.persist(bob);
        System.out.println("persisted: " + ann + ", " + bob);
        System.out.println("found:     " + em.find(Person.class, ann.getId()));
        // Only rows with age 18 or more match, so with Ann at 34 and Bob at 12 only Ann's row is
        // selected.
        System.out.println("adults:    " + em.createNativeQuery(
                "SELECT ID FROM example.Person WHERE age >= ?", Person.class).setParameter(1, 18).getResultList());
        // name is UNIQUE, so this changes at most one row; here Ann goes from 34 to 35 and updated
        // is 1.
        int updated = em.createNativeQuery("UPDATE example.Person SET age = age + 1 WHERE name = ?")
                .setParameter(1, "Ann").executeUpdate();
        // Reloads Ann from the table so the printout shows the age the native update wrote, not
        // the 34 still held in memory.
        em.refresh(ann);
        System.out.println("updated:   " + updated + " row, refreshed " + ann);

        em.getTransaction().begin();
        em.remove(bob);
        em.getTransaction().commit();
        System.out.println("removed:   Bob; left " + em.createNativeQuery("SELECT ID FROM example.Person").getResultList());

        em.close();
        factory.close();
        server.close();
    }
}
