package VelbeVan;

/**
 * A node of a query: a table, a join, a function call, a column, a literal.
 */
public class Expression {
    protected String name;
    protected String alias;
    /** The table that qualifies a column or wildcard (t.name, t.*), or null. */
    protected String table;
    /** The ON condition of a join, or null. */
    protected JoinCondition condition;

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getTable() {
        return table;
    }

    public JoinCondition getCondition() {
        return condition;
    }

    public void setCondition(JoinCondition condition) {
        this.condition = condition;
    }
}
