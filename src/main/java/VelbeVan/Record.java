package VelbeVan;

/**
 * One row: the values a request's JSON body gives it, or that a reader writes for its caller.
 */
public class Record extends AbstractRecord
{
}
