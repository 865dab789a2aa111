package VelbeVan;

/**
* Returns the modulus of the two numbers supplied
*/
public class ModFunction extends BuiltinFunction
{
	/** Create the function */
	public ModFunction()
	{
		super("MOD", -99, 2, 2);
	}

	/** Evaluate the function's value
	* @param context The EvalContext we're operating in - cannot be null */
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArguments(args);
		if (isNull(args[0]) || isNull(args[1]))
			return null;

		// The widest argument type wins: Double, then Float, Long and Short, otherwise int. Java's
		// % keeps the dividend's sign, so MOD(-7, 3) is -1 and MOD(7.5, 2) is 1.5.
		if ( (args[0] instanceof Double) || (args[1] instanceof Double) )
			return converter.toDouble(args[0], 0D) % converter.toDouble(args[1], 0D);

		if ( (args[0] instanceof Float) || (args[1] instanceof Float) )
			return converter.toFloat(args[0], 0F) % converter.toFloat(args[1], 0F);

		if ( (args[0] instanceof Long) || (args[1] instanceof Long) )
			return converter.toLong(args[0], 0L) % converter.toLong(args[1], 0L);

		if ( (args[0] instanceof Short) || (args[1] instanceof Short) )
			return converter.toShort(args[0], (short)0) % converter.toShort(args[1], (short)0);

		// With int, long or short operands a zero divisor throws ArithmeticException. With double
		// or float it gives NaN.
		return converter.toInt(args[0], 0) % converter.toInt(args[1], 0);
	}
}
