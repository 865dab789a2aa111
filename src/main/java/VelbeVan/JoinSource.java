package VelbeVan;

/**
 * One source of a join: an expression (a table or a nested table expression), a source wrapped
 * in parentheses, or two sources joined (a compound source).
 */
public class JoinSource {
    private final Expression expression;
    private final JoinSource inner;
    private final JoinSource left;
    private final JoinSource right;
    private final JoinType joinType;
    private final JoinCondition condition;

    /** A source of the expression, or (expression null) the inner source wrapped as one. */
    public JoinSource(Expression expression, JoinSource inner) {
        this(expression, inner, null, null, null, null);
    }

    /** The left source joined to the right one. */
    public JoinSource(JoinSource left, JoinSource right, JoinType joinType, JoinCondition condition) {
        this(null, null, left, right, joinType, condition);
    }

    private JoinSource(Expression expression, JoinSource inner, JoinSource left, JoinSource right, JoinType joinType, JoinCondition condition) {
        this.expression = expression;
        this.inner = inner;
        this.left = left;
        this.right = right;
        this.joinType = joinType;
        this.condition = condition;
    }

    /** True for two sources joined; a wrapped source counts as one. */
    public boolean isCompound() {
        return left != null;
    }

    public Expression getExpression() {
        return expression;
    }

    public JoinSource getInner() {
        return inner;
    }

    public JoinSource getLeft() {
        return left;
    }

    public JoinSource getRight() {
        return right;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public JoinCondition getCondition() {
        return condition;
    }
}
