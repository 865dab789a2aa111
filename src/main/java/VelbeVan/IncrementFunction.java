package VelbeVan;

import java.math.BigDecimal;

/**
 * Function that parses a value to a decimal value and increments it by the
 * specified value (or 1 if no value is specified).
 *
 * INCREMENT(128, 3) == 131
 * INCREMENT(128) == 129
 */
public class IncrementFunction extends FormatterBase implements ValueFormatter
{
    @Override
    public String format(String seedValue, String[] options) throws AirtableException
    {
        // A non-numeric seed counts as 0 and a non-numeric increment as 1, so INCREMENT("abc") is
        // 1 and INCREMENT(5, "x") is 6.
        BigDecimal seed = StringUtil.toBigDecimal(seedValue, BigDecimal.ZERO);

        BigDecimal increment = BigDecimal.valueOf(1);
        if(options != null && options.length > 0)
            increment = StringUtil.toBigDecimal(options[0], BigDecimal.ONE);

        BigDecimal incremented = seed.add(increment);

        return StringUtil.formatDecimal(incremented);
    }
}
