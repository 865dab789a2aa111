package VelbeVan;

/** A rewrite of query nodes: rewrite is called only for a node that matches. */
public interface ExprRule {
    boolean matches(Expression expr);

    Expression rewrite(Expression expr) throws Exception;
}
