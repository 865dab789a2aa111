/*
 * Wraps a result set and forwards column metadata and value reads to the delegate when it is a
 * ColumnValueSource; otherwise it reports no columns and null values.
 */
package VelbeVan;

class DelegatingResultSet extends ResultSetWrapper implements ColumnValueSource
{
	protected DelegatingResultSet(FunctionContext client, ResultTable parent, QueryHelper helper)
	{
		super(client, parent, helper);
	}

	@Override
	public ColumnDescriptor[] getColumns()
	{
		if (delegate instanceof ColumnValueSource)
			return ((ColumnValueSource)delegate).getColumns();

		// An empty array rather than null lets callers loop over the result without a null check.
		return new ColumnDescriptor[0];
	}

	@Override
	public Object getValueByName(String columnName, int hint) throws Exception
	{
		if (delegate instanceof ColumnValueSource)
		{
			// notify the helper before the first read
			if (helper != null && !started)
				helper.onStage(client, 3, 1);
			return ((ColumnValueSource)delegate).getValueByName(columnName, hint);
		}

		// Every name yields null when the delegate cannot supply values.
		return null;
	}

	@Override
	public Object getValueByIndex(int hint) throws Exception
	{
		if (delegate instanceof ColumnValueSource)
		{
			// notify the helper before the first read
			if (helper != null && !started)
				helper.onStage(client, 3, 1);
			return ((ColumnValueSource)delegate).getValueByIndex(hint);
		}

		return null;
	}
}
