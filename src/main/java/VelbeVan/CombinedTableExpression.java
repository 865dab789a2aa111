/*
 * Pairs a left and a right expression as one table source, held in final fields set at
 * construction and read back unchanged.
 */
package VelbeVan;

/** Two table expressions combined into one source. */
public class CombinedTableExpression extends TableExpression {
    private final Expression left;
    private final Expression right;

    public CombinedTableExpression(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }
}
