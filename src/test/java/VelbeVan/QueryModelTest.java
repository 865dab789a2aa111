/*
 * Tests four query parts: rewriting TIMESTAMP calls into casts, folding multi-source joins into
 * one nested source, resolving select columns against a DataSource schema, and QueryExecutor
 * either handing the WHERE expression to a target or logging the query as ignored. The two text
 * helpers render expressions and join sources as short strings, so each result is compared as one
 * string.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

class QueryModelTest {
    private static NodeList<Expression> list(Expression... items) {
        NodeList<Expression> result = new NodeList<Expression>();
        result.addAll(Arrays.asList(items));
        return result;
    }

    /**
     * Literals are shown in quotes and other non-call expressions by name. Calls are shown as
     * name(args), with " AS alias" when an alias is set.
     */
    private static String text(Expression e) {
        if (e instanceof TypedValue)
            return "'" + ((TypedValue) e).getValue() + "'";
        if (!(e instanceof FunctionCall))
            return e.getName();
        StringBuilder s = new StringBuilder(e.getName() + "(");
        for (Expression a : ((FunctionCall) e).getArguments())
            s.append(s.charAt(s.length() - 1) == '(' ? "" : ", ").append(text(a));
        return s + ")" + (e.getAlias() == null ? "" : " AS " + e.getAlias());
    }

    @Test
    void timestampRewrite() throws Exception {
        TimestampRewriteRule rule = new TimestampRewriteRule();
        Expression d = new ColumnExpression(null, "d", null), t = new ColumnExpression(null, "t", null);
        FunctionCall two = new FunctionCall("TIMESTAMP", "a", list(d, t));
        assertTrue(rule.matches(two));
        // Two arguments are joined with a space through CONCAT and then cast, and the alias "a"
        // moves to the outer CAST.
        assertEquals("CAST(CONCAT(d, ' ', t), 'timestamp') AS a", text(rule.rewrite(two)));
        // The function name is matched regardless of case.
        FunctionCall one = new FunctionCall("timestamp", list(d));
        assertTrue(rule.matches(one));
        assertEquals("CAST(d, 'timestamp')", text(rule.rewrite(one)));
        // Only calls named TIMESTAMP with one or two arguments match. Zero or three arguments,
        // another function, or a plain column are all refused.
        assertFalse(rule.matches(new FunctionCall("TIMESTAMP", list())));
        assertFalse(rule.matches(new FunctionCall("TIMESTAMP", list(d, t, d))));
        assertFalse(rule.matches(new FunctionCall("DATE", list(d))));
        assertFalse(rule.matches(d));
    }

    /**
     * A source holding a nested join is shown in brackets, using its first join only. A plain
     * expression is shown by name, an inner source in parentheses, and otherwise left, join type
     * and right.
     */
    private static String text(JoinSource s) {
        if (s.getExpression() instanceof JoinExpression)
            return "[" + text(((JoinExpression) s.getExpression()).getJoins().get(0)) + "]";
        if (s.getExpression() != null)
            return s.getExpression().getName();
        if (s.getInner() != null)
            return "(" + text(s.getInner()) + ")";
        return text(s.getLeft()) + " " + s.getJoinType() + " " + text(s.getRight());
    }

    private static JoinExpression join(JoinCondition on, Expression... tables) {
        NodeList<JoinSource> sources = new NodeList<JoinSource>();
        for (Expression table : tables)
            sources.add(new JoinSource(table, null));
        return new JoinExpression(sources, on);
    }

    private static Expression table(String name) {
        return new TableReference(name, null, null);
    }

    @Test
    void nestedJoinFolding() throws Exception {
        JoinCondition on = new JoinCondition(new ColumnExpression("A", "id", null));
        JoinExpression abc = join(on, table("A"), table("B"), table("C"));
        // Three LEFT-joined sources fold into one right-nested source, A LEFT (B LEFT C), and the
        // same condition object stays on the expression.
        new NestedJoinVisitor(null, new ArrayList<Exception>(), JoinType.LEFT).visit(abc, null);
        assertEquals(1, abc.getJoins().size());
        assertEquals("A LEFT (B LEFT C)", text(abc.getJoins().get(0)));
        assertSame(on, abc.getCondition());

        // Inner joins need no wrapping; both sides of a combined expression and the sources of
        // a join are visited; a single source is left as it was.
        JoinExpression xy = join(null, table("X"), table("Y"));
        JoinExpression left = join(null, table("A"), table("B"), table("C"));
        JoinExpression right = join(null, table("D"), xy);
        NodeList<JoinSource> single = join(null, table("F")).getJoins();
        JoinExpression one = new JoinExpression(single, null);
        // Both sides of the combined expression are visited. INNER folding adds no parentheses,
        // while the nested X/Y join keeps its own folded source.
        new NestedJoinVisitor(null, new ArrayList<Exception>(), JoinType.INNER).visit(new CombinedTableExpression(left, right), null);
        new NestedJoinVisitor(null, new ArrayList<Exception>(), JoinType.INNER).visit(one, null);
        assertEquals("A INNER B INNER C", text(left.getJoins().get(0)));
        assertEquals("D INNER [X INNER Y]", text(right.getJoins().get(0)));
        // A lone source is left alone: the very same list object is kept rather than rebuilt.
        assertSame(single, one.getJoins());
    }

    private static ColumnDefinition column(String table, String name) {
        // Builds a nullable VARCHAR column for the given table; every other attribute is zero,
        // false or null.
        return new ColumnDefinition(null, null, table, name, Types.VARCHAR, "VARCHAR", 0, 0, 0, true, false, false, false,
                false, null, false, null, false, new HashMap<String, String>());
    }

    @Test
    void schemaReaderColumns() throws Exception {
        DataSource source = new DataSource(Arrays.asList(column("Customers", "id"), column("Customers", "name"),
                column("Orders", "total"), column("Items", "qty")));
        SelectStatement query = new SelectStatement("SELECT ...", null, null, 0);
        TableReference orders = new TableReference("Orders", "o", null);
        query.getTables().addAll(Arrays.asList(new TableReference("Customers", "c", null), orders,
                new TableReference("Items", "i", orders)));
        query.getColumns().addAll(list(new WildcardExpression(null), new ColumnExpression("c", "name", "n"),
                new ColumnExpression("c", "missing", null), new FunctionCall("UPPER", "u", list()),
                new WildcardExpression("o"), new ColumnExpression("i", "qty", null), new WildcardExpression("z")));
        // Expected columns: the bare * gives all four schema columns as ordinals 0–3. c.name gives
        // column n with base name, c.missing is dropped without using an ordinal, and UPPER AS u
        // gets no table. o.* gives Orders.total, i.qty is reported under table Orders with base
        // Items, and the unknown z.* adds nothing.
        SchemaReader reader = new SchemaReader(source, query);
        List<String> got = new ArrayList<String>();
        for (ResultColumn c : reader.getColumns())
            got.add(c.getOrdinal() + " " + c.getTableName() + "." + c.getColumnName() + " " + c.getBaseTableName() + "." + c.getBaseColumnName());
        assertEquals(Arrays.asList("0 Customers.id Customers.id", "1 Customers.name Customers.name",
                "2 Orders.total Orders.total", "3 Items.qty Items.qty", "4 Customers.n Customers.name", "5 null.u null.UPPER",
                "6 Orders.total Orders.total", "7 Orders.qty Items.qty"), got);
        // A wildcard lookup returns the first matching column, here Customers.id. A name that does
        // not resolve returns null.
        assertEquals("id", reader.getColumn(new WildcardExpression("c")).getColumnName());
        assertNull(reader.getColumn(new ColumnExpression(null, "missing", null)));
    }

    @Test
    void queryExecutorAppliesOrLogs() throws Exception {
        List<Expression> applied = new ArrayList<Expression>();
        Expression where = new ColumnExpression(null, "id", null);
        SelectStatement statement = new SelectStatement("SELECT * FROM T", new Criteria(where), null, 0);
        Diagnostics log = new Diagnostics();
        CriteriaTarget accepting = applied::add;
        // The accepting target receives the WHERE expression itself, and nothing is logged.
        assertEquals(0, new QueryExecutor().process(statement, accepting, new EvalContext(), log).getRowCount());
        assertEquals(Arrays.asList(where), applied);
        assertTrue(log.getEntries().isEmpty());

        // When the target throws UnsupportedCriteriaException, its message goes into the log
        // entry. A target that is not a CriteriaTarget is logged with an empty reason. Both calls
        // still return an empty result.
        CriteriaTarget refusing = e -> {
            throw new UnsupportedCriteriaException("Not supported.");
        };
        assertEquals(0, new QueryExecutor().process(statement, refusing, new EvalContext(), log).getRowCount());
        assertEquals(0, new QueryExecutor().process(statement, new QueryTarget() {}, new EvalContext(), log).getRowCount());
        assertEquals(Arrays.asList("0 Query: Query Ignored: \"SELECT * FROM T\". Not supported.",
                "0 Query: Query Ignored: \"SELECT * FROM T\". "), log.getEntries());
    }
}
