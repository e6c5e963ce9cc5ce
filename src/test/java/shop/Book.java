package shop;

/**
 * The Java class of Cache class shop.Book, whose table's ID references shop.Item's.
 */
public class Book extends Item {
    public String isbn;
}
