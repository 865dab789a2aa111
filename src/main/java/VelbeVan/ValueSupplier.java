/*
 * A Supplier whose supply method yields a Cursor and may throw the request exception.
 */
package VelbeVan;

public interface ValueSupplier extends Supplier
{
  Cursor supply() throws AirtableException;
}
