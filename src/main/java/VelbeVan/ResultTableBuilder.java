package VelbeVan;

/** Builds a ResultTable of a given number of rows, their values empty. */
class ResultTableBuilder
{
	private final ColumnDescriptor[] columns;
	private int rowCount = 0;

	/**
	 * @param context the run the table is for
	 * @param columns null for none
	 */
	ResultTableBuilder(EvalContext context, ColumnDescriptor[] columns)
	{
		this.columns = columns;
	}

	public ResultTableBuilder setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
		return this;
	}

	public ResultTable build()
	{
		return new ResultTable(columns, new Object[rowCount][columns == null ? 0 : columns.length]);
	}
}
