package VelbeVan;

/** A WHERE condition on a field that a request can carry; the name is the value it is sent as. */
public class FieldNode extends Expression {
    private final OperatorInfo info;

    public FieldNode(String name, OperatorInfo info) {
        this.name = name;
        this.info = info;
    }

    public OperatorInfo getInfo() {
        return info;
    }
}
