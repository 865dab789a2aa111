package VelbeVan;

/**
 * Executes a query, applying its criteria to the target when supported, and
 * returns an empty result.
 */
class QueryExecutor extends QueryProcessor
{
	@Override
	protected ResultTable execute() throws Exception
	{
		QueryTarget target = getTarget();

		// When the target cannot take criteria, or rejects them, the statement is only logged and
		// the query does not fail.
		if (target instanceof CriteriaTarget)
		{
			try
			{
				Criteria criteria = statement.getCriteria();
				if (criteria != null)
					((CriteriaTarget)target).applyCriteria(criteria.getExpression());
			}
			catch (UnsupportedCriteriaException exc)
			{
				logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". {1}", statement.getSql(), StringUtil.getErrorMessage(exc));
			}
		}
		else
		{
			logger.log(0, LogCategories.QUERY, "Query Ignored: \"{0}\". ", statement.getSql());
		}

		// Always returns an empty result with zero rows, whatever applyCriteria did.
		return new ResultTableBuilder(context, null).setRowCount(0).build();
	}
}
