package VelbeVan;

/**
 * The context a function is evaluated in: the column its value goes to (null when none) and the
 * scope of the run, whose diagnostics take the function's log lines.
 */
public class EvalContext extends FunctionContext {
    private ColumnMetadata targetColumn;
    private ExecutionScope scope;

    public EvalContext() {
    }

    public ColumnMetadata getTargetColumn() {
        return targetColumn;
    }

    public void setTargetColumn(ColumnMetadata targetColumn) {
        this.targetColumn = targetColumn;
    }

    public ExecutionScope getScope() {
        return scope;
    }

    public void setScope(ExecutionScope scope) {
        this.scope = scope;
    }
}
