package VelbeVan;

/** The kind of a statement. */
public enum StatementType {
    SELECT, INSERT
}
