package VelbeVan;

/** A constant of a query, with its type. */
public class LiteralValue {
    private final DataType type;
    private final Object value;

    public LiteralValue(DataType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public DataType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
