package VelbeVan;

import java.util.Enumeration;
import java.util.Hashtable;

public class QueryStringBuilder extends QueryBuilderBase
{
	private boolean hasFieldsAdded = false;
	private final Hashtable<String, String> params = new Hashtable<String, String>();

	@Override
	public boolean supportsOperator(ExpressionContext exprCtx, OperatorInfo opType, OperatorInfo opStr, boolean rightTerm) throws AirtableException
	{
		// Operators are supported only for the left-hand term.
		return rightTerm ? false : super.supportsOperator(exprCtx, opType, opStr, false);
	}

	@Override
	public boolean supportsColumn(Expression t) throws AirtableException
	{
		// "*" never maps to a field. Other columns need their isField attribute to be true, and a
		// missing attribute counts as false.
		return StringUtil.equalsIgnoreCase(t.getName(), "*")
				? false
				: StringUtil.toBoolean(schema.getColumn(t.getName()).getAttribute("isField"), false);
	}

	@Override
	public boolean supportsOrderBy(OrderItem t) throws AirtableException
	{
		return StringUtil.toBoolean(schema.getColumn(t.getColumnName()).getAttribute("isField"), false);
	}

	@Override
	public void addField(FieldNode autoField) throws AirtableException
	{
		// Fields whose type code is '[' are never added.
		if(autoField.getInfo().getTypeCode() != '[')
			super.addField(autoField);
	}

	/**
	 * Builds the path and query string for the request.
	 * @return The path segments or the query parameters, empty for an insert.
	 */
	@Override
	public String buildQuery() throws AirtableException
	{
		// Inserts carry neither path segments nor query parameters.
		if (statementType == StatementType.INSERT)
			return "";

		StringBuilder query = new StringBuilder();

		appendFieldParams(query);

		// Once any path field is appended, query parameters are left out entirely.
		if(!hasFieldsAdded)
			appendParams(query);

		return query.toString();
	}

	/**
	 * Adds optional path fields - in the form: /value/value to the uri
	 * @param query
	 */
	private void appendFieldParams(StringBuilder query)
	{
		for (Enumeration<String> e = fields.keys(); e.hasMoreElements();) {
			final String field = e.nextElement();
			final FieldNode leaf = fields.get(field);

			if(leaf.getInfo().isPathField()){
				query.append("/").append(leaf.getName());
				hasFieldsAdded = true;
			}
		}
	}

	/**
	 * Appends sorting, limit, view and page size parameters to the URI query
	 * @param uriBuilder
	 */
	private void appendParams(StringBuilder uriBuilder) throws AirtableException {
		int numParams = 0;

		// Child tables get no sort, record limit or view parameter; only pageSize is added.
		if(!StringUtil.toBoolean(settings.get("ChildTable"),false)){

			addSortParams();

			// If XLimit is not specified add a default value.
			if(query.getLimit() == null)
				addMaxRecords();

			addViewParam();
		}

		// Add PageSize parameter.
		checkPageSize();

		for (Enumeration<String> e = params.keys(); e.hasMoreElements();) {
			final String key = e.nextElement();

			// "&" separates parameters and is written before every one except the first.
			uriBuilder.append(numParams > 0 ? "&" : "");

			// An entry whose value is "fields[]" is written reversed, as fields[]=key, so its key
			// holds the field name.
			if(StringUtil.equalsIgnoreCase(params.get(key), "fields[]"))
				uriBuilder.append(StringUtil.urlEncode(params.get(key))).append("=").append(StringUtil.urlEncode(key));
			else
				uriBuilder.append(StringUtil.urlEncode(key)).append("=").append(StringUtil.urlEncode(params.get(key)));

			numParams++;
		}
	}

	/**
	 * Add Sorting parameters to URI parameters list.
	 */
	private void addSortParams() {
		NodeList<OrderItem> orderby = query.getOrderBy();

		for(int i=0; i< orderby.size(); i++){
			String field = orderby.get(i).getColumnName();
			SortDirection direction = orderby.get(i).getDirection();

			// The index i keeps the ORDER BY sequence: the first item becomes sort[0].
			params.put("sort["+i+"][field]", field);
			params.put("sort["+i+"][direction]", (direction == SortDirection.Desc ? "desc" : "asc"));
		}
	}

	/**
	 * Add Max records parameter to URI parameters list.
	 */
	private void addMaxRecords() {
		// A zero or negative limit adds no maxRecords parameter.
		if(query.getMaxRecords() > 0)
			params.put("maxRecords", query.getMaxRecords() + "");
	}

	/** Check and set the page size to URI parameters list.
	* Maximum allowed page size is 100. */
	private void checkPageSize() throws AirtableException{
		// pageSize is always sent. A value above 100 fails with a 500 error instead of being
		// capped.
		if(pageSize <= 100)
			params.put("pageSize", pageSize + "");
		else
			throw LocalizedMessages.createError("500", "Maximum allowed page size is 100.");
	}

	/**
	 * Add view to URI parameters list.
	 */
	private void addViewParam() {
		if(!(StringUtil.isNullOrEmpty(settings.get("ViewName"))))
			params.put("view", settings.get("ViewName"));
	}

	protected boolean hasFieldsAddedFlag()
	{
		return this.hasFieldsAdded;
	}
}
