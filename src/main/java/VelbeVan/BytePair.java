/*
 * Pairs two byte arrays in public fields that start out null.
 */
package VelbeVan;

class BytePair
{
    public byte[] first;
    public byte[] second;
}
