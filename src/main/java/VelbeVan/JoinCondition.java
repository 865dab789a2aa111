package VelbeVan;

/** The ON condition of a join. */
public class JoinCondition {
    private final Expression expression;

    public JoinCondition(Expression expression) {
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }
}
