package VelbeVan;

/** Thrown by a criteria target for criteria it cannot take. */
public class UnsupportedCriteriaException extends AirtableException {
    public UnsupportedCriteriaException(String message) {
        super("", message);
    }
}
