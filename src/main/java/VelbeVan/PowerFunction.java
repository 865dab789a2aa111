/*
 * POWER takes exactly two arguments and returns the first raised to the second as a double, or
 * null if either is null.
 */
package VelbeVan;

public class PowerFunction extends BuiltinFunction {

	public PowerFunction() { super("POWER", -99, 2, 2); }

	@Override
	public Object evaluate(EvalContext context, Object[] params) throws Exception {
		checkArguments(params);
		if ( !isNull(params[0]) && !isNull(params[1]) ) {
		    return Math.pow(converter.toDouble(params[0], 0.0),
		    	converter.toDouble(params[1], 0.0));
		}
		return null;
	}

}
