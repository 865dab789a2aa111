package VelbeVan;

class ValueList extends ValueListBase {
   /**
    * Throws ClassCastException if the element at i is not a Value.
    */
   public Value getValue(int i) {
      return (Value)this.values.get(i);
   }
}
