/*
 * Package-private test entities of varied shapes: Order has a subclass, two Customer references, a
 * Set of Line and a transient note. It exposes just one getter and one setter.
 */
package shop;

import java.util.Set;

/**
 * Classes mapped by Order.hbm.xml, and some that are not.
 */
public class Order {
    long id;
    int version;
    String code;
    String city;
    String street;
    Customer customer;
    Customer payer;
    Set<Line> lines;
    /**
     * Transient, so Java serialization skips this field.
     */
    transient String note;

    public String getCode() {
        return code;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

class SpecialOrder extends Order {
    double discount;
}

class Customer {
    String name;
}

class Line {
    int pos;
}

class Broken {
}

class Stray {
}
