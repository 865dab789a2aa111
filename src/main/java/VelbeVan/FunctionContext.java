package VelbeVan;

/**
 * What a function may use of the query that calls it.
 */
public class FunctionContext {
    private final DateFormatter dateFormatter = new DateFormatter();

    public FunctionContext() {
    }

    /** Formats dates the way the query writes them. */
    public DateFormatter getDateFormatter() {
        return dateFormatter;
    }
}
