/**
 * An entity with no package: its Cache class is Loose, table Loose in schema SQLUser.
 */
public class Loose {
    public Long id;
}
