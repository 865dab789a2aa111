/*
 * Holds a literal's data type and its value as an expression node. The second constructor takes
 * both from a LiteralValue.
 */
package VelbeVan;

/** A literal as a node of a query. */
public class TypedValue extends Expression {
    private final DataType type;
    private final Object value;

    public TypedValue(DataType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public TypedValue(LiteralValue literal) {
        this(literal.getType(), literal.getValue());
    }

    public DataType getDataType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
