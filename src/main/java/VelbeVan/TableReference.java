package VelbeVan;

/**
 * A table named in a query, with its alias. A nested reference (a child table) has the table it
 * belongs to as its parent.
 */
public class TableReference extends Expression {
    private final TableReference parent;

    public TableReference(String name, String alias, TableReference parent) {
        this.name = name;
        this.alias = alias;
        this.parent = parent;
    }

    public TableReference getParent() {
        return parent;
    }
}
