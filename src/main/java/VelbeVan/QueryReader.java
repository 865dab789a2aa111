package VelbeVan;

import java.sql.Types;
import java.util.HashMap;

/** Resolves the expressions of a query's select list to the column definitions of its tables. */
public class QueryReader {
    private final DataSource source;
    private final SelectStatement query;
    private final SchemaReader schema = new SchemaReader(this);

    public QueryReader(DataSource source, SelectStatement query) {
        this.source = source;
        this.query = query;
    }

    public SelectStatement getQuery() {
        return query;
    }

    /**
     * Reports each column the expression stands for to the visitor: every column of the query's
     * tables (or of the one named) for a wildcard, the named column for a column, and a computed
     * read-only column for any other expression. A column or table that is not found goes to
     * the visitor's onError.
     */
    public void visit(Expression expr, ExpressionVisitor visitor) throws Exception {
        if (!(expr instanceof WildcardExpression) && !(expr instanceof ColumnExpression)) {
            visitor.visitColumn(schema, null, expr, new ColumnDefinition(null, null, null, expr.getName(), Types.VARCHAR, "VARCHAR",
                    0, 0, 0, true, false, false, true, false, null, false, null, false, new HashMap<String, String>()));
            return;
        }

        boolean found = false;
        for (TableReference table : query.getTables()) {
            if (expr.getTable() != null && !StringUtil.equalsIgnoreCase(expr.getTable(), table.getAlias())
                    && !StringUtil.equalsIgnoreCase(expr.getTable(), table.getName()))
                continue;

            for (ColumnDefinition column : source.getColumns(table.getName())) {
                if (expr instanceof WildcardExpression || StringUtil.equalsIgnoreCase(expr.getName(), column.getColumnName())) {
                    visitor.visitColumn(schema, table, expr, column);
                    if (expr instanceof ColumnExpression)
                        return;
                    found = true;
                }
            }
        }

        if (!found) {
            AirtableException ex = LocalizedMessages.createError("", "Column not found: {0}.", (expr.getTable() == null ? "" : expr.getTable() + ".") + expr.getName());
            boolean[] except = { false };
            visitor.onError(schema, null, expr, ex, except);
            if (except[0])
                throw ex;
        }
    }
}
