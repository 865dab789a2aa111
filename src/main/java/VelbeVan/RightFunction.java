/*
 * Implements RIGHT, returning the last n characters of a string, with exactly two arguments and a
 * VARCHAR result.
 */
package VelbeVan;

import java.sql.Types;

public class RightFunction extends BuiltinFunction
{
    public RightFunction()
    {
        super("RIGHT", Types.VARCHAR, 2, 2);
    }
    
    @Override
    public Object evaluate(EvalContext context, Object[] arrParams) throws Exception
    {
        checkArguments(arrParams);

        //Return null if one of the params is null
        if (isNull(arrParams[0]) || isNull(arrParams[1]))
        {
            return null;
        }

        String strString = converter.toStringValue(arrParams[0], null);

        int intRight = converter.toInt(arrParams[1], 0);

        if (intRight < 0)
        {
            throw LocalizedMessages.createError("Function", (LocalizedMessages.format("You must provide a positive number for the characters to count.")),
                    new Object[0]);
        }
        // A count past the length clamps the start to zero: RIGHT of "abc" with 5 gives "abc",
        // with 2 gives "bc", and with 0 gives an empty string.
        return strString.substring(Math.max(0, strString.length() - intRight), strString.length());
    }
}
