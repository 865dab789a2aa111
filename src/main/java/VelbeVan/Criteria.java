package VelbeVan;

/** The WHERE criteria of a statement. */
public class Criteria {
    private final Expression expression;

    public Criteria(Expression expression) {
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }
}
