package VelbeVan;

/** Helpers for joins. */
public final class JoinUtil {
    private JoinUtil() {
    }

    /** True when the join lists more than one source, so its sources are joins still to fold. */
    public static boolean hasNestedJoins(JoinExpression join) {
        return join.getJoins().size() > 1;
    }
}
