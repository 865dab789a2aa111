/*
 * UPPER takes exactly one argument and returns it converted to a string and upper-cased, as
 * VARCHAR.
 */
package VelbeVan;

import java.sql.Types;

//Implements UPPER
public class UpperFunction extends BuiltinFunction
{
    public UpperFunction()
    {
        super("UPPER", Types.VARCHAR, 1, 1);
    }
    
    @Override
    public Object evaluate(EvalContext context, Object[] arrParams) throws Exception
    {
        checkArguments(arrParams);
    
        if (isNull(arrParams[0]))
        {
            //Return null if the parameter is null
            return null;
        }
        
        // toUpperCase uses the default locale, so results can differ between locales.
        return converter.toStringValue(arrParams[0], "").toUpperCase();
    }
}
