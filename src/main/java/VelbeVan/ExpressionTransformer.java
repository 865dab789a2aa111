package VelbeVan;

import java.util.List;

/** Visits a query node and may change it in place; errors met on the way can be kept in exceptions. */
public abstract class ExpressionTransformer {
    /** The transformer this one works for, or null. */
    protected final ExpressionTransformer parent;
    protected final List<Exception> exceptions;

    protected ExpressionTransformer(ExpressionTransformer parent, List<Exception> exceptions) {
        this.parent = parent;
        this.exceptions = exceptions;
    }

    public abstract void visit(Expression expression, ExpressionVisitor visitor) throws Exception;
}
