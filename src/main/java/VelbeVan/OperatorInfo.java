package VelbeVan;

/** What a condition on a field is: its type code, and whether it goes into the path. */
public class OperatorInfo {
    private final char typeCode;
    private final boolean pathField;

    public OperatorInfo(char typeCode, boolean pathField) {
        this.typeCode = typeCode;
        this.pathField = pathField;
    }

    public char getTypeCode() {
        return typeCode;
    }

    /** True when the field's value is a segment of the request path. */
    public boolean isPathField() {
        return pathField;
    }
}
