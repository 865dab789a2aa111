/*
 * Walks a join source tree depth first: an expression source goes back to the parent transformer
 * with the stored visitor, a wrapped source is walked through its inner source, and a compound
 * source through its left side, then its right.
 */
package VelbeVan;

import java.util.List;

/** Carries its parent's visit into the sources of a join, nested and wrapped ones too. */
public class JoinChildVisitor extends ExpressionTransformer {
    private final ExpressionVisitor visitor;

    public JoinChildVisitor(ExpressionTransformer parent, List<Exception> exceptions, ExpressionVisitor visitor) {
        super(parent, exceptions);
        this.visitor = visitor;
    }

    @Override
    public void visit(Expression expression, ExpressionVisitor visitor) throws Exception {
        // Needs a non-null parent, which does the actual visit.
        parent.visit(expression, visitor);
    }

    public void visit(JoinSource source) throws Exception {
        if (source.getExpression() != null)
            visit(source.getExpression(), visitor);
        if (source.getInner() != null)
            visit(source.getInner());
        if (source.isCompound()) {
            visit(source.getLeft());
            visit(source.getRight());
        }
    }
}
