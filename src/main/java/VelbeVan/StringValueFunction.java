/*
 * Returns an empty string for null or empty input, otherwise the input passed through
 * StringUtil.toStringValue.
 */
package VelbeVan;

public class StringValueFunction extends BaseStringFunction implements StringFunction
{
    @Override
    public String evaluate(String data, String[] params) throws AirtableException
    {
        if (StringUtil.isNullOrEmpty(data))
        {
             return "";
        }
        
        return StringUtil.toStringValue(data);
    }
}
