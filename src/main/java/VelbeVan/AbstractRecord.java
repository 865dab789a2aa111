/*
 * Declares an abstract record type adding no members to ResultBase.
 */
package VelbeVan;

public abstract class AbstractRecord extends ResultBase
{
}
