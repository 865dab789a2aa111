package VelbeVan;

import java.sql.Types;

/**
* Returns the day of the week for a date, starting at 1.
*/
public class DayOfWeekFunction extends BuiltinFunction
{
	/** Create the function */
	public DayOfWeekFunction()
	{
		super("DAYOFWEEK", Types.INTEGER, 1, 1);
	}

	/** Evaluate the function's value
	* @param context The EvalContext we're operating in - cannot be null */
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArguments(args);

		// A null date gives null rather than an error.
		if (isNull(args[0]))
			return null;

		DateValue d1 = converter.toDate(args[0], new DateValue());
		// Adding 1 gives the 1-based day promised by the class comment.
		return d1.getDayOfWeek() + 1;
	}
}
