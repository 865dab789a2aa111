/*
 * Implements the JSON_SUM SQL function over JSON input and an optional path. When the first
 * argument is a JsonDoc, sumJson walks the path directly and expands each [x] to every array
 * element. Otherwise the JSON text and the path go to collectPathValues, which selects array items
 * by index, range or wildcard and returns their text for evaluate to add up. A failure on the
 * JsonDoc route is logged and gives NULL, while an exception while parsing a value on the text
 * route becomes a "not a numeric" error.
 */
package VelbeVan;

import java.sql.Types;
import java.util.Vector;

public class JsonSumFunction extends BuiltinFunction {
   public JsonSumFunction() {
      super("JSON_SUM", Types.DOUBLE, 1, 2);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] arguments) throws Exception {
      JsonDoc jsonDoc = null;
      checkArguments(arguments);
      // args keeps each argument's position, so the path is args[1] on both routes, and args[0]
      // stays null when a JsonDoc is given.
      String[] args = new String[arguments.length];

      for(int i = 0; i < arguments.length; ++i) {
         Object arg = arguments[i];
         if (i == 0 && arg instanceof JsonDoc) {
            jsonDoc = (JsonDoc)arg;
         } else {
            args[i] = converter.toStringValue(arg, null);
         }
      }

      if (jsonDoc != null) {
         // With only one argument, the path is normalized from an empty string.
         String path = JsonPaths.normalize(args.length > 1 ? args[1] : "");

         try {
            return sumJson(jsonDoc, path);
         } catch (Exception ex) {
            ExecutionScope scope = context.getScope();
            if (scope != null) {
               Diagnostics diagnostics = scope.getDiagnostics();
               if (diagnostics != null) {
                  diagnostics.log(3, LogCategories.FUNCTION, "{0}: {1}", "JSON_SUM", StringUtil.getErrorMessage(ex));
               }
            }

            // A failure in sumJson is logged at level 3 under FUNCTION when a scope and
            // diagnostics exist, and the call returns NULL instead of failing.
            return null;
         }
      } else {
         Vector values = collectPathValues(args);
         // sum stays null until a non-null value is seen, so a path that selects nothing returns
         // NULL, not 0. For the values "1.5", null and "2" the result is 3.5.
         Double sum = null;
         double total = 0.0;

         for (Object element : values) {
            if (element != null) {
               String value = (String)element;

               try {
                  total += StringUtil.parseDouble(value, 0.0);
               } catch (Exception ex) {
                  throw LocalizedMessages.createError("Function", LocalizedMessages.format("The value {0} is not a numeric.", new Object[]{value}), new Object[0]);
               }

               sum = total;
            }
         }

         return sum;
      }
   }

   /**
    * Loads the JSON text in pathValues[0] and returns the text of the array items that the path in
    * pathValues[1] selects. A null or empty document gives an empty vector. The bracket picks the
    * items: empty or x takes all of them, n..m takes a range, n.. takes everything from n because
    * the missing end parses to -1, and n alone takes one item.
    */
   public static Vector collectPathValues(String[] pathValues) throws AirtableException {
      try {
         String jsonFieldValue = pathValues[0];
         if (StringUtil.isNullOrEmpty(jsonFieldValue)) {
            return new Vector();
         } else {
            String path = "";
            if (pathValues.length >= 2) {
               path = pathValues[1];
            }

            // without a leading "/" array indexes count from zero
            boolean isRelative = false;
            if (!path.startsWith("/")) {
               isRelative = true;
            }

            // isRelative was decided before the $ is removed, so "$/a[1]" still counts from zero.
            if (path.startsWith("$")) {
               path = path.substring(1);
            }

            StringBuffer jsonPath = new StringBuffer();
            StringBuffer remainingPath = new StringBuffer();
            String innerString = "";
            jsonPath.append("/json/");
            int startIndex = path.indexOf("[");
            int endIndex = path.indexOf("]");
            String fieldPath;
            // Without both brackets no part of the path is used: jsonPath stays /json/ and every
            // child is taken. For "items[x].price", jsonPath becomes /json/items/ and
            // remainingPath becomes /price.
            if (startIndex != -1 && endIndex != -1) {
               fieldPath = path.substring(0, startIndex).replace('.', '/');
               jsonPath.append(fieldPath);
               if (!fieldPath.endsWith("/") && fieldPath.length() > 0) {
                  jsonPath.append("/");
               }

               fieldPath = path.substring(endIndex + 1).replace('.', '/');
               if (!fieldPath.startsWith("/") && fieldPath.length() > 0) {
                  remainingPath.append("/");
               }

               remainingPath.append(fieldPath);
               innerString = path.substring(startIndex + 1, endIndex);
            }

            boolean getAll = false;
            boolean getRange = false;
            int fromArrayItem = -1;
            int toArrayItem = -1;

            try {
               if (innerString.length() > 0) {
                  int rangeIndex = innerString.indexOf("..");
                  if (rangeIndex > -1) {
                     getRange = true;
                     // "2..4" gives from 2 and to 4; an unparsable bound becomes -1.
                     fromArrayItem = StringUtil.parseInt(innerString.substring(0, rangeIndex), -1);
                     toArrayItem = StringUtil.parseInt(innerString.substring(rangeIndex + 2), -1);
                  } else if (innerString.equalsIgnoreCase("x")) {
                     getAll = true;
                  } else {
                     fromArrayItem = StringUtil.parseInt(innerString, -1);
                  }
               } else {
                  getAll = true;
               }
            } catch (AirtableException ex) {
               throw LocalizedMessages.createError("Function", LocalizedMessages.format("Invalid path :{0}, {1}.", new Object[]{path, StringUtil.getErrorMessage(ex)}), new Object[0]);
            }

            JsonReader reader = new JsonReader(null, new Object());
            reader.setLenient(true);
            reader.load(jsonFieldValue);
            reader.setZeroBased(isRelative);
            Vector results = new Vector();
            JsonNode rootNode = reader.select(jsonPath.toString());
            if (rootNode != null) {
               int arrayItemCount = rootNode.getChildCount();

               for(int i = 0; i < arrayItemCount; ++i) {
                  // Absolute paths number items from 1 and relative paths from 0, so [1] means the
                  // first item in "/a[1]" but the second in "a[1]".
                  int currentItem = isRelative ? i : i + 1;
                  boolean toAdd = false;
                  if (getRange) {
                     if (currentItem >= fromArrayItem && (currentItem <= toArrayItem || toArrayItem == -1)) {
                        toAdd = true;
                     }
                  } else if (getAll) {
                     toAdd = true;
                  } else if (currentItem == fromArrayItem) {
                     toAdd = true;
                  }

                  if (toAdd) {
                     String columnValue = null;
                     JsonNode valueNode = reader.select(jsonPath.toString() + "[" + currentItem + "]" + remainingPath.toString());
                     if (valueNode != null) {
                        columnValue = valueNode.getText();
                     }

                     // A selected item with nothing at the remaining path is added as null, and
                     // evaluate skips it.
                     results.add(columnValue);
                  }
               }
            }

            return results;
         }
      } catch (Exception ex) {
         throw LocalizedMessages.createError("Function", StringUtil.getErrorMessage(ex), new Object[0]);
      }
   }

   /**
    * With no [x], reads one value, or returns 0 when the path is absent. With [x], selects the
    * prefix, counts its elements and recurses on prefix[i] plus the suffix, so a later [x] in the
    * suffix is expanded in turn. For example, a.b[x].c over three elements adds a.b[0].c, a.b[1].c
    * and a.b[2].c.
    */
   private static double sumJson(JsonDoc json, String path) throws Exception {
      if (!path.contains("[x]")) {
         if (!json.hasPath(path)) {
            return 0.0;
         } else {
            json.select(path);
            return StringUtil.parseDouble(json.getValue(), 0.0);
         }
      } else {
         double total = 0.0;
         int index = path.indexOf("[x]");
         String prefix = path.substring(0, index);
         String suffix = path.substring(index + "[x]".length());
         json.select(prefix);
         // The count is taken once, before the recursive calls select other paths.
         int cnt = json.getCount();

         for(int i = 0; i < cnt; ++i) {
            StringBuilder builder = new StringBuilder();
            builder.append(prefix);
            builder.append("[");
            builder.append(i);
            builder.append("]");
            builder.append(suffix);
            total += sumJson(json, builder.toString());
         }

         return total;
      }
   }
}
