package VelbeVan;

/**
 * Base class of the text functions.
 */
public abstract class BaseStringFunction {
}
