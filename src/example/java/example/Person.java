package example;

/**
 * An entity of the example: its Cache class is example.Person, table Person in schema example.
 */
public class Person {

    private Long id;
    private String name;
    private int age;

    public Person() {
    }

    public Person(String name, int age) {
        this.name = name;
        this.age = age;
    }

    public Long getId() {
        return id;
    }

    public String toString() {
        return name + " (" + age + ", id " + id + ")";
    }
}
