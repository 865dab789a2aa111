package VelbeVan;

/**
 * A function that turns one text value into another, with options given as further arguments.
 */
public interface ValueFormatter {
    String format(String value, String[] options) throws AirtableException;
}
