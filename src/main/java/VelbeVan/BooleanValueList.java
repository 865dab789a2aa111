/*
 * Typed view over the inherited values list that reads an element back as a boolean.
 */
package VelbeVan;

class BooleanValueList extends ValueListBase {
   public boolean getBoolean(int i) {
      return (Boolean)this.values.get(i);
   }
}
