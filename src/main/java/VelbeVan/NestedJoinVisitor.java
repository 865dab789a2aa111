/*
 * Rewrites a join that holds nested joins so its join list becomes one right-nested join that
 * keeps the original condition. Combined table expressions are walked into both sides, and each
 * join's children are first visited by a JoinChildVisitor.
 */
package VelbeVan;

import java.util.List;

public class NestedJoinVisitor extends ExpressionTransformer
{
    private JoinType joinType;
    
    public NestedJoinVisitor(ExpressionTransformer parent, List<Exception> exceptions, JoinType joinType)
    {
        super(parent, exceptions);
        this.joinType = joinType;
    }
    
    @Override
    public void visit(Expression expression, ExpressionVisitor expressionVisitor) throws Exception
    {
        //We can only transform if it has a table
        if (!(expression instanceof TableExpression)) return;
        
        if (expression instanceof CombinedTableExpression)
        {
            //Process left and right
            this.visit(((CombinedTableExpression) expression).getLeft(), expressionVisitor);
            this.visit(((CombinedTableExpression) expression).getRight(), expressionVisitor);
            return;
        }
        
        JoinExpression join = ((JoinExpression) expression);
        
        join.accept( new JoinChildVisitor( this, this.exceptions, expressionVisitor ));
        // Joins without nested joins keep their list unchanged after the child pass.
        if (!JoinUtil.hasNestedJoins(join))
            return;
        
        NodeList<JoinSource> lstJoins = join.getJoins();
        
        // The condition is saved before the list is replaced and set back afterwards.
        JoinCondition onOld = expression.getCondition();

        JoinSource left;
        JoinSource right = lstJoins.get(lstJoins.size() - 1);

        boolean isOuter;

        // Fold the joins from right to left into a single nested join
        for (int i = lstJoins.size() - 1; i >= 1; i--)
        {   
            left = lstJoins.get(i - 1);

            isOuter = ((joinType == JoinType.LEFT) ||
                       (joinType == JoinType.RIGHT) ||
                       (joinType == JoinType.FULL));

            // For LEFT, RIGHT or FULL joins a compound right side is wrapped in a new JoinSource
            // before it is joined.
            if (right.isCompound() && isOuter)
            	right = new JoinSource(null, right);

            // With sources A, B, C, right first becomes join(B, C), then join(A, join(B, C)).
            right = JoinBuilder.createJoin(left, right, joinType, false, false, null);
        }

        NodeList<JoinSource> lstJoinsNew = new NodeList<JoinSource>();
        lstJoinsNew.add(right);
        join.setJoins(lstJoinsNew);
        join.setCondition(onOld);
    }    
}
