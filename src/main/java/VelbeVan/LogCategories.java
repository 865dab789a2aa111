package VelbeVan;

/** Names of the categories that Diagnostics lines are logged under. */
public final class LogCategories {
    public static final String FUNCTION = "Function";
    public static final String QUERY = "Query";

    private LogCategories() {
    }
}
