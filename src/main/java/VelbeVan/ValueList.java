/*
 * Typed view over the inherited values list that returns each element cast to TypedValue.
 */
package VelbeVan;

class ValueList extends ValueListBase {
   public TypedValue getValue(int i) {
      return (TypedValue)this.values.get(i);
   }
}
