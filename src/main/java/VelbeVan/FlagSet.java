/*
 * Holds three boolean flags, all of which start out true.
 */
package VelbeVan;

class FlagSet {
    public boolean first = true, second = true, third = true;
}
