package VelbeVan;

public class MinFunction implements AggregateFunction
{
 /**
  * Returns the smallest of the given values.
  * @param pFieldValues An array of aggregation field values.
  * @param pCompareFieldValues An array of filter field values.
  */
  @Override
  public String aggregate(String[] pFieldValues, String[] pCompareFieldValues) throws AirtableException{
    // Empty input returns 0. Values that fail to parse count as 0.0, so {"5","x","3"} yields 0.
    double result = 0;

    for (int i = 0; i < pFieldValues.length; i++) {
      double num = StringUtil.parseDouble(pFieldValues[i], 0.0);

      if (i == 0)
        result = num;
      else
        result = Math.min(result, num);
    }

    return StringUtil.formatNumber(result);
  }
}
