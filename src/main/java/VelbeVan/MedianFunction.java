/*
 * Aggregate that returns the median of its arguments as formatted text. Unparsable values count as
 * the default 0.0, and null or empty input gives 0.
 */
package VelbeVan;

import java.util.Arrays;

public class MedianFunction implements AggregateFunction {
   @Override
   public String aggregate(String[] args, String[] fields) throws AirtableException {
      double num = 0.0;
      double[] dValues = new double[args == null ? 0 : args.length];

      for(int i = 0; args != null && i < args.length; ++i) {
         dValues[i] = StringUtil.parseDouble(args[i], 0.0);
      }

      Arrays.sort(dValues);
      // An odd count takes the middle value, so [1,3,9] gives 3; an even count averages the two
      // middle values, so [1,3,5,9] gives 4.
      if (dValues.length % 2 == 1) {
         num = dValues[(dValues.length - 1) / 2];
      } else if (dValues.length > 0) {
         int index = dValues.length / 2;
         num = (dValues[index - 1] + dValues[index]) / 2.0;
      }

      return StringUtil.formatNumber(num);
   }
}
