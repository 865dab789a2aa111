package VelbeVan;

/**
 * A cipher operation failed: a missing or bad key, an unknown algorithm or provider, or bad data.
 */
public class CipherException extends Exception {
    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
