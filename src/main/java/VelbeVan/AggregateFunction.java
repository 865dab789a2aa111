package VelbeVan;

/**
 * An aggregate over the values of a column, each as text.
 */
public interface AggregateFunction {
    /**
     * @param values The aggregation field values.
     * @param compareValues The filter field values.
     */
    String aggregate(String[] values, String[] compareValues) throws AirtableException;
}
