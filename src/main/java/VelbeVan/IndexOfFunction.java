package VelbeVan;

import java.sql.Types;

/**
* Returns the location where a substring may be found within another String,
* or -1 if the result can't be read as a number.
*/
public class IndexOfFunction extends BuiltinFunction
{
	private static final IndexOfFormatter stringOps = new IndexOfFormatter();

	/** Create the function */
	public IndexOfFunction()
	{
		super("INDEXOF", Types.INTEGER, 2, 3);
	}

	/** Evaluate the function's value
	* @param context The EvalContext we're operating in - cannot be null */
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArguments(args);

		// A null in either of the first two arguments gives null.
		if (isNull(args[0]) || isNull(args[1]))
			return null;

		String position = null;

		// The third argument, when present, is passed to the formatter as a second option. The
		// formatted text is read as an int, and non-numeric output becomes -1.
		if (args.length == 2)
			position = stringOps.format(converter.toStringValue(args[0], null), new String[] {converter.toStringValue(args[1], null)});
		else
			position = stringOps.format(converter.toStringValue(args[0], null), new String[] {converter.toStringValue(args[1], null), converter.toStringValue(args[2], null)});

		return converter.toInt(position, -1);
	}
}
