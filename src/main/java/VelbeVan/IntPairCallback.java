/*
 * Callback that receives two int values.
 */
package VelbeVan;

interface IntPairCallback {
   void accept(int first, int second);
}
