package VelbeVan;

/**
 * Base class of the value formatters.
 */
public abstract class FormatterBase {
}
