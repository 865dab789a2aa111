/*
 * Query rewrite rule that turns TIMESTAMP calls into CAST(..., 'timestamp') and keeps the call's
 * alias. With two arguments, they are first joined with a space through CONCAT, so TIMESTAMP(a, b)
 * becomes CAST(CONCAT(a, ' ', b), 'timestamp'). matches accepts only FunctionCall nodes named
 * TIMESTAMP with one or two arguments, and rewrite returns any other name unchanged.
 */
package VelbeVan;

final class TimestampRewriteRule implements ExprRule {
   private static final TypedValue SPACE_LITERAL = new TypedValue(new LiteralValue(DataType.STRING, " "));
   private static final TypedValue TIMESTAMP_LITERAL = new TypedValue(new LiteralValue(DataType.STRING, "timestamp"));

   @Override
   public Expression rewrite(Expression expr) throws Exception {
      if (!StringUtil.equalsIgnoreCase("TIMESTAMP", expr.getName())) {
         return expr;
      } else {
         FunctionCall call = (FunctionCall)expr;
         NodeList<Expression> parameters = new NodeList<Expression>();
         if (call.getArguments().size() == 2) {
            NodeList<Expression> concatParameters = new NodeList<Expression>();
            concatParameters.add(call.getArguments().get(0));
            concatParameters.add(SPACE_LITERAL);
            concatParameters.add(call.getArguments().get(1));
            parameters.add(new FunctionCall("CONCAT", concatParameters));
         } else {
            // A single argument is passed through as the value to cast.
            parameters.addAll(call.getArguments());
         }

         parameters.add(TIMESTAMP_LITERAL);
         return new FunctionCall("CAST", call.getAlias(), parameters);
      }
   }

   @Override
   public boolean matches(Expression expr) {
      if (!(expr instanceof FunctionCall)) {
         return false;
      } else {
         FunctionCall call = (FunctionCall)expr;
         return StringUtil.equalsIgnoreCase("TIMESTAMP", call.getName()) && (1 == call.getArguments().size() || 2 == call.getArguments().size());
      }
   }
}
