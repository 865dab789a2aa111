package VelbeVan;

/** Receives the columns a select expression stands for, and the errors met resolving it. */
public interface ExpressionVisitor {
    /** One column: context is the table reference it comes from, null for a computed column. */
    void visitColumn(SchemaReader query, TableReference context, Expression expr, ColumnDefinition column);

    /** An expression that could not be resolved; set except[0] to have the error thrown. */
    void onError(SchemaReader query, TableReference context, Expression selectExpr, AirtableException ex, boolean[] except);
}
