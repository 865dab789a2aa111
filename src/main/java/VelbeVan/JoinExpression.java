package VelbeVan;

/** A join over a list of sources, with its ON condition. */
public class JoinExpression extends TableExpression {
    private NodeList<JoinSource> joins;

    public JoinExpression(NodeList<JoinSource> joins, JoinCondition condition) {
        this.joins = joins;
        this.condition = condition;
    }

    public NodeList<JoinSource> getJoins() {
        return joins;
    }

    public void setJoins(NodeList<JoinSource> joins) {
        this.joins = joins;
    }

    /** Hands each of the join's sources to the visitor. */
    public void accept(JoinChildVisitor visitor) throws Exception {
        for (JoinSource source : joins)
            visitor.visit(source);
    }
}
