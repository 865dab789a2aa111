package VelbeVan;

import java.util.Hashtable;

/**
 * Builds the part of a request that carries a query: the target its WHERE criteria are applied to.
 * A condition on the record id becomes the path field; fields holds it by the value it is sent as.
 */
public abstract class QueryBuilderBase implements CriteriaTarget
{
	protected final Hashtable<String, FieldNode> fields = new Hashtable<String, FieldNode>();
	protected StatementType statementType;
	/** The SELECT, for its ORDER BY, LIMIT and most records; null for other statements. */
	protected SelectStatement query;
	/** The table's columns. */
	protected RestSchemaReader schema;
	/** The table's metadata (ChildTable, ViewName ...). */
	protected TableInfo settings;
	protected int pageSize;

	/** Sets what the query is built for; criteria come after, through applyCriteria. */
	public void init(StatementType statementType, SelectStatement query, RestSchemaReader schema, TableInfo settings, int pageSize)
	{
		this.statementType = statementType;
		this.query = query;
		this.schema = schema;
		this.settings = settings;
		this.pageSize = pageSize;
	}

	/** The path and query string of the request. */
	public abstract String buildQuery() throws AirtableException;

	public abstract boolean supportsColumn(Expression t) throws AirtableException;

	public abstract boolean supportsOrderBy(OrderItem t) throws AirtableException;

	/** Equality (opType's type code '=') is the one operator a request carries. */
	public boolean supportsOperator(ExpressionContext exprCtx, OperatorInfo opType, OperatorInfo opStr, boolean rightTerm) throws AirtableException
	{
		return opType.getTypeCode() == '=';
	}

	public void addField(FieldNode autoField) throws AirtableException
	{
		fields.put(autoField.getName(), autoField);
	}

	/**
	 * Takes a WHERE condition "column operator value", a FunctionCall named by its operator. On the
	 * record id (internal name id, the operator among its other:supportedoperators) it becomes the
	 * path field. Anything else is refused, since the request cannot carry it.
	 */
	@Override
	public void applyCriteria(Expression expression) throws AirtableException
	{
		NodeList<Expression> terms = expression instanceof FunctionCall ? ((FunctionCall) expression).getArguments() : new NodeList<Expression>();
		if (terms.size() == 2 && terms.get(0) instanceof ColumnExpression && terms.get(1) instanceof TypedValue)
		{
			ColumnSpec column = schema.getColumn(terms.get(0).getName());
			boolean recordId = column != null && StringUtil.equal(column.getAttribute("other:internalname"), "id")
					&& StringUtil.containsWord(column.getAttribute("other:supportedoperators"), expression.getName(), false);
			OperatorInfo info = new OperatorInfo(expression.getName().charAt(0), recordId);
			if (recordId && supportsOperator(new ExpressionContext(), info, info, false))
			{
				addField(new FieldNode(StringUtil.toStringValue(((TypedValue) terms.get(1)).getValue()), info));
				return;
			}
		}
		throw new UnsupportedCriteriaException("The request cannot carry these criteria.");
	}
}
