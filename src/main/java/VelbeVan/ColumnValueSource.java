package VelbeVan;

/** Gives the columns of a result and the values of its current row. */
interface ColumnValueSource
{
	ColumnDescriptor[] getColumns();

	/** The value of the named column; hint is the index to try first. */
	Object getValueByName(String columnName, int hint) throws Exception;

	Object getValueByIndex(int hint) throws Exception;
}
