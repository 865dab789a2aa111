package VelbeVan;

/**
 * The library's error: a code (may be empty) and a message that is shown as it is.
 */
public class AirtableException extends Exception {
    private final String code;

    public AirtableException(String code, String message) {
        this(code, message, null);
    }

    public AirtableException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
