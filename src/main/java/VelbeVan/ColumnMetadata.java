package VelbeVan;

/**
 * The type (a java.sql.Types code) and length of a column a value is written to.
 */
public class ColumnMetadata {
    public final int dataType;
    public final int length;

    public ColumnMetadata(int dataType, int length) {
        this.dataType = dataType;
        this.length = length;
    }
}
