package VelbeVan;

/** Builds join sources. */
public final class JoinBuilder {
    private JoinBuilder() {
    }

    /**
     * Joins left to right. A side whose wrap flag is set is first wrapped in parentheses, so it
     * stays one source.
     */
    public static JoinSource createJoin(JoinSource left, JoinSource right, JoinType joinType, boolean wrapLeft, boolean wrapRight, JoinCondition condition) {
        if (wrapLeft)
            left = new JoinSource(null, left);
        if (wrapRight)
            right = new JoinSource(null, right);
        return new JoinSource(left, right, joinType, condition);
    }
}
