package VelbeVan;

/** What a query runs against. */
public interface QueryTarget {
}
