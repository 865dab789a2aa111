package VelbeVan;

/** The rows of a query result, read one row at a time from before the first. */
class ResultTable implements ColumnValueSource
{
	private final ColumnDescriptor[] columns;
	private final Object[][] rows;
	private int row = -1;

	/** @param columns null for none */
	ResultTable(ColumnDescriptor[] columns, Object[][] rows)
	{
		this.columns = columns == null ? new ColumnDescriptor[0] : columns;
		this.rows = rows;
	}

	public int getRowCount()
	{
		return rows.length;
	}

	/** Moves to the next row; false past the last one. */
	public boolean next()
	{
		if (row < rows.length)
			row++;
		return row < rows.length;
	}

	@Override
	public ColumnDescriptor[] getColumns()
	{
		return columns;
	}

	/** Fails when no column has the name. */
	@Override
	public Object getValueByName(String columnName, int hint) throws Exception
	{
		if (hint >= 0 && hint < columns.length && columns[hint].getName().equalsIgnoreCase(columnName))
			return getValueByIndex(hint);
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].getName().equalsIgnoreCase(columnName))
				return getValueByIndex(i);
		}
		throw LocalizedMessages.createError("", "There is no column named '{0}'.", columnName);
	}

	/** Fails when there is no current row. */
	@Override
	public Object getValueByIndex(int hint) throws Exception
	{
		if (row < 0 || row >= rows.length)
			throw LocalizedMessages.createError("", "There is no current row.");
		return rows[row][hint];
	}
}
