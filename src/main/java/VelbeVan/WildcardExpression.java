package VelbeVan;

/** The wildcard of the select list: * when the table is null, t.* otherwise. */
public class WildcardExpression extends Expression {
    public WildcardExpression(String table) {
        this.table = table;
        this.name = "*";
    }
}
