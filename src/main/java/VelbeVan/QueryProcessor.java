package VelbeVan;

/** Runs a statement against its target; a subclass does the work in execute(). */
public abstract class QueryProcessor {
    protected EvalContext context;
    protected Diagnostics logger;
    protected SelectStatement statement;
    private QueryTarget target;

    /** Runs the statement against the target, logging to the logger. */
    public ResultTable process(SelectStatement statement, QueryTarget target, EvalContext context, Diagnostics logger) throws Exception {
        this.statement = statement;
        this.target = target;
        this.context = context;
        this.logger = logger;
        return execute();
    }

    public QueryTarget getTarget() {
        return target;
    }

    protected abstract ResultTable execute() throws Exception;
}
