package VelbeVan;

/**
 * A named range of dates (such as TOMORROW) that a query condition can stand for: the range runs
 * from its start up to its end.
 */
public abstract class DateRangeFunction {
    protected final FunctionContext context;

    protected DateRangeFunction(FunctionContext context) {
        this.context = context;
    }

    public abstract String getLabel();

    public abstract TypedValue getStart();

    public abstract TypedValue getEnd();
}
