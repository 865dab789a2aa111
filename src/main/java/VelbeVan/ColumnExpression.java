package VelbeVan;

/** A column of the select list, such as t.name AS n; the table is null when unqualified. */
public class ColumnExpression extends Expression {
    public ColumnExpression(String table, String name, String alias) {
        this.table = table;
        this.name = name;
        this.alias = alias;
    }
}
