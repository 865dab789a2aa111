package VelbeVan;

/**
 * A function of one text value, with the further arguments as text.
 */
public interface StringFunction {
    String evaluate(String data, String[] params) throws AirtableException;
}
