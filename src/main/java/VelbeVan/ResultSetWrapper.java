package VelbeVan;

/**
 * Reads a ResultTable row by row for a caller. Its helper hears stage 3, 1 before the first read;
 * the first step to a row sets started.
 */
class ResultSetWrapper
{
	protected FunctionContext client;
	protected ResultTable delegate;
	protected QueryHelper helper;
	protected boolean started = false;

	protected ResultSetWrapper(FunctionContext client, ResultTable delegate, QueryHelper helper)
	{
		this.client = client;
		this.delegate = delegate;
		this.helper = helper;
	}

	/** Moves the wrapped table to its next row; false past the last one. */
	public boolean next() throws Exception
	{
		if (helper != null && !started)
			helper.onStage(client, 3, 1);
		started = true;
		return delegate.next();
	}
}
