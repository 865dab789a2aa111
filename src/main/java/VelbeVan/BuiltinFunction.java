package VelbeVan;

/**
 * A SQL function called by name in a query. It knows its name, its return type (a java.sql.Types
 * code) and how many arguments it takes.
 */
public abstract class BuiltinFunction {
    /** Reads the arguments as the types the function needs. */
    protected final ValueConverter converter = new ValueConverter();

    protected final String name;
    protected final int returnType;
    protected final int minArguments;
    protected final int maxArguments;

    protected BuiltinFunction(String name, int returnType, int minArguments, int maxArguments) {
        this.name = name;
        this.returnType = returnType;
        this.minArguments = minArguments;
        this.maxArguments = maxArguments;
    }

    public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

    /** Functions give null for a null argument unless they say otherwise. */
    public boolean isNullable() {
        return true;
    }

    /** Refuses a number of arguments outside the function's minimum and maximum. */
    protected void checkArguments(Object[] args) throws AirtableException {
        int count = args == null ? 0 : args.length;
        if (count < minArguments || count > maxArguments) {
            throw LocalizedMessages.createError("Function",
                "The function {0} takes {1} to {2} arguments, not {3}.", name, minArguments, maxArguments, count);
        }
    }

    protected boolean isNull(Object value) {
        return value == null;
    }
}
