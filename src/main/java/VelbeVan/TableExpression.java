package VelbeVan;

/** A source of rows built from tables: a join or a combined expression. */
public abstract class TableExpression extends Expression {
}
