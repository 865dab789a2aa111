package VelbeVan;

/** A call of a function in a query, such as TIMESTAMP(d, t) AS a. */
public class FunctionCall extends Expression {
    private final NodeList<Expression> arguments;

    public FunctionCall(String name, NodeList<Expression> arguments) {
        this(name, null, arguments);
    }

    public FunctionCall(String name, String alias, NodeList<Expression> arguments) {
        this.name = name;
        this.alias = alias;
        this.arguments = arguments;
    }

    public NodeList<Expression> getArguments() {
        return arguments;
    }
}
