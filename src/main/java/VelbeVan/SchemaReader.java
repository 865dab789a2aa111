package VelbeVan;

import java.util.ArrayList;
import java.util.List;

/**
* Utility class to help in retrieving lists of result columns from a query.  Enumerates
* all select expressions and builds a column for each one from the underlying column
* definition.
*/
public final class SchemaReader
{
	/**
	* Construct a SchemaReader.
	* @param reader The QueryReader to use when reading the query.
	*/
	public SchemaReader(QueryReader reader)
	{
		this.reader = reader;
	}

	/**
	* Construct a SchemaReader.
	* @param source The data source.
	* @param query The query to read.
	*/
	public SchemaReader(DataSource source, SelectStatement query)
	{
		this.reader = new QueryReader(source, query);
	}

	/** Returns the query used to initiate this. */
	public SelectStatement getQuery()
	{
		return reader.getQuery();
	}

	/**
	 * Gives one column for each column the visitor reports, in select-list order. Ordinals run
	 * across all expressions, so a wildcard that expands to several columns shifts every later
	 * ordinal.
	 */
	public List<ResultColumn> getColumns() throws Exception
	{
		SelectStatement s = getQuery();
		NodeList<Expression> selectColumns = s.getColumns();

		ColumnCollector collector = new ColumnCollector();

		for (int i = 0; i < selectColumns.size(); i++)
		{
			Expression column = selectColumns.get(i);
			reader.visit(column, collector);
		}

		return collector.columns;
	}

	public ResultColumn getColumn(Expression expr) throws Exception
	{
		ColumnCollector collector = new ColumnCollector();

		reader.visit(expr, collector);
		// Only the first reported column is returned. The result is null when the expression
		// reports none.
		if (collector.columns.size() > 0)
			return collector.columns.get(0);
		else
			return null;
	}

	class ColumnCollector implements ExpressionVisitor
	{
		public final List<ResultColumn> columns = new ArrayList<ResultColumn>();

		@Override
		public void visitColumn(SchemaReader query, TableReference context, Expression expr, ColumnDefinition column)
		{
			ResultColumn tmp = null;

			// An unqualified wildcard keeps the source definition's table name. A qualified one
			// uses the reference's name.
			if (expr instanceof WildcardExpression)
			{
				if (expr.getTable() == null)
					tmp = createColumn(columns.size(), column, null, null);
				else
					tmp = createColumn(columns.size(), column, context.getName(), null);
			}
			else if (expr instanceof ColumnExpression)
			{
				String tableName = null;
				if (context != null)
				{
					// For a nested reference, the parent's name is reported as the table.
					if (context.getParent() == null)
						tableName = context.getName();
					else
						tableName = context.getParent().getName();
				}

				tmp = createColumn(columns.size(), column, tableName, expr.getAlias());
			}
			else
				tmp = createColumn(columns.size(), column, null, expr.getAlias());

			columns.add(tmp);
		}

		/**
		 * Errors are ignored here, so an expression that fails adds no column and later ordinals
		 * close the gap.
		 */
		@Override
		public void onError(SchemaReader query, TableReference context, Expression selectExpr, AirtableException ex, boolean[] except)
		{
		}

		/** Creates a synthesized column, using the name from the table/source */
		private ResultColumn createColumn(int ordinal, ColumnDefinition source, String table, String column)
		{
			// A null table or column falls back to the source definition's names. The source's own
			// table and column names are always passed as well.
			if (table == null)
				table = source.getTableName();

			if (column == null)
				column = source.getColumnName();

			return new ResultColumn(ordinal,
				source.getCatalog(),
				source.getSchema(),
				source.getTableName(),
				table,
				source.getColumnName(),
				column,
				source.getDataType(),
				source.getTypeName(),
				source.getLength(),
				source.getPrecision(),
				source.getScale(),
				source.isNullable(),
				source.isAutoIncrement(),
				source.isKey(),
				source.isReadOnly(),
				source.isHidden(),
				source.getDescription(),
				source.isUnique(),
				source.getDefaultValue(),
				source.isPseudoColumn(),
				ColumnUtil.getExtendedInfo(source));
		}


	}

	private QueryReader reader;
}
