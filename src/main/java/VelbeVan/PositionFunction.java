/*
 * SQL POSITION: the 1-based index of the first argument inside the second, 0 when it is absent,
 * NULL when either is null; POSITION('b','abc') is 2.
 */
package VelbeVan;

import java.sql.Types;

public class PositionFunction extends BuiltinFunction {
   public PositionFunction() {
      super("POSITION", Types.INTEGER, 2, 2);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] parameters) throws Exception {
      checkArguments(parameters);
      return !isNull(parameters[0]) && !isNull(parameters[1]) ? converter.toStringValue(parameters[1], null).indexOf(converter.toStringValue(parameters[0], null), 0) + 1 : null;
   }
}
