package VelbeVan;

/**
 * A node of a query: a table, a join, a function call, a column, a literal.
 */
public class Expression {
    protected String name;
    protected String alias;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
