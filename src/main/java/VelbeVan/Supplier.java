package VelbeVan;

/** A source of values; its subtypes name what they supply. */
public interface Supplier
{
}
