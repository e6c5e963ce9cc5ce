/*
 * Fields-only test entity. The two-argument constructor sets just name and qty, leaving the other
 * fields null or zero.
 */
package shop;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * The Java class of Cache class shop.Item.
 */
public class Item {
    public Long id;
    public String name;
    public int qty;
    public BigDecimal price;
    public Timestamp added;
    public int code;
    public Long maker;
    public List<String> tags;

    public Item() {
    }

    public Item(String name, int qty) {
        this.name = name;
        this.qty = qty;
    }
}
