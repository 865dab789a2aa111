package VelbeVan;

import java.sql.Types;

/**
* Splits a string by the first character of a separator and returns the part at
* the given 1-based position; negative positions count from the end.
*/
public class SplitFunction extends BuiltinFunction
{
	/** Create the function */
	public SplitFunction()
	{
		super("SPLIT", Types.VARCHAR, 3, 3);
	}

	/** Evaluate the function's value
	* @param context The EvalContext we're operating in - cannot be null */
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArguments(args);
		if (isNull(args[0]) || isNull(args[1]) || isNull(args[2]))
			return null;

		String val = converter.toStringValue(args[0], null);
		String sep = converter.toStringValue(args[1], null);
		if (StringUtil.isNullOrEmpty(sep))
			return null;

		// A non-numeric position defaults to 1.
		int off = converter.toInt(args[2], 1);

		// Only the first character of sep splits, so "a,b,c" with sep ",;" and position 2 gives
		// "b".
		String[] splits = StringUtil.split(val, sep.charAt(0));
		// -1 selects the last part. Position 0 becomes -1, and it returns null like any other
		// out-of-range position.
		if (off < 0)
			off = splits.length + off;
		else
			off--;

		if (off < 0 || off >= splits.length)
			return null;
		else
			return splits[off];
	}
}
