package VelbeVan;

/**
* Returns the first value if it is not null or empty and the second value otherwise
*/

class IsNullFunction extends BuiltinFunction
{
	/** Determines if this is a null function */
	private boolean nullable;

	/** Create the function */
	public IsNullFunction()
	{
		this(false);
	}

	/** Create the function
	* @param nullable The nullable flag */
	public IsNullFunction(boolean nullable)
	{
		super("ISNULL", -99, 2, 2);
		this.nullable = nullable;
	}

	/** Evaluate the function's value
	* @param context The EvalContext we're operating in - cannot be null */
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArguments(args);
		Object ret = null;

		// An empty string counts as missing, the same as null, so ISNULL("", "x") gives "x".
		if (args[0] != null && converter.toStringValue(args[0], null).length() > 0)
			ret = args[0];
		else
			ret = args[1];

		// With a target column, the chosen value is coerced to that column's type and length.
		// Otherwise it is returned unchanged.
		ColumnMetadata ci = context.getTargetColumn();
		if (ci != null)
			return converter.coerce(ret, ci.dataType, ci.length, null);
		else
			return ret;
	}

	/** Returns the nullable flag. */
	@Override
	public boolean isNullable()
	{
		return nullable;
	}
}
