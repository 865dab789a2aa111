package VelbeVan;

/** The type of a literal value in a query. */
public enum DataType {
    STRING, DATETIME
}
